/*
 * Adds a cancel-action label, fixed at construction, to a message whose title, text and confirm
 * action are passed to InformationMessage.
 */
package com.ur.swing.dialog;

public class ConfirmationMessage extends InformationMessage {

  private final String cancelAction;

  public ConfirmationMessage(
      final String title,
      final String message,
      final String action,
      final String cancelAction) {
    super(title, message, action);
    this.cancelAction = cancelAction;
  }

  public String getCancelAction() {
    return cancelAction;
  }
}
