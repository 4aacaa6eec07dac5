/*
 * Contract for showing a DialogMessage of a MessageDialogType with an OkDialogListener.
 */
package com.ur.swing.dialog;

public interface MessageDialogCreator {
    void showMessageDialog(DialogMessage message, MessageDialogType messageDialogType, OkDialogListener listener);
}
