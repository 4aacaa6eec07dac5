/*
 * Contract for form-wide validation keyed by widget. Callers register Validator objects per widget
 * at error or warning level, call validate to run them, and then query hasErrors or hasWarnings
 * for the form or for one widget. A FormListener is told the overall state after validation.
 */
package com.ur.swing.validation;

public interface FormValidation<T> {

	void addErrorValidation(T widget, Validator strategy);

	void removeErrorValidation(T widget, Validator strategy);

	void addWarningValidation(T widget, Validator strategy);

	void removeWarningValidation(T widget, Validator strategy);

	void clearStrategiesFor(T widget);

	void validate();

	boolean hasErrors();

	boolean hasErrors(T widget);

	boolean hasWarnings();

	boolean hasWarnings(T widget);

	void clearValidation();

	void addFormListener(FormListener<T> listener);

	void removeFormListener(FormListener<T> listener);

	enum ValidationLevel {
		Warning, Error
	}

	/**
	 * A Validator takes no argument, so each instance carries its own input; SwingFormValidation
	 * calls validate before reading isValid during a pass.
	 */
	interface Validator {

		void validate();

		boolean isValid();

		void clearValidation();
	}

	interface FormListener<T> {

		void formHasError(FormValidation<T> form);

		void formHasWarning(FormValidation<T> form);

		void formIsOK(FormValidation<T> form);
	}

}
