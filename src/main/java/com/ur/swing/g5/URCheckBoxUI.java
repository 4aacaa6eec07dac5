/*
 * Puts image icons on each check box when its UI is created, then returns the Metal check box
 * delegate. Metal does the painting and the behaviour.
 */
package com.ur.swing.g5;

import com.ur.swing.resources.ImageResource;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

public class URCheckBoxUI {
	/**
	 * Creates a UI for the JCheckBox component. 
	 */
	public static ComponentUI createUI(JComponent c) {
		JCheckBox checkbox = (JCheckBox) c;
		checkbox.setIcon(ImageResource.checkbox());
		// While the box is pressed it shows the checked image, whatever its current state.
		checkbox.setPressedIcon(ImageResource.checkboxChecked());
		checkbox.setRolloverIcon(ImageResource.checkbox());
		checkbox.setRolloverSelectedIcon(ImageResource.checkboxChecked());
		checkbox.setSelectedIcon(ImageResource.checkboxChecked());
		return MetalCheckBoxUI.createUI(c);
	}

}
