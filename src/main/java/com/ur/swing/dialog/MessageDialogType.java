/*
 * Kinds of message dialog passed to MessageDialogCreator.
 */
package com.ur.swing.dialog;

public enum MessageDialogType {
    MESSAGE,
    WARNING,
    ERROR,
    QUESTION,
    NONE;
}
