package com.ur.swing;

import com.ur.swing.g5.G5FontFactory;
import com.ur.swing.g5.G5LookAndFeel;

import java.awt.Container;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.netbeans.jemmy.JemmyProperties;

/**
 * Sets up what a host sets up before the pickers open: the g5 look and feel, a shown application
 * frame that balloons attach to, and Jemmy waits short enough for a failing test.
 */
public final class TestWindows {

    private TestWindows() {
    }

    public static void installG5() throws Exception {
        UIManager.setLookAndFeel(new G5LookAndFeel(new G5FontFactory(false)));
        JemmyProperties.setCurrentTimeout("ComponentOperator.WaitComponentTimeout", 5000);
        JemmyProperties.setCurrentTimeout("DialogWaiter.WaitDialogTimeout", 5000);
    }

    public static JFrame show(final Container content) throws Exception {
        final AtomicReference<JFrame> frame = new AtomicReference<JFrame>();
        SwingUtilities.invokeAndWait(() -> {
            frame.set(new JFrame());
            frame.get().setName(JFrameUtils.APPLICATION_FRAME_NAME);
            frame.get().setContentPane(content);
            frame.get().setBounds(0, 0, 1000, 700);
            frame.get().setVisible(true);
            DisplayMessageFactory.setCurrentWindow(frame.get());
        });
        return frame.get();
    }
}
