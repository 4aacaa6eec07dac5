/*
 * Paints a border from up to three images: a left strip tiled down the side, a bottom strip tiled
 * along the base, and a corner image at the bottom-left where they meet. Any image may be null,
 * which drops that part and its inset. The border claims only left and bottom insets.
 */
package com.ur.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.border.AbstractBorder;

public class ImageBorder extends AbstractBorder
{
    private final BufferedImage left, bottom, corner;

    public ImageBorder(BufferedImage left, BufferedImage bottom, BufferedImage corner)
    {
        this.left = left;
        this.bottom = bottom;
        this.corner = corner;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Graphics2D g2d = (Graphics2D) g;

        if (left != null)
        {
            g2d.setPaint(new TexturePaint(left, new Rectangle(left.getWidth(), left
                    .getHeight())));
            // Stops above the corner. For example, height 100 with a 10-pixel corner fills rows 0
            // to 89.
            g2d.fillRect(0, 0, left.getWidth(), height - (corner == null ? 0 : corner.getHeight()));
        }

        if (bottom != null)
        {
            g2d.setPaint(new TexturePaint(bottom, new Rectangle(bottom.getWidth(), bottom
                    .getHeight())));
            g2d.fillRect(corner == null ? 0 : corner.getWidth(), height - bottom.getHeight(), width,
                    bottom.getHeight());
        }

        if (corner != null)
        {
            g2d.drawImage(corner, 0, height - corner.getHeight(), null);
        }
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        insets.set(0, left == null ? 0 : left.getWidth(), bottom == null ? 0 : bottom.getHeight(),
                0);
        return insets;
    }

    public boolean isBorderOpaque()
    {
        // Reports the border as not opaque, since the image pixels may be transparent and the top
        // and right sides draw nothing.
        return false;
    }

}
