/*
 * A dialog message whose text is an explanation, stored with an action string.
 */
package com.ur.swing.dialog;

public class InformationMessage extends DialogMessage {
    private final String action;

    public InformationMessage(String title, String explanation, String action) {
        super(title, explanation);
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
