package com.ur.swing.internal;

import com.ur.swing.ImageIconWrapper;
import com.ur.util.logging.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;

public class ImageLoader {

   private final static HashMap<String, Icon> cachedIconResources = new HashMap<>();

   /**
    * Loaded icons are cached without any bound on the cache size.
    */
   public static Icon getIconImage(String basePath, String imageFileName) {
      // The cache key is the whole path, so two base paths with the same file name each keep
      // their own icon.
      String resourcePath = basePath + imageFileName;
      if (!cachedIconResources.containsKey(resourcePath)) {
         BufferedImage loadedImage = tryToLoadImage(resourcePath);
         // A failed load still caches a wrapper around a null image, so a missing file is never
         // retried.
         cachedIconResources.put(resourcePath, new ImageIconWrapper(resourcePath, loadedImage));
      }
      return cachedIconResources.get(resourcePath);
   }

   /**
    * Tries a classpath resource first, then a file system path; returns null when both fail.
    */
   private static BufferedImage tryToLoadImage(String resource) {
      try {
         return ImageIO.read(ImageLoader.class.getResource(resource));
      } catch (Exception e) {
         try {
            return ImageIO.read(new File(resource));
         } catch (Exception e1) {
            Log.debug("Failed to load image '" + resource + "'.");
         }
      }
      return null;
   }

}
