package com.ur.swing.api.input;

/**
 * An interface that sets up a dialog to ask for numeric input.
 */
public interface NumberUserInput extends UserInput<NumberUserInput> {

}
