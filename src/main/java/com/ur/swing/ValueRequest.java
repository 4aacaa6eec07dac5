package com.ur.swing;

/**
 * Used to send a request for a value and to accept a value from a dialog
 */
public interface ValueRequest {

  /**
   * @return The message to show with the request
   */
  public String getMessage();

  /**
   * Called when the value has been submitted
   * @param value The value submitted in the dialog
   */
  public void setReturnValue(Object value);

  /**
   * Called after the value has been returned
   */
  public void returned();

}
