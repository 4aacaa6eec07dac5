/*
 * Deletes text from a text component each time the inherited long-press delegate runs its action.
 * If text is selected, the selection is removed. Otherwise the character just before the caret is
 * removed. Releasing the button does nothing extra.
 */
package com.ur.swing;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

public class LongPressEraseDelegate extends ButtonLongPressDelegate {
    private final JTextComponent textField;

    public LongPressEraseDelegate(JButton eraseButton, JTextComponent textField, int delay, int initialDelay) {
        super(eraseButton, delay, initialDelay);
        this.textField = textField;
    }

    public LongPressEraseDelegate(JButton eraseButton, JTextComponent textField) {
        super(eraseButton);
        this.textField = textField;
    }

    @Override protected void longPressAction() {
        // With no selection, one character is selected so the same replaceSelection call can
        // delete it.
        if (!isTextSelected()) {
            int caretPosition = textField.getCaretPosition();
            // With the caret at 5, this selects 4..5 and removes the fifth character. With the
            // caret at 0, JTextComponent.select clamps -1 to 0, so the selection is empty and
            // nothing is deleted.
            textField.select(caretPosition-1, caretPosition);
        }
        // Replacing with null removes the selected text and inserts nothing.
        textField.replaceSelection(null);
    }

    @Override protected void buttonReleased() {
        // Do nothing
    }

    protected boolean isTextSelected() {
        if (textField.getSelectedText() != null) {
            return true;
        }
        return false;
    }

}
