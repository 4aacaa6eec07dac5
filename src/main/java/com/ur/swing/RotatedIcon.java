/*
 * Wraps an Icon and paints it turned a quarter turn either way, a half turn, or by any angle in
 * degrees about its center. The source is first painted into an ARGB buffer of its own size. That
 * buffer is then drawn through a copy of the Graphics that has been translated and rotated. For
 * quarter turns the reported width and height are swapped, so layout reserves the rotated
 * footprint.
 */
package com.ur.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 *  RotatedIcon class to rotate an Icon or ImageIcon.
 *  Rotation is in 90 or 180 or ABOUT CENTER
 */
public class RotatedIcon implements Icon{
    /**
     * With the screen's y axis pointing down, DOWN turns the icon 90 degrees clockwise, UP turns
     * it 90 degrees counter-clockwise, and UPSIDE_DOWN turns it 180 degrees. ABOUT_CENTER uses the
     * angle field.
     */
    public enum Rotate { DOWN, UP, UPSIDE_DOWN, ABOUT_CENTER }

    private Icon icon;
    private Rotate rotate;
    private double angle;

    /**
     * With no rotation given, UP is used.
     */
    public RotatedIcon(Icon icon) {
        this(icon, Rotate.UP);
    }

    public RotatedIcon(Icon icon, Rotate rotate) {
        this.icon = icon;
        this.rotate = rotate;
    }

    /**
     * The angle is in degrees. paintIcon converts it with Math.toRadians.
     */
    public RotatedIcon(Icon icon, double angle) {
        this(icon, Rotate.ABOUT_CENTER);
        this.angle = angle;
    }

    public Icon getIcon() {
        return icon;
    }

    public Rotate getRotate() {
        return rotate;
    }

    public double getAngle() {
        return angle;
    }

    /**
     *  Gets the width of the icon
     */
    public int getIconWidth() {
        // Half turns and angled turns keep the source size, so a 20x10 source reports 20x10 at any
        // angle.
        if (rotate == Rotate.UPSIDE_DOWN || rotate == Rotate.ABOUT_CENTER) {
            return icon.getIconWidth();
        }
        else {
            // A quarter turn swaps the sides: a 20x10 source reports width 10.
            return icon.getIconHeight();
        }
    }

    /**
     *  Gets the height of the icon
     */
    public int getIconHeight() {
        if (rotate == Rotate.UPSIDE_DOWN || rotate == Rotate.ABOUT_CENTER) {
            return icon.getIconHeight();
        }
        else {
            return icon.getIconWidth();
        }
    }

    /**
     *  Paint the icons correctly Rotated
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        //  Create a buffered image to do the rotation
        Graphics2D g2 = (Graphics2D)g.create();
        // BufferedImage throws IllegalArgumentException for a zero or negative width or height, so
        // the wrapped icon must have a positive size.
        BufferedImage tempImage =
            new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics temp = tempImage.createGraphics();

        //	Paint the icon to the image
        icon.paintIcon(c, temp, 0, 0);
        // Disposes the buffer's Graphics once the source has been drawn.
        temp.dispose();

        if (rotate == Rotate.DOWN) {
            // For a 20x10 source this translates to (x+10, y). Source point (u,v) lands at
            // (x+10-v, y+u), which fills a 10-wide, 20-high area starting at (x,y).
            g2.translate(x+getIconWidth(), y);
            g2.rotate(Math.toRadians(90));
        } else if (rotate == Rotate.UP) {
            // For a 20x10 source, getIconHeight is 20. Point (u,v) lands at (x+v, y+20-u), which
            // fills the same 10x20 area.
            g2.translate(x, y+getIconHeight());
            g2.rotate(Math.toRadians(-90));
        } else if (rotate == Rotate.UPSIDE_DOWN) {
            // Point (u,v) lands at (x+w-u, y+h-v), which flips the image inside its original w by
            // h box.
            g2.translate(x+getIconWidth(), y+getIconHeight());
            g2.rotate(Math.toRadians(180));
        } else if (rotate == Rotate.ABOUT_CENTER) {
            double cWidth  = (double)icon.getIconWidth()/2.0;
            double cHeight = (double)icon.getIconHeight()/2.0;
            // Bilinear interpolation smooths the edges at angles that are not multiples of 90
            // degrees.
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.translate(x,y);
            // Rotates about the icon's center, (x+w/2, y+h/2) in screen space, so the image turns
            // in place.
            g2.rotate(Math.toRadians(getAngle()), cWidth, cHeight);
        }

        //  Paint the image to the Graphics2D object
        g2.drawImage(tempImage, null, 0, 0);
        // Only the copy made by g.create is transformed and disposed, so the caller's Graphics
        // keeps its original transform.
        g2.dispose();
    }
}
