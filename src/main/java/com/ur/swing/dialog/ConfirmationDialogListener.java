/*
 * Maps a DialogReturnValue click to onOkClicked or onCancelClicked. Subclasses override only the
 * empty hooks they need, and any other value is just logged as an error.
 */
package com.ur.swing.dialog;

import com.ur.util.logging.Log;

/**
 * Base listener for confirmation dialog functionality.
 */
public class ConfirmationDialogListener extends
	DialogButtonListener<DialogReturnValue> {

  public ConfirmationDialogListener() {
    super();
  }

  @Override
  public void onClick(DialogReturnValue buttonValue) {
    switch (buttonValue) {
      case OK:
        onOkClicked();
        break;
      case CANCEL:
        onCancelClicked();
        break;
      default:
        Log.error("Unknown enum " + buttonValue);
    }
  }

  public void onOkClicked() {
  }

  public void onCancelClicked() {
  }
}
