/*
 * Static helpers that attach listeners to Swing text components and return a BindingRegistration
 * whose removeRegistration detaches the listeners that were added. They cover ghost text, opening
 * a text picker on mouse press through the package's picker listeners, and document-driven
 * validation and bean updates. Other helpers mirror text fields into a double array and fold field
 * background colours into a WidgetState. getValueOrText and setValueOrText read and write
 * JFormattedTextField values through the field's formatter, falling back to the raw text when
 * parsing fails.
 */
package com.ur.swing.text;

import com.ur.lang.Defense;
import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.lang.StringUtils;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.WidgetState;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.ValidationDocumentListener;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.logging.Log;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class TextFieldUtils {
	/**
	 * Shared completion listener for the overloads that take none, so the picker listeners always
	 * receive a non-null listener.
	 */
	static final private CompletedListener DUMMY_LISTENER = new CompletedListener.Template();

	// CHECKSTYLE.OFF: MultipleStringLiterals
	public static void setText(final JTextField field, final String stringToSet) {
		String text = stringToSet;
		// Negative zero shown with one to four decimals loses its sign, so "-0.00" becomes "0.00";
		// "-0" or "-0.00000" pass through unchanged.
		if (EqualsUtil.equalsOneOf(text, "-0.0", "-0.00", "-0.000", "-0.0000")) {
			text = text.substring(1);
		}
		// Replacing the text only when it differs avoids firing document events, and the listeners
		// bound to them, for identical content.
		if (!EqualsUtil.equals(field.getText(), text)) {
			field.setText(text);
		}
	}
	// CHECKSTYLE.ON: MultipleStringLiterals

	public static BindingRegistration bindGhostText(final JTextField field, final String ghostText) {
		// Text equal to ghostText is treated as the placeholder even if typed by the user. Focus
		// gain clears it and turns the text black; focus loss on blank text restores it in light
		// grey.
		final FocusListener focusListener = new FocusListener() {
			@Override
			public void focusLost(final FocusEvent e) {
				if (StringUtils.isNullOrOnlyWhitespace(field.getText())) {
					field.setForeground(Color.LIGHT_GRAY);
					field.setText(ghostText);
				}
			}

			@Override
			public void focusGained(final FocusEvent e) {
				if (field.getText().equals(ghostText)) {
					field.setForeground(Color.black);
					field.setText("");
				}
			}
		};

		// Reapplies the placeholder when the field becomes visible with blank text.
		final ComponentListener componentListener = new ComponentAdapter() {
			@Override
			public void componentShown(final ComponentEvent e) {
				if (StringUtils.isNullOrOnlyWhitespace(field.getText())) {
					field.setForeground(Color.LIGHT_GRAY);
					field.setText(ghostText);
				}
			}
		};

		field.addFocusListener(focusListener);
		field.addComponentListener(componentListener);
		// Applies the placeholder immediately, so a blank field shows it before any focus or
		// visibility event.
		if (StringUtils.isNullOrOnlyWhitespace(field.getText())) {
			field.setForeground(Color.LIGHT_GRAY);
			field.setText(ghostText);
		}
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				field.removeFocusListener(focusListener);
				field.removeComponentListener(componentListener);
				// Removal also clears a showing placeholder and restores black text, so the field
				// is not left holding ghost text as real content.
				if (field.getText().equals(ghostText)) {
					field.setText("");
					field.setForeground(Color.black);
				}
			}
		};
	}

	/**
	 * Convenience overload with no completion callback, accepting any text.
	 */
	public static BindingRegistration bindTextPicker(final JComponent component, final TextHolder provider) {
		return bindTextPicker(component, provider, DUMMY_LISTENER, ValidationStrategy.ALWAYS_VALID);
	}

	public static BindingRegistration bindTextPicker(final JComponent component, final TextHolder provider, final ValidationStrategy strategy) {
		return bindTextPicker(component, provider, DUMMY_LISTENER, strategy);
	}

	public static BindingRegistration bindTextPickerAtPosition(final JComponent component, final PositionHolder positionHolder, final TextHolder provider,
			final ValidationStrategy strategy) {
		return bindTextPickerAtPosition(component, positionHolder, provider, DUMMY_LISTENER, strategy);
	}

	/**
	 * The listener instance is kept so removal detaches exactly the one added here.
	 */
	public static BindingRegistration bindTextPickerAtPosition(final JComponent component, final PositionHolder positionHolder, final TextHolder provider,
			final CompletedListener completedListener, final ValidationStrategy strategy) {
		final MouseListener listener = new PositionedTextPickerListener(component, provider, completedListener, strategy, positionHolder);
		component.addMouseListener(listener);
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				component.removeMouseListener(listener);
			}
		};
	}

	public static BindingRegistration bindTextPickerAtPositionValidateKeys(final JComponent component, final PositionHolder positionHolder,
			final TextHolder provider, final CompletedListener completedListener, final ValidationStrategy textStrategy, final ValidationStrategy keyStrategy) {
		// The listener constructor takes keyStrategy before completedListener, the reverse of this
		// method's parameter order.
		final MouseListener listener = new PositionedKeyTextPickerListener(component, provider, keyStrategy, completedListener, textStrategy, positionHolder);
		component.addMouseListener(listener);
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				component.removeMouseListener(listener);
			}
		};
	}

	public static BindingRegistration bindTextPicker(final JComponent component, final TextHolder provider, final CompletedListener completedListener,
			final ValidationStrategy strategy) {
		final MouseListener listener = new TextPickerListener(component, provider, completedListener, strategy);
		component.addMouseListener(listener);
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				component.removeMouseListener(listener);
			}
		};
	}

	public static BindingRegistration bindTextPickerValidateKeys(final JComponent component, final TextHolder provider, final CompletedListener completedListener,
			final ValidationStrategy textStrategy, final ValidationStrategy keyStrategy) {
		final MouseListener listener = new KeyTextPickerListener(component, provider, keyStrategy, completedListener, textStrategy);
		component.addMouseListener(listener);
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				component.removeMouseListener(listener);
			}
		};
	}

	/**
	 * Both attaching and removal use the document the field holds at that moment.
	 */
	public static BindingRegistration bindValidator(final JTextComponent textField, final ValidationStrategy validator) {
		final ValidationDocumentListener documentValidation = new ValidationDocumentListener(textField, validator);
		textField.getDocument().addDocumentListener(documentValidation);
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				textField.getDocument().removeDocumentListener(documentValidation);
			}
		};
	}

	/**
	 * A convenience function that binds provided PropertyChangeListener to the specified property of the specified textfield.
	 */
	public static BindingRegistration bindPropertyChangeListenerToField(final JTextField field, final String propertyName, final PropertyChangeListener listener) {
		// Removing first keeps the same listener from being registered twice on this property when
		// the method is called again.
		field.removePropertyChangeListener(propertyName, listener);
		field.addPropertyChangeListener(propertyName, listener);
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				field.removePropertyChangeListener(propertyName, listener);
			}
		};
	}

	/**
	 * Every time the observed field is edited, the observer bean's field of fieldName is updated.
	 */
	public static BindingRegistration bindToField(final JTextField observed, final Object observer, final String fieldName) {
		return bindToField(observed, observer, fieldName, ValueConverter.DUMMY_CONVERTER);
	}

	/**
	 * The bean update is driven by the field's current document, as in bindValidator.
	 */
	public static BindingRegistration bindToField(final JTextField observed, final Object observer, final String fieldName, final ValueConverter<?, ?> converter) {

		UpdateBeanDocumentListener documentListener = new UpdateBeanDocumentListener(observed, observer, fieldName, converter);
		observed.getDocument().addDocumentListener(documentListener);
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				observed.getDocument().removeDocumentListener(documentListener);
			}
		};
	}

	/**
	 * Binds each text field to the element of the double array at the same index, reformatting the text when focus is lost.
	 */
	public static BindingRegistration massBindToDoubleArray(final Collection<JTextField> fields, final double[] values, final UnitsConverter converter, final DecimalFormat formatter,
			final PropertyChangeListener changeListener) {

		// Fields and values must match in size, since index i of one pairs with index i of the
		// other.
		Defense.sameLength(fields, values, "JTextFields and double[] must be the same length");
		final ValueConverter.DoubleConverter valueConverter = new ValueConverter.DoubleConverter(converter, formatter);

		BindingRegistration[] registrations = new BindingRegistration[fields.size()];
		// The array snapshot gives indexed access; its order is the collection's iteration order,
		// which fixes which field maps to which value.
		final JTextField[] fieldsAsArray = fields.toArray(new JTextField[0]);

		for (int i = 0; i < fields.size(); i++) {
			// Each listener captures its own copy of the loop index.
			final int index = i;
			DocumentUpdateListener listener = new DocumentUpdateListener() {
				@Override
				public void update() {
					Log.trace("update bindings");
					try {
						// The stored value is formatted and compared with the field text; only
						// when they differ is the text parsed into values[index] and
						// changeListener told the old and new values, so text that only re-renders
						// the stored value fires nothing.
						double oldValue = values[index];
						String oldValueConverted = valueConverter.fromModel(oldValue);
						if (!oldValueConverted.equals(fieldsAsArray[index].getText())) {
							values[index] = valueConverter.fromGui(fieldsAsArray[index].getText());
							// The event source is the same field, taken from a fresh array of the
							// collection.
							changeListener.propertyChange(new PropertyChangeEvent(fields.toArray()[index], "", oldValue, values[index]));
						}
					} catch (Exception ex) {
						// do not change if not valid
					}
				}
			};

			// On focus loss, parsable text is rewritten in the formatter's form; with pattern
			// "0.00", "2" becomes "2.00". Unparsable text is left as typed.
			FocusListener formatOnExitListener = new FocusAdapter() {
				@Override
				public void focusLost(final FocusEvent e) {
					try {
						String valueAsString = fieldsAsArray[index].getText();
						double value = PrimitiveUtils.parseDouble(valueAsString);
						String formattedValue = formatter.format(value);
						if (!EqualsUtil.equals(formattedValue, valueAsString)) {
							fieldsAsArray[index].setText(formattedValue);
						}
					} catch (NumberFormatException nfe) {

					}
				}
			};

			// Text is set before the document listener is attached, so initialising the fields
			// never calls changeListener.
			fieldsAsArray[i].setText(valueConverter.fromModel(values[i]));
			fieldsAsArray[i].getDocument().addDocumentListener(listener);
			fieldsAsArray[i].addFocusListener(formatOnExitListener);

			registrations[i] = new BindingRegistration() {
				@Override
				public void removeRegistration() {
					fieldsAsArray[index].removeFocusListener(formatOnExitListener);
					fieldsAsArray[index].getDocument().removeDocumentListener(listener);
				}
			};
		}

		// One registration that detaches the document and focus listeners of every field.
		return new CompoundRegistration(registrations);
	}

	static public BindingRegistration bindSetDefaultOnFocusLost(final JTextField nameTextField, final String defaultText) {
		FocusAdapter focusAdapter = new FocusAdapter() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void focusLost(final FocusEvent e) {
				// Compares by equals, so any background equal to the error colour triggers the
				// reset to defaultText on focus loss.
				if (nameTextField.getBackground().equals(DisplayMessageFactory.ERROR_COLOR))
					nameTextField.setText(defaultText);
			}
		};
		nameTextField.addFocusListener(focusAdapter);
		return new BindingRegistration() {

			@Override
			public void removeRegistration() {
				nameTextField.removeFocusListener(focusAdapter);
			}

		};
	}

	public static BindingRegistration bindEnterEventToButton(final JTextField field, final JButton button) {
		// Pressing Enter in a JTextField fires an ActionEvent, which this turns into a
		// programmatic click on the button.
		final ActionListener clickButtonOnEnterListener = new ActionListener() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(final ActionEvent e) {
				button.doClick();
			}
		};
		field.addActionListener(clickButtonOnEnterListener);
		return new BindingRegistration() {

			@Override
			public void removeRegistration() {
				field.removeActionListener(clickButtonOnEnterListener);
			}

		};
	}

	public static BindingRegistration bindFieldState(final WidgetState widgetState, final JTextField... fields) {
		final PropertyChangeListener informOfErrorsAndWarningsListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// Only background changes matter; the new value seeds the flags, then every
				// field's background is scanned.
				if (evt.getPropertyName().equals("background")) {
					boolean isWarning = false;
					boolean isError = false;
					if (evt.getNewValue() == DisplayMessageFactory.ERROR_COLOR) {
						isError = true;
					} else if (evt.getNewValue() == DisplayMessageFactory.WARNING_COLOR) {
						isWarning = true;
					}
					for (JTextField each : fields) {
						// Colours are compared by identity, so only the exact ERROR_COLOR and
						// WARNING_COLOR instances count.
						if (each.getBackground() == DisplayMessageFactory.ERROR_COLOR) {
							isError = true;
							break; // first error breaks out
						} else if (each.getBackground() == DisplayMessageFactory.WARNING_COLOR) {
							isWarning = true;
						}
					}
					// Fields in warning and error together give showError; with no flagged field
					// the state is cleared.
					if (isError) { // error has priority over warning
						widgetState.showError();
					} else if (isWarning) {
						widgetState.showWarning();
					} else {
						widgetState.clearAll();
					}
				}
			}
		};
		// One shared listener serves all fields, so a change on any field recomputes the state
		// across the whole group.
		for (JTextField each : fields) {
			each.addPropertyChangeListener(informOfErrorsAndWarningsListener);
		}
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				for (JTextField each : fields) {
					each.removePropertyChangeListener(informOfErrorsAndWarningsListener);
				}
			}
		};
	}

	public static BindingRegistration bindChangeListenersToForm(final FormValidation<?> form, final Collection<JTextField> fields) {
		return bindChangeListenersToForm(form, fields.toArray(new JTextField[0]));
	}

	/**
	 * Any edit in any listed field triggers a full form.validate().
	 */
	public static BindingRegistration bindChangeListenersToForm(final FormValidation<?> form, final JTextField... fields) {
		final CompoundRegistration result = new CompoundRegistration();
		for (final JTextField each : fields) {
			final DocumentListener listener = new DocumentUpdateListener() {
				@Override
				public void update() {
					form.validate();
				}
			};
			each.getDocument().addDocumentListener(listener);
			result.add(new BindingRegistration() {
				@Override
				public void removeRegistration() {
					each.getDocument().removeDocumentListener(listener);
				}
			});
		}
		return result;
	}

	public static BindingRegistration resetValueOnError(final Collection<JTextField> fields) {
		return resetValueOnError(fields.toArray(new JTextField[0]));
	}

	/**
	 * Remembers a field's value when it gains focus and restores that value on focus loss if the
	 * field is then in error.
	 */
	public static BindingRegistration resetValueOnError(final JTextField... fields) {
		final CompoundRegistration result = new CompoundRegistration();
		for (final JTextField each : fields) {
			final FocusListener listener = new FocusListener() {
				// CHECKSTYLE.OFF: NoFinalizer - using it as an instance field, not as finalise fn
				String originalValue = "";
				// CHECKSTYLE.ON: NoFinalizer

				@Override
				public void focusLost(final FocusEvent e) {

					// setValueOrText parses the stored string back into a number for formatted
					// fields.
					if (DisplayMessageFactory.hasError(each)) {
						setValueOrText(each, originalValue);

					}
				}

				@Override
				public void focusGained(final FocusEvent e) {
					// The value is captured only when the field has no error or nothing is stored
					// yet, so refocusing a field still in error keeps the last good value rather
					// than the bad one.
					if (!DisplayMessageFactory.hasError(each) || originalValue.isEmpty()) {
						// Passing false reads the value without committing the edit.
						Object val = getValueOrText(each, false);
						originalValue = val != null ? val.toString() : null;
					}
				}
			};
			each.addFocusListener(listener);
			result.add(new BindingRegistration() {
				@Override
				public void removeRegistration() {
					each.removeFocusListener(listener);
				}
			});
		}
		return result;
	}

	public static String getValueOrText(final JTextComponent field) {
		return getValueOrText(field, true);
	}

	/**
	 * Formatted fields go through their formatter and value; plain text components return their
	 * text as is.
	 */
	public static String getValueOrText(final JTextComponent field, final boolean commit) {
		if (field instanceof JFormattedTextField) {
			return getValueOrTextFromFormattedTextField((JFormattedTextField) field, commit);
		} else {
			return field.getText();
		}
	}

	private static String getValueOrTextFromFormattedTextField(final JFormattedTextField formattedTextField, final boolean commit) {
		Object val;
		// Only when the text differs from the value and commit is requested is the edit committed;
		// a parse failure then returns the raw text.
		if (isEdited(formattedTextField) && commit) {
			try {
				formattedTextField.commitEdit();
				val = formattedTextField.getValue();
				return val != null ? val.toString() : "";
			} catch (ParseException e) {
				return formattedTextField.getText();
			}
		} else if (!isTextParsable(formattedTextField)) {
			return formattedTextField.getText();
		} else {
			val = formattedTextField.getValue();
			// A null value with parsable text falls back to the text itself; an empty string is
			// returned if both are null.
			if (val == null) { // has not been committed to the text field yet
				if (formattedTextField.getDocument() != null)
					val = formattedTextField.getText();
			}
			return val != null ? val.toString() : "";
		}

	}

	/**
	 * A field with no formatter counts as parsable.
	 */
	private static boolean isTextParsable(final JFormattedTextField field) {
		JFormattedTextField.AbstractFormatter formatter = field.getFormatter();
		if (formatter != null) {
			String text = field.getText();
			try {
				formatter.stringToValue(text);
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Text and value are both rendered through the formatter before comparing, so with a
	 * two-decimal formatter a value 1.5 and text "1.50" both give "1.50" and count as unedited;
	 * any exception counts as unedited too.
	 */
	private static boolean isEdited(final JFormattedTextField jtf) {
		try {
			String roundedText = getRoundedTextOrNull(jtf.getText(), jtf.getFormatter());
			String roundedValue = getRoundedTextOrNull(jtf.getValue(), jtf.getFormatter());
			return !EqualsUtil.equals(roundedValue, roundedText);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Null maps to null and empty to "", so a blank field and a null value still compare as
	 * different; other input is turned into a double when it is a String and then formatted.
	 */
	private static String getRoundedTextOrNull(final Object text, final JFormattedTextField.AbstractFormatter formatter) throws ParseException {
		if (text == null)
			return null;
		else if (text.toString().isEmpty()) {
			return "";
		} else {
			return formatter.valueToString(asDouble(text));
		}
	}

	/**
	 * For formatted fields a String is parsed to a double and set as the value; if that throws,
	 * the text is set directly. Plain fields get "" + value, so null becomes "null".
	 */
	public static void setValueOrText(final JTextField field, Object value) {
		if (field instanceof JFormattedTextField) {
			JFormattedTextField formattedTextfield = (JFormattedTextField) field;
			try {
				value = asDouble(value);
				formattedTextfield.setValue(value);
			} catch (Exception e) {
				field.setText("" + value);
			}

		} else {
			field.setText("" + value);
		}
	}

	/**
	 * Only Strings are parsed; any other object, numbers included, is returned as is.
	 */
	private static Object asDouble(Object object) {
		if (object instanceof String) {
			object = PrimitiveUtils.parseDouble(object.toString());
		}
		return object;
	}

	/**
	 * Supplies the screen y at which a picker opens; the picker listeners call it on each press
	 * that opens a picker.
	 */
	public static interface PositionHolder {
		int getPosition();
	}
}
