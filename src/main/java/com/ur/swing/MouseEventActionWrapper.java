package com.ur.swing;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Lets a plain action listen to the mouse: a click fires it.
 */
public class MouseEventActionWrapper extends MouseAdapter {

    private final Action action;

    public MouseEventActionWrapper(Action action) {
        this.action = action;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The event's source is the clicked component. Its command is the action's
        // ACTION_COMMAND_KEY value, which must be a String or null.
        action.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED,
                (String) action.getValue(Action.ACTION_COMMAND_KEY)));
    }
}
