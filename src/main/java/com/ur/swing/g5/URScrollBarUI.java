package com.ur.swing.g5;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Scroll bar UI with custom buttons and a bordered thumb.
 */
public class URScrollBarUI extends BasicScrollBarUI {
	
	/**
	 * The side of the scroll bar.
	 */
	private int scrollBarSide = 33;
	
	/**
	 * Creates a scroll bar UI for the given JComponent
	 * @param c 
	 * @return ComponentUI 
	 */
	public static ComponentUI createUI(JComponent c) {
	    return new URScrollBarUI();
	}    
	
	protected class URTrackListener extends TrackListener {
		
		/**
		 * Creates an instance of <code>TrackListener</code>.
		 */
	    protected URTrackListener() {
			
		}
			    
	    public void mousePressed(MouseEvent e) {
	    	super.mousePressed(e);
	    	refreshTrack();
	    }
	    
	    public void mouseReleased(MouseEvent e) {
	    	super.mouseReleased(e);
	    	refreshTrack();
	    }
	    
	    /**
	     * Repaints the scroll bar track.
	     */
	    private void refreshTrack() {
	    	// Only the track area is repainted, so the thumb's pressed and dragging colour change
	    	// shows without repainting the buttons.
	    	Rectangle r = getTrackBounds();
	    	scrollbar.repaint(r.x, r.y, r.width, r.height);
	    }
	    	    
	}
	
	 /**
     * Configures the specified component appropriately for the look and feel.
     * This method is invoked when the <code>ComponentUI</code> instance is being installed 
     * as the UI delegate on the specified component.  This method is invoked 
     * before <code>installListeners</code> and <code>installKeyboardActions</code> 
     * are invoked.
     * 
     * @see #installListeners
     * @see #installKeyboardActions
     */
    protected void installDefaults() { 
    	super.installDefaults();
    	// Overrides the default of 33 with the look and feel's width; the buttons and minimum
    	// thumb created later all use this value, so it must be set first.
    	scrollBarSide = UIManager.getInt ("ScrollBar.width");
    }
		
    /** 
     * Creates an instance of <code>JButton</code> that will be used
     * to (by default) decrement the value of the <code>JScrollBar</code>.
     *
     * @param orientation one of the values <code>NORTH</code>,
     *		<code>SOUTH</code>, <code>EAST</code>, or <code>WEST</code>
     */
    protected JButton createDecreaseButton(int orientation) {
    	// Both buttons are square at scrollBarSide, so they match the bar's thickness.
    	return new URScrollButton(orientation, scrollBarSide);
    }
    
    /**
     * Creates an instance of <code>JButton</code> that will be used
     * to (by default) increment the value of the <code>JScrollBar</code>.
     *
     * @param orientation one of the values <code>NORTH</code>,
     *		<code>SOUTH</code>, <code>EAST</code>, or <code>WEST</code>
     */
    protected JButton createIncreaseButton(int orientation) {
    	return new URScrollButton(orientation, scrollBarSide);
    }
    
    /**
     * Create the custom scroll bar track listener. 
     * 
     * @return BasicScrollBarUI.TrackListener The custom track listener. 
     */
    public TrackListener createTrackListener() {
		return new URTrackListener();
	}
    
    /**
     * Specifies the preferred size of the scrollbar, based on the scroll bar
     * side.
     * 
     * @param c The component to check the preferred size for. 
     * @return  A Dimension instance with the preferred size of the scroll bar. 
     */
    public Dimension getPreferredSize(JComponent c) {
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
		    // The length of 48 is fixed; only the thickness follows ScrollBar.width.
		    return new Dimension(scrollBarSide, 48);
		}
		else {
		    return new Dimension(48, scrollBarSide);
		}
    }
    
    /** 
     * Returns the minimum size of the thumb. This is equivalent to the size of 
     * the default track button. The location of the thumb varies with the min, 
     * max and JScrollBar value.
     * 
     * @return The minimum thumb size. 
     */
    protected Dimension getMinimumThumbSize() {
    	// Square minimum thumb, so on a short track the thumb never gets thinner along its length
    	// than the bar is thick.
    	return new Dimension(scrollBarSide, scrollBarSide);
    }    
    
    
    /**
     * Paints the scroll bar track. 
     * 
     * @param g The graphic context to use.
     * @param c The component to paint the track. 
     * @param trackBounds The scroll bar track bounds.  
     */
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
    	Graphics2D g2d = (Graphics2D) g;    	
    	if (!c.isEnabled()) {
    		// Disabled bars are drawn at half opacity; the composite is reset afterwards because
    		// the Graphics is shared with later painting.
    		g2d.setComposite(AlphaComposite.SrcOver.derive(0.5f));
    	}    	
    	super.paintTrack(g, c, trackBounds);
    	g2d.setComposite(AlphaComposite.SrcOver);
    }
    
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
    	Graphics2D g2d = (Graphics2D) g;    	
    	if (!c.isEnabled()) {
    		g2d.setComposite(AlphaComposite.SrcOver.derive(0.5f));
    	}    	
    	// Translating lets the border and fill use thumb-relative coordinates; the translate at
    	// the end undoes it.
    	g.translate(thumbBounds.x, thumbBounds.y);
    	Color color = thumbColor;
    	// isDragging is set by the base track listener while the thumb is held, switching to the
    	// highlight colour.
    	if (isDragging) {
    		color = thumbHighlightColor;
    	}
    	
        Border border = UIManager.getBorder("ScrollBar.border");
    	// Throws NullPointerException if ScrollBar.border is not defined in the UIManager
    	// defaults.
    	border.paintBorder(c, g, 0, 0, thumbBounds.width, thumbBounds.height);
    	    	
    	g.setColor(color);
    	if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
	    	// The fill is inset by one pixel at each end along the bar's length, leaving the
	    	// border visible at the thumb's ends.
	    	g.fillRect(0, 1, thumbBounds.width, thumbBounds.height - 2);
    	}
    	else {
    		 g.fillRect(1, 0, thumbBounds.width - 2, thumbBounds.height);
    	}
    	g.translate(-thumbBounds.x, -thumbBounds.y);
    	g2d.setComposite(AlphaComposite.SrcOver);
    }
}
