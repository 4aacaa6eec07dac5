/*
 * Static helpers that slide the main frame vertically and put it back. Sliding records the frame's
 * y position, moves the frame, and clears the to-be-centered flag. Centering restores the recorded
 * y and sets the flag again. getScreenBounds reports the frame's bounds with the recorded y while
 * the frame is slid, or 640x480 when there is no frame. All of this state is static and shared.
 */
package com.ur.swing;

import com.ur.util.Optional;

import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JFrame;

public class ScreenUtils {

    /**
     * Holds the frame's y from before the latest slide.
     */
    private static int urguiScreenYposition = 0;

    /**
     * False while the frame is slid away from its recorded position.
     */
    private static boolean urGuiToBeCenteredOnScreen = true;
    /**
     * Separate from the slide state. It changes only through setUrGuiCenteredOnScreen.
     */
    private static boolean isUrGuiCenteredOnScreen = true;

    public static boolean urGuiToBeCenterOnScreen() {
        return urGuiToBeCenteredOnScreen;
    }

    public static void centerURGUIOnScreen(Container mainWindow) {
        mainWindow = JFrameUtils.getParentFrame().get();
        if (!urGuiToBeCenteredOnScreen) {
            // Restores only y and keeps the frame's current x.
            mainWindow.setLocation(mainWindow.getX(), urguiScreenYposition);
            urGuiToBeCenteredOnScreen = true;
        }
    }

    public static void slideURGUIVerticallyFromScreen(int verticalSlide, Container mainWindow) {
        mainWindow = JFrameUtils.getParentFrame().get();
        // If the frame is already slid, it is restored first, so slides do not stack. At y=100, a
        // slide of -50 moves it to 50. A later slide of -30 goes back to 100 and then to 70, and
        // the recorded y stays 100.
        if (!urGuiToBeCenteredOnScreen) {
            centerURGUIOnScreen(mainWindow);
        }

        urguiScreenYposition = mainWindow.getBounds().y;
        mainWindow.setLocation(mainWindow.getBounds().x, mainWindow.getBounds().y + verticalSlide);
        urGuiToBeCenteredOnScreen = false;
    }

    public static Rectangle getScreenBounds() {
        Optional<JFrame> parentFrameOpt = JFrameUtils.getParentFrame();
        if(!parentFrameOpt.isPresent()){
            // Without a frame, a default 640x480 rectangle at the origin is returned.
            return new Rectangle(640, 480);
        }
        JFrame urgui = parentFrameOpt.get();
        Rectangle rectangle = urgui.getBounds();
        if (!urGuiToBeCenteredOnScreen) {
            // getBounds returns a new Rectangle, so changing y here reports the pre-slide position
            // without moving the frame.
            rectangle.y = urguiScreenYposition;
        }
        return rectangle;
    }

    public static void setUrGuiCenteredOnScreen(boolean isUrGuiCenteredOnScreen) {
        ScreenUtils.isUrGuiCenteredOnScreen = isUrGuiCenteredOnScreen;
    }

    public static boolean isUrGuiCenteredOnScreen() {
        return isUrGuiCenteredOnScreen;
    }
}
