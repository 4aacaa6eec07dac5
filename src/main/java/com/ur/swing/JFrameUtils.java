/*
 * Static helpers for dialogs and frames: centring a dialog, wrapping content in a titled
 * scrollable dialog panel, finding frames, and capping a component's preferred height to the
 * application frame. Frame lookups scan Frame.getFrames in order; getParentFrame prefers the frame
 * named APPLICATION_FRAME_NAME, then the first visible JFrame, then any JFrame.
 */
package com.ur.swing;

import com.ur.util.Optional;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class JFrameUtils {

    public static final String TITLE_LABEL_NAME = "com.ur.view.label.Title";

    /**
     * Floor for the application height, and the value used when no application frame exists.
     */
    private static final int DEFAULT_APPLICATION_HEIGHT = 600;

    static final String APPLICATION_FRAME_NAME = "urgui.URGUI";

    /**
     * Read once from UIManager when the class loads; a key missing from the look and feel yields
     * null, leaving panels without that border.
     */
    private static final Border DIALOG_TITLE_BORDER = UIManager.getBorder("URDialog.titleBorder");
    private static final Border DIALOG_BORDER = UIManager.getBorder("URDialog.border");

    public static void moveToCenter(JDialog dialog, int offsetY, boolean calledFromSplashScreenCode) {
        try {

            // Sizes come from the content pane, not the dialog's outer bounds.
            Dimension dim = dialog.getContentPane().getSize();
            Rectangle screenBounds = ScreenUtils.getScreenBounds();
            // With a screen at x 0, 1280 wide and 800 high, 400x300 content and offsetY 20, the
            // dialog goes to (440, 270).
            int x = (screenBounds.width - dim.width) / 2 + screenBounds.x;
            int y = (screenBounds.height - dim.height) / 2 + offsetY + screenBounds.y;

            // This branch ignores screen bounds and offsetY: 400-wide content lands at (200, 5).
            if (calledFromSplashScreenCode) {
                dialog.setLocation((800 - dim.width) / 2, 5);

            } else {

                dialog.setLocation(x, y);
            }


        } catch (Exception e) {
            Log.error("ScreenUtils failed", e);
        }
    }

    /**
     * Returns a BorderLayout panel with a coloured title strip north and the given panel inside a
     * finger-scrollable, borderless scroll pane in the centre; a null title leaves the strip
     * empty.
     */
    public static JPanel createDialogContent(String title, JComponent panel) {
        JPanel result = new JPanel();
        JPanel titlePanel = new JPanel();
        JPanel messagePanel = new JPanel();
        JScrollPane innerScrollPane = new JScrollPane(messagePanel);

        GuiUtilities.setFingerDragScroll(messagePanel);

        result.setBorder(DIALOG_BORDER);
        result.setLayout(new BorderLayout());
        result.add(titlePanel, BorderLayout.NORTH);
        innerScrollPane.setBorder(BorderFactory.createEmptyBorder());
        result.add(innerScrollPane, BorderLayout.CENTER);

        titlePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        titlePanel.setBackground(new Color(67, 136, 201));
        titlePanel.setBorder(DIALOG_TITLE_BORDER);

        if (title != null) {
            // A trailing space is appended to the title text.
            JLabel titleLabel = new JLabel(title + " ");
            titleLabel.setName(TITLE_LABEL_NAME);
            titleLabel.setFont(new Font("Dialog", Font.BOLD, 13));
            titleLabel.setForeground(new Color(255, 255, 255));
            titlePanel.add(titleLabel);
        }

        messagePanel.add(panel);

        return result;
    }

    public static boolean contains(Component component, JPanel panel) {
        // The component must be a Container, otherwise the cast throws ClassCastException;
        // membership is tested against the JPanel list SwingUtil returns.
        List<Component> allComponents = SwingUtil.getAllComponents((Container) component, JPanel.class);

        return allComponents.contains(panel);
    }

    private static Optional<JFrame> getActiveFrame() {
        // Returns the first visible JFrame in getFrames order, which need not be the focused one.
        for (Frame each : Frame.getFrames()) {
            if (each.isVisible() && each instanceof JFrame) {
                return Optional.of((JFrame) each);
            }
        }
        return Optional.empty();
    }

    public static Optional<JFrame> getApplicationFrame() {
        for (Frame each : Frame.getFrames()) {
            if (each instanceof JFrame && APPLICATION_FRAME_NAME.equals(each.getName())) {
                return Optional.of((JFrame) each);
            }
        }
        return Optional.empty();
    }

    private static Optional<JFrame> getAnyFrame() {
        for (Frame each : Frame.getFrames()) {
            if (each instanceof JFrame) {
                return Optional.of((JFrame) each);
            }
        }
        return Optional.empty();
    }

    /**
     * Null instead of an empty Optional, for callers that test against null.
     */
    public static JFrame getActiveOrNullFrame() {
        Optional<JFrame> frame = getActiveFrame();
        return frame.isPresent() ? frame.get() : null;
    }

    public static Optional<JFrame> getParentFrame() {
        Optional<JFrame> frame = getApplicationFrame();

        if (!frame.isPresent()) {
            frame = getActiveFrame();
            if (!frame.isPresent()) {
                frame = JFrameUtils.getAnyFrame();
            }
        }

        return frame;
    }

    /**
     * Only shrinks: with a 700-high application, margin 50 and preferred height 900, the preferred
     * size becomes 650 high and one scrollbar wider; a component 700 or lower is left unchanged.
     */
    public static void adjustHeightToFitInApplication(Component component, int margin) {
        int applicationHeight = getApplicationHeight();

        if (isTooHigh(component, applicationHeight)) {
            setSizeWithScrollbar(component, applicationHeight - margin);
        }
    }

    private static void setSizeWithScrollbar(Component component, int height) {
        // Widens by the scrollbar width to leave room for a vertical scrollbar.
        int width = component.getPreferredSize().width + GuiUtilities.SCROLLBAR_WIDTH;
        component.setPreferredSize(new Dimension(width, height));
    }

    private static boolean isTooHigh(Component component, int parentHeight) {
        if (component.getPreferredSize().getHeight() > parentHeight) {
            return true;
        }
        return false;
    }

    private static int getApplicationHeight() {
        // A 500-high application frame still counts as 600.
        return getApplicationFrame().isPresent() ? Math.max(getApplicationFrame().get().getHeight(), DEFAULT_APPLICATION_HEIGHT) : DEFAULT_APPLICATION_HEIGHT;
    }
}
