/*
 * Exercises the strategies from ValidationFactory and related classes through isValid and
 * getErrorMessage, with fixed inputs and expected messages. Range strategies given a unit
 * converter state their limits in that unit. The last tests cover the Swing side.
 * ValidationDocumentListener colours a field as its text changes. SwingFormValidation tells a
 * FormListener error, warning or OK after each validate. FieldValidator at the end is a minimal
 * FormValidation.Validator comparing a field's number with a maximum.
 */
package com.ur.swing.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.InputOperation;
import com.ur.swing.number.NumberField;
import com.ur.swing.units.UnitType;
import com.ur.swing.units.Units;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ValidationTest {

    @Test
    public void rangeInUnitsRefusesOutsideValuesNamingTheLimitsAndUnit() {
        // Metric makes the mm converter keep numbers as typed, and the message names mm.
        Units.setUnitType(UnitType.METRIC);
        ValidationStrategy range = ValidationFactory.getRangeValidator(0, 10, Units.getMmConverter());

        assertTrue(range.isValid("10"));
        // A comma works as the decimal separator.
        assertTrue(range.isValid("2,5"));
        assertFalse(range.isValid("12"));
        assertEquals("The value must be between 0.0 mm and 10.0 mm", range.getErrorMessage("12"));
        assertFalse(range.isValid("abc"));
        assertEquals("Not a number", range.getErrorMessage("abc"));
        // A lone minus sign gets an empty message rather than "Not a number".
        assertEquals("", range.getErrorMessage("-"));
    }

    @Test
    public void factoryStrategiesAcceptAndRefuseAsTheirRulesSay() {
        ValidationStrategy ip = ValidationFactory.getIpAddressValidator();
        // Four dot-separated parts from 0 to 255 are needed: 300 is out of range and "1.2.3" has
        // only three parts.
        assertTrue(ip.isValid("127.0.0.1"));
        assertFalse(ip.isValid("300.1.1.1"));
        assertFalse(ip.isValid("abc"));
        assertFalse(ip.isValid("1.2.3"));

        ValidationStrategy whole = ValidationFactory.getWholeNumberValidator();
        assertTrue(whole.isValid("-42"));
        assertFalse(whole.isValid("4.2"));
        assertEquals("Not a whole number", whole.getErrorMessage("4.2"));

        ValidationStrategy width = ValidationFactory.getTextWidthLimitValidator(3);
        assertTrue(width.isValid("abc"));
        assertFalse(width.isValid("abcd"));
        assertEquals("The text can be at most 3 characters long", width.getErrorMessage("abcd"));

        // With the integer flag set, "1.0" is refused as not a number. A whole number outside 0 to
        // 10 gets the supplied message "out".
        ValidationStrategy integers = ValidationFactory.getRangeValidator(0, 10, true, "out");
        assertFalse(integers.isValid("1.0"));
        assertEquals("Not a number", integers.getErrorMessage("1.0"));
        assertEquals("out", integers.getErrorMessage("11"));

        // The composite reports the message of the first strategy that fails. "x" fails the
        // whole-number check first. "11" passes it and fails the range, giving "out".
        ValidationStrategy.Composite composite = new ValidationStrategy.Composite(whole, integers);
        assertFalse(composite.isValid("x"));
        assertEquals("Not a whole number", composite.getErrorMessage("x"));
        assertFalse(composite.isValid("11"));
        assertEquals("out", composite.getErrorMessage("11"));
        assertTrue(composite.isValid("7"));

        ValidationStrategy onePlace = ValidationFactory.getDecimalPlacesValidator(1);
        assertFalse(onePlace.isValid("1.25"));
        assertEquals("At most one decimal place is allowed", onePlace.getErrorMessage("1.25"));

        // With a null lower limit only the upper limit 10.0 applies, so 5 passes.
        ValidationStrategy noLowerLimit = ValidationFactory.getRangeValidator(null, "text", 10.0, "out");
        assertTrue(noLowerLimit.isValid("5"));
    }

    @Test
    public void jointValidatorJudgesAndExplainsTheOperatedValue() {
        Units.setUnitType(UnitType.METRIC);
        // limits of +-1 rad are about +-57.29 degrees; 50 added to a base of 20 is out of range
        ValidationStrategy joint = ValidationFactory.getJointValueValidator(-1, 1, 20, InputOperation.ADD);
        assertFalse(joint.isValid("50"));
        assertTrue(joint.getErrorMessage("50").startsWith("The value must be between -57.29"));
        // 30 added to the base 20 gives 50 degrees, inside about ±57.29, so it passes with an
        // empty message.
        assertTrue(joint.isValid("30"));
        assertEquals("", joint.getErrorMessage("30"));
    }

    @Test
    public void aboveAndBelowAnotherFieldPassWhileThatFieldIsEmpty() {
        NumberField other = new NumberField();
        ValidationStrategy below = ValidationFactory.getValueBelowValidationStrategy(other, "too high");
        ValidationStrategy above = ValidationFactory.getValueAboveValidationStrategy(other, "too low");
        // While the other field is empty there is nothing to compare with, so both pass. Once it
        // holds 4, "below" accepts 3 and refuses 5, and "above" does the reverse.
        assertTrue(below.isValid("5"));
        assertTrue(above.isValid("5"));

        other.setText("4");
        assertFalse(below.isValid("5"));
        assertTrue(above.isValid("5"));
        assertTrue(below.isValid("3"));
        assertFalse(above.isValid("3"));
    }

    @Test
    public void decoratorsGiveTheNearestValidValueAndRegexMatchesWholeText() {
        AutoCorrectionRangeDecorator decimals = new AutoCorrectionRangeDecorator(ValidationFactory.getRangeValidator(0, 10, "r"), 0, 10);
        // The decorator clamps to 0 to 10: 12 becomes 10.0, -3 becomes 0.0, 5.5 stays, and text
        // that is not a number gives the lower limit. isValid is still decided by the wrapped
        // range, so 12 remains invalid.
        assertEquals("10.0", decimals.getNearestValidValue("12"));
        assertEquals("0.0", decimals.getNearestValidValue("-3"));
        assertEquals("5.5", decimals.getNearestValidValue("5.5"));
        assertEquals("0.0", decimals.getNearestValidValue("x"));
        assertFalse(decimals.isValid("12"));

        AutoCorrectionRangeLongDecorator longs = new AutoCorrectionRangeLongDecorator(ValidationFactory.getRangeValidator(0, 10, "r"), 0, 10);
        // The long variant formats the clamped value without decimals.
        assertEquals("10", longs.getNearestValidValue("99"));

        RegexStrategyValidator hex = new RegexStrategyValidator() {
            @Override
            protected String[] getPatterns() {
                return new String[] { "[0-9a-f]+", "0x[0-9a-f]+" };
            }
        };
        // The text must match one pattern as a whole: "0xff" fits the second one, while the space
        // and z in "ff zz" fit neither.
        assertTrue(hex.isValid("0xff"));
        assertFalse(hex.isValid("ff zz"));
    }

    @Test
    public void documentListenerColoursTheFieldAndFormValidationTellsItsListener() throws Exception {
        final JFrame frame = new JFrame();
        final JTextField field = new JTextField("5");
        // The frame is built on the EDT and registered as DisplayMessageFactory's current window
        // before any validation runs.
        SwingUtilities.invokeAndWait(() -> {
            frame.add(field);
            frame.setSize(300, 200);
            frame.setVisible(true);
            DisplayMessageFactory.setCurrentWindow(frame);
        });
        // The error range is 0 to 10 and the warning range 0 to 8. So 12 is an error, 9 passes the
        // error check but gets the warning colour, and 3 passes both and gets the OK colour. Each
        // setText runs through invokeAndWait, so the listener has run before the asserts.
        ValidationDocumentListener listener = new ValidationDocumentListener(field,
                ValidationFactory.getRangeValidator(0, 10, "error"), ValidationFactory.getRangeValidator(0, 8, "warning"),
                ValidationStrategy.ALWAYS_VALID);
        field.getDocument().addDocumentListener(listener);

        SwingUtilities.invokeAndWait(() -> field.setText("12"));
        assertTrue(DisplayMessageFactory.hasError(field));
        SwingUtilities.invokeAndWait(() -> field.setText("9"));
        assertEquals(DisplayMessageFactory.WARNING_COLOR, field.getBackground());
        SwingUtilities.invokeAndWait(() -> field.setText("3"));
        assertEquals(DisplayMessageFactory.OK_COLOR, field.getBackground());

        final List<String> told = new ArrayList<String>();
        SwingFormValidation form = new SwingFormValidation();
        // The two validators mirror the listener's ranges: a maximum of 10 for errors and 8 for
        // warnings.
        FieldValidator error = new FieldValidator(field, 10);
        FieldValidator warning = new FieldValidator(field, 8);
        form.addErrorValidation(field, error);
        form.addWarningValidation(field, warning);
        form.addFormListener(new FormValidation.FormListener<JComponent>() {
            public void formHasError(FormValidation<JComponent> f) {
                told.add("error");
            }

            public void formHasWarning(FormValidation<JComponent> f) {
                told.add("warning");
            }

            public void formIsOK(FormValidation<JComponent> f) {
                told.add("ok");
            }
        });
        for (String each : new String[] { "12", "9", "3" }) {
            // The document listener is removed so that setText does not run it; only the form
            // validation reacts to the loop's texts.
            field.getDocument().removeDocumentListener(listener);
            field.setText(each);
            // The texts 12, 9 and 3 give error, warning only and OK in turn, which is the order
            // the listener records.
            form.validate();
        }
        assertEquals(List.of("error", "warning", "ok"), told);
        assertFalse(form.hasErrors(field));
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * valid starts true and clearValidation resets it to true, so a validator counts as valid
     * until validate finds otherwise.
     */
    static class FieldValidator implements FormValidation.Validator {
        private final JTextField field;
        private final double maximum;
        private boolean valid = true;

        FieldValidator(JTextField field, double maximum) {
            this.field = field;
            this.maximum = maximum;
        }

        public void validate() {
            // Parses the field on each call, so text that is not a number throws
            // NumberFormatException. For example, 9 <= 10 passes the error check but 9 > 8 fails
            // the warning check.
            valid = Double.parseDouble(field.getText()) <= maximum;
        }

        public boolean isValid() {
            return valid;
        }

        public void clearValidation() {
            valid = true;
        }
    }
}
