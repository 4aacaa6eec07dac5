package com.ur.swing;

import com.ur.swing.g5.G5FontFactory;
import com.ur.swing.g5.G5LookAndFeel;
import com.ur.util.Waiting;

import java.awt.Container;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.netbeans.jemmy.JemmyProperties;

/**
 * Sets up what a host sets up before the pickers open: the g5 look and feel, a shown application
 * frame that balloons attach to, and Jemmy waits short enough for a failing test. Like a host, the
 * run has one application frame, shown again for each test, so the pooled picker dialogs that it
 * owns never outlive their owner; a test that shows another named frame shows this one first.
 */
public final class TestWindows {

    /**
     * One frame for the whole run; later calls to show reuse it rather than making a new one.
     */
    private static JFrame applicationFrame;

    private TestWindows() {
    }

    public static void installG5() throws Exception {
        UIManager.setLookAndFeel(new G5LookAndFeel(new G5FontFactory(false)));
        // Both Jemmy waits are 5000 ms, so a missing component or dialog fails a test in seconds.
        JemmyProperties.setCurrentTimeout("ComponentOperator.WaitComponentTimeout", 5000);
        JemmyProperties.setCurrentTimeout("DialogWaiter.WaitDialogTimeout", 5000);
    }

    public static JFrame show(final Container content) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Created only once, on the event thread. Dispose releases the frame, and setVisible
            // shows it again for the next test.
            if (applicationFrame == null) {
                applicationFrame = new JFrame() {
                    @Override
                    public void dispose() {
                        super.dispose();
                        // drops the test's widgets while the look and feel that made them is still set
                        setContentPane(new JPanel());
                    }
                };
                // Named like a host's application frame.
                applicationFrame.setName(JFrameUtils.APPLICATION_FRAME_NAME);
            }
            // Replaces whatever the previous test left in the frame.
            applicationFrame.setContentPane(content);
            // Bounds are reset on every show, because tests such as DialogsTest resize or move the
            // frame.
            applicationFrame.setBounds(0, 0, 1000, 700);
            applicationFrame.setVisible(true);
            // Messages from DisplayMessageFactory attach to this frame from now on.
            DisplayMessageFactory.setCurrentWindow(applicationFrame);
        });
        // Called after invokeAndWait returns; waiting while holding the event thread would keep
        // the focus event from ever being delivered.
        focus(applicationFrame);
        return applicationFrame;
    }

    /**
     * Waits until the frame has the focus, as the panel's frame has when a field is pressed; Xvfb
     * runs no window manager, so after a picker closes the frame gets the focus back only when asked.
     */
    public static void focus(final JFrame frame) throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.requestFocus());
        // Gives the frame at most 2 seconds to gain the focus.
        Waiting.until(() -> frame.isFocused(), 2, TimeUnit.SECONDS);
    }
}
