/*
 * Core contract: isValid judges a raw string and getErrorMessage gives text for a rejected one.
 * The nested helpers cover three cases. AlwaysValid accepts anything. ValidationWrapperStrategy
 * forwards to a strategy that can be swapped later. Composite runs a list in order and remembers
 * which member failed, so that getErrorMessage can ask that member.
 */
package com.ur.swing.validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface ValidationStrategy {

	ValidationStrategy ALWAYS_VALID = new AlwaysValid();

	boolean isValid(String uncheckedString);

	String getErrorMessage(String uncheckedString);

	class AlwaysValid implements ValidationStrategy {

		@Override
		public boolean isValid(String uncheckedString) {
			return true;
		}

		@Override
		public String getErrorMessage(String uncheckedString) {
			// Reached only if a caller asks despite isValid returning true;
			// ValidationDocumentListener asks for a message only after a failure.
			return "Should not be called";
		}

	}

	class ValidationWrapperStrategy implements ValidationStrategy {

		/**
		 * Accepts everything until setStrategy is called; setting null makes later calls throw
		 * NullPointerException.
		 */
		private ValidationStrategy strategy = ALWAYS_VALID;

		public void setStrategy(ValidationStrategy strategy) {
			this.strategy = strategy;
		}

		@Override
		public boolean isValid(String uncheckedString) {
			return strategy.isValid(uncheckedString);
		}

		@Override
		public String getErrorMessage(String uncheckedString) {
			return strategy.getErrorMessage(uncheckedString);
		}
	}

	class Composite implements ValidationStrategy {

		private final List<ValidationStrategy> strategies = new ArrayList<ValidationStrategy>();
		/**
		 * Per-call state: isValid resets it to null and then sets it on a failure, so it always
		 * refers to the latest isValid call on this instance.
		 */
		private ValidationStrategy failedStrategy;

		public Composite(ValidationStrategy... strategies) {
			this.strategies.addAll(Arrays.asList(strategies));
		}

		@Override
		public boolean isValid(String uncheckedString) {
			failedStrategy = null;
			// Checking stops at the first failure in list order; with [notEmpty, isNumber] and
			// input "", only notEmpty is asked and its message is reported.
			for (ValidationStrategy each : strategies) {
				if (!each.isValid(uncheckedString)) {
					failedStrategy = each;
					return false;
				}
			}
			return true;
		}

		public void add(ValidationStrategy strategy) {
			if (strategy != null) {
				// Inserting at index 0 puts an added strategy ahead of earlier ones, so it is
				// checked first and its message wins when several fail; null is ignored.
				strategies.add(0, strategy);
			}
		}

		@Override
		public String getErrorMessage(String uncheckedString) {
			// Only meaningful right after isValid returned false; otherwise failedStrategy is null
			// and this throws.
			return failedStrategy.getErrorMessage(uncheckedString);
		}
	}
}
