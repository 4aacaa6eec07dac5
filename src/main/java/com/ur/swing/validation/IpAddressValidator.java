package com.ur.swing.validation;

/**
 * Accepts a dotted IPv4 address: four numbers from 0 to 255, without leading zeros.
 */
public class IpAddressValidator extends RegexStrategyValidator {

	/**
	 * 25[0-5] comes first in the alternation. [1-9]?[0-9] allows "0" but rejects "01".
	 */
	private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";

	@Override
	protected String[] getPatterns() {
		return new String[] { OCTET + "\\." + OCTET + "\\." + OCTET + "\\." + OCTET };
	}
}
