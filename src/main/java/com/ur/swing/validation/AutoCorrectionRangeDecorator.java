/*
 * Clamps a numeric string into a fixed double range, while isValid and getErrorMessage pass
 * through unchanged to the wrapped strategy.
 */
package com.ur.swing.validation;

import com.ur.lang.PrimitiveUtils;

public class AutoCorrectionRangeDecorator extends ValidationStrategyDecorator implements AutoCorrectionValidator {

	protected final double minimum;
	protected final double maximum;

	public AutoCorrectionRangeDecorator(ValidationStrategy strategy, double minimum, double maximum) {
		super(strategy);
		this.minimum = minimum;
		this.maximum = maximum;
	}

	@Override
	public String getNearestValidValue(String uncheckedString) {
		try {
			// Any exception raised while parsing falls to the catch, which returns the minimum.
			double parseDouble = PrimitiveUtils.parseDouble(uncheckedString);
			if (parseDouble < minimum) {
				return String.valueOf(minimum);
			} else if (parseDouble > maximum) {
				return String.valueOf(maximum);
			}
			// Only in-range input keeps its own text; the bounds come back through String.valueOf.
			// For example, with range 0..10, "-3" gives "0.0", "12" gives "10.0" and "5" stays
			// "5".
			return uncheckedString;
		} catch (Exception e) {
			return String.valueOf(minimum);
		}
	}

}
