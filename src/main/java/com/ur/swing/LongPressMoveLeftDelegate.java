/*
 * Moves the caret of a text component one position to the left each time the inherited long-press
 * delegate runs its action. The move stops at the start of the text.
 */
package com.ur.swing;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

public class LongPressMoveLeftDelegate extends ButtonLongPressDelegate {

    private final JTextComponent textField;

    public LongPressMoveLeftDelegate(JButton button, JTextComponent textField, int delay, int initialDelay) {
        super(button, delay, initialDelay);
        this.textField = textField;
    }

    public LongPressMoveLeftDelegate(JButton button, JTextComponent textField) {
        super(button);
        this.textField = textField;
    }

    @Override
    protected void longPressAction() {
        int caretPosition = textField.getCaretPosition();
        // At caret 0 nothing happens. setCaretPosition would throw IllegalArgumentException for
        // -1.
        if (caretPosition > 0) {
            textField.setCaretPosition(caretPosition - 1);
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
