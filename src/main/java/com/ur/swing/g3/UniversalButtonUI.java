/*
 * Paints buttons as antialiased rounded rectangles with a vertical gray gradient, with separate
 * colors for the idle, hover and pressed states and no focus outline. createUI gives this delegate
 * to JButtons and leaves other buttons with the Metal default. update draws the idle or hover face
 * and then the content. The pressed face comes from paintButtonPressed, which the inherited paint
 * calls while the model is both armed and pressed.
 */
package com.ur.swing.g3;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalButtonUI;

public class UniversalButtonUI
    extends MetalButtonUI
{
    public static final Color GRAY_BACKGROUND_BOTTOM = new Color( 205, 205, 205 );
    public static final Color GRAY_BORDER = new Color( 180, 180, 180 );
    public static final Color GRAY_HOVER_BACKGROUND_TOP = new Color( 230, 230, 230 );
    public static final Color GRAY_HOVER_BACKGROUND_BOTTOM = new Color( 210, 210, 210 );
    public static final Color GRAY_HOVER_BORDER = new Color( 47, 91, 183 );
    public static final Color GRAY_PRESSED_BACKGROUND_BOTTOM = new Color( 100, 100, 100 );
    public static final Color GRAY_PRESSED_BACKGROUND_TOP = new Color( 115, 115, 115 );
    public static final Color GRAY_PRESSED_BORDER = new Color( 48, 121, 237 ).darker();

    public static ComponentUI createUI( JComponent c )
    {
        if( c instanceof JButton )
        {
            // A border is added only when there is none, so a border set by the caller is kept;
            // the empty border pads 8 pixels top and bottom and 10 pixels on each side.
            if( c.getBorder() == null )
                c.setBorder( BorderFactory.createEmptyBorder( 8, 10, 8, 10 ) );
            return new UniversalButtonUI();
        }

        return MetalButtonUI.createUI( c );
    }

    @Override
    public void update( Graphics g, JComponent c )
    {
        AbstractButton button = (AbstractButton)c;
        // Clearing to the parent's background first makes the corners outside the rounded face
        // show the parent.
        g.setColor( c.getParent().getBackground() );
        g.fillRect( 0, 0, c.getWidth(), c.getHeight() );

        // Custom faces are drawn only for enabled, content-filled buttons whose background is
        // still a look-and-feel default; a background set in code falls through to Metal painting.
        if( (c.getBackground() instanceof UIResource) && button.isContentAreaFilled() && c.isEnabled() )
        {
            ButtonModel model = button.getModel();
            // A rollover gradient is drawn only while hovering without pressing; once armed and
            // pressed, the superclass paints through paintButtonPressed.
            if( model.isRollover() && !model.isArmed() && !model.isPressed() )
            {
                drawButtonFace( (Graphics2D)g, c, GRAY_HOVER_BACKGROUND_TOP, GRAY_HOVER_BACKGROUND_BOTTOM,
                    GRAY_HOVER_BORDER );
                paint( g, c );
            }
            else if( !model.isArmed() || !model.isPressed() )
            {
                drawButtonFace( (Graphics2D)g, c, GRAY_HOVER_BACKGROUND_TOP, GRAY_BACKGROUND_BOTTOM, GRAY_BORDER );
                paint( g, c );
            }
            else
                super.update( g, c );
        }
        else
            super.update( g, c );
    }

    @Override
    protected void paintButtonPressed( Graphics g, AbstractButton b )
    {
        g.setColor( b.getParent().getBackground() );
        g.fillRect( 0, 0, b.getWidth(), b.getHeight() );
        g.setColor( Color.GRAY.darker() );
        drawButtonFace( (Graphics2D)g, b, GRAY_PRESSED_BACKGROUND_TOP, GRAY_PRESSED_BACKGROUND_BOTTOM,
            GRAY_PRESSED_BORDER );
    }

    /**
     * Left empty so no focus rectangle is drawn on these buttons.
     */
    @Override
    protected void paintFocus( Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
        Rectangle iconRect )
    {}

    /**
     * Fills a rounded rectangle inset 2 pixels on each side with a top-to-bottom gradient, then
     * outlines it with 8-pixel corner arcs; on a 100x30 button the face spans x 2 to 98 and y 2 to
     * 28.
     */
    private void drawButtonFace( Graphics2D g, JComponent c, Color background, Color background2, Color border )
    {
        g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        Paint backup = g.getPaint();
        g.setColor( background );
        Paint paint = new GradientPaint( 0.0f, 0.0f, background, 0.0f, c.getHeight(), background2 );
        g.setPaint( paint );
        g.fillRoundRect( 2, 2, c.getWidth() - 4, c.getHeight() - 4, 8, 8 );
        g.setPaint( backup );
        g.setColor( border );
        g.drawRoundRect( 2, 2, c.getWidth() - 4, c.getHeight() - 4, 8, 8 );
    }
}
