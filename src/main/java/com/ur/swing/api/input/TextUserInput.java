package com.ur.swing.api.input;

/**
 * Interface to specify methods for getting confirmation on text input
 */
public interface TextUserInput extends UserInput<TextUserInput> {

}
