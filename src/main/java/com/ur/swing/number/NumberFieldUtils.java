/*
 * Binds validation and number pickers to plain JTextFields. Validator binding records error,
 * warning and non-typical strategies per field in static weak maps and attaches a
 * ValidationDocumentListener to the field's document. The BindingRegistration it returns detaches
 * that listener and resets the background. The deprecated picker binding reads these maps on each
 * mouse press and adds mode-specific rules to the error level. Two helpers update a disabled
 * follower field from the leader's text when the leader loses focus without errors.
 */
package com.ur.swing.number;

import com.ur.lang.PrimitiveUtils;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationDocumentListener;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

@SuppressWarnings({"deprecation"})
public class NumberFieldUtils {
    // Weak keys let an entry drop once its field is otherwise unreachable; the next bind
    // overwrites an entry, and removeRegistration does not clear these maps.
    static final Map<JTextField, ValidationStrategy> errorValidators = new WeakHashMap<JTextField, ValidationStrategy>();
    static final Map<JTextField, ValidationStrategy> warningValidators = new WeakHashMap<JTextField, ValidationStrategy>();
    static final Map<JTextField, ValidationStrategy> nonTypicalValidators = new WeakHashMap<JTextField, ValidationStrategy>();
    // Default listener passed by the two-argument overload.
    private static final CompletedListener DUMMY_LISTENER = new CompletedListener.Template();

    /**
     * Opens a number picker for the field on mouse press, using the given {@link Mode}.
     *
     */
    @Deprecated
    public static BindingRegistration bindNumberPicker(final JTextField field, Mode mode) {
        return bindNumberPicker(field, DUMMY_LISTENER, mode);
    }


    @Deprecated
    public static BindingRegistration bindNumberPicker(final JTextField field, final CompletedListener listener, final Mode mode) {
        // A NumberField's own mode overrides the argument; it is read once here, so later mode
        // changes do not reach this binding.
        final Mode actualMode = field instanceof NumberField ? ((NumberField) field).getMode() : mode;
        final MouseAdapter mouseAdapter = new MouseAdapter() {
            // Presses are ignored while a picker is open and until 300 ms after it closes.
            long timeToWaitAfterClose = System.currentTimeMillis();
            NumberPicker numberPicker = null;

            public void mousePressed(MouseEvent e) {
                if (!field.isEnabled()) {
                    return;
                }
                if (numberPicker == null && timeToWaitAfterClose < System.currentTimeMillis()) {
                    // Unlike NumberFieldBorderable, the picker works on the field itself, not on a
                    // copy.
                    numberPicker = new NumberPicker(field, true);
                    ValidationStrategy.Composite errorRules = new ValidationStrategy.Composite();
                    ValidationStrategy.Composite warningRules = new ValidationStrategy.Composite();
                    ValidationStrategy.Composite nonTypicalRules = new ValidationStrategy.Composite();

                    // The maps are read at each press, so validators bound after this method still
                    // apply.
                    if (NumberFieldUtils.errorValidators.containsKey(field)) {
                        errorRules.add(NumberFieldUtils.errorValidators.get(field));
                    }

                    if (NumberFieldUtils.warningValidators.containsKey(field)) {
                        warningRules.add(NumberFieldUtils.warningValidators.get(field));
                    }

                    if (NumberFieldUtils.nonTypicalValidators.containsKey(field)) {
                        nonTypicalRules.add(NumberFieldUtils.nonTypicalValidators.get(field));
                    }

                    // Mode rules are added after the registered error strategy.
                    if (actualMode == Mode.WholeNumbers) {
                        errorRules.add(ValidationFactory.getWholeNumberValidator());
                    }

                    if (actualMode == Mode.PositiveNumbers) {
                        errorRules.add(ValidationFactory.getPositiveNumberValidator());
                    }

                    if (actualMode == Mode.PositiveWholeNumbers) {
                        errorRules.add(ValidationFactory.getPositiveNumberValidator());
                        errorRules.add(ValidationFactory.getWholeNumberValidator());
                    }

                    if (actualMode == Mode.IP_ADDRESS) {
                        errorRules.add(ValidationFactory.getIpAddressValidator());
                    }

                    // The warning and non-typical levels carry only the registered strategies.
                    numberPicker.setValidationStrategy(errorRules, warningRules, nonTypicalRules);
                    numberPicker.setMode(actualMode);
                    numberPicker.addCompletedListener(listener);
                    numberPicker.addCloseListener(new CloseListener() {
                        public void onClose() {
                            numberPicker = null;
                            timeToWaitAfterClose = System.currentTimeMillis() + 300;
                        }
                    });
                    numberPicker.showKeypad();
                }
            }
        };
        field.addMouseListener(mouseAdapter);
        // Removing this registration detaches only the mouse listener; validators stay bound.
        return new BindingRegistration() {
            public void removeRegistration() {
                field.removeMouseListener(mouseAdapter);
            }
        };
    }

    // Records only the warning map, and the listener it adds treats error and non-typical as
    // always valid; each call adds another document listener unless the previous registration is
    // removed.
    public static BindingRegistration bindWarningValidator(JTextField numberField, ValidationStrategy strategy) {
        warningValidators.put(numberField, strategy);
        return bindDocumentValidationListener(numberField, ValidationStrategy.ALWAYS_VALID, strategy, ValidationStrategy.ALWAYS_VALID);
    }

    // Error-only counterpart of bindWarningValidator.
    public static BindingRegistration bindErrorValidator(JTextField numberField, ValidationStrategy strategy) {
        errorValidators.put(numberField, strategy);
        return bindDocumentValidationListener(numberField, strategy, ValidationStrategy.ALWAYS_VALID, ValidationStrategy.ALWAYS_VALID);
    }

    public static BindingRegistration bindValidator(JTextField numberField, ValidationStrategy errorValidator, ValidationStrategy warningValidator) {
        return bindValidator(numberField, errorValidator, warningValidator, ValidationStrategy.ALWAYS_VALID);
    }

    // Records all three levels, replacing any earlier entries, then binds one listener that uses
    // them.
    public static BindingRegistration bindValidator(JTextField numberField, ValidationStrategy errorValidator, ValidationStrategy warningValidator, ValidationStrategy nonTypicalValidator) {
        errorValidators.put(numberField, errorValidator);
        warningValidators.put(numberField, warningValidator);
        nonTypicalValidators.put(numberField, nonTypicalValidator);
        return bindDocumentValidationListener(numberField, errorValidator, warningValidator, nonTypicalValidator);
    }

    public static void updateFollowerWhenEnabled(JTextField leaderField, JTextField followerField) {
        // Acts only while the follower is disabled; a null result from moveNumberIfLower leaves
        // the follower unchanged.
        if (!followerField.isEnabled()) {
            String text = PrimitiveUtils.moveNumberIfLower(leaderField.getText(), followerField.getText());
            if (text != null) {
                followerField.setText(text);
                // A formatted field gets commitEdit so its value matches the new text; a
                // ParseException is ignored and leaves the old value.
                if (followerField instanceof JFormattedTextField) {
                    try {
                        ((JFormattedTextField) followerField).commitEdit();
                    } catch (ParseException ignored) {
                    }
                }
            }
        }
    }

    public static void followFieldWhenDisabledAndLeaderLowerThanFollower(final JTextField leaderField, final JTextField followerField, final SwingFormValidation formValidation) {
        // Only focus loss acts; the listener is never removed, and no registration is returned.
        FocusListener focusListener = new FocusAdapter() {
            private void updateFollowerField() {
                // Skips the update while formValidation reports errors on the leader.
                if (!formValidation.hasErrors(leaderField)) {
                    NumberFieldUtils.updateFollowerWhenEnabled(leaderField, followerField);
                }
            }

            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
                updateFollowerField();
            }

        };
        leaderField.addFocusListener(focusListener);
    }

    // Removal also sets the background to white, resetting the field's color.
    private static BindingRegistration bindDocumentValidationListener(final JTextField numberField, ValidationStrategy errorValidator, ValidationStrategy warningValidator, ValidationStrategy nonTypicalValidator) {
        final ValidationDocumentListener documentValidator = new ValidationDocumentListener(numberField, errorValidator, warningValidator, nonTypicalValidator);

        numberField.getDocument().addDocumentListener(documentValidator);
        return new BindingRegistration() {
            public void removeRegistration() {
                numberField.getDocument().removeDocumentListener(documentValidator);
                numberField.setBackground(Color.WHITE);
            }
        };
    }

    // Null when the field was never bound or has been collected.
    public static ValidationStrategy getErrorValidator(JTextField textField) {
        return errorValidators.get(textField);
    }
}
