/*
 * A DialogMessage title and message pair typed as a warning.
 */
package com.ur.swing.dialog;

public class WarningMessage extends DialogMessage {
    public WarningMessage(String title, String message) {
        super(title, message);
    }
}
