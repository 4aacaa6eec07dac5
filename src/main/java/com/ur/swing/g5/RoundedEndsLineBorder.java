/*
 * A LineBorder drawn with antialiasing as a stack of rounded rectangles, one per pixel of
 * thickness, each inset one pixel further than the last.
 */
package com.ur.swing.g5;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.LineBorder;

/**
 * A line border whose ends are rounded into half circles of the component's height.
 */
public class RoundedEndsLineBorder extends LineBorder {

    public RoundedEndsLineBorder(Color color, int thickness) {
        super(color, thickness, true);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getLineColor());
        for (int i = 0; i < getThickness(); i++) {
            // The arc always equals the rectangle's height, which rounds the ends into half
            // circles; with height 30 and thickness 2 the rectangles are 29 and 27 high, with arcs
            // of 30 and 28.
            g2.drawRoundRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1, height - 2 * i, height - 2 * i);
        }
        g2.dispose();
    }
}
