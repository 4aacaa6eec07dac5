/*
 * Turns mouse and focus events into a pair of callbacks: one when a press starts and one when it
 * ends. A press ends on a mouse release, on leaving the component, or on losing focus, whichever
 * comes first. A single inner listener is registered both as a mouse listener and as a focus
 * listener. Its atomic pressed flag makes sure each accepted press is matched by exactly one end
 * callback.
 */
package com.ur.swing;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

public abstract class MouseAndFocusAdapter {

    /**
     * One listener instance is created per adapter. This lets removeListenerFrom remove exactly
     * what addListenerTo added. Components that share one adapter also share its pressed flag.
     */
    private final MouseAndFocusListener mouseOrFocusListener;

    public abstract void onMousePressed(MouseEvent e);

    public abstract void onMouseReleasedOrFocusLost(MouseEvent e);

    public MouseAndFocusAdapter() {
        mouseOrFocusListener = new MouseAndFocusListener();
    }

    public void addListenerTo(JComponent component) {
        component.addMouseListener(mouseOrFocusListener);
        component.addFocusListener(mouseOrFocusListener);
    }

    public void removeListenerFrom(JComponent component) {
        component.removeMouseListener(mouseOrFocusListener);
        component.removeFocusListener(mouseOrFocusListener);
    }

    private class MouseAndFocusListener extends MouseAdapter implements FocusListener {

        private final AtomicBoolean isPressed;

        MouseAndFocusListener() {
            isPressed = new AtomicBoolean(false);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Only the change from not pressed to pressed passes. A second press before the press
            // has ended is dropped.
            if(isPressed.compareAndSet(false, true)){
                // The component takes focus before the callback. If focus later moves away,
                // focusLost ends the press.
                ensureLostFocusEventsWillBeTriggered(e);
                onMousePressed(e);
            }
        }

        private void ensureLostFocusEventsWillBeTriggered(MouseEvent e) {
            if(e.getComponent()!=null) {
                e.getComponent().requestFocus();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Only the first release, exit or focus loss after a press reaches the callback. Later
            // ones find the flag already false and do nothing.
            if(isPressed.compareAndSet(true, false)){
                onMouseReleasedOrFocusLost(e);
            }
        }

        @Override
        public void focusGained(FocusEvent e) {
            // Do nothing, just implement the interface
        }

        @Override
        public void focusLost(FocusEvent e) {
            // A FocusEvent is not a MouseEvent, so a synthetic release event is built for the
            // callback.
            mouseReleased(createMouseEvent(e.getComponent()));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            // Leaving the component counts as a release even if the mouse button is still held
            // down.
            mouseReleased(createMouseEvent(e.getComponent()));
        }

        private MouseEvent createMouseEvent(Component component) {
            // The synthetic release has no modifiers, sits at (0,0), has a click count of 1, uses
            // the current time as its timestamp, and is not a popup trigger.
            return new MouseEvent(component, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    //int modifiers, int x, int y, int clickCount, boolean popupTrigger
                    0, 0, 0, 1, false);
        }
    }
}
