package com.ur.swing.dialog;

/**
 * Interface for creating different types of dialogs
 *
 */
public interface ConfirmationDialogCreator {

  /**
   *
   * @param confirmationMessage anything that extends {@link ConfirmationMessage}
   * @param listener the {@link ConfirmationDialogListener} to listen for dialog events
   */
	 void showConfirmationDialog(ConfirmationMessage confirmationMessage,
	                             ConfirmationDialogListener listener);

}
