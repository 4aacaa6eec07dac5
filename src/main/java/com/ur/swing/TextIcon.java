/*
 * Paints a fixed string as a Swing icon, starting from the font and foreground of the component
 * given to the constructor; the setters can change both later. Width, height and the baseline all
 * come from that component's metrics for the current font, so they follow a later setFont.
 * Painting works on a copy of the graphics, which is disposed afterwards.
 */
package com.ur.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * An icon that paints a piece of text in its own font and colour, sized to the text.
 */
public class TextIcon implements Icon {

    private final JComponent component;
    private final String text;
    private Font font;
    private Color foreground;

    public TextIcon(JComponent component, String text) {
        this.component = component;
        this.text = text;
        this.font = component.getFont();
        this.foreground = component.getForeground();
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(font);
        g2.setColor(foreground);
        // The baseline sits one ascent below y, so the top of the text lines up with the top of
        // the icon's box.
        g2.drawString(text, x, y + metrics().getAscent());
        g2.dispose();
    }

    @Override
    public int getIconWidth() {
        return metrics().stringWidth(text);
    }

    @Override
    public int getIconHeight() {
        return metrics().getHeight();
    }

    /**
     * Metrics are always taken from the constructor's component, not from the component passed to
     * paintIcon.
     */
    private FontMetrics metrics() {
        return component.getFontMetrics(font);
    }
}
