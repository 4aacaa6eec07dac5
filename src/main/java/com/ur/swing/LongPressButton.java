/*
 * Attaches a long-press behaviour to a button that is passed in. When the press lasts long enough,
 * the given action is fired on the Swing event thread, but only if the button and the action are
 * enabled and no dialog is on screen. Short presses are ignored. The dialog check uses the
 * DialogOnScreen given to the constructor.
 */
package com.ur.swing;

import com.ur.swing.dialog.DialogOnScreen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class LongPressButton extends JButton {

    private final DialogOnScreen dialogOnScreen;

    public LongPressButton(DialogOnScreen dialogOnScreen) {
        this.dialogOnScreen = dialogOnScreen;
    }

    /**
     * Registers the listener on the argument button, not on this instance, and returns that same
     * button so the call can be chained.
     */
    public AbstractButton addLongPressAction(final AbstractButton button, final Action longPressAction, final int longPressTimeInMS) {
        button.addMouseListener(new LongPressListener(longPressTimeInMS) {
            @Override public void onShortPress() {
                // Do nothing
            }

            @Override public void onLongPress() {
                if (button.isEnabled() && longPressAction.isEnabled() && !dialogOnScreen.isShowingADialog()) {
                    // onLongPress is called from the java.util.Timer thread in LongPressListener,
                    // so the action is handed over to the event thread here.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override public void run() {
                            // The event's source is the action itself and its command string is
                            // null.
                            longPressAction.actionPerformed(new ActionEvent(longPressAction, ActionEvent.ACTION_PERFORMED, null));
                        }
                    });
                }
            }
        });
        return button;
    }
}
