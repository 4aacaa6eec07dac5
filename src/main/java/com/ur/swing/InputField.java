/*
 * A text field that checks its text with a validation strategy, colours its background by the
 * result, and puts back the earlier text when an edit fails the check. The constructor installs a
 * StateBasedBorder and binds the validator through TextFieldUtils. A shared focus and action
 * listener remembers the text on focus gain and, on focus loss or an action, restores it if the
 * new text is invalid. setText passes text through the post-processor, recolours, and posts an
 * action event only for valid text. A mouse press opens a TextPicker that writes back through
 * setText; closing it blocks reopening for 300 ms.
 */
package com.ur.swing;

import com.ur.lang.EqualsUtil;
import com.ur.swing.number.OnEditListener;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.text.TextHolder;
import com.ur.swing.text.TextPicker;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.ArrayUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class InputField extends JTextField {

    private Border outerBorder;

    /**
     * Holds the selected or unselected state that isSelected, setSelected and the picker read and
     * change.
     */
    private final StateBasedBorder stateBorder;

    private ValidationStrategy errorValidationStrategy = ValidationStrategy.ALWAYS_VALID;
    /**
     * Starts as NULL_REGISTRATION so removeRegistration can be called before the first real
     * binding exists.
     */
    private BindingRegistration bindingRegistration = BindingRegistration.NULL_REGISTRATION;

    private PostProcess process = PostProcess.NULL;

    public InputField() {
        // One instance serves as both focus and action listener so both paths share the same
        // remembered originalValue.
        ResetValueWhenInvalidFocusListener valueListener = new ResetValueWhenInvalidFocusListener();

        stateBorder = new StateBasedBorder(this);
        outerBorder = stateBorder;

        setBorder(outerBorder);

        // Passing no strategies selects ValidationFactory.getNumberValidator() and binds it, so a
        // new field accepts only what that validator allows.
        setErrorValidationStrategy(null);

        this.addMouseListener(new InputFieldPicker());
        this.addFocusListener(valueListener);
        this.addActionListener(valueListener);
    }

    @Override
    public void setText(String t) {
        // The transformed text is what gets stored, validated and reported in the action event.
        super.setText(process.transform(t));
        forceValidation();
        postActionEvent();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returning when the state is unchanged avoids removing and re-binding the validator for
        // nothing.
        if (isEnabled() == enabled) {
            return;
        }
        super.setEnabled(enabled);

        // Disabled fields have no validator binding; only enabling binds it again.
        bindingRegistration.removeRegistration();
        if (enabled) {
            setBindingRegistration();
        }
        forceValidation();
    }

    public void setSelected() {
        stateBorder.setSelected();
        repaint();
    }

    public void setUnselected() {
        stateBorder.setUnselected();
        repaint();
    }


    /**
     * The old binding is removed first so only the current strategy stays bound; two or more
     * strategies are wrapped in one Composite that all of them must pass.
     */
    public void setErrorValidationStrategy(ValidationStrategy... validationStrategy) {
        bindingRegistration.removeRegistration();

        if (ArrayUtils.isNullOrEmpty(validationStrategy)) {
            errorValidationStrategy = ValidationFactory.getNumberValidator();
        } else {
            errorValidationStrategy = new ValidationStrategy.Composite(validationStrategy);
        }

        setBindingRegistration();
    }

    private void setBindingRegistration() {
        bindingRegistration = TextFieldUtils.bindValidator(this, getErrorValidationStrategy());
    }

    public ValidationStrategy getErrorValidationStrategy() {
        return errorValidationStrategy;
    }

    public void setPostProcessor(PostProcess process) {
        this.process = process;
    }

    public boolean isSelected() {
        return stateBorder.isSelected();
    }

    @Override
    public void postActionEvent() {
        // Invalid text yields no action event through this method; the focus listener calls
        // InputField.super.postActionEvent directly instead.
        if (isValidValue()) {
            super.postActionEvent();
        }
    }

    public boolean isValidValue() {
        return getErrorValidationStrategy().isValid(getText());
    }

    public boolean hasError() {
        // Reference comparison: true only while the background is the ERROR_COLOR object that
        // forceValidation sets.
        if (getBackground() == DisplayMessageFactory.ERROR_COLOR) {
            return true;
        } else {
            return false;
        }
    }

    public void addOnEditListener(OnEditListener editListener) {
        // Kept in the component's listenerList; the picker calls requestEdit on each one when it
        // opens.
        this.listenerList.add(OnEditListener.class, editListener);
    }


    public void forceValidation() {
        // A disabled field keeps whatever background it had.
        if (!isEnabled()) {
            return;
        }

        if (!errorValidationStrategy.isValid(getText())) {
            setBackground(DisplayMessageFactory.ERROR_COLOR);
        } else {
            setBackground(DisplayMessageFactory.OK_COLOR);
        }
    }

    private class ResetValueWhenInvalidFocusListener implements FocusListener, ActionListener {
        /**
         * Null until the first focus gain.
         */
        private String originalValue;

        @Override
        public void focusGained(FocusEvent e) {
            originalValue = getText();
        }

        @Override
        public void focusLost(FocusEvent e) {
            // A changed, valid value posts an action event on focus loss; an invalid one has
            // already been reverted inside validateValueOnChange.
            if (validateValueOnChange()) {
                InputField.super.postActionEvent();
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            validateValueOnChange();
        }

        private boolean validateValueOnChange() {
            // Unchanged text, including both values being null, counts as no edit.
            if (EqualsUtil.equals(originalValue, getText())) {
                return false;
            }

            if (!isValidValue()) {
                // Reverting goes through setText, which revalidates and posts an event if the old
                // text is valid; with the number validator, "5" edited to "abc" goes back to "5".
                setText(originalValue);
                return false;
            } else {
                return true;
            }
        }
    }

    private class InputFieldPicker extends MouseAdapter {
        /**
         * Starts at construction time, so a press is allowed once the clock has passed it.
         */
        private long timeToWaitAfterClose = System.currentTimeMillis();
        /**
         * Non-null while a picker is open, which blocks a second one.
         */
        private TextPicker textPicker = null;

        @Override
        public void mousePressed(final java.awt.event.MouseEvent e) {
            if (!isEnabled() || !isEditable()) {
                return;
            }

            // When the picker is closed, the current time is recorded; it can reopen only 300 ms later.
            if (textPicker != null || timeToWaitAfterClose >= System.currentTimeMillis()) {
                return;
            }

            JTextField textField = new JTextField(getText());
            textField.setName(TextPicker.TEXT_PICKER_TEXT_FIELD);

            final BindingRegistration registration = TextFieldUtils.bindValidator(textField, getErrorValidationStrategy());

            stateBorder.setSelected();
            // Highlight colour while editing; the close handler sets white and then lets
            // forceValidation recolour.
            setBackground(UIManager.getColor("textHighlight"));

            for (OnEditListener each : listenerList.getListeners(OnEditListener.class)) {
                each.requestEdit();
            }

            textField.selectAll();

            textPicker = new TextPicker(new TextHolder() {
                @Override
                public String getText() {
                    return InputField.this.getText();
                }

                @Override
                public void setText(String text) {
                    // setText posts the action event for valid text.
                    InputField.this.setText(text);
                }
            });
            // The picker keeps the strategy it gets here, so a later setErrorValidationStrategy
            // does not reach an open picker.
            textPicker.setValidationStrategy(errorValidationStrategy);
            textPicker.addCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    textPicker = null;
                    registration.removeRegistration();
                    timeToWaitAfterClose = System.currentTimeMillis() + 300;
                    stateBorder.setUnselected();
                    setBackground(Color.white);
                    forceValidation();
                }
            });

            // Screen y of the field's bottom edge, so the panel appears just below it.
            int position = getLocationOnScreen().y + getHeight();
            textPicker.showInputPanelAt(InputField.this, position);
        }
    }
}
