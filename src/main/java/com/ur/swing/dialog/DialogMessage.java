package com.ur.swing.dialog;

/**
 * Superclass for message to be used in dialogs
 *
 */
public class DialogMessage {

  private final String message;
  private final String title;
  /**
   * Defaults to 0 and NORMAL priority until set.
   */
  private int id = 0;
  private DialogPriority priority;

  /**
   * @param title - title of message
   * @param message - message text
   */
  public DialogMessage(final String title, final String message) {
    this.title = title;
    this.message = message;
    this.priority = DialogPriority.NORMAL;
  }

  public int getId() {
    return id;
  }

  public void setId(final int id) {
    this.id = id;
  }

  public DialogPriority getPriority() {
    return priority;
  }

  public void setPriority(final DialogPriority priority) {
    this.priority = priority;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }
}
