/*
 * Base for strategies that add behaviour around another one: isValid and getErrorMessage forward
 * unchanged to the wrapped strategy, which the auto-correction range decorators reuse while adding
 * getNearestValidValue.
 */
package com.ur.swing.validation;

public abstract class ValidationStrategyDecorator implements ValidationStrategy {

	private final ValidationStrategy strategy;

	public ValidationStrategyDecorator(ValidationStrategy strategy) {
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
