/*
 * Runs SwingFormBuilder's demo main and checks the window it opens: the look and feel it installs,
 * the order and text of its labels, its two text fields and two buttons, and that the first text
 * field brings up a text picker whose OK button can close it. Both frames are disposed after the
 * test.
 */
package com.ur.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.swing.text.driver.TextPickerOperator;

import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class SwingFormBuilderTest {

    private JFrame frame;
    private JFrame applicationFrame;

    @After
    public void closeFrame() {
        // frame stays null when no showing frame was found.
        if (frame != null) {
            frame.dispose();
        }
        applicationFrame.dispose();
    }

    @Test
    public void demoFormShowsItsRowsAndATextFieldOpensTheKeyboard() throws Exception {
        // the run's application frame comes first, so the demo's keyboard docks against it
        applicationFrame = TestWindows.show(new JPanel());
        SwingFormBuilder.main(new String[0]);
        // Keeps the last showing frame that getFrames lists; the application frame was created
        // before the demo's frame.
        for (Frame each : Frame.getFrames()) {
            if (each.isShowing()) {
                frame = (JFrame) each;
            }
        }
        assertEquals("UniversalRobotsLookAndFeel", UIManager.getLookAndFeel().getClass().getSimpleName());

        // Labels come back in component order: header, description, then the labels of the two
        // fields.
        List<JLabel> labels = GuiUtilities.getComponentsOfType(JLabel.class, frame.getContentPane());
        assertTrue(labels.get(0).getText().contains("This is a test header"));
        assertTrue(labels.get(1).getText().contains("lasdfj daslfkj"));
        assertTrue(labels.get(2).getText().contains("Type something"));
        assertTrue(labels.get(3).getText().contains("Type something else"));
        // the three-row description ends above the labels of the row after it
        assertTrue(labels.get(1).getY() + labels.get(1).getHeight() <= labels.get(2).getY());
        List<JTextField> fields = GuiUtilities.getComponentsOfType(JTextField.class, frame.getContentPane());
        assertEquals(2, fields.size());
        List<JButton> buttons = GuiUtilities.getComponentsOfType(JButton.class, frame.getContentPane());
        assertEquals("setPwd", buttons.get(0).getText());
        assertEquals("clearPwd", buttons.get(1).getText());

        TestWindows.focus(frame);
        TextPickerOperator picker = new TextPickerOperator(new JTextFieldOperator(fields.get(0)));
        assertTrue(picker.isOkButtonEnabled());
        picker.clickOkToClose();
    }
}
