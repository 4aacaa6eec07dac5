/*
 * Number entry text field that shows a unit label and a selection state in a compound border, and
 * keeps its text formatted as a number unless the mode is IP_ADDRESS. Values pass between model
 * and text through a ValueConverter. Error, warning and non-typical validation strategies are
 * bound to the document through NumberFieldUtils, and forceValidation colors the background by the
 * first level that fails. A mouse press opens a NumberPicker on a copy of the text, and the field
 * changes only when the picker applies. A focus and action listener restores the earlier text when
 * an edit fails error validation.
 */
package com.ur.swing.number;

import com.ur.lang.Defense;
import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.lang.StringUtils;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.InputView;
import com.ur.swing.StateBasedBorder;
import com.ur.swing.UnitLabelBorder;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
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
import java.text.DecimalFormat;
import java.text.Format;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class NumberFieldBorderable extends JTextField implements InputView {

    /**
     * Adapts a UnitsConverter to text: fromGui parses the text, falling back to 0.0 when it does
     * not parse, then converts to the model value, and fromModel converts back and concatenates
     * the result to a string. getFormat returns null, but the field's setText still formats the
     * text.
     */
    private static class DoubleConverter implements ValueConverter<String, Double> {

        private UnitsConverter converter;

        public DoubleConverter(UnitsConverter converter) {
            this.converter = converter;
        }

        public Double fromGui(String guiValue) {
            double value = PrimitiveUtils.parseDouble(guiValue, 0.0);
            return converter.convertTo(value);
        }

        public String fromModel(Double modelValue) {
            return "" + converter.convertFrom(modelValue);
        }

        public String getUnit() {
            return converter.getUnit();
        }

        public Format getFormat() {
            return null;
        }
    }

    /**
     * Shared default used when no converter or a null converter is given; it wraps
     * UnitsConverter.NULL_CONVERTER.
     */
    public static final ValueConverter DUMMY_CONVERTER = new DoubleConverter(UnitsConverter.NULL_CONVERTER);

    private Border outerBorder;
    /**
     * Reused by every border rebuild in setUnitWidth, so the selection state survives a new unit
     * label.
     */
    private final StateBasedBorder stateBorder;
    private ValueConverter converter = DUMMY_CONVERTER;
    private UnitLabelBorder unitLabelBorder;
    private Mode mode = Mode.Standard;

    private ValidationStrategy warningValidationStrategy = ValidationStrategy.ALWAYS_VALID;
    private ValidationStrategy errorValidationStrategy = ValidationStrategy.ALWAYS_VALID;
    private ValidationStrategy nonTypicalValidationStrategy = ValidationStrategy.ALWAYS_VALID;

    private BindingRegistration bindingRegistration = BindingRegistration.NULL_REGISTRATION;
    /**
     * setText applies this to every value outside IP_ADDRESS mode; with "#.###" at most three
     * decimals are kept, e.g. 2.5000 shows as 2.5 and 1.23456 as 1.235.
     */
    private Format format = new DecimalFormat("#.###");
    /**
     * Shown as the picker label only when it holds more than whitespace.
     */
    private String restrictionsText;

    public NumberFieldBorderable() {
        this(DUMMY_CONVERTER);
    }

    /**
     * Delegates to the unit constructor to build the borders, then stores the converter.
     */
    public NumberFieldBorderable(ValueConverter converter) {
        this(converter.getUnit());
        this.converter = converter;

        // One listener serves both focus loss and Enter, so both paths check the edit against the
        // text held when focus was gained.
        ResetValueWhenInvalidFocusListener valueListener = new ResetValueWhenInvalidFocusListener();
        // A null array reaches the varargs setter, which treats it as empty and binds the plain
        // number validator as the error rule; this is the first document binding, replacing
        // BindingRegistration.NULL_REGISTRATION.
        setErrorValidationStrategy(null);
        addMouseListener(new ShowNumberPicker());
        addFocusListener(valueListener);
        addActionListener(valueListener);
    }

    /**
     * Builds the compound border with the unit label outside the state border, right-aligns the
     * text and makes the field not focusable; it registers no validators or listeners, so a field
     * made this way keeps ALWAYS_VALID strategies until a setter binds them.
     */
    @Deprecated
    public NumberFieldBorderable(String unit) {
        outerBorder = new CompoundBorder(unitLabelBorder = new UnitLabelBorder(unit, UIManager.getFont("Label.font")), stateBorder = new StateBasedBorder(this));
        setHorizontalAlignment(RIGHT);
        super.setBorder(outerBorder);
        setFocusable(false);
    }

    /**
     * A null argument falls back to DUMMY_CONVERTER; the unit label is then refreshed from
     * whichever converter is kept.
     */
    public void setValueConverter(ValueConverter valueConverter) {
        if (valueConverter == null) {
            converter = DUMMY_CONVERTER;
        } else {
            converter = valueConverter;
        }
        setUnit(converter.getUnit());
    }

    /**
     * Sets the {@link UnitsConverter} for this field.
     *
     * @param converter  A converter to use for the underlying value in the field
     */
    public void setConverter(UnitsConverter converter) {
        // Wraps the units converter in a DoubleConverter, so the text is parsed as a double before
        // conversion.
        if (converter == null) {
            this.converter = DUMMY_CONVERTER;
        } else {
            this.converter = new DoubleConverter(converter);
        }
        setUnit(this.converter.getUnit());
    }

    /**
     * Converts the model value to text, and setText then reparses and formats it.
     */
    public void setValue(Object value) {
        setText("" + converter.fromModel(value));
    }


    /**
     * Returns whatever the converter makes of the raw text; with DoubleConverter, unparseable text
     * becomes the conversion of 0.0.
     */
    public Object getValue() {
        return converter.fromGui(getText());
    }

    /**
     * Outside IP_ADDRESS mode, the text is always reduced to a formatted number.
     */
    public void setText(String t) {
        if (mode == Mode.IP_ADDRESS) {
            super.setText(t);
        } else {
            // Fallback chain: an unparseable argument keeps the current number, and an unparseable
            // current text gives 0.0. For example, text "12" with t "abc" gives "12", and empty
            // text with t "abc" gives "0".
            double defaultValue = PrimitiveUtils.parseDouble(getText(), 0.0);
            double value = PrimitiveUtils.parseDouble(t, defaultValue);
            super.setText("" + format.format(Double.valueOf(value)));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the state does not change, so repeated calls do not rebind.
        if (isEnabled() == enabled) {
            return;
        }
        super.setEnabled(enabled);
        // The old document listener is always removed, and a new one is bound only when enabling,
        // so a disabled field has no live validation.
        bindingRegistration.removeRegistration();
        if (enabled) {
            setBindingRegistration();
        }

        // Recolors at once when enabling; when disabling it does nothing, because forceValidation
        // returns early.
        forceValidation();
    }

    @Override
    public void setUnit(String unit) {
        unitLabelBorder.setUnit(unit);
        repaint();
    }

    public String getUnit() {
        return unitLabelBorder.getUnit();
    }

    /**
     * Rebuilds the border with a fixed-width unit label that keeps the current unit and the
     * existing stateBorder.
     */
    public void setUnitWidth(int unitWidth) {
        outerBorder = new CompoundBorder(unitLabelBorder = new UnitLabelBorder(getUnit(), UIManager.getFont("Label.font"), unitWidth), stateBorder);
        super.setBorder(outerBorder);
    }

    /**
     * Gives the unit label the width left over in the container after the number field.
     *
     * @param containerWidth
     * @param numWidth
     */
    public void setNumberFieldWidth(int containerWidth, int numWidth) {
        // The unit label width is the space left over, e.g. 200 and 150 give 50; nothing clamps
        // it, so a numWidth above containerWidth gives a negative width.
        int padding = containerWidth - numWidth;
        setUnitWidth(padding);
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
     * This will set the non-typical validation strategies to one
     * validator. When none are passed in, it defaults to any number validator.
     *
     * @see #setErrorValidationStrategy(com.ur.swing.validation.ValidationStrategy...)
     * @see com.ur.swing.validation.ValidationFactory#getNumberValidator()
     */
    public void setNonTypicalValidationStrategy(ValidationStrategy... validationStrategy) {
        // Unbinding before the strategy changes keeps only one document listener on this field;
        // the rebind then uses all three current strategies.
        bindingRegistration.removeRegistration();

        if (ArrayUtils.isNullOrEmpty(validationStrategy)) {
            nonTypicalValidationStrategy = ValidationFactory.getNumberValidator();
        } else {
            // Several strategies are combined into one Composite.
            nonTypicalValidationStrategy = new ValidationStrategy.Composite(validationStrategy);
        }
        setBindingRegistration();
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public ValidationStrategy getNonTypicalValidationStrategy() {
        return nonTypicalValidationStrategy;
    }

    /**
     * This will set all the warning validation strategies to one
     * validator. When none are passed in, it defaults to any number validator.
     *
     * @see #setErrorValidationStrategy(com.ur.swing.validation.ValidationStrategy...)
     * @see com.ur.swing.validation.ValidationFactory#getNumberValidator()
     */
    public void setWarningValidationStrategy(ValidationStrategy... validationStrategy) {
        // Same unbind, replace and rebind order as the non-typical setter.
        bindingRegistration.removeRegistration();

        if (ArrayUtils.isNullOrEmpty(validationStrategy)) {
            warningValidationStrategy = ValidationFactory.getNumberValidator();
        } else {
            warningValidationStrategy = new ValidationStrategy.Composite(validationStrategy);
        }
        setBindingRegistration();
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public ValidationStrategy getWarningValidationStrategy() {
        return warningValidationStrategy;
    }

    /**
     * This will set all the error validation strategies to one
     * validator. When none are passed in, it defaults to any number validator.
     *
     * @see com.ur.swing.validation.ValidationFactory#getNumberValidator()
     */
    public void setErrorValidationStrategy(ValidationStrategy... validationStrategy) {
        // Same unbind, replace and rebind order as the other strategy setters.
        bindingRegistration.removeRegistration();

        if (ArrayUtils.isNullOrEmpty(validationStrategy)) {
            errorValidationStrategy = ValidationFactory.getNumberValidator();

        } else {
            errorValidationStrategy = new ValidationStrategy.Composite(validationStrategy);
        }
        setBindingRegistration();
    }

    private void setBindingRegistration() {
        // Also records the three strategies in the NumberFieldUtils per-field maps, and keeps the
        // returned registration so the next change can remove the listener.
        bindingRegistration = NumberFieldUtils.bindValidator(this, getErrorValidationStrategy(), getWarningValidationStrategy(), getNonTypicalValidationStrategy());
    }

    public ValidationStrategy getErrorValidationStrategy() {
        return errorValidationStrategy;
    }

    public boolean isSelected() {
        return stateBorder.isSelected();
    }

    /**
     * Affects only later setText calls and pickers; the current text is not reformatted, and the
     * bound strategies stay the same.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void postActionEvent() {
        // Action events are suppressed while the text fails the error strategy.
        if (isValidValue()) {
            super.postActionEvent();
        }
    }

    public boolean isValidValue() {
        // Only the error strategy decides validity; warning and non-typical failures still count
        // as valid.
        return getErrorValidationStrategy().isValid(getText());
    }

    public boolean hasError() {
        // True only when the background is the ERROR_COLOR object itself, as set by
        // forceValidation.
        if (getBackground() == DisplayMessageFactory.ERROR_COLOR) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasWarning() {
        if (getBackground() == DisplayMessageFactory.WARNING_COLOR) {
            return true;
        } else {
            return false;
        }
    }

    public void setFormat(Format format) {
        // Null is rejected because setText formats every non-IP value with this format.
        Defense.notNull(format, "Must specify a proper NumberFormat");
        this.format = format;
    }

    public void setRestrictionsText(String restrictionsText) {
        this.restrictionsText = restrictionsText;
    }

    public void addOnEditListener(OnEditListener editListener) {
        // Stored in JComponent's listenerList; ShowNumberPicker calls requestEdit on each listener
        // when a picker opens.
        listenerList.add(OnEditListener.class, editListener);
    }

    public void forceValidation() {
        if (!isEnabled()) {
            return;
        }
        // Levels are checked in the order error, warning, non-typical, so only the most severe
        // failure colors the background; e.g. text that fails both the warning and non-typical
        // rules turns WARNING_COLOR.
        if (!errorValidationStrategy.isValid(getText())) {
            setBackground(DisplayMessageFactory.ERROR_COLOR);
        } else if (!warningValidationStrategy.isValid(getText())) {
            setBackground(DisplayMessageFactory.WARNING_COLOR);
        } else if (!nonTypicalValidationStrategy.isValid(getText())) {
            setBackground(DisplayMessageFactory.INFORMATION_COLOR);
        } else {
            setBackground(DisplayMessageFactory.OK_COLOR);
        }
    }


    /**
     * Opens at most one NumberPicker at a time; presses are ignored while one is open and for 300
     * ms after it closes.
     */
    private class ShowNumberPicker extends MouseAdapter {
        private long timeToWaitAfterClose = System.currentTimeMillis();
        private NumberPicker numberPicker = null;

        public void mousePressed(MouseEvent e) {
            if (!isEnabled() || !isEditable()) {
                return;
            }

            if (numberPicker == null && timeToWaitAfterClose < System.currentTimeMillis()) {
                // The picker edits a copy of the text, so the field itself changes only when the
                // picker applies.
                final JTextField textField = new JTextField(getText());
                textField.setName(NumberPicker.NUMBER_PICKER_TEXTFIELD);
                // The copy's error rule puts the mode rules before the field's own error strategy.
                final BindingRegistration registration = NumberFieldUtils.bindValidator(textField, withMode(getErrorValidationStrategy()), getWarningValidationStrategy(), getNonTypicalValidationStrategy());
                stateBorder.setSelected();
                // Highlights the field while the picker is open; onClose restores the state border
                // and the background.
                setBackground(UIManager.getColor("textHighlight"));

                for (OnEditListener each : listenerList.getListeners(OnEditListener.class)) {
                    each.requestEdit();
                }
                textField.selectAll();
                numberPicker = new NumberPicker(textField, true);
                numberPicker.setMode(getMode());
                numberPicker.addCompletedListener(new CompletedListener.Template() {
                    public void requestApply() {
                        // setText formats the picked text, and postActionEvent fires only if the
                        // result passes error validation.
                        setText(textField.getText());
                        postActionEvent();
                    }
                });

                numberPicker.addCloseListener(new CloseListener() {
                    public void onClose() {
                        numberPicker = null;
                        // Detaches the copy's validator; the white background set here is then
                        // replaced by the color forceValidation works out.
                        registration.removeRegistration();
                        timeToWaitAfterClose = System.currentTimeMillis() + 300;
                        stateBorder.setUnselected();
                        setBackground(Color.white);
                        forceValidation();
                    }
                });

                if (!StringUtils.isNullOrOnlyWhitespace(restrictionsText)) {
                    numberPicker.setLabelText(restrictionsText);
                }

                numberPicker.showKeypad(NumberFieldBorderable.this);
            }
        }

        /**
         * Standard mode adds no rule, and PositiveWholeNumbers adds both the positive and the
         * whole number rules.
         */
        private ValidationStrategy withMode(ValidationStrategy errorValidationStrategy) {
            ValidationStrategy.Composite errorRules = new ValidationStrategy.Composite();

            if (getMode() == Mode.WholeNumbers) {
                errorRules.add(ValidationFactory.getWholeNumberValidator());
            }
            if (getMode() == Mode.PositiveNumbers) {
                errorRules.add(ValidationFactory.getPositiveNumberValidator());
            }
            if (getMode() == Mode.PositiveWholeNumbers) {
                errorRules.add(ValidationFactory.getPositiveNumberValidator());
                errorRules.add(ValidationFactory.getWholeNumberValidator());
            }
            if (getMode() == Mode.IP_ADDRESS) {
                errorRules.add(ValidationFactory.getIpAddressValidator());
            }

            errorRules.add(errorValidationStrategy);

            return errorRules;
        }
    }

    private class ResetValueWhenInvalidFocusListener implements FocusListener, ActionListener {
        /**
         * Text at focus gain; it is not updated after an accepted change, so later checks compare
         * against the same snapshot until focus is gained again.
         */
        private String originalValue;

        public void focusGained(FocusEvent e) {
            originalValue = getText();
        }

        public void focusLost(FocusEvent e) {
            if (validateValueOnChange()) {
                // Calls JTextField's postActionEvent directly, since validity was already checked
                // here.
                NumberFieldBorderable.super.postActionEvent();
            }
        }

        public void actionPerformed(ActionEvent e) {
            // The result is ignored: the check here only keeps or restores the text, and the
            // action event is already being delivered.
            validateValueOnChange();
        }

        private boolean validateValueOnChange() {
            // Unchanged text gives false without validating; changed but invalid text is replaced
            // by the original and also gives false.
            if (EqualsUtil.equals(originalValue, getText())) {
                return false;
            } else if (!isValidValue()) {
                setText(originalValue);
                return false;
            }
            return true;
        }
    }
}
