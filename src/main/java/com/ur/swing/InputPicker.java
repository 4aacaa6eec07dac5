/*
 * Contract for a picker owning a text component and an InputPanel, shown below a component at a
 * screen y and hidden with a Cancel or Apply request.
 */
package com.ur.swing;

import com.ur.swing.validation.ValidationStrategy;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public interface InputPicker {

	void setValidationStrategy(ValidationStrategy validationStrategy);
	
	String getName();

	JTextComponent getTextField();

	InputPanel getInputPanel();

	void hideInputPanel(Request state);

	void showInputPanelAt(JComponent component, int yLocation);

	public enum Request {Cancel, Apply}

}
