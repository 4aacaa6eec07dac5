/*
 * Revalidates a text component's current value on each document update and shows the result
 * through DisplayMessageFactory. Strategies are checked by severity. An error stops the pass;
 * otherwise a warning is shown, or failing that, a non-typical value is highlighted as
 * information. Only if all three pass is the field reset to OK_COLOR and its registration removed.
 */
package com.ur.swing.validation;

import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.text.TextFieldUtils;

import java.awt.Color;

import javax.swing.text.JTextComponent;

public class ValidationDocumentListener extends DocumentUpdateListener {

	private final JTextComponent field;
	private final ValidationStrategy errorValidator;
	private final Color validColor = DisplayMessageFactory.OK_COLOR;
	private final ValidationStrategy warningValidator;
	private ValidationStrategy nonTypicalValidator;

	public ValidationDocumentListener(JTextComponent field, ValidationStrategy errorValidator) {
		// The warning and non-typical checks default to ALWAYS_VALID, so only the error strategy
		// can change the display beyond reset.
		this(field, errorValidator, ValidationStrategy.ALWAYS_VALID, ValidationStrategy.ALWAYS_VALID);
	}

	public ValidationDocumentListener(JTextComponent field,
			ValidationStrategy errorValidator, ValidationStrategy warningValidator,
			ValidationStrategy nonTypicalValidator) {
		this.field = field;
		this.errorValidator = errorValidator;
		this.warningValidator = warningValidator;
		this.nonTypicalValidator = nonTypicalValidator;
	}

	@Override
	public void update() {
		String uncheckedText = TextFieldUtils.getValueOrText(field);
		if (!errorValidator.isValid(uncheckedText)) {
			DisplayMessageFactory.error(field, errorValidator.getErrorMessage(uncheckedText));
			return;
		}
		// A previously shown error is reset once the text passes the error check, so the warning
		// and information steps start from a field without it.
		if (DisplayMessageFactory.hasError(field)) {
			field.setBackground(validColor);
			DisplayMessageFactory.removeRegistration(field);
		}
		if (!warningValidator.isValid(uncheckedText)) {
			DisplayMessageFactory.warn(field, warningValidator.getErrorMessage(uncheckedText));
		} else if (!nonTypicalValidator.isValid(uncheckedText)) {
			DisplayMessageFactory.informAndHighlight(field, nonTypicalValidator.getErrorMessage(uncheckedText));
		} else {
			field.setBackground(validColor);
			DisplayMessageFactory.removeRegistration(field);
		}
	}
}
