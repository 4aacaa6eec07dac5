/*
 * Measures how wide a string is when drawn in a given font, using an identity transform and
 * default hints, rounded up; a width of 42.3 becomes 43.
 */
package com.ur.swing;

import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;

public class DimensionUtils {
    
    public static int getLabelTextWidth(final Font labelFont, final String labelText) {

        Object antialiasingHint = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
        Object fractionalMetricsHint = RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT;
        final FontRenderContext renderContext = new FontRenderContext(null, antialiasingHint,
                fractionalMetricsHint);

        return (int) Math.ceil(labelFont.getStringBounds(labelText, renderContext).getWidth());
    }

}
