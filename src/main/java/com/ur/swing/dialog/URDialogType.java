/*
 * Enumerates the kinds of dialog, each paired with a fixed string key returned by getDialogName.
 * All nine keys share the URDialogType prefix.
 */
package com.ur.swing.dialog;

public enum URDialogType {
    CONFIRM("URDialogType.Confirm"),
    EXCEPTION("URDialogType.Exception"),
    MESSAGE("URDialogType.Message"),
    MULTI_PANE_MESSAGE("URDialogType.MultiPaneMessage"),
    NUMBER_PICKER("URDialogType.NumberPicker"),
    OPTION("URDialogType.Option"),
    SAFETY_MODE("URDialogType.SafetyMode"),
    SAVE_PROGRAM_CHANGES("URDialogType.SaveProgramChangesDialog"),
    TEXT_PICKER("URDialogType.TextPicker");

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String dialogName;

    URDialogType(String dialogName) {
        this.dialogName = dialogName;
    }

    public String getDialogName() {
        return dialogName;
    }
}
