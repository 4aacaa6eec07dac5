/*
 * A JSlider with two optional extras, held as nullable Integers: an upper limit that setValue
 * clamps to, and an indicator value. Each setter repaints. When an extra is unset, getUpperLimit
 * falls back to the maximum and getIndicatorValue to the minimum, so callers that need to tell
 * "unset" apart should ask hasUpperLimit or isIndicatorVisible first. getUIClassID is the key
 * UIManager uses to find the delegate; the nested DualSliderUI is a Metal delegate that loads its
 * disabled thumb icons when it is built.
 */
package com.ur.swing.g3;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * A slider that also shows a second, read-only indicator value and may have an upper limit that
 * the thumb cannot pass. Both are painted by the "DualValueSliderUI" delegate.
 */
public class DualValueSlider extends javax.swing.JSlider {

    /**
     * Null means no limit or no indicator; only the matching setters assign these fields, and
     * nothing sets them back to null.
     */
    private Integer upperLimit;
    private Integer indicatorValue;

    public DualValueSlider(int min, int max, int value) {
        super(min, max, value);
    }

    @Override
    public String getUIClassID() {
        return "DualValueSliderUI";
    }

    /**
     * Setting a limit below the current value leaves that value in place; only the next setValue
     * is clamped.
     */
    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
        repaint();
    }

    public boolean hasUpperLimit() {
        return upperLimit != null;
    }

    public int getUpperLimit() {
        return hasUpperLimit() ? upperLimit : getMaximum();
    }

    /**
     * With an upper limit of 60, setValue(75) stores 60 and setValue(40) stores 40; without a
     * limit the value goes to JSlider unchanged, which keeps it within the minimum and maximum.
     */
    @Override
    public void setValue(int value) {
        super.setValue(exceedsLimit(value) ? upperLimit : value);
    }

    /**
     * The test is strictly greater, so a value equal to the limit is accepted.
     */
    public boolean exceedsLimit(int value) {
        return hasUpperLimit() && value > upperLimit;
    }

    public void setIndicatorValue(int indicatorValue) {
        this.indicatorValue = indicatorValue;
        repaint();
    }

    public boolean isIndicatorVisible() {
        return indicatorValue != null;
    }

    public int getIndicatorValue() {
        return isIndicatorVisible() ? indicatorValue : getMinimum();
    }

    public Color getIndicatorColor() {
        return UIManager.getColor("DualValueSlider.indicatorColor");
    }

    public Color getUpperLimitColor() {
        return UIManager.getColor("DualValueSlider.upperLimitColor");
    }

    /**
     * Metal slider delegate whose disabled thumbs are the look and feel's disabled thumb icons.
     */
    public static class DualSliderUI extends MetalSliderUI {

        /**
         * Read from UIManager once per delegate, so they come from the look and feel that is
         * installed when the delegate is created.
         */
        protected Icon disableHorizThumbIcon;
        protected Icon disableVertThumbIcon;

        public DualSliderUI() {
            disableHorizThumbIcon = UIManager.getIcon("Slider.disabledHorizontalThumbIcon");
            disableVertThumbIcon = UIManager.getIcon("Slider.disabledVerticalThumbIcon");
        }

        /**
         * The static factory Swing calls to get a delegate; each call returns a new instance.
         */
        public static ComponentUI createUI(JComponent c) {
            return new DualSliderUI();
        }
    }
}
