package com.ur.swing.api.input;

/**
 * This is called from the {@link UserInput}
 */
public interface UserInputCallback {

  /**
   * Called when the user clicks on OK when happy with a dialog's value.
   *
   * @param newInput (String)
   */
  void onOk(String newInput);

  /**
   * Called when the user clicks on Cancel (usually to stop the modification of the value)
   */
  void onCancel();

  /**
   * Called when the user out of the dialog's focus without changing the value.
   *
   * @param value a valid or invalid {@link String} depending on if the callback allows invalid values.
   */
  void onValueUnchanged(String value);

  /**
   * Called when a user focus leaves the dialog's focus. A dialog may get shown again depending on what the
   * listener wants to do.
   */
  void onFocusLost();
}
