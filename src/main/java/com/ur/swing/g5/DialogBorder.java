package com.ur.swing.g5;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;

import javax.swing.UIManager;
import javax.swing.border.Border;

/** Used for dialogs to have a nice border for the title.
 *
 * The text is centered.
 * 
 */
public class DialogBorder implements Border {

    // The height of the title area.
    public final static int TEXT_HEIGHT = 32;

    /** Constructs a new border with the specified title and background color.
     * 
     * @param title the title to render
     * @param BACKGROUND The color to paint the area behind the title text.
     */
    public DialogBorder( String title, Color BACKGROUND ) {
	this.title = title;
	this.BACKGROUND = BACKGROUND;
    }


    private int OUTER_MATTE_BORDER = 40;
    private Color BACKGROUND = new Color( 179, 179, 179 );
    
    private final String title;

    @Override
    public Insets getBorderInsets( Component c) {
	// The top holds the outer strip plus the title bar, 40 + 32 = 72. The other sides are 40 + 5 =
	// 45, the outer strip plus the 5-pixel inner matte.
	int h = TEXT_HEIGHT + OUTER_MATTE_BORDER;
	return( new Insets( h, OUTER_MATTE_BORDER + 5, OUTER_MATTE_BORDER+5, OUTER_MATTE_BORDER+5 ) );
    }

    @Override
    public boolean isBorderOpaque() { return( true ); }

    // Paints the appropriate title.
    @Override
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
	
	g.setFont( UIManager.getFont( "TitledBorder.font" ) );

	// Fill in the outer border.
	g.setColor( G5LookAndFeel.BETWEEN_CARD_COLOR );
	// Four OUTER_MATTE_BORDER-wide strips around the edge, overlapping at the corners.
	g.fillRect( x, y, width, OUTER_MATTE_BORDER);
	g.fillRect( x, y, OUTER_MATTE_BORDER, height );
	g.fillRect( x, y + height - OUTER_MATTE_BORDER, width, OUTER_MATTE_BORDER );
	g.fillRect( x+width-OUTER_MATTE_BORDER, y, OUTER_MATTE_BORDER, height );

	// Fill in the title bar.
	g.setColor( BACKGROUND );
	// The title bar starts just inside the outer strip and spans the width left between the two
	// side strips.
	g.fillRect( x + OUTER_MATTE_BORDER, y + OUTER_MATTE_BORDER, width-OUTER_MATTE_BORDER*2, TEXT_HEIGHT );

	// and the matte
	g.fillRect( x + OUTER_MATTE_BORDER, y + OUTER_MATTE_BORDER, 5, height-OUTER_MATTE_BORDER*2 );
	g.fillRect( x + OUTER_MATTE_BORDER, y + height-OUTER_MATTE_BORDER-5, width-OUTER_MATTE_BORDER*2, 5 );
	g.fillRect( x + width-OUTER_MATTE_BORDER-5, y+OUTER_MATTE_BORDER, 5, height-OUTER_MATTE_BORDER*2 );
	
	g.setColor( Color.BLACK );

	int w = getWidthOfTitleFromFont(g);
	// Centres the title on the full width. For example, width 400 and text width 100 give xp = x +
	// 150.
	int xp = x + width / 2 - w / 2;
	// The baseline is 22 pixels into the title bar, which begins below the outer strip.
	int yp = y + 22 + OUTER_MATTE_BORDER;
	g.drawString( title, xp, yp );
    }

    private int getWidthOfTitleFromFont( Graphics g )
    {
	Object antiAliasHint = RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
	Object fractionalmetricsHint = RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT;

	// Measures with a default render context, not the one g draws with, so the measured width can
	// differ slightly from the painted text.
	FontRenderContext frc = new FontRenderContext(null, antiAliasHint, fractionalmetricsHint);

	return (int)g.getFont().getStringBounds( title, frc ).getWidth();
    }
}
