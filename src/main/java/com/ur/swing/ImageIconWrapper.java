package com.ur.swing;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * {@link ImageIcon} wrapper which remembers the resource path it was loaded from.
 */
public class ImageIconWrapper extends ImageIcon {
    private final String name;
    private final String fullName;

    public ImageIconWrapper(String fullPathToResource, BufferedImage image) {
        super(image);
        // The short name is the part after the last "/", or the whole path when there is none; a
        // null path throws.
        name = fullPathToResource.substring(fullPathToResource.lastIndexOf("/") + 1);
        fullName = fullPathToResource;
    }

    /**
     * Returns the full resource path as the description.
     */
    public String getDescription() {
        // Overrides ImageIcon's description so it is always the full path given to the
        // constructor.
        return fullName;
    }

    public String toString() {
        return "ImageIcon '" + name + "'";
    }


}
