/*
 * Adds a correction step to ValidationStrategy, where getNearestValidValue maps input to
 * replacement text; ALWAYS_VALID accepts everything, returns input unchanged and reports an empty
 * message.
 */
package com.ur.swing.validation;

public interface AutoCorrectionValidator extends ValidationStrategy {

	AutoCorrectionValidator ALWAYS_VALID = new AutoCorrectionValidator() {

		@Override
		public String getNearestValidValue(String value) {
			return value;
		}

		@Override
		public boolean isValid(String uncheckedString) {
			return true;
		}

		@Override
		public String getErrorMessage(String uncheckedString) {
			return "";
		}
	};

	String getNearestValidValue(String uncheckedString);
}
