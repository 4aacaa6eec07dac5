/*
 * Moves the caret of a text component one position to the right each time the inherited long-press
 * delegate runs its action. The move stops at the end of the document.
 */
package com.ur.swing;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

public class LongPressMoveRightDelegate extends ButtonLongPressDelegate {

    private final JTextComponent textField;

    public LongPressMoveRightDelegate(JButton button, JTextComponent textField, int delay, int initialDelay) {
        super(button, delay, initialDelay);
        this.textField = textField;
    }

    public LongPressMoveRightDelegate(JButton button, JTextComponent textField) {
        super(button);
        this.textField = textField;
    }

    @Override
    protected void longPressAction() {
        int caretPosition = textField.getCaretPosition();
        // With a document of length 3, caret 2 moves to 3 and caret 3 stays put. setCaretPosition
        // rejects positions beyond the length.
        if (caretPosition < textField.getDocument().getLength()) {
            textField.setCaretPosition(caretPosition +1);
        }
    }

    @Override
    protected void buttonReleased() {
        // Do nothing
    }

    /**
     * Returns true when the component reports non-null selected text, that is, a non-empty
     * selection.
     */
    protected boolean isTextSelected() {
        if (textField.getSelectedText() != null) {
            return true;
        }
        return false;
    }
}
