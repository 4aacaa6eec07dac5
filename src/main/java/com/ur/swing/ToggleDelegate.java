/*
 * Swaps a panel and an optional placeholder in and out of a parent under the same layout
 * constraint. The object starts in the hidden state. The constructor listens for clicks on the
 * placeholder, and a click shows the panel. toggle swaps in either direction, flips the flag, then
 * calls the refresh callback.
 */
package com.ur.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class ToggleDelegate extends MouseAdapter {
	
	private final Toggleable toggleable;
	private final String constraint;
	private boolean isShown = false;

	public ToggleDelegate(Toggleable toggleable, String constraint) {
		this.toggleable = toggleable;
		this.constraint = constraint;
		JComponent replacement = toggleable.getReplacement();
		if (replacement != null) {
			replacement.addMouseListener(this);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A click can only show the panel. Hiding it again needs a direct toggle call.
		if (!isShown()) {
			toggle();
		}
	}
	
	/**
	 * The panels are read from the Toggleable on every call. The isShown flag has to match what
	 * the parent actually holds, so the caller must put the placeholder in place before the first
	 * toggle.
	 */
	public synchronized void toggle() {
		JComponent parentPanel = toggleable.getParentPanel();
		JComponent panel = toggleable.getPanel();
		JComponent replacement = toggleable.getReplacement();
		if (isShown) {
			parentPanel.remove(panel);
			if (replacement != null) {
				parentPanel.add(replacement, constraint);
			}
		} else {
			if (replacement != null) {
				parentPanel.remove(replacement);
			}
			parentPanel.add(panel, constraint);
		}
		isShown = !isShown;
		toggleable.getRefreshCallback().refresh();
	}
	
	public boolean isShown() {
		return isShown;
	}
}
