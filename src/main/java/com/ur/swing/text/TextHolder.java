/*
 * Adds a readable and writable text value to the TextProvider contract.
 */
package com.ur.swing.text;

import com.ur.swing.TextProvider;

public interface TextHolder extends TextProvider {

  String getText();

  void setText(String text);
}
