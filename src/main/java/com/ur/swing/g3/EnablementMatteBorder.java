/*
 * A matte border that picks one of two colors on each paint, depending on whether the component
 * being painted is enabled.
 */
package com.ur.swing.g3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.MatteBorder;

public class EnablementMatteBorder
    extends MatteBorder
{
    private Color enableColor, disableColor;

    public EnablementMatteBorder( int top, int left, int bottom, int right, Color enableColor, Color disableColor )
    {
        super( top, left, bottom, right, enableColor );
        this.enableColor = enableColor;
        this.disableColor = disableColor;
    }


    @Override
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
        // The inherited color field is rewritten before every paint, so one instance serves
        // enabled and disabled components alike.
        color = c.isEnabled() ? enableColor : disableColor;
        super.paintBorder( c, g, x, y, width, height );
    }

}
