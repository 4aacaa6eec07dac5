/*
 * A one-pixel, square-cornered line border whose color is chosen on each paint by whether the
 * component is enabled.
 */
package com.ur.swing.g3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

public class UREnablementLineBorder
    extends LineBorder
{
    private Color enableColor, disableColor;

    public UREnablementLineBorder( Color enableColor, Color disableColor )
    {
        super( enableColor, 1, false );
        this.enableColor = enableColor;
        this.disableColor = disableColor;
    }

    @Override
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
        // Rewriting the inherited lineColor before delegating lets one shared instance draw each
        // component in the color for its own state.
        lineColor = c.isEnabled() ? enableColor : disableColor;
        super.paintBorder( c, g, x, y, width, height );
    }
}
