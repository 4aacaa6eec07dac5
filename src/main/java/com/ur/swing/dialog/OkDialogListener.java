/*
 * Listener for dialogs returning only OK: OK calls onOkClicked, an empty hook for subclasses; any
 * other value is logged as an error.
 */
package com.ur.swing.dialog;

import com.ur.util.logging.Log;

public class OkDialogListener extends DialogButtonListener<DialogReturnValue> {

    @Override
    public void onClick(DialogReturnValue returnValue) {
        switch (returnValue) {
            case OK:
                onOkClicked();
                break;
            default:
                Log.error("Unknown enum " + returnValue);
        }
    }

    /**
     * Called when OK was clicked.
     */
    public void onOkClicked() {
    }

}
