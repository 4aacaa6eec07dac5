/*
 * Puts image icons on each radio button when its UI is created, then returns the Metal radio
 * button delegate. Metal does the painting and the behaviour.
 */
package com.ur.swing.g5;

import com.ur.swing.resources.ImageResource;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

public class URRadioButtonUI {
	/**
	 * Creates a UI for the JRadioButton component. 
	 */
	public static ComponentUI createUI(JComponent c) {
		JRadioButton radio = (JRadioButton) c;
		radio.setIcon(ImageResource.radioUnselected());
		// While the button is pressed it shows the selected image, whatever its current state.
		radio.setPressedIcon(ImageResource.radioSelected());
		radio.setRolloverIcon(ImageResource.radioUnselected());
		radio.setRolloverSelectedIcon(ImageResource.radioSelected());
		radio.setSelectedIcon(ImageResource.radioSelected());
		return MetalRadioButtonUI.createUI(c);
	}

}
