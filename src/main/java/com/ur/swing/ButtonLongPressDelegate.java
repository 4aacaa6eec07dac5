package com.ur.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Responds to button presses at different intervals if the button is pressed and held.
 * <p/>
 * Either uses the given delays or the defaults. The default long press
 * action delay is 50 ms and the default initial long press action delay is 500 ms.
 */
public abstract class ButtonLongPressDelegate implements ActionListener {

  /**
   * Repeat interval in ms between actions while held.
   */
  private static int DEFAULT_LONG_PRESS_ACTION_DELAY = 50;
  /**
   * Pause in ms after the first action before repeating starts.
   */
  private static int DEFAULT_INITIAL_LONG_PRESS_ACTION_DELAY = 500;
  private Timer timer;

  public ButtonLongPressDelegate(JButton button, int longPressActionDelayMS,
      int initialLongPressActionDelayMS) {
    createTimer(initialLongPressActionDelayMS, longPressActionDelayMS);
    setButtonListener(button);
  }

  public ButtonLongPressDelegate(JButton button) {
    createTimer(DEFAULT_INITIAL_LONG_PRESS_ACTION_DELAY, DEFAULT_LONG_PRESS_ACTION_DELAY);
    setButtonListener(button);
  }

  private void createTimer(int initialDelay, int delay) {
    // The timer calls actionPerformed on this delegate, so each tick runs longPressAction.
    timer = new Timer(delay, this);
    timer.setInitialDelay(initialDelay);

  }

  private void setButtonListener(JButton button) {
    button.addChangeListener(new ButtonModelListener(button));
  }

  /**
   * Fires once straight away on press; the timer then repeats after the initial delay.
   */
  private void startContinousAction() {
    if (!timer.isRunning()) {
      longPressAction();
      timer.start();
    }
  }

  private void stopContinousAction() {
    if (timer.isRunning()) {
      timer.stop();
    }
  }

  /**
   * Called when the button is pressed and then repeatedly while it is held.
   */
  protected abstract void longPressAction();

  /**
   * Called when the button is released
   */
  protected abstract void buttonReleased();

  // timer listener
  @Override public void actionPerformed(ActionEvent e) {
    longPressAction();
  }

  private class ButtonModelListener implements ChangeListener {

    private final JButton button;
    private boolean isPressed = false;

    public ButtonModelListener(JButton button) {
      this.button = button;
    }

    @Override public void stateChanged(ChangeEvent e) {
      // Model change events also fire for rollover and arming; acting only when the pressed state
      // flips avoids repeated starts and releases.
      if (button.getModel().isPressed() != isPressed) {
        isPressed = button.getModel().isPressed();
        buttonPressChanged();
      }
    }

    private void buttonPressChanged() {
      if (isPressed) {
        startContinousAction();
      }
      else {
        stopContinousAction();
        // Called on every release, including a short tap that never repeated.
        buttonReleased();
      }
    }

  }
}
