package com.ur.swing;

import com.ur.util.logging.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The shift state of a button based swing shift key.
 * <p/>
 * A short (quick) press turns shift on for the next key, and a further press turns it off again.
 * A long press (default: 500 milliseconds) locks shift on.
 */
public class ShiftKeyDelegate implements ActionListener {

    /**
     * Base for the shift states. Any event a state does not override is logged as an illegal
     * operation and leaves the state unchanged, so a new state only needs to handle the events it
     * accepts.
     */
    private class AbstractState implements State {

        @Override
        public void press(ShiftKeyContext shiftKeyContext) {
            Log.warning("ERROR Illegal state operation " +
                    "STATE: " + shiftKeyContext.getState().getClass().getName() +
                    "OPERATION: " + "press");
        }

        @Override
        public void longRelease(ShiftKeyContext shiftKeyContext) {
            Log.warning("ERROR Illegal state operation " +
                    "STATE: " + shiftKeyContext.getState().getClass().getName() +
                    "OPERATION: " + "longRelease");
        }

        @Override
        public void shortRelease(ShiftKeyContext shiftKeyContext) {
            Log.warning("ERROR Illegal state operation " +
                    "STATE: " + shiftKeyContext.getState().getClass().getName() +
                    "OPERATION: " + "shortRelease");
        }

        @Override
        public void otherKeyPressed(ShiftKeyContext shiftKeyContext) {
            Log.warning("ERROR Illegal state operation " +
                    "STATE: " + shiftKeyContext.getState().getClass().getName() +
                    "OPERATION: " + "otherKeyPressed");
        }
    }

    /**
     * Initial state. A press starts a press cycle; a short release is ignored because it arrives
     * after a long press has already moved to OFF.
     */
    private class OFF extends AbstractState {

        @Override
        public void press(ShiftKeyContext shiftKeyContext) {
            shiftKeyContext.setState(new PressedFromOff());
        }


        @Override
        public void otherKeyPressed(ShiftKeyContext shiftKeyContext) { /* ignored */ }

        @Override
        public void shortRelease(ShiftKeyContext shiftKeyContext) {/* intentionally ignored as it can follow a long press */}
    }


    /**
     * Shift held on until the next press. Other keys leave it on, unlike ON.
     */
    private class Locked extends AbstractState {

        @Override
        public void press(ShiftKeyContext shiftKeyContext) {
            shiftKeyContext.setState(new PressedFromOn());
        }

        @Override
        public void shortRelease(ShiftKeyContext shiftKeyContext) {/* intentionally ignored as it can follow a long press */}

        @Override
        public void otherKeyPressed(ShiftKeyContext shiftKeyContext) { /* ignored */ }

    }

    /**
     * Shift pressed while off. Where it goes depends on how the press ended: a timeout locks, a
     * quick tap turns shift on for one key.
     */
    private class PressedFromOff extends AbstractState {

        @Override
        public void longRelease(ShiftKeyContext shiftKeyContext) {
            shiftKeyContext.setState(new Locked());
        }

        @Override
        public void shortRelease(ShiftKeyContext shiftKeyContext) {
            shiftKeyContext.setState(new ON());
        }

    }

    /**
     * Shift pressed while ON or Locked. Either kind of release turns shift off.
     */
    private class PressedFromOn extends AbstractState {

        @Override
        public void longRelease(ShiftKeyContext shiftKeyContext) {
            shiftKeyContext.setState(new OFF());
        }

        @Override
        public void shortRelease(ShiftKeyContext shiftKeyContext) {
            shiftKeyContext.setState(new OFF());
        }


    }

    /**
     * Shift on for the next key only. The first other key pressed drops back to OFF.
     */
    private class ON extends AbstractState {

        @Override
        public void press(ShiftKeyContext shiftKeyContext) {
            shiftKeyContext.setState(new PressedFromOn());
        }

        @Override
        public void otherKeyPressed(ShiftKeyContext shiftKeyContext) {
            shiftKeyContext.setState(new OFF());
        }


    }

    /**
     * Holds the current state and forwards each event to it. States move on by calling setState
     * with a new instance.
     */
    private class ShiftKeyContext {

        private State state;
        private ShiftStateListener shiftStateListener;

        private ShiftKeyContext(State state) {
            this.state = state;
        }

        private void setShiftStateListener(ShiftStateListener shiftStateListener) {
            this.shiftStateListener = shiftStateListener;
        }

        void press() {
            state.press(this);
        }

        void longReleased() {
            state.longRelease(this);
        }

        void shortReleased() {
            state.shortRelease(this);
        }

        void otherKeyPressed() {
            state.otherKeyPressed(this);
        }

        /**
         * Every transition creates a new state object, so this reference check is true even for
         * OFF to OFF. The listener is therefore told again about a state it may already hold.
         */
        private void setState(State state) {
            boolean stateChanged = this.state != state;

            this.state = state;

            if (stateChanged) {
                notifyListener();
            }

        }

        /**
         * The pressed states send no notification. The listener only learns the outcome after the
         * release.
         */
        private void notifyListener() {
            if (shiftStateListener != null) {
                if (state instanceof OFF) {
                    shiftStateListener.shiftOff();
                } else if (state instanceof Locked) {
                    shiftStateListener.shiftLock();
                } else if (state instanceof ON) {
                    shiftStateListener.shiftOnce();
                }
            }
        }

        State getState() {
            return state;
        }
    }


    private interface State {
        void press(ShiftKeyContext shiftKeyContext);

        void longRelease(ShiftKeyContext shiftKeyContext);

        void shortRelease(ShiftKeyContext shiftKeyContext);

        void otherKeyPressed(ShiftKeyContext shiftKeyContext);

    }

    /**
     * The key starts off, and no listener is notified of this first state.
     */
    private final ShiftKeyContext shiftKeyContext = new ShiftKeyContext(new OFF());

    /**
     * Alerting to shift state has changed.
     */
    public interface ShiftStateListener {

        /**
         * A shift has occurred.
         */
        void shiftOnce();

        /**
         * All shifts are off.
         */
        void shiftOff();

        /**
         * All shifts are permanently on.
         */
        void shiftLock();
    }

    private JButton button;

    private static int DEFAULT_INITIAL_LONG_PRESS_ACTION_DELAY = 500;

    private Timer timer;

    /**
     * @param button a button from Keyboard.
     */
    public ShiftKeyDelegate(JButton button) {
        this.button = button;
        createTimer(DEFAULT_INITIAL_LONG_PRESS_ACTION_DELAY);
        setButtonListener(button);
    }

    private void createTimer(int initialDelay) {
        // This class is the timer's ActionListener, so a timeout arrives through actionPerformed.
        timer = new Timer(initialDelay, this);
        timer.setRepeats(false); // the long press timeout fires only once per press
    }

    private void setButtonListener(JButton button) {
        button.addChangeListener(new ButtonModelListener(button));
    }

    /**
     * Sets the listener to be notified when the shift key changes.
     *
     * @param shiftStateListener the listener.
     */
    public void setShiftStateListener(ShiftStateListener shiftStateListener) {
        shiftKeyContext.setShiftStateListener(shiftStateListener);
    }

    /**
     * Handle a key from keyboard other than shift being pressed.
     */
    public void otherKeyClicked() {
        shiftKeyContext.otherKeyPressed();
    }

    /**
     * Whether the shift keys state is such that later input is to be interpreted as upper case.
     *
     * @return if upper case.
     */
    public boolean isShift() {
        State state = shiftKeyContext.getState();
        return state instanceof Locked || state instanceof ON;
    }


    private void buttonPressed() {
        // Starts the long press countdown. A timer already running is not restarted, so the press
        // stays timed from its first start.
        if (!timer.isRunning()) {
            timer.start();
        }
        shiftKeyContext.press();
    }

    /**
     * A quick tap stops the timer before it fires, and the state only sees the short release.
     * After a long press the timer has already stopped, and the late short release reaches a state
     * (OFF or Locked) that ignores it.
     */
    private void buttonReleased() {
        if (timer.isRunning()) {
            timer.stop(); // was a quick tap (a so called short press)
        } // otherwise a timeout must have occurred and we do not want to override that state.
        shiftKeyContext.shortReleased();
    }

    /**
     * Fires once the 500 ms delay passes while the key is still held. Setting the model to not
     * pressed makes the button look released. If that produces a change event, the listener sees
     * it as a release and sends a short release, which the new state ignores.
     */
    private void buttonTimeout() {
        shiftKeyContext.longReleased();
        button.getModel().setPressed(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // should only be the timer calling
        buttonTimeout();
    }

    /**
     * Button models send change events for armed, rollover and other flags too. Only changes in
     * the pressed flag are forwarded, so each press and each release is handled once.
     */
    private class ButtonModelListener implements ChangeListener {

        private final JButton button;
        private boolean isPressed = false;

        public ButtonModelListener(JButton button) {
            this.button = button;
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            if (button.getModel().isPressed() != isPressed) {
                isPressed = button.getModel().isPressed();
                buttonPressChanged();
            }
        }

        private void buttonPressChanged() {
            if (isPressed) {
                buttonPressed();
            } else {
                buttonReleased();
            }
        }
    }


}
