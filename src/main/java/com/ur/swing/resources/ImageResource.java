/*
 * Supplies form and control icons, such as check boxes, radio buttons, sliders and error marks, by
 * file name. The search order is the loadImagesPath property directory, then the g5 icons folder
 * when the generation is g5, then the generic icons folder. A later location is tried only after a
 * NullPointerException. The static block touches every icon once at class load, and each accessor
 * loads its file again on every call.
 */
package com.ur.swing.resources;

import com.ur.lang.resources.Key;
import com.ur.swing.internal.ImageLoader;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageResource {

  /**
   * Set from polyscope.generation in the static block before any icon is preloaded. A missing
   * property counts as g5.
   */
  private static boolean isG5 = true;

  static {
    isG5 = System.getProperty("polyscope.generation", "g5").equalsIgnoreCase("g5");
    
    tryGetImage("form-error.png");
    tryGetImage("slider.png");
    tryGetImage("rbs.gif");
    tryGetImage("rb.gif");
    tryGetImage("radioSelected.png");

    tryGetImage("rbp.gif");
    tryGetImage("disabled-slider.png");
    tryGetImage("enter.png");
    tryGetImage("cancel.png");
    tryGetImage("checkbox-checked.png");

    tryGetImage("radioUnselected.png");
    tryGetImage("checkbox.png");
    tryGetImage("approve.png");
  }


  /**
   * Exceptions other than NullPointerException are not caught and reach the caller.
   */
  private static Icon tryGetImage(String fileName) {
    try {
      String loadImagesPath = System.getProperty("loadImagesPath");
      return ImageLoader.getIconImage(loadImagesPath, fileName);
    } catch (NullPointerException e) {
      try {
        if (isG5) {
          // If this load also throws NullPointerException, control falls through to the generic
          // icons folder.
          return ImageLoader.getIconImage("/images/g5/icons/", fileName);
        }
      }
      catch (NullPointerException e2) {}
      return ImageLoader.getIconImage("/images/icons/", fileName);
    }
  }

  @Key( "form-error.png" )
  public static Icon formError() {
    return tryGetImage("form-error.png");
  }

  @Key( "slider.png" )
  public static Icon slider() {
    return tryGetImage("slider.png");
  }

  @Key( "rbs.gif" )
  public static Icon rbs() {
    return tryGetImage("rbs.gif");
  }

  @Key( "rb.gif" )
  public static Icon rb() {
    return tryGetImage("rb.gif");
  }

  @Key( "radioSelected.png" )
  public static Icon radioSelected() {
    return tryGetImage("radioSelected.png");
  }

  @Key( "rbp.gif" )
  public static Icon rbp() {
    return tryGetImage("rbp.gif");
  }

  @Key( "disabled-slider.png" )
  public static Icon disabledSlider() {
    return tryGetImage("disabled-slider.png");
  }

  @Key( "enter.png" )
  public static Icon enter() {
    return tryGetImage("enter.png");
  }

  @Key( "cancel.png" )
  public static Icon cancel() {
    return tryGetImage("cancel.png");
  }

  @Key( "checkbox-checked.png" )
  public static Icon checkboxChecked() {
    return tryGetImage("checkbox-checked.png");
  }

  @Key( "radioUnselected.png" )
  public static Icon radioUnselected() {
    return tryGetImage("radioUnselected.png");
  }

  @Key( "checkbox.png" )
  public static Icon checkbox() {
    return tryGetImage("checkbox.png");
  }

  @Key( "approve.png" )
  public static Icon approve() {
    return tryGetImage("approve.png");
  }

  /**
   * Requires an ImageIcon and resolves its description as a resource path relative to this class.
   */
  public static URL asResource(Icon iconFromImageResource) {
    return ImageResource.class.getResource(((ImageIcon)iconFromImageResource).getDescription());
  }
}
