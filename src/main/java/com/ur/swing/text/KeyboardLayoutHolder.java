/*
 * Keeps one process-wide keyboard layout in a static field, which stays null until
 * setKeyboardLayout is first called.
 */
package com.ur.swing.text;

import com.ur.swing.KeyboardLayouts;

public class KeyboardLayoutHolder {

  private static KeyboardLayouts layout;

  public static void setKeyboardLayout(KeyboardLayouts keyboardLayout) {
    layout = keyboardLayout;
  }

  public static KeyboardLayouts getKeyboardLayout() {
    return layout;
  }
}
