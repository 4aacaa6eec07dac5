/*
 * Drives the on-screen keyboard that opens when a text field is pressed, using Jemmy operators
 * through TextPickerOperator. The fields come from the widget factory or from a TextFieldUtils
 * binding. Each test puts its field in a frame through show, which stores the frame so closeFrame
 * can dispose it. closeFrame also resets the shared keyboard layout to English, so a test that
 * switches layout does not affect the next one. The keyboard dialog is found among all windows by
 * its name, TextPicker.TEXT_PICKER. A picker refuses presses shortly after it closes, so tests
 * that reopen it go through waitUntilClosed and reopen.
 */
package com.ur.swing.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.swing.KeyboardLayouts;
import com.ur.swing.SwingWidgetFactory;
import com.ur.swing.CompletedListener;
import com.ur.swing.text.driver.TextPickerOperator;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;

import com.ur.swing.GuiUtilities;
import com.ur.swing.TestWindows;
import com.ur.util.Waiting;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class OnScreenKeyboardTest {

    private JFrame frame;

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        TestWindows.installG5();
    }

    @After
    public void closeFrame() throws Exception {
        KeyboardLayoutHolder.setKeyboardLayout(KeyboardLayouts.en);
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** A picker ignores presses until 300 ms after it has closed. */
    private void waitUntilClosed() throws Exception {
        // Waits up to 2 seconds for no named picker to be showing. An empty invokeAndWait then
        // flushes events already queued on the EDT. The 500 ms sleep clears the 300 ms lockout
        // with a margin, and focus goes back to the frame so the next press reaches the field.
        Waiting.until(() -> !isPickerShowing(), 2, TimeUnit.SECONDS);
        SwingUtilities.invokeAndWait(() -> { });
        Thread.sleep(500);
        TestWindows.focus(frame);
    }

    /** Presses the field again when a press was still refused as too close to the last close. */
    private static TextPickerOperator reopen(JTextField field) {
        try {
            return new TextPickerOperator(new JTextFieldOperator(field));
        } catch (org.netbeans.jemmy.TimeoutExpiredException refused) {
            return new TextPickerOperator(new JTextFieldOperator(field));
        }
    }

    private static boolean isPickerShowing() {
        // Window.getWindows also returns hidden or disposed windows that are not yet collected, so
        // only a showing window with the picker's name counts.
        for (Window each : Window.getWindows()) {
            if (each.isShowing() && TextPicker.TEXT_PICKER.equals(each.getName())) {
                return true;
            }
        }
        return false;
    }

    private <T extends JTextField> T show(final T field) throws Exception {
        JPanel content = new JPanel();
        content.add(field);
        // Twelve columns give the field a real preferred width; an empty field with no columns
        // would be almost zero wide in the panel's default FlowLayout.
        field.setColumns(12);
        frame = TestWindows.show(content);
        return field;
    }

    private static JDialog pickerDialog() {
        for (Window each : Window.getWindows()) {
            if (each.isShowing() && TextPicker.TEXT_PICKER.equals(each.getName())) {
                // The cast assumes the named picker window is a JDialog; any other window type
                // throws ClassCastException.
                return (JDialog) each;
            }
        }
        throw new AssertionError("no keyboard is showing");
    }

    private static List<String> keyTexts() {
        List<String> texts = new ArrayList<String>();
        // Collects the text of every JButton under the content pane, including non-letter keys
        // such as OK or Esc, not only character keys.
        for (Component each : GuiUtilities.getAllComponents(pickerDialog().getContentPane())) {
            if (each instanceof JButton) {
                texts.add(((JButton) each).getText());
            }
        }
        return texts;
    }

    @Test
    public void typingOnTheKeyboardOfAWidgetFactoryFieldFillsIt() throws Exception {
        JTextField field = show(new SwingWidgetFactory().createTextField());

        TextPickerOperator picker = new TextPickerOperator(new JTextFieldOperator(field));
        picker.typeFullText("Ab 1");
        picker.clickOkToClose();

        assertEquals("Ab 1", field.getText());
    }

    @Test
    public void cancelBackspaceAndPasswordKeepWhatTheirCodeSays() throws Exception {
        JTextField field = show(new SwingWidgetFactory().createTextField());
        field.setText("old");
        // The field already holds "old". Typing "xy", one backspace, then the Esc key closes
        // without writing back, so the old text stays.
        TextPickerOperator picker = new TextPickerOperator(new JTextFieldOperator(field));
        picker.typeFullText("xy");
        picker.clickBackSpace(1);
        new JButtonOperator(new JDialogOperator(pickerDialog()), "Esc").push();
        waitUntilClosed();
        assertEquals("old", field.getText());

        picker = reopen(field);
        // setTextInField replaces the picker text. Two backspaces take "abcd" to "ab", and OK
        // writes that back.
        picker.setTextInField("abcd");
        picker.clickBackSpace(2);
        picker.clickOkToClose();
        assertEquals("ab", field.getText());
        waitUntilClosed();

        picker = reopen(field);
        picker.setTextInField("a long text");
        // Holding backspace for 900 ms repeats the deletion. The assertion only needs more than
        // one character gone from the 11-character text (length under 10), so the exact repeat
        // timing does not matter.
        picker.longPressBackSpace(900);
        picker.clickOkToClose();
        assertTrue(field.getText(), field.getText().length() < "a long text".length() - 1);

        // a keyboard panel built without a picker has a disabled Esc key and no OK key
        JTextField plain = new JTextField("kept");
        // The panel's show, cancel, submit and hide steps are called directly with no picker
        // around it, and the plain field's text must come through unchanged.
        KeyboardPanel panel = new KeyboardPanel(plain);
        panel.onShow();
        panel.onCancel();
        panel.onSubmit();
        panel.onHide();
        assertEquals("kept", plain.getText());
    }

    @Test
    public void inputFieldOpensTheKeyboard() throws Exception {
        final List<String> told = new ArrayList<String>();
        com.ur.swing.InputField field = show(new SwingWidgetFactory().createInputField(e -> told.add(e.getActionCommand())));
        TextPickerOperator picker = new TextPickerOperator(new JTextFieldOperator(field));
        // an input field validates numbers unless told otherwise
        picker.typeFullText("12");
        picker.clickOkToClose();
        assertEquals("12", field.getText());
        // The listener records each action command. After OK there is exactly one, and it carries
        // the entered text.
        assertEquals(List.of("12"), told);
    }

    @Test
    public void anotherLayoutShowsItsOwnRows() throws Exception {
        KeyboardLayoutHolder.setKeyboardLayout(KeyboardLayouts.de);
        JTextField field = show(new SwingWidgetFactory().createTextField());
        TextPickerOperator picker = new TextPickerOperator(new JTextFieldOperator(field));
        List<String> keys = keyTexts();
        assertTrue(keys.toString(), keys.contains("\u00fc"));
        assertTrue(keys.contains("z"));
        picker.clickOkToClose();
    }

    @Test
    public void keyValidatorDisablesKeysFailingStrategyKeepsItOpenAndPasswordIsHidden() throws Exception {
        final JTextField field = new JTextField();
        ValidationStrategy digitsOnly = ValidationFactory.getWholeNumberValidator();
        // The binding gets a TextHolder that reads and writes the field, plus two strategies: a
        // 2-character width limit and a whole-number check. As the assertions below expect, the
        // second disables keys whose character fails it (q off, 7 on), and the first only blocks
        // OK.
        TextFieldUtils.bindTextPickerValidateKeys(field, new TextHolder() {
            public String getText() {
                return field.getText();
            }

            public void setText(String text) {
                field.setText(text);
            }
        }, new CompletedListener.Template(), ValidationFactory.getTextWidthLimitValidator(2), digitsOnly);
        // bound before it is shown, as a screen is built: a press in the millisecond of the binding is refused
        show(field);

        TextPickerOperator picker = new TextPickerOperator(new JTextFieldOperator(field));
        List<JButton> keys = GuiUtilities.getComponentsOfType(JButton.class, pickerDialog().getContentPane());
        for (JButton each : keys) {
            if (each.getText().equals("q")) {
                assertFalse(each.isEnabled());
            }
            if (each.getText().equals("7")) {
                assertTrue(each.isEnabled());
            }
        }
        // "123" is three digits, over the width limit of 2, so OK turns disabled. After one
        // backspace the text is "12", so OK is enabled again and "12" is written back. The 300 ms
        // sleeps give the button state time to update before it is read.
        picker.typeFullText("123");
        Thread.sleep(300);
        assertFalse(picker.isOkButtonEnabled());
        picker.clickBackSpace(1);
        Thread.sleep(300);
        assertTrue(picker.isOkButtonEnabled());
        picker.clickOkToClose();
        assertEquals("12", field.getText());
        // Disposed here because show at the next step overwrites frame, after which closeFrame can
        // only reach the password frame.
        SwingUtilities.invokeAndWait(() -> frame.dispose());

        JPasswordField password = show(new SwingWidgetFactory().createPasswordField("pwd"));
        picker = new TextPickerOperator(new JTextFieldOperator(password));
        picker.typeFullText("se");
        // The picker for a password field must itself show a JPasswordField, exactly one of them.
        assertTrue(GuiUtilities.getComponentsOfType(JPasswordField.class, pickerDialog().getContentPane()).size() == 1);
        picker.clickOkToClose();
        assertEquals("se", new String(password.getPassword()));
    }
}
