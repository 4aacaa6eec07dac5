/*
 * Tests the dialog machinery against the shared application frame, sized 800 by 600 before the
 * tests and disposed after them. It covers a DialogExecutor that queues runnables by priority,
 * refuses duplicates and overflow, and runs them while a supplied flag is true. It also covers a
 * DialogProvider that pools dialogs owned by the frame, placing a dialog below or above an anchor,
 * sliding and centring the frame, and the wait-dialog pool's limit. The dialog helper records the
 * run order and gives each task a known answer.
 */
package com.ur.swing.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.swing.ApplicationFrameProvider;
import com.ur.swing.ScreenUtils;
import com.ur.swing.TestWindows;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DialogsTest {

    private static JFrame frame;

    @BeforeClass
    public static void showApplicationFrame() throws Exception {
        frame = TestWindows.show(new JPanel());
        SwingUtilities.invokeAndWait(() -> frame.setBounds(0, 0, 800, 600));
    }

    @AfterClass
    public static void closeApplicationFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * The runnable asserts it runs on the event thread, adds its title to ran, and closes with the
     * title plus " answered". defaultValue is what getReturnValue gives when the task is refused
     * or cleared without running.
     */
    private static DialogRunnable<String> dialog(final String title, DialogPriority priority, final List<String> ran, String defaultValue) {
        DialogMessage message = new DialogMessage(title, "message");
        message.setPriority(priority);
        return new DialogRunnable<String>(message, null, defaultValue, new DialogButtonListener<String>() {
            @Override
            public void onClick(String buttonValue) {
            }
        }) {
            @Override
            public void run(DialogRunnable<String> dialogRunnable) {
                assertTrue(SwingUtilities.isEventDispatchThread());
                ran.add(title);
                dialogRunnable.setReturnValueAndClose(title + " answered");
            }
        };
    }

    @Test
    public void executorRunsQueuedDialogsByPriorityAndRefusesWhatItCannotTake() throws Exception {
        final AtomicBoolean open = new AtomicBoolean(false);
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final List<String> refused = new ArrayList<String>();
        // The supplier says whether dialogs may be shown now, and 4 caps the queue. A refused task
        // is logged by its return value, which is its default.
        DialogExecutor executor = new DialogExecutor(open::get, 4) {
            @Override
            public <T> void onNotAccepted(DialogTask<T> dialogTask) {
                refused.add(String.valueOf(dialogTask.getReturnValue()));
            }
        };

        // The sleep lets "low" be picked up before the others arrive, which is why it runs first
        // despite its low priority.
        DialogTask<String> first = executor.execute(dialog("low", DialogPriority.LOW, ran, "d1"));
        Thread.sleep(100);
        DialogTask<String> normal = executor.execute(dialog("normal", DialogPriority.NORMAL, ran, "d2"));
        DialogTask<String> highest = executor.execute(dialog("highest", DialogPriority.HIGHEST, ran, "d3"));
        DialogTask<String> lowest = executor.execute(dialog("lowest", DialogPriority.LOWEST, ran, "d4"));
        DialogTask<String> duplicate = executor.execute(dialog("normal", DialogPriority.NORMAL, ran, "dup"));
        DialogTask<String> overflow = executor.execute(dialog("fifth", DialogPriority.HIGH, ran, "full"));
        // "low" plus the three later tasks make four. The second "normal" is refused as a
        // duplicate, and "fifth" because the cap is reached, so both answer with their defaults.
        assertEquals(4, executor.itemsEnqueued());
        assertEquals(List.of("dup", "full"), refused);
        assertEquals("full", overflow.getReturnValue());
        assertEquals("dup", duplicate.getReturnValue());

        // Opening lets the tasks run: "low" first, then the rest by priority, HIGHEST, NORMAL,
        // LOWEST. A result read on the event thread, where the dialogs themselves run, must still
        // come back answered.
        open.set(true);
        assertEquals("low answered", first.getReturnValue());
        final AtomicReference<String> fromEventThread = new AtomicReference<String>();
        SwingUtilities.invokeAndWait(() -> fromEventThread.set(lowest.getReturnValue()));
        assertEquals("lowest answered", fromEventThread.get());
        assertEquals("highest answered", highest.getReturnValue());
        assertEquals("normal answered", normal.getReturnValue());
        assertEquals(List.of("low", "highest", "normal", "lowest"), ran);
        assertTrue(executor.isEmpty());

        // With the flag false the tasks wait. clearQueue drops both, and the waiting task answers
        // with its default "w".
        open.set(false);
        DialogTask<String> waiting = executor.execute(dialog("waiting", DialogPriority.LOW, ran, "w"));
        executor.execute(dialog("queued", DialogPriority.LOW, ran, "q"));
        assertEquals(2, executor.itemsEnqueued());
        executor.clearQueue();
        assertEquals("w", waiting.getReturnValue());
        assertEquals(0, executor.itemsEnqueued());
    }

    @Test
    public void providerHandsOutDialogsOfTheApplicationFrameAndReusesDisposedOnesClean() throws Exception {
        // Dialogs are owned by the frame that ApplicationFrameProvider gives, here the shown test
        // frame. Two calls in a row return different dialogs.
        DialogProvider provider = new DialogProvider(new ApplicationFrameProvider());
        final JDialog dialog = provider.get();
        assertTrue(dialog instanceof URDialog);
        assertSame(frame, dialog.getOwner());
        assertNotSame(dialog, provider.get());

        // The dialog is given content and modality, then disposed. After the 5600 ms sleep, the
        // provider must hand back that same dialog emptied and modeless.
        SwingUtilities.invokeAndWait(() -> {
            dialog.getContentPane().add(new JLabel("used"));
            dialog.setModal(true);
            dialog.dispose();
        });
        Thread.sleep(5600);

        JDialog reused = provider.get();
        assertSame(dialog, reused);
        assertEquals(0, reused.getContentPane().getComponentCount());
        assertFalse(reused.isModal());
    }

    @Test
    public void dialogIsPlacedBelowItsAnchorWhenThereIsRoomAndAboveWhenNot() throws Exception {
        // A null layout places the buttons at fixed spots: one near the top of the 600-high frame,
        // one at y 520.
        final JButton top = new JButton("top");
        final JButton bottom = new JButton("bottom");
        final JDialog dialog = new JDialog(frame);
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().setLayout(null);
            top.setBounds(100, 10, 100, 30);
            bottom.setBounds(100, 520, 100, 30);
            frame.getContentPane().add(top);
            frame.getContentPane().add(bottom);
            frame.validate();
            dialog.setSize(new Dimension(200, 150));
        });

        // Below top the dialog opens SOUTH_EAST, its corner at the button's lower-left on screen.
        // Below bottom it goes NORTH_EAST instead, so its bottom meets the button's top and its y
        // is the button's screen y minus the dialog height of 150.
        assertEquals(DialogPositionUtils.PositionRelativeToAnchor.SOUTH_EAST, DialogPositionUtils.setDialogLocationCloseToAnchor(dialog, top));
        Point below = top.getLocationOnScreen();
        below.translate(0, top.getHeight());
        assertEquals(below, dialog.getLocation());

        DialogPositionUtils.PositionRelativeToAnchor above = DialogPositionUtils.setDialogLocationCloseToAnchor(dialog, bottom);
        assertEquals(DialogPositionUtils.PositionRelativeToAnchor.NORTH_EAST, above);
        assertTrue(DialogPositionUtils.isAboveAnchor(above));
        assertEquals(bottom.getLocationOnScreen().y - 150, dialog.getY());
    }

    @Test
    public void screenSlidesTheApplicationFrameAndCentresItBack() throws Exception {
        // Sliding by -200 must leave the frame at y -200 while the screen bounds still start at 0.
        // Centring brings the frame back to 0. Each 300 ms sleep gives the move time to finish.
        SwingUtilities.invokeAndWait(() -> ScreenUtils.slideURGUIVerticallyFromScreen(-200, frame));
        Thread.sleep(300);
        assertEquals(-200, frame.getY());
        assertEquals(0, ScreenUtils.getScreenBounds().y);

        SwingUtilities.invokeAndWait(() -> ScreenUtils.centerURGUIOnScreen(frame));
        Thread.sleep(300);
        assertEquals(0, frame.getY());
    }

    @Test
    public void waitDialogPoolTakesAsManyDialogsAsItHolds() {
        // The test assumes the pool holds 25 dialogs.
        final int maxPoolSize = 25;
        for (int i = 0; i < maxPoolSize; i++) {
            // empties what the waits of other tests left in the pool
            SwingWaitDialogFactory.getFromCacheOrCreate().dispose();
        }
        List<JDialog> pushed = new ArrayList<JDialog>();
        // Thirty dialogs are pushed. The loop below expects the first 25 back in last-in-first-out
        // order, from index 24 down to 0, so the five pushed past the limit are not kept.
        for (int i = 0; i < maxPoolSize + 5; i++) {
            pushed.add(new JDialog());
            SwingWaitDialogFactory.pushOntoCache(pushed.get(i));
        }
        for (int i = maxPoolSize - 1; i >= 0; i--) {
            assertSame(pushed.get(i), SwingWaitDialogFactory.getFromCacheOrCreate());
        }
        // Once the pool is empty, the next call must create a new dialog. It is disposed so it
        // does not linger.
        JDialog created = SwingWaitDialogFactory.getFromCacheOrCreate();
        assertFalse(pushed.contains(created));
        created.dispose();
    }
}
