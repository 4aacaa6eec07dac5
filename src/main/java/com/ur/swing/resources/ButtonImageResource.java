/*
 * Supplies button icons by file name. It tries the directory named in the loadImagesPath system
 * property first. Only when that load throws NullPointerException does it fall back to the g5
 * buttons folder, and then to the generic buttons folder. The static block calls the loader once
 * for every icon at class load and discards the results. Each accessor calls it again on every
 * call.
 */
package com.ur.swing.resources;

import com.ur.lang.resources.Key;
import com.ur.swing.internal.ImageLoader;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ButtonImageResource {

/**
 * Overwritten in the static block, before any preload, by comparing polyscope.generation (default
 * "g5") with "g5" case-insensitively.
 */
private static boolean isG5 = true;

  static {
    isG5 = System.getProperty("polyscope.generation", "g5").equalsIgnoreCase("g5");
    
    tryGetImage("up_arrow.png");
    tryGetImage("shift.png");
    tryGetImage("scroll_up.png");
    tryGetImage("left_arrow.png");
    tryGetImage("scroll_down.png");

    tryGetImage("backspace.png");
    tryGetImage("escape.png");
    tryGetImage("scroll_right.png");
    tryGetImage("down_arrow.png");
    tryGetImage("right_arrow.png");

    tryGetImage("scroll_left.png");
    tryGetImage("submit.png");
  }


  /**
   * Only NullPointerException triggers a fallback. Any other exception from ImageLoader reaches
   * the caller.
   */
  private static Icon tryGetImage(String fileName) {
    try {
      String loadImagesPath = System.getProperty("loadImagesPath");
      return ImageLoader.getIconImage(loadImagesPath, fileName);
    } catch (NullPointerException e) {
      try {
        // When the generation is not g5, or the g5 folder load also throws NullPointerException,
        // the generic folder is used.
        if (isG5) {
          return ImageLoader.getIconImage("/images/g5/buttons/", fileName);
        }
      }
      catch (NullPointerException e2) {}
      return ImageLoader.getIconImage("/images/buttons/", fileName);
    }
  }

  @Key( "up_arrow.png" )
  public static Icon upArrow() {
    return tryGetImage("up_arrow.png");
  }

  @Key( "shift.png" )
  public static Icon shift() {
    return tryGetImage("shift.png");
  }

  @Key( "scroll_up.png" )
  public static Icon scrollUp() {
    return tryGetImage("scroll_up.png");
  }

  @Key( "left_arrow.png" )
  public static Icon leftArrow() {
    return tryGetImage("left_arrow.png");
  }

  @Key( "scroll_down.png" )
  public static Icon scrollDown() {
    return tryGetImage("scroll_down.png");
  }

  @Key( "backspace.png" )
  public static Icon backspace() {
    return tryGetImage("backspace.png");
  }

  @Key( "escape.png" )
  public static Icon escape() {
    return tryGetImage("escape.png");
  }

  @Key( "scroll_right.png" )
  public static Icon scrollRight() {
    return tryGetImage("scroll_right.png");
  }

  @Key( "down_arrow.png" )
  public static Icon downArrow() {
    return tryGetImage("down_arrow.png");
  }

  @Key( "right_arrow.png" )
  public static Icon rightArrow() {
    return tryGetImage("right_arrow.png");
  }

  @Key( "scroll_left.png" )
  public static Icon scrollLeft() {
    return tryGetImage("scroll_left.png");
  }

  @Key( "submit.png" )
  public static Icon submit() {
    return tryGetImage("submit.png");
  }

  /**
   * The icon must be an ImageIcon, or the cast throws. Its description is resolved as a resource
   * path relative to this class.
   */
  public static URL asResource(Icon iconFromImageResource) {
    return ButtonImageResource.class.getResource(((ImageIcon)iconFromImageResource).getDescription());
  }
}
