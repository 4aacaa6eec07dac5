/*
 * Paints a 32-pixel title band across the top of a component, filled with the look-and-feel's
 * CardBorder background color, with the title text and an optional icon at its left. The insets
 * reserve only that band, so the other three sides take no space.
 */
package com.ur.swing.g5;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.Border;

/** Used for certain Cards to have a nice border.
 *
 */
public class CardBorder implements Border {

    private String title;
    private Icon icon;

    public CardBorder( String title ) {
	this( null, title );
    }

    public CardBorder( Icon icon, String title ) {
	this.icon = icon;
	this.title = title;
    }

    // The height of the title area
    private final static int TEXT_HEIGHT = 32;

    @Override
    public Insets getBorderInsets( Component c) {
	// The top inset equals the band height that paintBorder fills, so the component's content
	// starts just below the title area.
	return( new Insets( TEXT_HEIGHT, 0, 0, 0 ) );
    }

    @Override
    public boolean isBorderOpaque() { return( true ); }

    // Paints the appropriate title.
    @Override
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
	
	g.setFont( UIManager.getFont( "TitledBorder.font" ) );

	// Fill in the whole title area
	g.setColor( UIManager.getColor( "CardBorder.background" ) );
	g.fillRect( x, y, width, TEXT_HEIGHT );

	g.setColor( UIManager.getColor( "CardBorder.foreground" ) );

	int xp, yp;

	// The text baseline sits 22 pixels into the 32-pixel band. With an icon, the text moves right
	// by the icon width plus a 5-pixel gap: a 16-pixel icon puts the text at x + 26.
	if ( icon == null ) {
	    xp = x + 5;
	    yp = y + 22;
            g.drawString( title, xp, yp );
	} else {
	    icon.paintIcon( c, g, x+5, y+5 );
	    g.drawString( title, x + 5 + 5 + icon.getIconWidth(), y + 22 );
	}

    }

    /**
     * The new title takes effect only when the border is next painted.
     */
    public void setTitle( String title ) {
	this.title = title;
    }

}
