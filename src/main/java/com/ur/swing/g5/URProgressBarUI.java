package com.ur.swing.g5;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Progress bar delegate of the g5 look and feel: the area inside the border is filled with
 * "ProgressBar.fillColor" before the bar itself is painted.
 */
public class URProgressBarUI extends BasicProgressBarUI {

    public static ComponentUI createUI(JComponent c) {
        return new URProgressBarUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Insets insets = progressBar.getInsets();
        g.setColor(UIManager.getColor("ProgressBar.fillColor"));
        // The fill covers only the area inside the insets, so the border is not painted over. It
        // comes before super.paint so the bar is drawn on top.
        g.fillRect(insets.left, insets.top, c.getWidth() - insets.left - insets.right,
                c.getHeight() - insets.top - insets.bottom);
        super.paint(g, c);
    }
}
