package com.ur.swing.dialog;

/**
 * Only a best guess; implementations may be wrong about what is visible.
 */
public interface DialogOnScreen {

  /**
   * Returns true if it thinks a dialog is showing now.
   *
   * @return boolean true if showing a dialog
   */
  boolean isShowingADialog();

}
