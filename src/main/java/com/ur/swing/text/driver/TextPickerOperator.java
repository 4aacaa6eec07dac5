/*
 * Drives a TextPicker dialog from Jemmy UI tests by finding the showing dialog by its TEXT_PICKER
 * name and pressing its buttons. One constructor clicks a text field and pauses before the lookup;
 * the other expects the dialog to be showing already. Typing clicks one key button per character,
 * with Shift before each uppercase letter and the space-bar button for spaces. The closing methods
 * wait until the dialog stops showing, and fixed pauses follow each press.
 */
package com.ur.swing.text.driver;

import com.ur.swing.ComponentDriver;
import com.ur.swing.JemmyUtils;
import com.ur.swing.text.TextPicker;
import com.ur.util.Waiting;

import java.awt.Component;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JTextComponentOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class TextPickerOperator {

  /**
   * This 500-millisecond pause follows opening the picker, Shift, every counted backspace and a
   * long press.
   */
  private static final long WAIT_AFTER_BUTTON_PRESS = 500;
  private final JDialogOperator textPicker;

  public TextPickerOperator(JTextComponentOperator textField) {
    textField.clickMouse();
    // give the picker dialog time to open before looking it up
    Waiting.pause(WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
    textPicker = new JDialogOperator(ComponentDriver.aComponent(TextPicker.TEXT_PICKER, ComponentDriver.showing()));
  }

  public TextPickerOperator() {
    textPicker = new JDialogOperator(ComponentDriver.aComponent(TextPicker.TEXT_PICKER, ComponentDriver.showing()));
  }

  public void setTextInField(String textInField) {
    new JTextFieldOperator(textPicker).setText(textInField);
  }

  /**
   * "Ab c" clicks Shift, "A", "b", the space bar, then "c"; buttons are matched by the character
   * as typed, so "A" needs a button labeled "A".
   */
  public void typeFullText(String text) {
    for (char each : text.toCharArray()) {
      if (Character.isUpperCase(each)) {
        clickShift();
      }
      if (each == ' ') {
        clickSpaceBar();
      } else {
        System.out.println(" finding: " + each);
        clickButtonWith(each + "");
      }
    }
  }

  public void type(String text) {
    typeFullText(text);
    clickOkToClose();
  }

  public boolean isOkButtonEnabled() {
    return JemmyUtils.getButtonByName(textPicker, TextPicker.OK_BUTTON).isEnabled();
  }

  /**
   * pushNoBlock returns without waiting for the button's action, so a short pause follows.
   */
  private void clickButtonWithName(String name) {
    JemmyUtils.getButtonByName(textPicker, name).pushNoBlock();
    Waiting.pause(50, TimeUnit.MILLISECONDS);
  }

  /**
   * Matches a JButton whose text equals the string exactly, case included.
   */
  private void clickButtonWith(final String text) {
    JButtonOperator operator = new JButtonOperator(textPicker, new ComponentChooser() {

      @Override
      public boolean checkComponent(Component component) {
        if (component instanceof JButton) {
          if (((JButton) component).getText().equals(text)) {
            return true;
          }
        }
        return false;
      }

      @Override
      public String getDescription() {
        return null;
      }
    });
    operator.clickMouse();
    Waiting.pause(50, TimeUnit.MILLISECONDS);
  }

  public void clickOkToClose() {
    clickButtonWithName(TextPicker.OK_BUTTON);
    waitToClose();
  }

  public void clickSpaceBar() {
    clickButtonWithName(TextPicker.SPACE_BAR);
  }

  /**
   * Waits on isNotShowing, with 50 milliseconds passed to Waiting.until as its time argument.
   */
  public void waitToClose() {
    Waiting.until(isNotShowing(), 50, TimeUnit.MILLISECONDS);
  }

  public void clickOk() {
    clickButtonWithName(TextPicker.OK_BUTTON);
  }

  /**
   * Waits for the dialog to hide, so the backspace press is expected to close the picker.
   */
  public void clickBackSpaceToClose() {
    clickButtonWithName(TextPicker.BACKSPACE_BUTTON);
    waitToClose();
  }

  /**
   * Holds the mouse on backspace for timeMillis, e.g. 2000 for two seconds, before releasing it
   * and taking the standard pause.
   */
  public void longPressBackSpace(int timeMillis) {
    JButtonOperator buttonByName = JemmyUtils.getButtonByName(textPicker, TextPicker.BACKSPACE_BUTTON);
    buttonByName.pressMouse();
    Waiting.pause(timeMillis, TimeUnit.MILLISECONDS);
    buttonByName.releaseMouse();
    Waiting.pause(WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
  }

  /**
   * Selects directly on the Swing field found by its name, without mouse events;
   * JTextComponent.select clamps start and stop to the text.
   */
  public void setTextSelection(int start, int stop) {
    JComponentOperator componentByName = JemmyUtils.getComponentByName(textPicker,
            TextPicker.TEXT_PICKER_TEXT_FIELD);
    JTextField jTextField = (JTextField) componentByName.getSource();
    jTextField.select(start, stop);
  }

  private Waiting.ItHappens isNotShowing() {
    return new Waiting.ItHappens() {

      @Override
      public boolean itHappened() {
        if (textPicker.isShowing()) {
          return false;
        } else {
          return true;
        }
      }
    };
  }

  private void clickShift() {
    clickButtonWithName(TextPicker.SHIFT_BUTTON);
    Waiting.pause(WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
  }

  /**
   * Zero or a negative count clicks nothing; each click takes the 50-millisecond press pause plus
   * the 500-millisecond standard pause.
   */
  public void clickBackSpace(int times) {
    for (int i = 0; i < times; i++) {
      clickButtonWithName(TextPicker.BACKSPACE_BUTTON);
      Waiting.pause(WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
    }
  }
}
