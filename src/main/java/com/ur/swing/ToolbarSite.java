/*
 * A contract for a host that holds keyed tool panels, shows one by key or by component, and clears
 * them all.
 */
package com.ur.swing;

import java.awt.Component;

public interface ToolbarSite
{
	public void addToolPanel(String key, Component component);
	public void showCard(String key);
	public void showComponent(Component component);
	public void clearToolPanels();
}
