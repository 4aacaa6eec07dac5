/*
 * Holds the chosen language, region and English-programming flag. SupportedLanguage ties each code
 * to a display title and Locale and derives help-file suffixes, and Region gives a default hour
 * format and display name. Every setLanguage call also changes the JVM's default Locale, so the
 * choice affects the whole process, not just this object.
 */
package com.ur.swing;

import com.ur.lang.PrimitiveUtils;
import com.ur.lang.StringUtils;
import com.ur.util.logging.Log;

import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class LanguageConfiguration {

	public static enum Region {
		GLOBAL, US;
		public static Region getRegion(String regionName) {
			// Passes GLOBAL as the fallback to PrimitiveUtils.parseEnum.
			return PrimitiveUtils.parseEnum(regionName, Region.class, GLOBAL);
		}

		public HourFormat getDefaultHourFormat() {
			return this == US ? HourFormat.H12 : HourFormat.H24;
		}

		public String getName() {
			if (this == US) {
				return "US";
			} else {
				// capitalizeFully turns GLOBAL into Global, so help region suffixes are either
				// _Global or _US.
				return WordUtils.capitalizeFully(name());
			}
		}
	}

	/** This could probably be consolidated into Locale or Language or something */
	public static enum SupportedLanguage {
		en("Int'l English"),
		us("English (US)", "en", "US"),
		de("Deutsch"),
		es("Español"),
		fr("Français"),
		it("Italiano"),
		nl("Nederlands"),
		da("Dansk"),
		no("Norsk"),
		sv("Svenska"),
		zh("中文版 (简体) ", "CN"),
		tr("Türk"),
		pl("Polski"),
		cs("Čeština"),
		sl("Slovenščina"),
		sk("Slovenčina"),
		jp("日本語"),
		ru("Русский"),
		pt("Português", "BR"),
		ko("한국어"),
		hu("Magyar"),
		ro("Română"),
		zt("繁體字", Locale.TRADITIONAL_CHINESE)
		;

		private static final SupportedLanguage DEFAULT_LANGUAGE = SupportedLanguage.en;
		private final String title;
		private final Locale locale;

		SupportedLanguage(String title) {
			this.title = title;
			// The constant name doubles as the language code, so de gives Locale de.
			locale = new Locale(name());
		}

		/**
		 * Used by zt, whose constant name is not a language code.
		 */
		SupportedLanguage(String title, Locale locale) {
			this.title = title;
			this.locale = locale;
		}

		/**
		 * Adds a country to the name-based language: pt gives pt_BR and zh gives zh_CN.
		 */
		SupportedLanguage(String title, String country) {
			this.title = title;
			locale = new Locale(name(), country);
		}

		/**
		 * Needed for us, whose name is not a language code; it gives en_US.
		 */
		SupportedLanguage(String title, String language, String country) {
			this.title = title;
			locale = new Locale(language, country);

		}

		public Locale getLocale() {
			return locale;
		}

		public String getLanguageName() {
			// Example: de gives _de.
			return "_" + name();
		}

		/**
		 * US uses the English help (en)
		 */
		public String getHelpLanguageName() {
			if (this.equals(us)) {
				return en.getLanguageName();
			}
			return getLanguageName();
		}

		/**
		 * US uses the US help region, all other languages the global one
		 */
		public String getHelpRegionName() {
			if (this.equals(us)) {
				return "_"+Region.US.getName();
			}
			return "_"+Region.GLOBAL.getName();
		}

		@Override
		public String toString() {
			return title;
		}

		/**
		 * Returns the first language whose name is contained in the given name,
		 * or the default language if there is none
		 */
		public static SupportedLanguage getLanguage(String languageName) {
			if (StringUtils.isNullOrOnlyWhitespace(languageName)) {
				return DEFAULT_LANGUAGE;
			}
			for (SupportedLanguage each : values()) {
				if (languageName.contains(each.name())) {
					return each;
				}
			}
			Log.error("Unsupported language type: " + languageName);
			return DEFAULT_LANGUAGE;
		}

		/**
		 * Exact match on the constant name; unlike getLanguage there is no fallback, so an unknown
		 * value throws IllegalArgumentException.
		 */
		public static SupportedLanguage unmarshal(String persistedLanguage) {
			return valueOf(persistedLanguage);
		}
	}

	// default language
	SupportedLanguage language = SupportedLanguage.en;
	/**
	 * Kept as given: the constructor and setRegion assign null without a check.
	 */
	private Region region = Region.GLOBAL;
	boolean useEnglishProgramming;

	/**
	 * Defaults to en, GLOBAL and English programming on, and sets the default Locale to en.
	 */
	public LanguageConfiguration() {
		this(SupportedLanguage.DEFAULT_LANGUAGE, Region.GLOBAL, true);
	}

	public LanguageConfiguration(SupportedLanguage language, Region region, boolean useEnglishProgramming) {
		// Goes through setLanguage so constructing a configuration also updates the default
		// Locale; a null language fails here.
		setLanguage(language);
		this.region = region;
		this.useEnglishProgramming = useEnglishProgramming;
	}

	public SupportedLanguage getLanguage() {
		return language;
	}

	public boolean isUsingEnglishProgramming() {
		return useEnglishProgramming;
	}

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public void setUseEnglishProgramming(boolean useEnglishProgramming) {
		this.useEnglishProgramming = useEnglishProgramming;
	}

	public void setLanguage(SupportedLanguage language) {
		this.language = language;
		// Process-wide: selecting us makes en_US the default Locale for all later formatting.
		Locale.setDefault(language.getLocale());
	}

	/**
	 * Resolves the name loosely through getLanguage, so unknown text selects en instead of
	 * throwing.
	 */
	public void setLanguage(String languageName) {
		setLanguage(SupportedLanguage.getLanguage(languageName));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LanguageConfig: {\n\t");
		sb.append(getLanguage());
		sb.append(", \n\t");
		sb.append(getRegion());
		sb.append(", \n\t");
		sb.append("Using EP: "); sb.append(isUsingEnglishProgramming());
		sb.append("\n}");
		return sb.toString();
	}


}
