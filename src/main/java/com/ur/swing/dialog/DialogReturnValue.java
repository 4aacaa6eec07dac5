package com.ur.swing.dialog;

/**
 * Values a dialog can report back to its button listener.
 */
public enum DialogReturnValue {
    /**
     * OK
     */
    OK,
    /**
     * Cancel
     */
    CANCEL,
    /**
     * Yes
     */
    YES,
    /**
     * No
     */
    NO,
    /**
     * STOP program
     */
    STOP_PROGRAM,
    /**
     * left button
     */
    LEFT_BUTTON,
    /**
     * right button
     */
    RIGHT_BUTTON,
    /**
     * first option
     */
    OPTION_1,
    /**
     * second option
     */
    OPTION_2,
    /**
     * close dialog
     */
    CLOSE,
}
