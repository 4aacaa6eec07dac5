/*
 * Opens the text and number input dialogs of TextUserInputImpl and NumberUserInputImpl against a
 * label in a shown frame. It drives them with Jemmy operators and checks the strings the shared
 * callback records and which keypad keys are enabled. The G5 look and feel is installed once for
 * the class, and each test gets a new frame that is disposed afterwards.
 */
package com.ur.swing.impl.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.swing.GuiUtilities;
import com.ur.swing.TestWindows;
import com.ur.swing.api.input.UserInputCallback;
import com.ur.swing.api.input.UserInputType;
import com.ur.swing.dialog.URDialogType;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.swing.text.driver.TextPickerOperator;
import com.ur.swing.validation.ValidationFactory;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JDialogOperator;

public class UserInputServicesTest {

    private JFrame frame;
    private final JLabel anchor = new JLabel("value");
    /**
     * Copy-on-write because callbacks run on the event thread while the test thread reads the
     * list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<String>();
    /**
     * Records each outcome as a string; onFocusLost does nothing and so never shows up in calls.
     */
    private final UserInputCallback callback = new UserInputCallback() {
        public void onOk(String newInput) {
            calls.add("ok " + newInput);
        }

        public void onCancel() {
            calls.add("cancel");
        }

        public void onValueUnchanged(String value) {
            calls.add("unchanged " + value);
        }

        public void onFocusLost() {
        }
    };

    @BeforeClass
    public static void installLookAndFeel() throws Exception {
        TestWindows.installG5();
    }

    @Before
    public void showFrame() throws Exception {
        JPanel content = new JPanel();
        content.add(anchor);
        frame = TestWindows.show(content);
    }

    @After
    public void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private void showOnEventThread(Runnable show) throws Exception {
        SwingUtilities.invokeAndWait(show);
        // invokeAndWait returns once show has been called; the fixed 1.5 s sleep gives the dialog
        // time to appear before operators look for it.
        Thread.sleep(1500);
    }

    @Test
    public void textInputCallsBackWithTheTypedTextOrCancel() throws Exception {
        showOnEventThread(() -> new TextUserInputImpl().setUserInputType(UserInputType.TEXT).show(anchor, "x", callback));
        TextPickerOperator picker = new TextPickerOperator();
        picker.setTextInField("hello");
        picker.clickOkToClose();
        assertEquals(List.of("ok hello"), calls);

        showOnEventThread(() -> new TextUserInputImpl().setUserInputType(UserInputType.TEXT)
                .addErrorValidator(ValidationFactory.getTextWidthLimitValidator(3)).show(anchor, "toolong", callback));
        picker = new TextPickerOperator();
        Thread.sleep(300);
        assertFalse(picker.isOkButtonEnabled());
        // Presses "Esc" in the showing text picker dialog, which is expected to report cancel.
        new JButtonOperator(new JDialogOperator(showingWindow(com.ur.swing.text.TextPicker.TEXT_PICKER)), "Esc").push();
        picker.waitToClose();
        // calls is never cleared, so it holds the results of both dialogs in order.
        assertEquals(List.of("ok hello", "cancel"), calls);
    }

    @Test
    public void numberInputLimitsKeysByTypeAndCallsBackWithTheValue() throws Exception {
        // For POSITIVE_INTEGER the decimal point and plus-minus keys are expected to be disabled.
        showOnEventThread(() -> new NumberUserInputImpl().setUserInputType(UserInputType.POSITIVE_INTEGER).show(anchor, "5", callback));
        NumberKeyPadOperator keypad = new NumberKeyPadOperator();
        assertFalse(key(".").isEnabled());
        assertFalse(key("\u00B1").isEnabled());
        keypad.punchInKeypad("42");
        Thread.sleep(300);
        // Passing calls as the message shows what was recorded if the value is missing.
        assertTrue(calls.toString(), calls.contains("ok 42"));
    }

    /**
     * Returns the first showing window with this name, cast to JDialog; if none is showing, the
     * AssertionError fails the test.
     */
    private static javax.swing.JDialog showingWindow(String name) {
        for (Window each : Window.getWindows()) {
            if (each.isShowing() && name.equals(each.getName())) {
                return (javax.swing.JDialog) each;
            }
        }
        throw new AssertionError("no window " + name);
    }

    private static JButton key(String text) {
        // Searches only the showing number picker dialog for a button with this exact text.
        for (JButton button : GuiUtilities.getComponentsOfType(JButton.class, showingWindow(URDialogType.NUMBER_PICKER.getDialogName()))) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no key " + text);
    }
}
