/*
 * Reads GUI text from a ResourceBundle loaded with UTF8Control, returning the entry for each typed
 * key and filling named placeholders for the parameterized ones. Two bundles are held: one for the
 * requested locale, which answers every lookup, and one for Locale.ROOT, used only to build a copy
 * through getDefaultLocale. Any exception during a lookup, such as a missing key, is swallowed,
 * and the key wrapped in exclamation marks is returned instead.
 */
package com.ur.swing.i18n.impl;

import com.ur.lang.resources.LocaleProvider;
import com.ur.lang.resources.UTF8Control;
import com.ur.swing.i18n.TextResource;
import com.ur.util.IterableEnumerationWrapper;

import java.util.Locale;
import java.util.ResourceBundle;

public class TextResourceImpl implements TextResource {
	/**
	 * Strips everything up to and including the last "resources/" (10 characters) from the path,
	 * leaving the bundle base name "i18n/text/ur_gui_text".
	 */
	private final String fileName = ("/home/docker/src/main/resources"
			+ "/i18n/text/ur_gui_text").substring(
			("/home/docker/src/main/resources"
					+ "/i18n/text/ur_gui_text").lastIndexOf("resources/")  + 10);
	private ResourceBundle resource;
	private ResourceBundle defaultResource;
	
	public TextResourceImpl(LocaleProvider provider) {
		this(provider.getLocale());
	}
	
	/**
	 * Loads the root bundle and the locale bundle separately, but ResourceBundle's lookup for the
	 * locale can still fall back to parent bundles of the same base name.
	 */
	public TextResourceImpl(Locale locale) {
		defaultResource = ResourceBundle.getBundle(fileName, Locale.ROOT,
				new UTF8Control());
		resource = ResourceBundle.getBundle(fileName, locale, new UTF8Control());
	}
	
	
	/**
	 * Used only by getDefaultLocale: both fields point at the root bundle, so the new instance
	 * answers every lookup from it.
	 */
	private TextResourceImpl(ResourceBundle defaultBundle) {
		defaultResource = defaultBundle;
		resource = defaultBundle;
	}
	
	@Override
	public String backspace() {
		try {
			return resource.getString("backspace");
		} catch (Exception e) {
			return "!backspace!";
		}
	}
	@Override
	public String submit() {
		try {
			return resource.getString("submit");
		} catch (Exception e) {
			return "!submit!";
		}
	}
	@Override
	public String enter() {
		try {
			return resource.getString("enter");
		} catch (Exception e) {
			return "!enter!";
		}
	}
	@Override
	public String shiftKey() {
		try {
			return resource.getString("SHIFT_KEY");
		} catch (Exception e) {
			return "!SHIFT_KEY!";
		}
	}
	@Override
	public String errorPleaseEnterAPositiveInteger() {
		try {
			return resource.getString("Error_Please_enter_a_positive_integer");
		} catch (Exception e) {
			return "!Error_Please_enter_a_positive_integer!";
		}
	}
	@Override
	public String valueOutOfRange(double minimum, String units, double maximum) {
		try {
			// Each placeholder is a regex with escaped braces and colon, and doubles print through
			// string concatenation, so valueOutOfRange(0, "mm", 5) turns {minimum:double} into
			// "0.0" and {maximum:double} into "5.0".
			String result = resource.getString("valueOutOfRange");
			result = result.replaceAll("\\{minimum\\:double\\}", minimum+"");
			result = result.replaceAll("\\{units\\}", units+"");
			result = result.replaceAll("\\{maximum\\:double\\}", maximum+"");
			return result;
		} catch (Exception e) {
			return "!valueOutOfRange!";
		}
	}
	@Override
	public String notANumber() {
		try {
			return resource.getString("Not_a_Number");
		} catch (Exception e) {
			return "!Not_a_Number!";
		}
	}
	@Override
	public String notAWholeNumber() {
		try {
			return resource.getString("Not_a_whole_Number");
		} catch (Exception e) {
			return "!Not_a_whole_Number!";
		}
	}
	@Override
	public String maximumTextLength(int maximumLength) {
		try {
			String result = resource.getString("maximumTextLength");
			result = result.replaceAll("\\{maximumLength\\:int\\}", maximumLength+"");
			return result;
		} catch (Exception e) {
			return "!maximumTextLength!";
		}
	}
	@Override
	public String decimalPrecisionIsTooHigh(int numberOfPlaces) {
		try {
			String result = resource.getString("decimalPrecisionIsTooHigh");
			result = result.replaceAll("\\{numberOfPlaces\\:int\\}", numberOfPlaces+"");
			return result;
		} catch (Exception e) {
			return "!decimalPrecisionIsTooHigh!";
		}
	}
	@Override
	public String decimalPrecisionGreaterThanOne() {
		try {
			return resource.getString("decimalPrecisionGreaterThanOne");
		} catch (Exception e) {
			return "!decimalPrecisionGreaterThanOne!";
		}
	}
	@Override
	public String fieldCannotBeBlank() {
		try {
			return resource.getString("fieldCannotBeBlank");
		} catch (Exception e) {
			return "!fieldCannotBeBlank!";
		}
	}
	@Override
	public String invalidCharactersInName() {
		try {
			return resource.getString("invalidCharactersInName");
		} catch (Exception e) {
			return "!invalidCharactersInName!";
		}
	}
	@Override
	public String leadingCharacter() {
		try {
			return resource.getString("leadingCharacter");
		} catch (Exception e) {
			return "!leadingCharacter!";
		}
	}
	@Override
	@Deprecated
	public String get(String key) {
		// The fallback for an unknown key is "!" + key + "!", for example "!foo!" for the key
		// "foo".
		try {
			return resource.getString(key);
		} catch (Exception e) {
			return "!" + key + "!";
		}
	}
	
	@Override
	public boolean contains(String key) {
		return resource.containsKey(key);
	}
	
	@Override
	public Iterable<String> getKeys() {
		// Keys come from the locale bundle's enumeration, wrapped so that it can be returned as an
		// Iterable.
		return new IterableEnumerationWrapper<String>(resource.getKeys());
	}
	
	public TextResource getDefaultLocale() {
		return new TextResourceImpl(defaultResource);
	}
}
