/*
 * Exercises the number keypad opened from a NumberField: typing a value, range validation gating
 * the OK button, whole-number mode hiding keys, clear and backspace, and NumberFieldUtils
 * validators bound to plain text fields. Fields come from SwingWidgetFactory, are shown through
 * show and are driven by NumberKeyPadOperator. The G5 look and feel and metric units are set once
 * for the class, and each test disposes its frame.
 */
package com.ur.swing.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.GuiUtilities;
import com.ur.swing.SwingWidgetFactory;
import com.ur.swing.TestWindows;
import com.ur.swing.dialog.URDialogType;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.swing.units.UnitType;
import com.ur.swing.units.Units;
import com.ur.swing.validation.ValidationFactory;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class NumberKeypadTest {

    private JFrame frame;

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        TestWindows.installG5();
        // The unit type is global state, set once for every test here.
        Units.setUnitType(UnitType.METRIC);
    }

    @After
    public void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Stores the frame so closeFrame can dispose it, and returns the field so a test can create
     * and show it in one expression.
     */
    private NumberField show(final NumberField field) throws Exception {
        JPanel content = new JPanel();
        content.add(field);
        field.setColumns(8);
        frame = TestWindows.show(content);
        return field;
    }

    /**
     * Only accepts a button from a showing window named as the number picker, so buttons with the
     * same text elsewhere are skipped.
     */
    private static JButton key(String text) {
        for (Window each : Window.getWindows()) {
            if (each.isShowing()) {
                for (JButton button : GuiUtilities.getComponentsOfType(JButton.class, each)) {
                    if (text.equals(button.getText()) && URDialogType.NUMBER_PICKER.getDialogName().equals(each.getName())) {
                        return button;
                    }
                }
            }
        }
        throw new AssertionError("no key " + text);
    }

    @Test
    public void typingOnTheKeypadSetsTheValueAndTellsTheListener() throws Exception {
        final List<Object> told = new ArrayList<Object>();
        // The listener records the field's value on each event; punching "12.5" is expected to
        // give exactly one event, carrying 12.5.
        final NumberField field = show(new SwingWidgetFactory().createNumberField(e -> told.add(((NumberField) e.getSource()).getValue()),
                NumberFieldBorderable.DUMMY_CONVERTER));

        new NumberKeyPadOperator(new JTextFieldOperator(field)).punchInKeypad("12.5");

        assertEquals(12.5, (Double) field.getValue(), 1e-9);
        assertEquals(List.of(12.5), told);
    }

    @Test
    public void rangeErrorKeepsOkDisabledAndModeHidesKeys() throws Exception {
        NumberField field = show(new SwingWidgetFactory().createNumberField(e -> { }, NumberFieldBorderable.DUMMY_CONVERTER));
        field.setText("3");
        field.setErrorValidationStrategy(ValidationFactory.getRangeValidator(0, 10, "Between 0 and 10"));
        // With a range of 0 to 10 and whole numbers only: the "." key is off, "12" exceeds 10 so
        // OK stays disabled, and backspace leaves "1", which is in range, so OK enables and the
        // field gets "1".
        field.setMode(Mode.WholeNumbers);

        NumberKeyPadOperator keypad = new NumberKeyPadOperator(new JTextFieldOperator(field));
        assertFalse(key(".").isEnabled());
        keypad.typeFullText("12");
        // A short pause lets validation update the OK button before it is checked.
        Thread.sleep(300);
        assertFalse(keypad.isOkButtonEnabled());
        keypad.clickBackspace();
        Thread.sleep(300);
        assertTrue(keypad.isOkButtonEnabled());
        keypad.clickOk();
        assertEquals("1", field.getText());
    }

    @Test
    public void clearBackspaceAndBoundValidatorsDoWhatTheirCodeSays() throws Exception {
        NumberField field = show(new SwingWidgetFactory().createNumberField(e -> { }, NumberFieldBorderable.DUMMY_CONVERTER));
        field.setText("7");
        NumberKeyPadOperator keypad = new NumberKeyPadOperator(new JTextFieldOperator(field));
        // Clear removes "7"; typing "-45" and one backspace leaves "-4".
        keypad.clickClear();
        keypad.typeFullText("-45");
        keypad.clickBackspace();
        keypad.clickOk();
        assertEquals("-4", field.getText());
        // pressed again at once, the field first refuses as the keypad has just closed
        TestWindows.focus(frame);
        new NumberKeyPadOperator(new JTextFieldOperator(field)).clickOk();
        assertEquals("-4", field.getText());
        // a picker without its own text field edits the shown field directly
        SwingUtilities.invokeAndWait(() -> new NumberPicker(field));

        // Both fields start at 5. "11" breaks 0 to 10 and sets an error, "9" is above the warning
        // bound of 8 and gets the warning colour, and "3" back in range shows the OK colour.
        final javax.swing.JTextField errors = new javax.swing.JTextField("5");
        final javax.swing.JTextField warnings = new javax.swing.JTextField("5");
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(errors);
            frame.getContentPane().add(warnings);
            frame.validate();
        });
        NumberFieldUtils.bindErrorValidator(errors, ValidationFactory.getRangeValidator(0, 10, "error"));
        NumberFieldUtils.bindWarningValidator(warnings, ValidationFactory.getRangeValidator(-100, 8, "warning"));
        SwingUtilities.invokeAndWait(() -> errors.setText("11"));
        assertTrue(DisplayMessageFactory.hasError(errors));
        SwingUtilities.invokeAndWait(() -> warnings.setText("9"));
        assertEquals(DisplayMessageFactory.WARNING_COLOR, warnings.getBackground());
        SwingUtilities.invokeAndWait(() -> errors.setText("3"));
        assertEquals(DisplayMessageFactory.OK_COLOR, errors.getBackground());
        // Closes any message popups still open before the frame is disposed.
        SwingUtilities.invokeAndWait(DisplayMessageFactory::closeAllPopups);
    }
}
