/*
 * Holds one text resource for the JVM's default locale, created when the class loads and returned
 * to every caller.
 */
package com.ur.swing;

import com.ur.swing.i18n.TextResource;
import com.ur.swing.i18n.impl.TextResourceImpl;

import java.util.Locale;

public class SwingLanguagePack {

   private static TextResource textBundle = new TextResourceImpl(Locale.getDefault());
   
   
   public static TextResource getTextResource() {
      return textBundle;
   }
}
