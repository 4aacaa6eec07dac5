/*
 * Keeps per-component lists of error and warning validators, runs them in validate and reports one
 * form-wide state to listeners. Each component in either map is checked once. Its error validators
 * run first, and a failure clears that component's warnings; otherwise its warnings run. After the
 * pass, fireFormState reads isValid across all lists, so any error anywhere outranks every
 * warning. clearForm resets displays and drops validators and listeners alike.
 */
package com.ur.swing.validation;

import com.ur.swing.ComponentErrorable;
import com.ur.swing.DisplayMessageFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

public class SwingFormValidation implements FormValidation<JComponent> {

	/**
	 * List order is run order, and once one validator in a list fails, the later ones are cleared
	 * instead of run.
	 */
	private Map<JComponent, List<Validator>> errorValidators = new HashMap<JComponent, List<Validator>>();
	private Map<JComponent, List<Validator>> warningValidators = new HashMap<JComponent, List<Validator>>();
	private List<FormListener<JComponent>> listeners = new ArrayList<FormValidation.FormListener<JComponent>>();

	@Override
	public void addErrorValidation(JComponent widget, Validator strategy) {
		// The same Validator is added at most once per component.
		if (!errorValidators.containsKey(widget)) {
			errorValidators.put(widget, new ArrayList<Validator>());
		}
		List<Validator> list = errorValidators.get(widget);
		if (!list.contains(strategy)) {
			list.add(strategy);
		}
	}

	@Override
	public void removeErrorValidation(JComponent widget, Validator strategy) {
		// The component must already have an error list; otherwise get returns null and this
		// throws NullPointerException.
		errorValidators.get(widget).remove(strategy);
	}

	@Override
	public void addWarningValidation(JComponent widget, Validator strategy) {
		if (!warningValidators.containsKey(widget)) {
			warningValidators.put(widget, new ArrayList<FormValidation.Validator>());
		}
		// Unlike the error list, there is no duplicate check here, so a validator added twice runs
		// twice.
		warningValidators.get(widget).add(strategy);
	}

	@Override
	public void removeWarningValidation(JComponent widget, Validator strategy) {
		warningValidators.get(widget).remove(strategy);
	}

	@Override
	public void clearStrategiesFor(JComponent widget) {
		// Removing both entries takes the component out of validate and out of the hasErrors and
		// hasWarnings results; its validators are not cleared here.
		errorValidators.remove(widget);
		warningValidators.remove(widget);
	}

	@Override
	public void validate() {
		// Merging both key sets into one set means a component with both kinds of validator is
		// checked only once.
		Set<JComponent> widgets = new HashSet<JComponent>();
		widgets.addAll(errorValidators.keySet());
		widgets.addAll(warningValidators.keySet());

		for (JComponent each : widgets) {
			checkValidity(each);
		}
		// Listeners fire only after every component has been checked, so hasErrors and hasWarnings
		// see this pass's results.
		fireFormState();
	}

	private void fireFormState() {
		// Exactly one callback kind goes out per pass: with one erroring component and three
		// warning ones, listeners get only formHasError.
		if (hasErrors()) {
			for (FormListener<JComponent> each : listeners) {
				each.formHasError(this);
			}
		} else if (hasWarnings()) {
			for (FormListener<JComponent> each : listeners) {
				each.formHasWarning(this);
			}
		} else {
			for (FormListener<JComponent> each : listeners) {
				each.formIsOK(this);
			}
		}
	}

	private void checkValidity(JComponent each) {
		if (errorValidators.containsKey(each)) {
			List<Validator> list = errorValidators.get(each);
			if (hasInvalidValidator(list)) {
				// an error hides any warnings on the same widget
				if (warningValidators.containsKey(each)) {
					List<Validator> warnList = warningValidators.get(each);
					clearAllFor(warnList);
				}
				return;
			}
		}
		// Reached when the component has no error list or all of its error validators passed.
		if (warningValidators.containsKey(each)) {
			List<Validator> list = warningValidators.get(each);
			if (hasInvalidValidator(list)) {
				return;
			}
		}

	}

	private boolean hasInvalidValidator(List<Validator> list) {
		boolean result = false;
		for (Validator each : list) {
			// once one validator fails, the remaining ones are cleared instead of validated
			if (result) {
				each.clearValidation();
			} else {
				each.validate();
				if (!each.isValid()) {
					result = true;
				}
			}
		}
		// With the list [A passes, B fails, C], A and B are validated, C is cleared, and the
		// method returns true.
		return result;
	}

	private void clearAllFor(List<Validator> validators) {
		for (Validator each : validators) {
			each.clearValidation();
		}
	}

	@Override
	public boolean hasErrors() {
		Collection<List<Validator>> values = errorValidators.values();
		return isInvalid(values);
	}

	@Override
	public boolean hasErrors(JComponent widget) {
		// Reads isValid without running validate, so the answer reflects the last pass; a
		// component with no list yields false.
		return hasInvalidValidators(errorValidators.get(widget));
	}

	@Override
	public boolean hasWarnings() {
		Collection<List<Validator>> values = warningValidators.values();
		return isInvalid(values);
	}

	@Override
	public boolean hasWarnings(JComponent widget) {
		return hasInvalidValidators(warningValidators.get(widget));
	}

	private boolean hasInvalidValidators(List<Validator> validators) {
		// Null stands for a component with no validators of this level and counts as valid.
		if (validators == null) {
			return false;
		}
		for (Validator eachValidator : validators) {
			if (!eachValidator.isValid()) {
				return true;
			}
		}
		return false;
	}

	private boolean isInvalid(Collection<List<Validator>> values) {
		for (List<Validator> each : values) {
			if (hasInvalidValidators(each)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void clearValidation() {
		// Validator states are cleared first, then each component's display is reset:
		// ComponentErrorable components clear their own error or warning, and others get OK_COLOR
		// as background.
		for (List<Validator> each : errorValidators.values()) {
			clearAllFor(each);
		}
		for (List<Validator> each : warningValidators.values()) {
			clearAllFor(each);
		}
		for (JComponent each : errorValidators.keySet()) {
			if (each instanceof ComponentErrorable) {
				((ComponentErrorable) each).clearError();
			} else {
				each.setBackground(DisplayMessageFactory.OK_COLOR);
			}

		}
		for (JComponent each : warningValidators.keySet()) {
			if (each instanceof ComponentErrorable) {
				((ComponentErrorable) each).clearWarning();
			} else {
				each.setBackground(DisplayMessageFactory.OK_COLOR);
			}
		}
	}

	@Override
	public void addFormListener(FormListener<JComponent> listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeFormListener(FormListener<JComponent> listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners are removed too, so a caller must re-register both validators and listeners before
	 * using this form again.
	 */
	public void clearForm() {
		clearValidation();
		errorValidators.clear();
		warningValidators.clear();
		listeners.clear();
	}
}
