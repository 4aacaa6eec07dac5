/*
 * Combines an entered number with a current value: ADD gives 10 and 3 as 13, SUBTRACT gives 7.
 */
package com.ur.swing;

public enum InputOperation {
	NONE, VALUE, ADD, SUBTRACT;
	
	public double getNewValue(double currentValue, double adjustedValue) {
	    if (this == ADD) {
	        return currentValue + adjustedValue;
	    } else if (this == SUBTRACT) {
	        return currentValue - adjustedValue;
	    } else {
	        // NONE and VALUE both replace the current value with adjustedValue.
	        return adjustedValue;
	    }
	}
}
