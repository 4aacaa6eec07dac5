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
      // The cache key is the file name alone, so two base paths with the same file name share
      // whichever icon was loaded first.
      if (!cachedIconResources.containsKey(imageFileName)) {
         String resourcePath = basePath + imageFileName;
         BufferedImage loadedImage = tryToLoadImage(resourcePath);
         // A failed load still caches a wrapper around a null image, so a missing file is never
         // retried.
         cachedIconResources.put(imageFileName, new ImageIconWrapper(resourcePath, loadedImage));
      }
      return cachedIconResources.get(imageFileName);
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
