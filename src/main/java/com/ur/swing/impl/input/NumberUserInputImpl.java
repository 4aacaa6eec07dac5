/*
 * Shows a numeric keypad for a text field and reports the outcome to a UserInputCallback. Callers
 * set the input type and add error validators, then call show. That call builds a NumberPicker
 * over a fresh text field, maps the type to a picker mode, and wires the apply, cancel and
 * unchanged-value events to the callback. Showing is deferred: a background thread waits for the
 * main GUI to be centered on screen, then the Swing event thread opens the keypad and queues a
 * validation pass.
 */
package com.ur.swing.impl.input;

import com.ur.swing.CompletedListener;
import com.ur.swing.ScreenUtils;
import com.ur.swing.ValueUnchangedListener;
import com.ur.swing.api.input.NumberUserInput;
import com.ur.swing.api.input.UserInputCallback;
import com.ur.swing.api.input.UserInputType;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberPicker;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class NumberUserInputImpl implements NumberUserInput {
	/**
	 * Collects every validator added, and the composite is handed to the picker as a single
	 * strategy.
	 */
	private final ValidationStrategy.Composite validationStrategies = new ValidationStrategy.Composite();
	private UserInputType userInputType;
	
	
	@Inject
	public NumberUserInputImpl() {
	}
	
	public NumberUserInput setUserInputType(UserInputType userInputType) {
		this.userInputType = userInputType;
		return this;
	}
	
	public NumberUserInput addErrorValidator(ValidationStrategy validationStrategy) {
		validationStrategies.add(validationStrategy);
		return this;
	}
	
	public void show(JComponent component, String initialValue, final UserInputCallback callback) {
		final JTextField textField = new JTextField();
		final PlainEventDocument document = new PlainEventDocument();
		textField.setDocument(document);
		textField.setName(NumberPicker.NUMBER_PICKER_TEXTFIELD);
		textField.setText(initialValue);
		textField.selectAll();
		final NumberPicker numberPicker = new NumberPicker(textField, true);
		
		// setUserInputType must be called first: a null type makes this switch throw
		// NullPointerException, and a type without a case, such as PASSWORD, throws
		// IllegalArgumentException.
		switch (userInputType) {
			case INTEGER  : numberPicker.setMode(Mode.WholeNumbers); break;
			case POSITIVE_INTEGER  : numberPicker.setMode(Mode.PositiveWholeNumbers); break;
			case DOUBLE : numberPicker.setMode(Mode.Standard); break;
			case POSITIVE_DOUBLE  : numberPicker.setMode(Mode.PositiveNumbers); break;
			case IP_ADDRESS : numberPicker.setMode(Mode.IP_ADDRESS); break;
			default: throw new IllegalArgumentException("Unsupported keyboard type " + userInputType);
		}
		numberPicker.setOriginalValue(initialValue);
		numberPicker.setErrorValidationStrategy(getValidationStrategy());
		numberPicker.addCompletedListener(new CompletedListener() {
			public void requestApply() {
				callback.onOk(numberPicker.getResultValue());
			}
			public void requestCancel() {
				callback.onCancel();
			}
		});
		numberPicker.addValueUnchangedListener(new ValueUnchangedListener() {
			@Override
			public void onValueUnchanged(String value) {
				callback.onValueUnchanged(value);
			}
		});
		showWhenMainFrameCentered(numberPicker, component);
	}

	private void showWhenMainFrameCentered(final NumberPicker picker,
			final JComponent component) {
		// The wait runs off the event thread, so blocking on it does not freeze Swing, and only
		// the keypad work is posted back to the event thread.
		new Thread(new Runnable() {
			public void run() {
				Waiting.until(new Waiting.ItHappens() {
				
					public boolean itHappened() {
						return ScreenUtils.isUrGuiCenteredOnScreen();
					}
				}, 1, TimeUnit.SECONDS);
				
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						picker.showKeypad(component);
						// Posted as a separate event, so validation runs after this one has
						// finished showing the keypad.
						validateDocumentLater(picker);
					}
				});
			}
		}).start();
	}
	
	private void validateDocumentLater(final NumberPicker numberPicker) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				numberPicker.validateValue();
			}
		});
	}
	
	private ValidationStrategy getValidationStrategy() {
		return validationStrategies;
	}
	
}
