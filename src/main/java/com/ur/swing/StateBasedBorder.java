package com.ur.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * A state based line border, that can be told to show a selected border.
 */
public class StateBasedBorder extends LineBorder {

    private boolean isSelected;
    private JComponent component;

    public StateBasedBorder() {
        super(Color.GRAY);
    }

    public StateBasedBorder(JComponent component) {
        super(Color.GRAY);
        this.component = component;
    }

    public void setSelected() {
        isSelected = true;
        // Without a component, the new colour only shows on the next repaint that happens for
        // another reason.
        if (component != null) {
            component.repaint();
        }
    }

    public void setUnselected() {
        isSelected = false;
        if (component != null) {
            component.repaint();
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Priority order: disabled first, then error, then selected, then the default. A disabled
     * field in error is still drawn light grey.
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        //Don't highlight when disabled

        if (!c.isEnabled()) {
            //Light grey when disabled.
            lineColor = Color.LIGHT_GRAY;
        } else if (ErrorBorder.hasError(c)) {
            //Red border when in error
            lineColor = Color.RED;
        } else if (isSelected) {
            //Selected widget colour
            lineColor = UIManager.getColor("selectedWidget");

        }
        // inactive border
        else {
            lineColor = Color.GRAY;
        }
        super.paintBorder(c, g, x, y, width, height);
    }

}
