/*
 * Supplies ToggleDelegate with the parent panel, the panel to show, an optional placeholder, and a
 * hook to run after each toggle.
 */
package com.ur.swing;

import javax.swing.JComponent;

public interface Toggleable {
	JComponent getParentPanel();
	JComponent getPanel();
	JComponent getReplacement();
	RefreshCallback getRefreshCallback();
	
	public interface RefreshCallback{
		void refresh();
	}
}
