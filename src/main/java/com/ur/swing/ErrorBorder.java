/*
 * Provides empty, zero-inset borders that carry a left-side or right-side flag for placing an
 * error icon. It also has a static test for whether a component is in error. That test asks
 * ComponentErrorable first, then falls back to comparing the background with ERROR_COLOR.
 */
package com.ur.swing;

import com.ur.swing.resources.ImageResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ErrorBorder extends EmptyBorder {
    public static final Color ERROR_COLOR = new Color(255, 153, 153);    
    private boolean isLeftSide;

    /**
     * Private, so instances come only from leftSideError and rightSideError.
     */
    private ErrorBorder(boolean leftSide) {
        super(0, 0, 0, 0);
        isLeftSide = leftSide;
    }

    public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int w, final int h) {
        boolean hasError = false;
        if (hasError) {
            if (c instanceof JComboBox) {
                ImageResource.formError().paintIcon(c, g, x + (isLeftSide ? 7 : w - 40), y + 7);
            }
            else {
                ImageResource.formError().paintIcon(c, g, x + (isLeftSide ? 7 : w - 35), y + 7);
            }
        }
    }

    public static Border leftSideError() {
        return new ErrorBorder(true);
    }

    public static Border rightSideError() {
        return new ErrorBorder(false);
    }

    public static boolean hasError(Component c) {
        if (c instanceof ComponentErrorable) {
            ComponentErrorable errorable = (ComponentErrorable) c;
            return errorable.hasError();
        }
        else if (c.getBackground() == ERROR_COLOR) 
            return true;
        else
            return false;
    }
}
