package com.ur.swing.validation;

import com.ur.bean.ReflectUtils;
import com.ur.lang.PrimitiveUtils;
import com.ur.lang.StringUtils;
import com.ur.swing.InputOperation;
import com.ur.swing.SwingLanguagePack;
import com.ur.swing.number.NumberField;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JTextField;

/**
 * Factory methods for producing common validation strategies.
 */
public class ValidationFactory {

	/**
	 * Accepts one value or a bracketed list whose elements all share the type of the first
	 * element. It never produces an error message.
	 */
	private static ValidationStrategy expressionValueValidator = new ValidationStrategy() {

		// Matches integers, decimals with digits on either side of the dot, and an optional
		// exponent, e.g. "-3", "12.", ".5", "1.5e-3". "1.5" first tries "\d+" on "1", then falls
		// back to "\d+\." and lets "\d*" take the "5".
		Pattern number = Pattern
				.compile("-?(\\d+|\\d+\\.|\\.\\d)\\d*([Ee][-+]?\\d+)?");

		Pattern bool = Pattern.compile("(True|False)");

		// Only the listed characters may appear between the quotes. There is no escape, so a quote
		// inside the text ends the string.
		Pattern quotedString = Pattern
				.compile("\"[\\w\\d\\s,.!#%&/()?':;@]*\"");

		// A pose is "p[" followed by exactly six comma-separated numbers, e.g. "p[0, 0, 0.1, 0,
		// 3.14, 0]".
		Pattern pose = Pattern.compile("p\\[\\s*" + number + "(\\s*,\\s*"
				+ number + "){5}\\s*]");

		// These are tried in order and the first match wins. The pattern returned becomes the type
		// that every later array element must match.
		Pattern expressionValueTypes[] = new Pattern[] { number, bool,
				quotedString, pose };

		@Override
		public boolean isValid(String uncheckedString) {

			// Empty not allowed
			if (uncheckedString.isEmpty()) {
				return false;
			}

			// Special case array member.
			if (uncheckedString.startsWith("[")
					&& uncheckedString.endsWith("]")) {

				// Strips only the outer brackets. "[]" leaves an empty string, which splitArray
				// returns as a single empty element.
				List<String> uncheckedSubstrings = splitArray(uncheckedString
						.substring(1, uncheckedString.length() - 1));

				// splitArray always adds the trailing element, so this list is never empty. The
				// check only guards later changes.
				if (uncheckedSubstrings.size() == 0) {
					return false;
				}

				Pattern arrayType = null;
				for (String substring : uncheckedSubstrings) {

					substring = substring.trim();

					// A lone empty element means "[]" or "[ ]". An empty element in a longer list,
					// as in "[1,,2]", matches no pattern and fails below.
					if (substring.length() == 0
							&& uncheckedSubstrings.size() == 1) {
						// Empty array allowed
						return true;
					}

					if (arrayType == null) {
						// An element that is itself a bracketed list, such as "[1,2]", matches
						// none of the value patterns, so it is rejected here.
						arrayType = determineValueType(substring);
						if (arrayType == null) {
							return false;
						}
					} else {
						// Mixed element types fail, e.g. "[1, True]" is rejected because "True"
						// does not match the number pattern.
						if (!arrayType.matcher(substring).matches()) {
							return false;
						}
					}
				}
				// All elements match the type of the first element
				return true;
			}

			// Not an array. Just a single element.
			if (determineValueType(uncheckedString) == null) {
				return false;
			}

			// Match found
			return true;
		}

		/**
		 * 
		 * @param arrayVariable
		 *            raw string input of array contents (excl. the encasing
		 *            []'s)
		 * @return list of substrings containing elements and sub arrays
		 */
		private List<String> splitArray(String arrayVariable) {

			// Splits only on commas at nesting level zero and outside quotes, e.g. "1, [2,3],
			// \"a,b\"" gives three elements. Elements are returned untrimmed.
			ArrayList<String> results = new ArrayList<String>();

			int start = 0;
			int position = 0;
			int currentArrayNestingLevel = 0;
			boolean inQuotes = false;
			for (position = 0; position < arrayVariable.length(); position++) {
				char ch = arrayVariable.charAt(position);

				// Quotes toggle without regard to escapes. A bracket inside quotes does not change
				// the nesting level.
				if (ch == '"') {
					// Ignore commas within quotes
					inQuotes = !inQuotes;
				} else if (ch == ',' && currentArrayNestingLevel == 0
						&& !inQuotes) {
					// Found separator. Split here.
					addToArrayIfValid(results, arrayVariable, start, position);
					start = position + 1;
				} else if (ch == '[' && !inQuotes) {
					// Increase nesting level (sub array detected)
					++currentArrayNestingLevel;
				} else if (ch == ']' && !inQuotes) {
					// sub array ended.
					--currentArrayNestingLevel;
				}
			}

			// The text after the last separator is always added, so "1," yields "1" and an empty
			// element, and "" yields one empty element.
			addToArrayIfValid(results, arrayVariable, start, position);

			return results;
		}

		private void addToArrayIfValid(List<String> list, String str,
				int start, int end) {

			// Invalid index.
			if (start > end) {
				return;
			}

			// Invalid index.
			if (start > str.length() || end > str.length()) {
				return;
			}

			String substring = str.substring(start, end);

			list.add(substring);
		}

		private Pattern determineValueType(String uncheckedString) {
			for (Pattern valueExpression : expressionValueTypes) {

				if (valueExpression.matcher(uncheckedString).matches()) {
					return valueExpression;
				}
			}
			return null;
		}

		@Override
		public String getErrorMessage(String uncheckedString) {
			return ""; // Do nothing
		}

	};

	private static ValidationStrategy valueValidator = new ValidationStrategy() {

		@Override
		public boolean isValid(String uncheckedString) {

			// Check valid number formatting, including min/max check
			try {
				double value = PrimitiveUtils.parseDouble(uncheckedString);

				// Parsing can give infinity or NaN. Both fail this range test, because NaN
				// compares false.
				if (-Double.MAX_VALUE <= value && value <= Double.MAX_VALUE) {
					return true;
				}
				return false;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		@Override
		public String getErrorMessage(String unchecked) {
			// They are allowed to enter commas instead of dots
			unchecked = unchecked.replace(',', '.');

			// Ignore whitespace and isolated dots
			if (!StringUtils.isNullOrOnlyWhitespace(unchecked)
					&& !StringUtils.equalsAny(unchecked, ".", "-", "-.")) {
				try {
					PrimitiveUtils.parseDouble(unchecked);
				} catch (NumberFormatException e) {
					return SwingLanguagePack.getTextResource().notANumber();
				}
			}

			return "";
		}
	};

	private static ValidationStrategy positiveNumberValidator = new ValidationStrategy() {

		@Override
		public boolean isValid(String uncheckedString) {
			// Unlike the plain number validator, blank input is accepted here.
			if (StringUtils.isNullOrOnlyWhitespace(uncheckedString)) {
				// Empty values are fine.
				return true;
			}

			// Check valid number formatting, including min/max check
			try {
				double value = PrimitiveUtils.parseDouble(uncheckedString);

				// Zero is accepted and infinity is rejected. NaN fails both comparisons.
				if (value >= 0 && value <= Double.MAX_VALUE) {
					return true;
				}
				return false;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		@Override
		public String getErrorMessage(String unchecked) {
			// They are allowed to enter commas instead of dots
			unchecked = unchecked.replace(',', '.');

			// Ignore whitespace and isolated dots
			if (StringUtils.isNullOrOnlyWhitespace(unchecked)
					|| unchecked.equals(".")) {
				return "";
			}

			// A lone minus already signals a negative value, so it gets the positive-number
			// message rather than "not a number".
			if (StringUtils.equalsAny(unchecked, "-", "-.")) {
				return SwingLanguagePack.getTextResource()
						.errorPleaseEnterAPositiveInteger();
			}

			try {
				double value = PrimitiveUtils.parseDouble(unchecked);
				if (value < 0) {
					return SwingLanguagePack.getTextResource()
							.errorPleaseEnterAPositiveInteger();
				}
			} catch (NumberFormatException e) {
				return SwingLanguagePack.getTextResource().notANumber();
			}

			return "";
		}
	};

	private static ValidationStrategy ipAddressValidator = new IpAddressValidator();

	// Only non-empty / non-null fields are allowed
	private static ValidationStrategy emptyFieldValidator = new ValidationStrategy() {

		@Override
		public boolean isValid(String uncheckedString) {
			// Null and whitespace-only input are both invalid.
			return !StringUtils.isNullOrOnlyWhitespace(uncheckedString);
		}

		@Override
		public String getErrorMessage(String unchecked) {
			return SwingLanguagePack.getTextResource().fieldCannotBeBlank();
		}
	};

	private static ValidationStrategy emptyFieldValidatorNoErrorMessage = new ValidationStrategy() {
		@Override
		public boolean isValid(String uncheckedString) {
			return !StringUtils.isNullOrOnlyWhitespace(uncheckedString);
		}

		@Override
		public String getErrorMessage(String unchecked) {
			return "";
		}
	};

	private static ValidationStrategy hiddenFileSystemValidator = new ValidationStrategy() {

		@Override
		public boolean isValid(String input) {
			// Throws on null input. The combined name validator only calls this after the earlier
			// checks in its own order.
			return !input.startsWith(".");
		}

		@Override
		public String getErrorMessage(String input) {
			return SwingLanguagePack.getTextResource().leadingCharacter();
		}
	};

	/**
	 * Rejects names containing any of the characters
	 * {@code # % & { } \ | < > * ? / $ ! ' " : @ , ^ ; = ( ) +}.
	 */
	private static ValidationStrategy fileSystemCharacterValidator = new ValidationStrategy() {

		@Override
		public boolean isValid(String dirName) {
			// Matches when any listed character appears anywhere. A backslash is written as four
			// backslashes: one for the regex and one for the Java string.
			String regex = ".*?[#%&{}\\\\|<>*?/$!'\":@,^;=()+].*?";
			return !dirName.matches(regex);
		}

		@Override
		public String getErrorMessage(String input) {
			return SwingLanguagePack.getTextResource().invalidCharactersInName();
		}
	};

	private static ValidationStrategy fileSystemNameValidator = new ValidationStrategy() {

		@Override
		public boolean isValid(String input) {
			// All strategies must be true for it to be a valid string
			return (hiddenFileSystemValidator.isValid(input)
					&& fileSystemCharacterValidator.isValid(input) && emptyFieldValidatorNoErrorMessage
						.isValid(input));
		}

		@Override
		public String getErrorMessage(String input) {
			// The message order must be emptiness, then leading dot, then characters. Any input
			// reaching the last line is assumed to have failed the character check.
			if (!emptyFieldValidatorNoErrorMessage.isValid(input)) {
				return emptyFieldValidatorNoErrorMessage
						.getErrorMessage(input);
			}

			else if (!hiddenFileSystemValidator.isValid(input)) {
				return hiddenFileSystemValidator.getErrorMessage(input);
			}

			return fileSystemCharacterValidator.getErrorMessage(input);
		}
	};

	public static ValidationStrategy getExpressionValueValidator() {
		return expressionValueValidator;
	}

	public static ValidationStrategy getNumberValidator() {
		return valueValidator;
	}

	public static ValidationStrategy getPositiveNumberValidator() {
		return positiveNumberValidator;
	}

	public static ValidationStrategy getIpAddressValidator() {
		return ipAddressValidator;
	}

	public static ValidationStrategy getCannotBeEmptyValidator() {
		return emptyFieldValidator;
	}

	public static ValidationStrategy getCannotBeEmptyValidatorNoErrorMessage() {
		return emptyFieldValidatorNoErrorMessage;
	}

	public static ValidationStrategy getTextWidthLimitValidator(
			int maximumTextWidth) {
		return new TextWidthValidationStrategy(maximumTextWidth);
	}

	private static class TextWidthValidationStrategy implements
			ValidationStrategy {

		private final int maximumTextWidth;

		private TextWidthValidationStrategy(int maximumTextWidth) {
			this.maximumTextWidth = maximumTextWidth;
		}

		@Override
		public boolean isValid(String uncheckedString) {

			if (StringUtils.isNullOrOnlyWhitespace(uncheckedString)) {
				return false;
			}

			// The limit counts characters, inclusive. With a limit of 10, "abcdefghij" passes and
			// the 11-character string fails. Blank input is always invalid.
			if (uncheckedString.length() <= maximumTextWidth) {
				return true;
			}
			return false;
		}

		@Override
		public String getErrorMessage(String uncheckedString) {

			// Blank input is invalid but shows no message.
			if (StringUtils.isNullOrOnlyWhitespace(uncheckedString)) {
				return "";
			}

			return SwingLanguagePack.getTextResource().maximumTextLength(
					maximumTextWidth);
		}

	};

	public static ValidationStrategy getFileSystemCharacterValidator() {
		return fileSystemCharacterValidator;
	}

	public static ValidationStrategy getFileSystemNameValidator() {
		return fileSystemNameValidator;
	}

	/**
	 * Create a range validator. This will create a validator which gets the
	 * bounds dynamically from the bean properties.
	 * <p>
	 * Even if the property changes in the object after creating, the new limits
	 * will be used.
	 * 
	 * @param upperLimitContainer
	 *            Container to use when obtaining upper limit
	 * @param lowerLimitContainer
	 *            Container to use when obtaining lower limit
	 * @param propertyName
	 *            Name of the property storing upper/lower limit
	 * @param errorMessage
	 *            The message to display when validation fails
	 * @return New field strategy with the given limits
	 */
	public static ValidationStrategy getRangeValidator(
			final Object lowerLimitContainer, final Object upperLimitContainer,
			final String propertyName, final String errorMessage) {

		return new ValidationStrategy() {

			@Override
			public boolean isValid(String uncheckedString) {

				try {
					// Both limits are read on every call, so a changed property takes effect at
					// once. Both bounds are inclusive.
					String lowerLimit = (String) ReflectUtils.getProperty(
							lowerLimitContainer, propertyName,
							Long.toString(Long.MAX_VALUE));
					// If the property value is not a String, the cast throws ClassCastException,
					// which is not caught here.
					String upperLimit = (String) ReflectUtils.getProperty(
							upperLimitContainer, propertyName,
							Long.toString(Long.MIN_VALUE));
	
					double min = PrimitiveUtils.parseDouble(lowerLimit);
					double max = PrimitiveUtils.parseDouble(upperLimit);
					double value = PrimitiveUtils.parseDouble(uncheckedString);

					if (value >= min && value <= max) {
						return true;
					}
					return false;
				} catch (NumberFormatException e) {
					// Not a number is not in a valid range.
					return false;
				}
			}

			@Override
			public String getErrorMessage(String unchecked) {
				// Only the message path maps commas to dots. isValid parses the raw string.
				String formatted = unchecked.replace(',', '.');

				boolean ignore = formatted.isEmpty()
						|| StringUtils.equalsAny(formatted, ".", "-", "-.");
				if (ignore) {
					return "";
				}

				try {
					PrimitiveUtils.parseDouble(formatted);
				} catch (NumberFormatException e) {
					return SwingLanguagePack.getTextResource().notANumber();
				}

				// If it got here, 'unchecked' must be out of range
				return errorMessage;
			}
		};

	}

	/**
	 * Create a field strategy that validates a range with predetermined upper
	 * bound.
	 * 
	 * @param lowerLimitContainer
	 *            The object that contains the method to obtain the lower bound
	 * @param propertyName
	 *            the name of the method that returns the lower bound
	 * @param upperLimit
	 *            the static upper bound
	 * @param errorMessage
	 *            the error message to display if the value is out of bounds
	 * @return the newly created field strategy
	 */
	public static ValidationStrategy getRangeValidator(
			final Object lowerLimitContainer, final String propertyName,
			final double upperLimit, final String errorMessage) {
		return new ValidationStrategy() {

			@Override
			public boolean isValid(String uncheckedString) {
				try {
					String lowerLimit = (String) ReflectUtils.getProperty(
							lowerLimitContainer, propertyName,
							Long.toString(Long.MAX_VALUE));
					double min = PrimitiveUtils.parseDouble(lowerLimit);
					double value = PrimitiveUtils.parseDouble(uncheckedString);
					if (value >= min && value <= upperLimit) {
						return true;
					}
					// A NullPointerException during lookup or parsing accepts any value.
					return false;
				} catch (NullPointerException e) {
					// A missing lower limit accepts any value.
					return true;
				} catch (NumberFormatException e) {
					// Not a number is not in a valid range.
					return false;
				}
			}

			@Override
			public String getErrorMessage(String unchecked) {
				String formatted = unchecked.replace(',', '.');

				boolean ignore = formatted.isEmpty()
						|| StringUtils.equalsAny(formatted, ".", "-", "-.");
				if (ignore) {
					return "";
				}

				try {
					PrimitiveUtils.parseDouble(formatted);
				} catch (NumberFormatException e) {
					return SwingLanguagePack.getTextResource().notANumber();
				}

				// If it got here, unchecked must be out of range
				return errorMessage;
			}
		};
	}

	/**
	 * Create a field strategy that validates a range with predetermined lower
	 * bound.
	 * 
	 * @param lowerLimit
	 *            the static lower bound
	 * @param upperLimitContainer
	 *            The object that contains the method to obtain the upper bound
	 * @param propertyName
	 *            the name of the method that returns the upper bound
	 * @param errorMessage
	 *            the error message to display if the value is out of bounds
	 * @return the newly created field strategy
	 */
	public static ValidationStrategy getRangeValidator(final double lowerLimit,
			final Object upperLimitContainer, final String propertyName,
			final String errorMessage) {
		return new ValidationStrategy() {
			private double minimumValue = lowerLimit;

			@Override
			public boolean isValid(String uncheckedString) {
				try {
					// The upper limit is read on every call. If it cannot be obtained, it becomes
					// NaN, which makes every value fail.
					double max = getValueFromUpperLimitContainer(
							upperLimitContainer, propertyName);
					double value = PrimitiveUtils.parseDouble(uncheckedString);
					if (value >= minimumValue && value <= max) {
						return true;
					}
					return false;
				} catch (NumberFormatException e) {
					// Not a number is not in a valid range.
					return false;
				}
			}

			// Any exception, including a failed cast or parse, gives NaN rather than propagating.
			private Double getValueFromUpperLimitContainer(Object container,
					String propertyName) {
				try {
					String maximumValueString = (String) ReflectUtils
							.getProperty(container, propertyName,
									Long.toString(Long.MAX_VALUE));
					return PrimitiveUtils.parseDouble(maximumValueString);

				} catch (Exception e) {
					return Double.NaN;
				}
			}

			@Override
			public String getErrorMessage(String unchecked) {
				String formatted = unchecked.replace(',', '.');

				boolean ignore = formatted.isEmpty()
						|| StringUtils.equalsAny(formatted, ".", "-", "-.");
				if (ignore) {
					return "";
				}

				try {
					PrimitiveUtils.parseDouble(formatted);
				} catch (NumberFormatException e) {
					return SwingLanguagePack.getTextResource().notANumber();
				}

				// If it got here, unchecked must be out of range
				return errorMessage;
			}

			@Override
			public String toString() {
				// This reads the current upper limit, so the text can change between calls.
				return "getRangeValidator(" + lowerLimit + ", "
						+ getValueFromUpperLimitContainer(upperLimitContainer,
								propertyName) + ", \"" + errorMessage + "\")";
			};
		};
	}

	/**
	 * Creates a range validator that accepts decimal values.
	 */
	public static ValidationStrategy getRangeValidator(double min, double max,
			String message) {
		return getRangeValidator(min, max, false, message);
	}

	public static ValidationStrategy getRangeValidator(double min, double max,
			final boolean requireInteger, final String errorMessage) {
		return getRangeValidator(min, max, requireInteger, errorMessage,
				SwingLanguagePack.getTextResource().notANumber());
	}

	public static ValidationStrategy getRangeValidator(final double min,
			final double max, final boolean requireInteger,
			final String errorMessage, final String notANumberMessage) {
		return new ValidationStrategy() {
			@Override
			public boolean isValid(String uncheckedString) {

				try {
					if (requireInteger) {
						// BigInteger accepts only an optional sign and digits. "1.0", " 1" and
						// "1,0" all fail as not a number.
						BigInteger value = new BigInteger(uncheckedString);
						// The limits are truncated toward zero by the int cast, e.g. max 3.9
						// becomes 3 and min -2.5 becomes -2. Limits beyond the int range saturate
						// at Integer.MAX_VALUE or Integer.MIN_VALUE.
						BigInteger maxBig = BigInteger.valueOf((int) max);
						BigInteger minBig = BigInteger.valueOf((int) min);

						boolean tooLarge = value.compareTo(maxBig) > 0;
						boolean tooSmall = value.compareTo(minBig) < 0;

						if (tooLarge || tooSmall) {
							return false;
						}
						return true;

					} else {
						double value = PrimitiveUtils
								.parseDouble(uncheckedString);

						// Both bounds are inclusive.
						if (value >= min && value <= max) {
							return true;
						}
						return false;
					}
				} catch (Exception e) {
					// Not a number is not in a valid range.
					return false;
				}
			}

			@Override
			public String getErrorMessage(String unchecked) {
				try {
					String formatted = unchecked.replace(',', '.');

					// Ignore empty strings and lone dots or minus signs as
					// these are incomplete values, not invalid ones.
					boolean ignore = formatted.isEmpty()
							|| StringUtils.equalsAny(formatted, ".", "-", "-.");
					if (ignore) {
						return "";
					}

					if (requireInteger) {
						new BigInteger(formatted);
					} else {
						PrimitiveUtils.parseDouble(formatted);
					}

				} catch (Exception e) {
					// Not a number.
					return notANumberMessage;
				}

				// If it got here, unchecked must be out of range.
				return errorMessage;
			}

			@Override
			public String toString() {
				return "getRangeValidator(" + min + ", " + max + ", \""
						+ errorMessage + "\")";
			};
		};
	}

	/**
	 * Creates a new range validator, which will format the min and max values
	 * for the given units converter, and use these in the error messages.
	 */
	public static ValidationStrategy getRangeValidator(double defaultMinValue,
			double defaultMaxValue, UnitsConverter units) {

		// The limits are converted once when the validator is created. Later unit changes need a
		// new validator. Input is compared in the converted units.
		double minValue = units.convertFrom(defaultMinValue);
		double maxValue = units.convertFrom(defaultMaxValue);
		String unit = units.getUnit();

		String formattedMessage = SwingLanguagePack.getTextResource()
				.valueOutOfRange(minValue, unit, maxValue);

		return getRangeValidator(minValue, maxValue, formattedMessage);
	}

	public static ValidationStrategy getLessThanValidator(
			final JTextField upperLimitContainer, final String propertyName,
			final String errorMessage) {
		return new ValidationStrategy() {

			@Override
			public boolean isValid(String uncheckedString) {
				try {
					String upperLimit = (String) ReflectUtils.getProperty(
							upperLimitContainer, propertyName,
							Long.toString(Long.MAX_VALUE));
					double max = PrimitiveUtils.parseDouble(upperLimit);
					double value = PrimitiveUtils.parseDouble(uncheckedString);
					if (value <= max) {
						return true;
					}
					return false;
				} catch (NumberFormatException e) {
					// In case it can't be parsed
					return false;
				}
			}

			@Override
			public String getErrorMessage(String unchecked) {
				String formatted = unchecked.replace(',', '.');

				boolean ignore = formatted.isEmpty()
						|| StringUtils.equalsAny(formatted, ".", "-", "-.");
				if (ignore) {
					return "";
				}

				try {
					PrimitiveUtils.parseDouble(formatted);
				} catch (NumberFormatException e) {
					return SwingLanguagePack.getTextResource().notANumber();
				}

				// If it got here, unchecked must be out of range
				return errorMessage;
			}

		};
	}

	public static ValidationStrategy getMinDistanceValidator(
			final JTextField otherLimitContainer, final String propertyName,
			final double minRangeSize, final String errorMessage) {
		return new ValidationStrategy() {

			@Override
			public boolean isValid(String uncheckedString) {
				try {
					String otherLimitText = (String) ReflectUtils.getProperty(
							otherLimitContainer, propertyName,
							Long.toString(Long.MAX_VALUE));
					double otherLimit = PrimitiveUtils.parseDouble(otherLimitText);
					double value = PrimitiveUtils.parseDouble(uncheckedString);

					// The range size counts both limits.
					if (Math.abs(otherLimit - value) + 1.0 >= minRangeSize) {
						return true;
					}

					return false;

				} catch (NumberFormatException e) {
					// In case it can't be parsed
					return false;
				}
			}

			@Override
			public String getErrorMessage(String unchecked) {
				String formatted = unchecked.replace(',', '.');

				boolean ignore = formatted.isEmpty()
						|| StringUtils.equalsAny(formatted, ".", "-", "-.");
				if (ignore) {
					return "";
				}

				try {
					PrimitiveUtils.parseDouble(formatted);
				} catch (NumberFormatException e) {
					return SwingLanguagePack.getTextResource().notANumber();
				}

				// If it got here, unchecked must be out of range
				return errorMessage;
			}

		};
	}

	public static ValidationStrategy getGreaterThanValidator(
			final JTextField lowerLimitContainer, final String propertyName,
			final String errorMessage) {
		return new ValidationStrategy() {

			@Override
			public boolean isValid(String uncheckedString) {
				try {
					String lowerLimit = (String) ReflectUtils.getProperty(
							lowerLimitContainer, propertyName,
							Long.toString(Long.MAX_VALUE));
					double min = PrimitiveUtils.parseDouble(lowerLimit);
					double value = PrimitiveUtils.parseDouble(uncheckedString);
					if (value >= min) {
						return true;
					}
					return false;
				} catch (NumberFormatException e) {
					// In case it can't be parsed
					return false;
				}
			}

			@Override
			public String getErrorMessage(String unchecked) {
				String formatted = unchecked.replace(',', '.');

				boolean ignore = formatted.isEmpty()
						|| StringUtils.equalsAny(formatted, ".", "-", "-.");
				if (ignore) {
					return "";
				}

				try {
					PrimitiveUtils.parseDouble(formatted);
				} catch (NumberFormatException e) {
					return SwingLanguagePack.getTextResource().notANumber();
				}

				// If it got here, unchecked must be out of range
				return errorMessage;
			}
		};
	}

	public static ValidationStrategy getJointValueValidator(double min, double max) {
		return getJointValueValidator(min, max, 0, InputOperation.VALUE);
	}
	
	/**
	 * Truncates toward zero, e.g. 57.2958 gives 57.29 and -57.2958 gives -57.29. Infinities bypass
	 * BigDecimal, which cannot represent them.
	 */
	private static double roundDownDouble(double value, int numberOfDecimals) {
		
		double result = 0.0;
		
		if( (value != Double.POSITIVE_INFINITY) && (value != Double.NEGATIVE_INFINITY)){
			BigDecimal valueAsBigDecimal = new BigDecimal(value).setScale(numberOfDecimals,  RoundingMode.DOWN);
			result = valueAsBigDecimal.doubleValue();
		} else {
			result = value;
		}
		return result;
	}
	
	private static double getDegrees(double angleInRadians){
		// Infinite limits are passed through unchanged.
		if(angleInRadians != Double.POSITIVE_INFINITY && angleInRadians != Double.NEGATIVE_INFINITY) { 
			// For example, PI/2 radians gives 90 degrees.
			return 180/Math.PI * angleInRadians;
		} else {
			return angleInRadians;
		}
	}

	/**
	 * Creates a validator that checks a joint value in degrees against joint
	 * limits given in radians.
	 * 
	 * @param min
	 *            the lower joint limit in radians
	 * @param max
	 *            the upper joint limit in radians
	 * @param baseValue
	 *            the value the operation is applied to
	 * @param operation
	 *            the operation combining the base value and the input
	 * @return the newly created validator
	 */
	public static ValidationStrategy getJointValueValidator(double min, double max,
			final double baseValue, final InputOperation operation) {

		return new ValidationStrategy() {


			private static final int NEITHER = 0;
			private static final int POSITIVE_ONLY = 1;
			private static final int NEGATIVE_ONLY = 2;
			private static final int BOTH = 3;
			// The limits are rounded toward zero, so each bound moves slightly inward. For
			// example, a max of 1 rad, about 57.2958 degrees, becomes 57.29.
			double jointMaxLimit = roundDownDouble(getDegrees(max), 2);
			double jointMinLimit = roundDownDouble(getDegrees(min), 2);
			
			@Override
			public boolean isValid(String uncheckedString) {
				try {

					String checkedString = uncheckedString.replace(',', '.');
					double inputValue = PrimitiveUtils.parseDouble(checkedString);

					// The operation combines the base value with the input before the range check,
					// so the limits apply to the resulting joint value.
					inputValue = operation.getNewValue(baseValue, inputValue);

					return isValidJointValue(inputValue);
				} catch (NumberFormatException e) {
					// Not a number is not in a valid range.
					return false;
				}
			}

			private boolean isValidJointValue(double inputValue) {
						
				// Bit 1 means a finite max and bit 2 means a finite min, e.g. a finite max with an
				// infinite min gives 1, or POSITIVE_ONLY.
				int casesToCheck  = (jointMaxLimit == Double.POSITIVE_INFINITY ? 0 : POSITIVE_ONLY) + (jointMinLimit == Double.NEGATIVE_INFINITY ? 0 : NEGATIVE_ONLY);

				switch(casesToCheck) {
					case NEITHER:
						return true;
					case POSITIVE_ONLY:
						if (inputValue <= jointMaxLimit) {
							return true;
						}
						return false;
					case NEGATIVE_ONLY:
						if (inputValue >= jointMinLimit) {
							return true;
						}
						return false;
					default:
						// BOTH
						if (inputValue <= jointMaxLimit && inputValue >= jointMinLimit) {
							return true;
						}
						return false;
				}
			}


			@Override
			public String getErrorMessage(String unchecked) {
				unchecked = unchecked.replace(',', '.');

				// Blank input and ".", "-" or "-." count as incomplete and show no message.
				boolean ignore = StringUtils.isNullOrOnlyWhitespace(unchecked)
						|| StringUtils.equalsAny(unchecked, ".", "-", "-.");
				if (ignore) {
					return "";
				}

				Double inputValue;
				try {
					inputValue = PrimitiveUtils.parseDouble(unchecked);
				} catch (NumberFormatException e) {
					return SwingLanguagePack.getTextResource().notANumber();
				}
				inputValue = operation.getNewValue(baseValue, inputValue);

				if (!isValidJointValue(inputValue)) {

					// The message reports the limits after they are rounded in degrees.
					return SwingLanguagePack.getTextResource().valueOutOfRange(
							jointMinLimit, Units.getText().unitDegrees(), jointMaxLimit);
				}
				return "";

			}
		};
	}

	public static ValidationStrategy getWholeNumberValidator() {
		return new ValidationStrategy() {

			@Override
			public boolean isValid(String uncheckedString) {
				try {
					// Only an optional sign and digits are accepted, with no spaces or decimals.
					// There is no size limit.
					new BigInteger(uncheckedString);
				} catch (Exception e) {
					return false;
				}
				return true;
			}

			@Override
			public String getErrorMessage(String uncheckedString) {
				return SwingLanguagePack.getTextResource().notAWholeNumber();
			}

		};
	}

	public static ValidationStrategy getNonNegativeNumberValidator(
			final String message) {

		return new ValidationStrategy() {
			@Override
			public boolean isValid(String uncheckedString) {
				try {
					double number = PrimitiveUtils.parseDouble(uncheckedString);
					// Zero is accepted. NaN fails the comparison.
					if (number >= 0.0) {
						return true;
					}
					return false;

					// Not a number is not in a valid range.
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			public String getErrorMessage(String uncheckedString) {
				return message;
			}
		};
	}

	public static ValidationStrategy getDecimalPlacesValidator(
			final int numberOfPlaces) {

		return new ValidationStrategy() {

			@Override
			public boolean isValid(String uncheckedString) {

				// Input without a dot is accepted, including non-numeric text. Only the count of
				// characters after the first dot is checked.
				if (!uncheckedString.contains(".")) {
					return true;
				}

				String trimmedString = uncheckedString.trim();
				int index = trimmedString.indexOf(".");

				// Example: "1.234" with 2 places puts the dot at 1, so 1 + 1 + 2 = 4 < 5 and it
				// fails, while "1.23" passes.
				if (((index + 1) + numberOfPlaces) < trimmedString.length()) {
					return false;
				}

				return true;
			}

			@Override
			public String getErrorMessage(String uncheckedString) {
				if (numberOfPlaces == 1) {
					return SwingLanguagePack.getTextResource()
							.decimalPrecisionGreaterThanOne();
				}
				return SwingLanguagePack.getTextResource()
						.decimalPrecisionIsTooHigh(numberOfPlaces);
			}

			@Override
			public String toString() {
				return "decimalPlacesValidator(" + numberOfPlaces + ")";
			}
		};
	}

	public static ValidationStrategy getValueAboveValidationStrategy(
			final NumberField otherField, final String message) {

		return new ValidationStrategy() {
			private NumberField valueField = otherField;

			@Override
			public boolean isValid(String uncheckedString) {
				// The check only applies while the other field is enabled and non-empty. Otherwise
				// everything passes.
				if (valueField.isEnabled()
						&& !(StringUtils.isNullOrEmpty(valueField.getText()))) {
					Double value;

					try {
						// Unparseable input passes here and is left to other validators. Only the
						// other field's text gets comma-to-dot conversion.
						value = new Double(uncheckedString);
					} catch (Exception e) {
						return true;
					}

					if (value >= new Double(
							valueField.getText().replace(",", "."))) {
						return true;
					}

					return false;
				}
				return true;
			}

			@Override
			public String getErrorMessage(String uncheckedString) {
				return message;
			}
		};
	}

	public static ValidationStrategy getValueBelowValidationStrategy(
			final NumberField otherField, final String message) {

		return new ValidationStrategy() {
			private NumberField valueField = otherField;

			@Override
			public boolean isValid(String uncheckedString) {

				Double value;
				try {
					value = new Double(uncheckedString);

					// Unlike the "above" check, this reads the other field regardless of its
					// state; an empty or non-numeric other field passes like unparseable input.
					if (value <= new Double(valueField.getText().replace(",", "."))) {
						return true;
					}
				} catch (Exception e) {
					return true;
				}

				return false;
			}

			@Override
			public String getErrorMessage(String uncheckedString) {
				return message;
			}
		};
	}
}
