package com.ur.swing.api.input;

import com.ur.swing.validation.ValidationStrategy;

import javax.swing.JComponent;

/**
 * Builder-style input whose setters return T so calls chain on the concrete subtype. Callers get
 * results only through the UserInputCallback given to show, which also receives the starting field
 * value.
 */
public interface UserInput<T extends UserInput> {

  /**
   * Sets the user input type which is {@link UserInputType}. The {@code UserInputType} determines the type of character
   * the user is allowed to type into the text field.
   *
   * @param userInputType {@code UserInputType}
   * @return {@link UserInput} (from the Builder pattern)
   */
  T setUserInputType(UserInputType userInputType);

  /**
   * Adds a validation strategy that will prevent the user from closing the dialog if its conditions are not met.
   *
   * @param validationStrategy any class that implements {@link ValidationStrategy}
   * @return {@link UserInput} (from the Builder pattern)
   */
  T addErrorValidator(ValidationStrategy validationStrategy);

  /**
   * Sets up listeners that are waiting for a usable value for what they want to do.
   *
   * @param component anything that extends {@link JComponent}
   * @param fieldValue any {@link String } - the thing being tweaked.
   * @param callback the {@link UserInputCallback} object that gets notified when events happen.
   */
  void show(JComponent component, String fieldValue, UserInputCallback callback);
}
