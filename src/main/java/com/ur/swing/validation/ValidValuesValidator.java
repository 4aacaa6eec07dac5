/*
 * Lets a validator be given the values it accepts as a varargs list of strings.
 */
package com.ur.swing.validation;

public interface ValidValuesValidator {

	void setValidValues(String... values);
}
