/*
 * Contract for showing a WarningMessage as a dialog with an OkDialogListener.
 */
package com.ur.swing.dialog;

public interface WarningDialogCreator {
    void showWarningMessageDialog(WarningMessage warningMessage, OkDialogListener listener);
}
