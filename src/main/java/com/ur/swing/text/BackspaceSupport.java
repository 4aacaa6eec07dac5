/*
 * Declares caret positioning, input-field refresh and backspace as one contract.
 */
package com.ur.swing.text;

public interface BackspaceSupport {

  void setCaretPosition(int caretPosition);

  void updateInputTextField();

  void backspace();
}
