/*
 * Slider look for a two-value slider. It draws the thumb from metal thumb icons and, beneath them,
 * an indicator bar and an upper-limit bar with coloured strips along the track. It also stops the
 * thumb at the upper limit while it is placed, and draws a rounded track outline with a fill up to
 * the thumb. All methods share the base UI's slider, thumbRect and trackRect. paintThumb calls
 * paintIndicator first, so the markers lie under the thumb icon. Every method casts the slider to
 * DualValueSlider, so the UI works only on that type.
 */
package com.ur.swing.g5;

import com.ur.swing.g3.DualValueSlider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

public class DualSliderUI extends com.ur.swing.g3.DualValueSlider.DualSliderUI {

    /**
     * These colours are read once, when the class is initialised. Later UIManager changes do not
     * reach them.
     */
    private static final Color FILL_COLOR = UIManager.getColor( "Slider.trackColor" );
    private static final Color OUTLINE_COLOR = G5LookAndFeel.COMPONENT_BACKGROUND;

    private static final int INDICATOR_THICKNESS = 3;
    private static final int THUMB_TO_TRACK_BAR = 5;

    /** Create the UI
     */
    public static ComponentUI createUI( JComponent c ) {
	DualValueSlider dvs = (DualValueSlider) c;
	// The filled flag is set on every slider this factory serves, before the UI object is
	// returned.
	dvs.putClientProperty( "JSlider.isFilled", Boolean.TRUE );
        return( new DualSliderUI() );
    }

    @Override
    public void paintThumb( Graphics g ) {
	paintIndicator( g );

        Rectangle knobBounds = thumbRect;

        // The translation lets the icon paint at its own origin, raised 2 pixels. The reverse
        // translation at the end is needed, or all later painting on this Graphics would be
        // shifted.
        g.translate( knobBounds.x, knobBounds.y );

        if ( slider.getOrientation() == JSlider.HORIZONTAL ) {

            Icon hIcon;
            if (slider.isEnabled()) {
                hIcon =  MetalSliderUI.horizThumbIcon;
            }
            else {
                hIcon = disableHorizThumbIcon;
            }
            hIcon.paintIcon( slider, g, 0, -2 );
        }
        else {
            Icon vIcon;
            if (slider.isEnabled()) {
                vIcon =  MetalSliderUI.vertThumbIcon;
            }
            else {
                vIcon = disableVertThumbIcon;
             }
            vIcon.paintIcon( slider, g, 0, -2 );
        }

        g.translate( -knobBounds.x, -knobBounds.y );
    }

    // We override this to clamp the position at the appropriate max position.
    // We need to know the actual width to do this.
    @Override
    public void setThumbLocation(int x, int y) {
	DualValueSlider s = (DualValueSlider) slider;
	if ( s.getOrientation() == JSlider.HORIZONTAL ) {
	    // x is the thumb's left edge, so the limit test uses the value under the thumb's centre.
	    // If that value is beyond the limit, the thumb is placed with its centre on the upper
	    // limit.
	    int mid = x + thumbRect.width / 2;
	    if ( s.exceedsLimit( valueForXPosition( mid ) ) )
		x = xThumbPositionForValue( s.getUpperLimit() );
	} else {
	    int mid = y + thumbRect.height  / 2;
	    if ( s.exceedsLimit( valueForYPosition( mid ) ) )
		y = yThumbPositionForValue( s.getUpperLimit() );
	}

	super.setThumbLocation( x, y );
    }

    /* Adjusts the thumb positioning so that it is offset appropriately.  Since
     * we draw the indicator centered where the thumb loation is, we don't want
     * to have to deal with how the thumb is centered on the ribbon
     */

    private int xThumbPositionForValue( int value ) {
	// Turns a value into the thumb's left edge. If a value maps to pixel 100 and the thumb is 20
	// wide, the result is 90.
	return( xPositionForValue( value ) - thumbRect.width/2 );
    }

    private int yThumbPositionForValue( int value ) {
	return( yPositionForValue( value ) - thumbRect.height/2 );
    }

    // Thin strip drawn the length of the indicator.
    private void paintIndicator(Graphics g) {
	
        DualValueSlider s = ((DualValueSlider)slider);
	// The marker strips are 7 pixels tall and start 2 pixels above the y coordinate given by the
	// track width.
	int stripTop = getTrackWidth() - 2;
	int stripHeight = 7;

	// Draw
	if (s.getOrientation() == JSlider.HORIZONTAL) {
	    if ( s.isIndicatorVisible() ) {
		g.setColor( s.getIndicatorColor() );
		// l is one pixel left of the thumb edge for the indicator value. A 3-pixel bar is drawn
		// there, then a strip from the track start across l pixels.
		int l = xThumbPositionForValue(s.getIndicatorValue()) - 1;
		g.fillRect( trackRect.x + l, thumbRect.y, INDICATOR_THICKNESS, thumbRect.height - 2 );

		g.fillRect( trackRect.x, stripTop, l, stripHeight );
	    }

	    if ( s.hasUpperLimit() ) {
		g.setColor( s.getUpperLimitColor() );
		// The limit bar spans l to r. The strip runs from r toward the maximum position, and the
		// 8-pixel arc from 90 through -180 degrees gives it a rounded right-hand cap.
		int l = xThumbPositionForValue(s.getUpperLimit())-1;
		int r = l + INDICATOR_THICKNESS;
		g.fillRect( trackRect.x + l, thumbRect.y, INDICATOR_THICKNESS, thumbRect.height - 2);

		g.fillRect( trackRect.x + r, stripTop, xThumbPositionForValue(s.getMaximum()) - r -4, stripHeight);
		g.fillArc( trackRect.x + l + xThumbPositionForValue(s.getMaximum()) - r-5, stripTop, 8, stripHeight, 90, -180);
	    }

	} else {
	    if ( s.isIndicatorVisible() ) {
		g.setColor( s.getIndicatorColor() );
		// In vertical mode, the strip runs from just below the indicator bar down to the position
		// of value 0.
		int t = yThumbPositionForValue(s.getIndicatorValue())-1;
		int b = t + INDICATOR_THICKNESS;
		g.fillRect( thumbRect.x, trackRect.y + t , 
			    thumbRect.width, INDICATOR_THICKNESS );
		g.fillRect( trackRect.x + 5, trackRect.y + b, trackRect.width - 10, yThumbPositionForValue(0) - b );
	    }

	    if ( s.hasUpperLimit() ) {
		g.setColor( s.getUpperLimitColor() );
		int t = yThumbPositionForValue(s.getUpperLimit())-1;
		g.fillRect( thumbRect.x, trackRect.y + t , 
			    thumbRect.width, INDICATOR_THICKNESS );
		// The upper-limit strip covers the track from its top down to the limit bar.
		g.fillRect( trackRect.x + 5, trackRect.y, trackRect.width - 10, t );
	    }

	}
    }

    // Paints a rounded track outline and, for filled sliders, the part of the
    // track up to the thumb.
    @Override
    public void paintTrack( Graphics g ) {


        boolean leftToRight = slider.getComponentOrientation().isLeftToRight();

        // After this translation, all coordinates are relative to the track. The reverse call at
        // 423 must stay paired with it.
        g.translate( trackRect.x, trackRect.y );

	int left = 0;
	int top = 0;
	int right = 0;
	int bottom = 0;

	Color outline = slider.isEnabled() ? OUTLINE_COLOR : G5LookAndFeel.DISABLED_BACKGROUND;
	Color fillColor = slider.isEnabled() ? FILL_COLOR : G5LookAndFeel.DISABLED_BACKGROUND;

	if (slider.getOrientation() == JSlider.HORIZONTAL) {
	    // A horizontal track is a band getTrackWidth high that ends above the thumb overhang.
	    // Left-to-right orientation only matters in the vertical branch.
	    bottom = trackRect.height - 1 - getThumbOverhang();

	    top = bottom - getTrackWidth();
	    right = trackRect.width - 1;

	} else {
	    // vertical
	    if (leftToRight) {
		left = trackRect.width - getThumbOverhang() - getTrackWidth();
		right = trackRect.width - getThumbOverhang() - 1;
	    }
	    else {
		left = getThumbOverhang();
		right = getThumbOverhang() + getTrackWidth() - 1;
	    }
	    bottom = trackRect.height - 1;
	}

	g.setColor( outline );
	((Graphics2D)g).setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

	// The end caps are 12-pixel half-circles: left half from 90 through 180 degrees, right half
	// from 90 through -180. The straight edges join them between left+5 and right-5.
	g.drawArc( left-1, top-2, 12, 12, 90, 180 );
	g.drawLine( left+5, top-2, right-5, top-2 );
	g.drawLine( left+5, bottom, right-5, bottom );
	g.drawArc( right-10, top-2, 12, 12, 90, -180 );

        if (filledSlider) {
	    int middleOfThumb = 0;
	    int fillTop = 0;
	    int fillLeft = 0;
	    int fillBottom = 0;
	    int fillRight = 0;

            if (slider.getOrientation() == JSlider.HORIZONTAL) {
		middleOfThumb = thumbRect.x + (thumbRect.width / 2) ;
		// thumbRect is in slider coordinates, so the track offset is removed to match the
		// translated Graphics.
		middleOfThumb -= trackRect.x; // To compensate for the g.translate()
		fillTop = top + 1;
		fillBottom = bottom - 2;

		// Normally the fill runs from the left end to the thumb centre. When inverted, it runs
		// from the thumb centre to the right end.
		if (!drawInverted()) {
		    fillLeft = left+1;
                    fillRight = middleOfThumb;
                }
		else {
		    fillLeft = middleOfThumb;
                    fillRight = right - 2;
                }

            }
	    else {
                middleOfThumb = thumbRect.y + (thumbRect.height / 2) ;
		middleOfThumb -= trackRect.y; // To compensate for the g.translate()
		fillLeft = left+1;
                fillRight = right-2;

		if (!drawInverted()) {
		    fillTop = middleOfThumb;
                    fillBottom = bottom - 2;

            } else {
		    fillTop = top+1;
                    fillBottom = middleOfThumb;

		}
            }

            g.setColor( fillColor );
	    // The oval rounds the start of the fill. The rectangle is then shifted 6 pixels and
	    // shortened by 6 to begin where the oval ends.
	    g.fillOval( left+2, top+1, 7, 7 );

            g.fillRect( fillLeft + 6, fillTop, fillRight - fillLeft - 6, fillBottom - fillTop );
        }

        g.translate( -trackRect.x, -trackRect.y );

    }

}
