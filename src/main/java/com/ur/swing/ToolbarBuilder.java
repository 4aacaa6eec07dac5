package com.ur.swing;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * <p>ToolbarBuilder provides a simple way to configure a toolbar section by adding various kinds of components.</p>
 * 
 */
public interface ToolbarBuilder {

	/** @return this */
	ToolbarBuilder add(JComponent component);

	/** @return this */
	ToolbarBuilder add(Action action);

	/** @return this */	
	ToolbarBuilder addSection(Action... actionsToContribute);

	/** @return this */
	ToolbarBuilder addSection(JComponent... components);

	/** @return this */
	ToolbarBuilder addSpacer();

	/** Adds a flexible spacer that pushes the components added so far to the left. */
	void toLeft();
}
