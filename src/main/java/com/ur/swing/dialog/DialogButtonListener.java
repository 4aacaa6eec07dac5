package com.ur.swing.dialog;

public abstract class DialogButtonListener<V> {

  public abstract void onClick(V buttonValue);

  /**
   * Sometimes the user can cancel out of a dialog... press Escape or click outside the dialog.
   */
  public void onRejected() {
  }

}
