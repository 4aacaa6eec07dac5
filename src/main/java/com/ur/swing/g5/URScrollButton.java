/*
 * A JButton that cannot take focus; its icon is chosen from the orientation, and its preferred
 * size is a square of the given size.
 */
package com.ur.swing.g5;

import com.ur.swing.resources.ButtonImageResource;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Square scroll bar arrow button showing the scroll icon of its direction.
 */
public class URScrollButton extends JButton {

    private final int size;

    public URScrollButton(int orientation, int size) {
        super(iconFor(orientation));
        this.size = size;
        setFocusable(false);
    }

    private static Icon iconFor(int orientation) {
        switch (orientation) {
            case SwingConstants.NORTH:
                return ButtonImageResource.scrollUp();
            case SwingConstants.SOUTH:
                return ButtonImageResource.scrollDown();
            case SwingConstants.WEST:
                return ButtonImageResource.scrollLeft();
            // Any orientation other than NORTH, SOUTH or WEST, EAST included, gets the scrollRight
            // icon.
            default:
                return ButtonImageResource.scrollRight();
        }
    }

    /**
     * The icon and the insets play no part; the preferred size is always size by size.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(size, size);
    }
}
