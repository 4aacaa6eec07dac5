/*
 * Drives the number-picker dialog of a Swing UI through Jemmy for tests. It finds the visible
 * dialog by its name, then presses its buttons by visible text or by component name, pausing
 * WAIT_AFTER_BUTTON_PRESS ms after each press. The text-field constructor clicks the field until
 * the dialog appears, allowing five tries of one second each, and then restores Jemmy's global
 * dialog timeout. typeFullText presses one button per character but holds back a minus sign, and
 * punchInKeypad adds OK at the end.
 */
package com.ur.swing.number.driver;

import com.ur.swing.JemmyUtils;
import com.ur.swing.dialog.URDialogType;
import com.ur.swing.number.NumberPicker;
import com.ur.util.Waiting;

import java.awt.Component;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.TimeoutExpiredException;
import org.netbeans.jemmy.Timeouts;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;
import org.netbeans.jemmy.util.NameComponentChooser;

public class NumberKeyPadOperator {

  /**
   * Milliseconds paused after every press, so the dialog can react before the next lookup.
   */
  public static final int WAIT_AFTER_BUTTON_PRESS = 50;
  /**
   * Matched against button text, not component name.
   */
  private static String BACKSPACE_KEY = "<<";

  /**
   * Every action goes through this dialog. With the text-field constructor it stays null when none
   * of the five tries finds it.
   */
  private final JDialogOperator numberPicker;

  public NumberKeyPadOperator() {
    // Index 0 takes the first match and waits with Jemmy's current default dialog timeout.
    numberPicker = new JDialogOperator( new VisibleComponentChooser( new NameComponentChooser( URDialogType.NUMBER_PICKER.getDialogName() ) ),0 );
  }
  
  public NumberKeyPadOperator( JTextFieldOperator textField ) {
      JDialogOperator dop = null;
      // Jemmy keeps this default globally, so it is saved here and restored once the loop ends.
      long defaultTimeout = Timeouts.getDefault("DialogWaiter.WaitDialogTimeout");
      // A short wait per try lets a missed click be retried. The worst case is five tries of 50 ms
      // plus 1000 ms each, about 5.25 s.
      Timeouts.setDefault("DialogWaiter.WaitDialogTimeout", 1000);
      for( int i = 0; i < 5; i++)
      {
    	  // The click on the field is what opens the picker, so each try clicks again.
    	  textField.clickMouse();
    	  Waiting.pause( WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
          try {
              dop = new JDialogOperator(new VisibleComponentChooser( new NameComponentChooser( URDialogType.NUMBER_PICKER.getDialogName() ) ),0 );
          } catch (TimeoutExpiredException notOpenedYet) {
              // the click did not open the picker; the next attempt clicks again
          }
          if (dop != null) {
        	  break;
          }
      }
      numberPicker = dop;
      Timeouts.setDefault("DialogWaiter.WaitDialogTimeout", defaultTimeout);
  }

  /**
   * A '-' anywhere in the text only sets a flag. For example, "-12" presses 1 and 2 and then
   * negation once, and "--5" also negates only once.
   */
  public void typeFullText( String text ) {
    boolean isNegativeNumber = false;
    for( char each : text.toCharArray() ) {
      System.out.println("  pressing key: " + each);
      // Shows the dialog again if it was hidden before each key is pressed.
      ensureNumberPickerIsVisible();
      if( each == '-' ) {
        isNegativeNumber = true;
      } else {
        clickButtonWith( each + "" );
      }
    }
    // The sign is applied once, after all digits have been typed
    if( isNegativeNumber ) {
      clickNegation();
    }
  }

  public void punchInKeypad( String text ) {
    typeFullText( text );
    clickOk();
  }

  public void clickBackspace() {
    clickButtonWith( NumberKeyPadOperator.BACKSPACE_KEY );
  }

  /**
   * Holds the backspace button down for timeMillis ms before releasing it, which a single click
   * cannot do.
   */
  public void longPressBackSpace( int timeMillis ) {
    JButtonOperator jButtonOperator = new JButtonOperator( numberPicker, NumberKeyPadOperator.BACKSPACE_KEY );
    jButtonOperator.pressMouse();
    Waiting.pause( timeMillis, TimeUnit.MILLISECONDS );
    jButtonOperator.releaseMouse();
    Waiting.pause( WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
  }

  public boolean isOkButtonEnabled() {
    return JemmyUtils.getButtonByName( numberPicker, NumberPicker.OK ).isEnabled();
  }

  private void clickNegation() {
    clickButtonWithName( NumberPicker.NEGATION );
  }

  public void clickOk() {
    clickButtonWithName( NumberPicker.OK );
  }

  /**
   * Used for buttons found by component name (OK, negation, clear) rather than by their text.
   */
  private void clickButtonWithName( String name ) {
    JemmyUtils.getButtonByName( numberPicker, name ).clickMouse();
    Waiting.pause( WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
  }

  /**
   * Finds the button whose text equals the given string exactly, for example "7" or "<<".
   */
  private void clickButtonWith( final String text ) {
    new JButtonOperator( numberPicker, new ComponentChooser() {

      @Override
      public boolean checkComponent( Component component ) {
        // The instanceof test runs first, so other components are skipped before the cast.
        if( component instanceof JButton && ((JButton) component).getText().equals( text ) ) {
          return true;
        } else {
          return false;
        }
      }

      @Override
      public String getDescription() {
        return null;
      }
    } ).clickMouse();

    Waiting.pause( WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
  }

  private void ensureNumberPickerIsVisible() {
    if( !numberPicker.isVisible() ) {
      numberPicker.setVisible( true );
    }
  }

  public void clickClear() {
    clickButtonWithName( NumberPicker.CLEAR );
  }

  /**
   * Sets the caret directly on the underlying JTextField rather than through simulated input.
   */
  public void setCaret( int position ) {
    getPickerField().setCaretPosition( position );
  }

  public void setTextSelection( int start, int stop ) {
    JTextField pickerField = getPickerField();
    pickerField.select( start, stop );
  }

  /**
   * Looks the field up by component name in the dialog and unwraps the Swing component from its
   * operator.
   */
  private JTextField getPickerField() {
    JComponentOperator componentByName = JemmyUtils.getComponentByName( numberPicker, NumberPicker.NUMBER_PICKER_TEXTFIELD );
    return (JTextField) componentByName.getSource();
  }

  /**
   * Narrows another chooser to components that are currently visible, so a hidden dialog with the
   * same name is not matched.
   */
  private class VisibleComponentChooser implements ComponentChooser {
    private ComponentChooser componentChooser;

    public VisibleComponentChooser( ComponentChooser componentChooser ) {
      this.componentChooser = componentChooser;
    }

    @Override
    public boolean checkComponent( Component component ) {
      if( component.isVisible() && componentChooser.checkComponent( component ) ) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public String getDescription() {
      return componentChooser.getDescription() + " AND is visible";
    }
  }

}
