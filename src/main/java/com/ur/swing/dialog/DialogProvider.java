/*
 * Hands out JDialogs for injection and reuses URDialog instances that were disposed earlier. get
 * returns the head of dialogCache, or a new URDialog when that list is empty. Each URDialog calls
 * cache when disposed. The dialog then waits in toBeCachedDialogs until a one-shot Swing timer
 * strips its content, tooltips and parent, copies default settings from a fresh JDialog, marks it
 * as new and moves it into dialogCache. Membership checks and moves between the two lists run
 * under the lock of toBeCachedDialogs.
 */
package com.ur.swing.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Class which provides URDialog-instances.
 */
@Singleton
public class DialogProvider implements Provider<JDialog> {
    /**
     * Delay in milliseconds, as javax.swing.Timer takes it: 5000 is five seconds between dispose
     * and reuse.
     */
    private static final Integer TIMER_DELAY = 5000;
    /* A clean dialog to reset a cached dialog */
    private static final JDialog CLEAN_DIALOG = new JDialog();

    private final Provider<JFrame> jFrameProvider;
    /**
     * Ready dialogs. get takes index 0 and putBackIntoCache appends at the end, so the dialog
     * cached first is reused first.
     */
    private List<JDialog> dialogCache = Collections.synchronizedList(new ArrayList<>());
    /**
     * Dialogs whose cleanup timer is pending; checked so a dialog disposed twice within the delay
     * is scheduled once.
     */
    private List<JDialog> toBeCachedDialogs = Collections.synchronizedList(new ArrayList<>());
    private DialogProviderCallback callback;

    @Inject
    public DialogProvider(Provider<JFrame> jFrameProvider) {
        // Every URDialog built by this provider shares this single callback instance.
        this.callback = createCallback();
        this.jFrameProvider = jFrameProvider;
    }

    @Override
    public JDialog get() {
        return getReusableDialog();
    }

    /**
     * Synchronized so the emptiness check and remove(0) act as one step among concurrent get
     * calls; otherwise two callers could both see one cached dialog.
     */
    private synchronized JDialog getReusableDialog() {
        if (dialogCache.isEmpty()) {
            return new URDialog(jFrameProvider.get(), callback);
        } else {
            return dialogCache.remove(0);
        }
    }


    private DialogProviderCallback createCallback() {
        return new DialogProviderCallback() {
            @Override
            public void cache(final URDialog dialog) {
                synchronized (toBeCachedDialogs) {
                    // A dialog already waiting or already cached is ignored, so it never lands in
                    // dialogCache twice; once get hands it out again, a later dispose schedules it
                    // anew.
                    if (toBeCachedDialogs.contains(dialog) ||
                            dialogCache.contains(dialog)) {
                        return;
                    }
                    toBeCachedDialogs.add(dialog);
                }

                cleanUpAndReuseLater(dialog);
            }
        };
    }

    private void cleanUpAndReuseLater(final URDialog dialog) {
        // javax.swing.Timer fires its listener on the event dispatch thread, so the cleanup's
        // Swing calls run there.
        Timer delayedCleanupTimer = new Timer(TIMER_DELAY, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cleanUp(dialog);
                putBackIntoCache(dialog);
            }
        });
        // Without this the timer would fire every five seconds and append the same dialog to
        // dialogCache again each time.
        delayedCleanupTimer.setRepeats(false);
        delayedCleanupTimer.start();
    }

    private void cleanUp(URDialog dialog) {
        if (dialog.getParent() != null) {
            dialog.getParent().remove(dialog);
        }
        // Done before removeAll, while the old components are still reachable through the dialog's
        // tree.
        removeToolTip(dialog);
        dialog.getContentPane().removeAll();
        resetProperties(dialog);
    }

    /**
     * Depth-first walk over the whole tree; every JComponent is also a Container, so each one is
     * both cleared and descended into.
     */
    private void removeToolTip(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JComponent) {
                ((JComponent) c).setToolTipText(null);
            }

            if (c instanceof Container) {
                removeToolTip((Container) c);
            }
        }
    }

    /**
     * Copies each setting from CLEAN_DIALOG, a JDialog never altered, so a reused dialog starts
     * with a fresh one's defaults; setUndecorated works only while the dialog is not displayable,
     * which dispose ensures.
     */
    private void resetProperties(URDialog dialog) {
        dialog.setModal(CLEAN_DIALOG.isModal());
        dialog.setDefaultCloseOperation(CLEAN_DIALOG.getDefaultCloseOperation());
        dialog.setUndecorated(CLEAN_DIALOG.isUndecorated());
        dialog.setResizable(CLEAN_DIALOG.isResizable());
        dialog.getRootPane().setBorder(CLEAN_DIALOG.getRootPane().getBorder());
        dialog.getRootPane().setWindowDecorationStyle(CLEAN_DIALOG.getRootPane().getWindowDecorationStyle());
        dialog.setBackground(CLEAN_DIALOG.getBackground());
        ((JPanel) dialog.getContentPane()).setBorder(((JPanel) CLEAN_DIALOG.getContentPane()).getBorder());
        ((JPanel) dialog.getContentPane()).setOpaque(CLEAN_DIALOG.getContentPane().isOpaque());
        // Makes the next setVisible(true) post a WINDOW_OPENED event by hand.
        dialog.setAsNew();
    }

    /**
     * Uses the same lock as the check in cache, so that check never finds the dialog in neither
     * list between this remove and add.
     */
    private void putBackIntoCache(JDialog dialog) {
        synchronized (toBeCachedDialogs) {
            toBeCachedDialogs.remove(dialog);
            dialogCache.add(dialog);
        }
    }

}
