/*
 * Clamps an integer string into a long range, while isValid and getErrorMessage pass through to
 * the wrapped strategy; BigInteger is used so that input beyond long's range still compares
 * correctly.
 */
package com.ur.swing.validation;

import java.math.BigInteger;

public class AutoCorrectionRangeLongDecorator extends ValidationStrategyDecorator implements AutoCorrectionValidator {

	protected final long minimum;
	protected final long maximum;

	public AutoCorrectionRangeLongDecorator(ValidationStrategy strategy, long minimum, long maximum) {
		super(strategy);
		this.minimum = minimum;
		this.maximum = maximum;
	}

	@Override
	public String getNearestValidValue(String uncheckedString) {
		try {
			// BigInteger accepts digit strings of any length, so "99999999999999999999" is clamped
			// to the maximum instead of throwing; non-integer text such as "1.5" throws and gets
			// the minimum from the catch.
			BigInteger parsedLong = new BigInteger(uncheckedString);
			BigInteger max = BigInteger.valueOf(maximum);
			BigInteger min = BigInteger.valueOf(minimum);
			// Input equal to a bound is rewritten as that bound, and only input strictly between
			// the bounds keeps its text; with minimum 5, "+5" becomes "5".
			if (parsedLong.compareTo(min) <= 0) {
				return String.valueOf(minimum);
			} else if (parsedLong.compareTo(max) < 0) {
				return uncheckedString;
			}
			return String.valueOf(maximum);
		} catch (Exception e) {
			return String.valueOf(minimum);
		}
	}

}
