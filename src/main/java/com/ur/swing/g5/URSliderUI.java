/*
 * Paints sliders with a pill-shaped track and a round thumb. The UI factory marks each slider as
 * filled before returning a new delegate. paintTrack translates to the track rectangle, draws the
 * track background and then its outline. When the slider is filled, it then draws a fill from the
 * track end to the middle of the thumb. getTrackColor picks one colour for both the fill and the
 * thumb, so the two always match.
 */
package com.ur.swing.g5;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Slider UI with a rounded track and a round thumb.
 */
public class URSliderUI extends MetalSliderUI {
	
	/**
	 * Client property key that createUI sets to TRUE on every slider.
	 */
	public final static String SLIDER_SHOW_THUMB="URSlider.ShowThumb";
	
	/**
	 * Creates a slider UI for the given JComponent
	 * @param c Component for which to return a UI delegate.
	 * @return ComponentUI 
	 */
	public static ComponentUI createUI(JComponent c) { 
		JSlider slider = (JSlider) c;
		// MetalSliderUI reads this property into filledSlider when it is installed, and paintTrack
		// checks that flag.
		slider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		slider.putClientProperty(SLIDER_SHOW_THUMB, Boolean.TRUE);
	    return new URSliderUI();
	}
		
	/**
	 * Dimension object containing the size of the thumb.
	 * 
	 * @return <code>Dimension</code> for the size of the thumb
	 */
	protected Dimension getThumbSize() { 
		// Returns a copy, so a caller changing the result does not change the dimension stored in
		// UIManager.
		return new Dimension(UIManager.getDimension("Slider.thumbSize"));
	}
	
	/**
	 * Retrieves the color for the filled portion of the track and the thumb.
	 * 
	 * @return Color The color to use to paint the fill and the thumb. 
	 */
	protected Color getTrackColor() {
		if (slider.isEnabled()) {
			// Any non-null value turns on the foreground colour, even Boolean.FALSE.
			return (slider.getClientProperty("fillTrackWithForegroundColor") != null ? slider
					.getForeground() : UIManager.getColor("Slider.trackColor"));
		}

		return MetalLookAndFeel.getControlShadow();
	}	
	
	 /**
     * Paints the thumb.
     * 
     * @param g Graphics context. 
     */
    public void paintThumb(Graphics g) {
        Rectangle knobBounds = thumbRect;
        g.setColor(getTrackColor());
        g.translate(knobBounds.x, knobBounds.y);
        // The circle uses the configured thumb size, not thumbRect, and is inset one pixel. For
        // example, a 20x20 thumb size gives a 19x19 circle at (1,1).
        g.fillOval(1, 1, getThumbSize().width - 1, getThumbSize().height - 1);
        g.translate(-knobBounds.x, -knobBounds.y);
    }
    
    /**
     * Paint the track. 
     * 
     * @param g Graphics context. 
     */
    @Override
	public void paintTrack(Graphics g) {

	    // All coordinates below are relative to trackRect, because of the translate that follows.
	    int left = 0, top = 0, right = 0, bottom = 0;
	
	    g.translate(trackRect.x,trackRect.y);
	    
	    // Draw the track.
	    if (slider.getOrientation() == JSlider.HORIZONTAL) {
			// Horizontal: the band sits between the thumb overhangs. For example, a height of 20
			// with an overhang of 4 gives top 4 and bottom 15.
			bottom = trackRect.height - getThumbOverhang() - 1;
			top = getThumbOverhang();
			right = trackRect.width;
	    }
	    else {
			// Vertical: the band is getTrackWidth wide and sits against the right overhang.
			right = trackRect.width - getThumbOverhang();
			left = right - getTrackWidth();
			bottom = trackRect.height;
	    }
	
	    if(slider.isEnabled()) {
	    	g.setColor(G5LookAndFeel.COMPONENT_BACKGROUND);    	    	
	    }
	    else {
	    	g.setColor(MetalLookAndFeel.getControlShadow());
	    }
	        
	    Graphics2D g2 = (Graphics2D) g;
	    // Antialiasing smooths the arcs and the oval caps of the track and the fill.
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   
	    int tw = getTrackWidth();
	    int htw = tw / 2;
	    // Draw round ends on track.
	    if (slider.getOrientation() == JSlider.HORIZONTAL) {
	    	g.setColor(UIManager.getColor("Slider.background"));
	    	// A left half-circle, a joining rectangle and a right half-circle. With tw 8, left 0
	    	// and right 100, the arcs start at x 0 and x 92, and the rectangle spans x 4 with
	    	// width 93.
	    	g.fillArc(left, top, tw, tw, 90, 180);
	    	g.fillRect(left + htw, top, right - left - tw + 1, tw);
	    	g.fillArc(right - tw, top, tw, tw, 90, -180);
	    	if(slider.isEnabled()) {
	        	g.setColor(G5LookAndFeel.COMPONENT_BACKGROUND);    	    	
	        }
	        else {
	        	g.setColor(MetalLookAndFeel.getControlShadow());
	        }
	    	// The outline is drawn over the fill: the same two arcs joined by the top and bottom
	    	// edges.
	    	g.drawArc(left, top, tw, tw, 90, 180);
	    	g.drawLine(left + htw , top, right - htw, top);
		    g.drawLine(left  + htw , bottom, right - htw, bottom);
		    g.drawArc(right - tw, top, tw, tw, 90, -180);	    	
	    }
	    else {
	    	g.setColor(UIManager.getColor("Slider.background"));
	    	// Vertical: a top half-circle from 0 to 180 degrees and a bottom one from 0 to -180.
	    	g.fillArc(left, top, tw, tw, 0, 180);
	    	g.fillRect(left, top + htw, tw, bottom - top - tw + 1);
	    	g.fillArc(left, bottom - tw, tw, tw, 0, -180);
	    	if(slider.isEnabled()) {
	        	g.setColor(G5LookAndFeel.COMPONENT_BACKGROUND);    	    	
	        }
	        else {
	        	g.setColor(MetalLookAndFeel.getControlShadow());
	        }
	    	g.drawArc(left, top, tw, tw, 0, 180);
	    	g.drawLine(left, top + htw, left, bottom - htw);
		    g.drawLine(right, top + htw, right, bottom - htw);
		    g.drawArc(left, bottom - tw, tw, tw, 0, -180);
	    }
	    
	    // The fill is 4 pixels narrower than the track, which leaves a 2-pixel margin inside the
	    // outline. With tw 8, fw is 4 and hfw is 2.
	    int fw = tw - 4;
	    int hfw = fw / 2;

	    // Draw the fill.
	    if (filledSlider) {
			
			int middleOfThumb = 0;
			int fillTop = 0;
			int fillLeft = 0;
			int fillBottom = 0;
			int fillRight = 0;
	
			if (slider.getOrientation() == JSlider.HORIZONTAL) {
			    // Converts the thumb centre into the translated track coordinates.
			    middleOfThumb = thumbRect.x + (thumbRect.width / 2);
			    middleOfThumb -= trackRect.x;
			    fillTop = top + 2;
			    fillBottom = bottom - 2;
	
			    // Not inverted, the fill runs from the left end up to the thumb. Inverted, it runs
			    // from the thumb to the right end.
			    if(!drawInverted()) {
			    	fillLeft = left + 2;
			    	fillRight = middleOfThumb;
			    }
			    else {
			    	fillLeft = middleOfThumb;
			    	fillRight = right - 2;
			    }
		
			} else {
			    middleOfThumb = thumbRect.y + (thumbRect.height / 2);
			    middleOfThumb -= trackRect.y;
			    fillLeft = left + 2;
			    fillRight = right - 2;
			    
			    // Not inverted, the fill runs from the thumb down to the bottom end.
			    if(!drawInverted()) {
			    	fillTop = middleOfThumb;
			    	fillBottom = bottom - 2;
			    }
			    else {
			    	fillTop = top + 1;
			    	fillBottom = middleOfThumb;
			    }
	
			}
	
			g.setColor(getTrackColor());
			
			if (slider.getOrientation() == JSlider.HORIZONTAL) {
				// A round cap at fillLeft, then a rectangle from the cap's centre to fillRight.
				g.fillOval(fillLeft + 1, fillTop + 1, fw - 1, fw - 1);
				g.fillRect(fillLeft + hfw, fillTop + 1, fillRight - fillLeft - hfw,
						fillBottom - fillTop - 1);
			}
			else {
				// A round cap at the bottom, then a rectangle above it up to fillTop.
				g.fillOval(fillLeft + 1, fillBottom - fw, fw - 1, fw - 1);
				g.fillRect(fillLeft + 1, fillTop + hfw, fillRight - fillLeft - 1,
						fillBottom - fillTop - fw);
			}
	
	    }
	    // Restores the caller's origin.
	    g.translate(-trackRect.x,-trackRect.y);
	}

    
}
