/*
 * Declares the localized GUI strings as methods, each tagged with the bundle key it reads, and
 * three take values that fill placeholders in that text. The string-keyed get, contains and
 * getKeys methods give untyped access to the same entries.
 */
package com.ur.swing.i18n;

import com.ur.lang.resources.Key;

public interface TextResource {	
	
	@Key("backspace")
	String backspace();
	
	@Key("submit")
	String submit();
	
	@Key("enter")
	String enter();
	
	@Key("SHIFT_KEY")
	String shiftKey();
	
	@Key("Error_Please_enter_a_positive_integer")
	String errorPleaseEnterAPositiveInteger();
	
	@Key("valueOutOfRange")
	String valueOutOfRange(double minimum, String units, double maximum);
	
	@Key("Not_a_Number")
	String notANumber();
	
	@Key("Not_a_whole_Number")
	String notAWholeNumber();
	
	@Key("maximumTextLength")
	String maximumTextLength(int maximumLength);
	
	@Key("decimalPrecisionIsTooHigh")
	String decimalPrecisionIsTooHigh(int numberOfPlaces);
	
	@Key("decimalPrecisionGreaterThanOne")
	String decimalPrecisionGreaterThanOne();
	
	@Key("fieldCannotBeBlank")
	String fieldCannotBeBlank();
	
	@Key("invalidCharactersInName")
	String invalidCharactersInName();
	
	@Key("leadingCharacter")
	String leadingCharacter();
	/**
	 * Looks up any key by name, for entries that have no typed method.
	 */
	String get(String key);
	
	boolean contains(String key);
	
	Iterable<String> getKeys();
}
