/*
 * Supplies the single logo icon. It tries the loadImagesPath property directory first, then the g5
 * logos folder when polyscope.generation is g5 (the default), then the generic logos folder. Each
 * later location is used only after a NullPointerException. The static block preloads the logo
 * once, and asResource maps the icon back to a URL through its ImageIcon description.
 */
package com.ur.swing.resources;

import com.ur.lang.resources.Key;
import com.ur.swing.internal.ImageLoader;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class LogoImageResource {

private static boolean isG5 = true;

  static {
    isG5 = System.getProperty("polyscope.generation", "g5").equalsIgnoreCase("g5");
    
    tryGetImage("universal-robots.png");
  }


  private static Icon tryGetImage(String fileName) {
    try {
      String loadImagesPath = System.getProperty("loadImagesPath");
      return ImageLoader.getIconImage(loadImagesPath, fileName);
    } catch (NullPointerException e) {
      try {
        if (isG5) {
          return ImageLoader.getIconImage("/images/g5/logos/", fileName);
        }
      }
      catch (NullPointerException e2) {}
      return ImageLoader.getIconImage("/images/logos/", fileName);
    }
  }

  @Key( "universal-robots.png" )
  public static Icon universalRobots() {
    return tryGetImage("universal-robots.png");
  }

  public static URL asResource(Icon iconFromImageResource) {
    return LogoImageResource.class.getResource(((ImageIcon)iconFromImageResource).getDescription());
  }
}
