/*
 * Tells long mouse presses from short ones with a one-shot java.util.Timer. A press starts a timer
 * for longPressLimitInMS, which defaults to 500. If the timer fires, the press is marked long and
 * onLongPress runs on the timer's thread, not the event thread. A release, or leaving the
 * component, cancels the timer and calls onShortPress unless the press was already marked long.
 */
package com.ur.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LongPressListener extends MouseAdapter {

    private Timer timer;
    private boolean isLongPress = false;
    private int longPressLimitInMS = 500;

    public LongPressListener() {
        // Empty constructor
    }

    public LongPressListener(int longPressLimitInMS) {
        this.longPressLimitInMS = longPressLimitInMS;
    }

    public abstract void onShortPress();

    public abstract void onLongPress();

    @Override
    public void mousePressed(MouseEvent e) {
        // A second press while a timer is pending is ignored, so only one timer runs at a time.
        if (timer == null) {
            isLongPress = false;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The flag is set before the callback, so a release during onLongPress no
                    // longer counts as a short press.
                    isLongPress = true;
                    onLongPress();
                }
            }, longPressLimitInMS);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (timer != null) {
            // Leaving the component while a timer is pending counts as a release. Leaving before
            // the limit therefore triggers onShortPress.
            mouseReleased(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if(timer != null){
            // The timer object stays in place after it fires, so it is cancelled and cleared only
            // here.
            timer.cancel();
            timer = null;
        }

        // isLongPress is reset only on the next press, so a release after a long press never fires
        // onShortPress.
        if (!isLongPress) {
            onShortPress();
        }
    }
}
