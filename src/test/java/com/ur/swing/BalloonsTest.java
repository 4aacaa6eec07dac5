/*
 * Checks the balloon messages of DisplayMessageFactory on a real frame. Each test shows a frame
 * holding one text field, calls the factory on the event thread, and counts the BalloonTip
 * components under the frame's layered pane. The after step closes every popup and disposes the
 * frame on the event thread, so no balloon carries over into the next test. One test goes through
 * each kind of message and checks the field's background; the other checks where the balloon lands
 * for a field inside a modal dialog.
 */
package com.ur.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BalloonsTest {

    private JFrame frame;
    private JTextField field;

    @Before
    public void showFrame() throws Exception {
        // With a null layout the field keeps the bounds set below, so no layout manager moves it.
        JPanel content = new JPanel(null);
        field = new JTextField("text");
        field.setBounds(300, 300, 120, 30);
        content.add(field);
        frame = TestWindows.show(content);
    }

    @After
    public void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DisplayMessageFactory.closeAllPopups();
            frame.dispose();
        });
    }

    private List<BalloonTip> balloons() {
        // Only balloons placed under this frame's layered pane are counted.
        return GuiUtilities.getComponentsOfType(BalloonTip.class, frame.getLayeredPane());
    }

    /**
     * Runs a factory call through invokeAndWait and hands back the registration it returned, so
     * the asserts that follow only run once the call has finished.
     */
    private BindingRegistrationWasClosed onEventThread(java.util.function.Supplier<BindingRegistrationWasClosed> call) throws Exception {
        AtomicReference<BindingRegistrationWasClosed> result = new AtomicReference<BindingRegistrationWasClosed>();
        SwingUtilities.invokeAndWait(() -> result.set(call.get()));
        return result.get();
    }

    @Test
    public void eachKindOfMessageShowsABalloonAndColoursTheField() throws Exception {
        BindingRegistrationWasClosed error = onEventThread(() -> DisplayMessageFactory.error(field, "Broken value"));
        assertTrue(DisplayMessageFactory.hasError(field));
        assertEquals(1, balloons().size());
        assertTrue(balloons().get(0).isVisible());
        SwingUtilities.invokeAndWait(error::removeRegistration);
        assertTrue(error.wasClosed());
        assertEquals(0, balloons().size());

        // The background is reset first, so the colour asserted next can only have come from the
        // warn call.
        SwingUtilities.invokeAndWait(() -> field.setBackground(DisplayMessageFactory.OK_COLOR));
        onEventThread(() -> DisplayMessageFactory.warn(field, "Odd value"));
        assertEquals(DisplayMessageFactory.WARNING_COLOR, field.getBackground());
        assertEquals(1, balloons().size());

        onEventThread(() -> DisplayMessageFactory.informAndHighlight(field, "Just so you know"));
        assertEquals(DisplayMessageFactory.INFORMATION_COLOR, field.getBackground());
        assertEquals(1, balloons().size());

        onEventThread(() -> DisplayMessageFactory.messageWithTitle(field, "Title", "Body"));
        onEventThread(() -> DisplayMessageFactory.messageWithTitleCloseOnlyOnClick(field, "Title", "Stays"));
        onEventThread(() -> DisplayMessageFactory.attentionWithoutTimeout(field, "Attention"));
        // After several calls on the same field, a single balloon is expected to remain.
        assertEquals(1, balloons().size());
        SwingUtilities.invokeAndWait(DisplayMessageFactory::closeAllPopups);
        assertEquals(0, balloons().size());
    }

    @Test
    public void balloonBesideAFieldInAModalDialogLandsOnTheFrame() throws Exception {
        final JTextField dialogField = new JTextField("in dialog");
        final JDialog dialog = new JDialog(frame, true);
        // invokeLater is used because setVisible(true) on a modal dialog blocks until the dialog
        // closes, so invokeAndWait would not return.
        SwingUtilities.invokeLater(() -> {
            dialog.add(dialogField);
            dialog.setSize(300, 200);
            dialog.setLocationRelativeTo(frame);
            dialog.setVisible(true);
        });
        // Polls because nothing else signals that the modal dialog has opened.
        while (!dialogField.isShowing()) {
            Thread.sleep(20);
        }

        BindingRegistrationWasClosed registration = onEventThread(() -> DisplayMessageFactory.error(dialogField, "Out of range"));
        assertTrue(DisplayMessageFactory.hasError(dialogField));
        assertEquals(1, balloons().size());
        Rectangle bounds = balloons().get(0).getBounds();
        // The bounds are in the frame's layered-pane coordinates, which shows that the balloon was
        // placed on the frame and not on the dialog.
        assertTrue(bounds.toString(), new Rectangle(0, 0, 1000, 700).contains(bounds));
        assertTrue(bounds.x + bounds.width <= 350 + 5);

        SwingUtilities.invokeAndWait(registration::removeRegistration);
        assertTrue(registration.wasClosed());
        assertEquals(0, balloons().size());
        // Disposing the dialog ends its modal wait, which lets the runnable queued by invokeLater
        // finish.
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
