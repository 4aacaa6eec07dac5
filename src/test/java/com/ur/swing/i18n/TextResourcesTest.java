/*
 * Checks that the default text resource fills its placeholders and marks missing keys, that every
 * key of a German TextResourceImpl resolves, and how LanguageConfiguration, Region, HourFormat,
 * UnitType and KeyboardLayouts look up values and fall back on unknown input.
 */
package com.ur.swing.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.swing.HourFormat;
import com.ur.swing.KeyboardLayouts;
import com.ur.swing.LanguageConfiguration;
import com.ur.swing.LanguageConfiguration.Region;
import com.ur.swing.LanguageConfiguration.SupportedLanguage;
import com.ur.swing.SwingLanguagePack;
import com.ur.swing.i18n.impl.TextResourceImpl;
import com.ur.swing.units.UnitType;

import java.util.Locale;

import org.junit.Test;

public class TextResourcesTest {

    @Test
    public void messagesComeWithTheirPlaceholdersFilledAndMissingKeysMarked() {
        TextResource texts = SwingLanguagePack.getTextResource();
        // The int 0 is expected to render as 0.0, with the unit after both bounds.
        assertEquals("The value must be between 0.0 mm and 10.5 mm", texts.valueOutOfRange(0, "mm", 10.5));
        assertEquals("The text can be at most 8 characters long", texts.maximumTextLength(8));
        assertEquals("At most 2 decimal places are allowed", texts.decimalPrecisionIsTooHigh(2));
        assertEquals("Shift", texts.shiftKey());
        // A missing key comes back wrapped in exclamation marks, and contains reports it as
        // absent.
        assertEquals("!no_such_key!", texts.get("no_such_key"));
        assertTrue(texts.contains("submit"));
        assertFalse(texts.contains("no_such_key"));

        TextResourceImpl german = new TextResourceImpl(() -> Locale.GERMAN);
        assertEquals("Backspace", german.getDefaultLocale().backspace());
        int keys = 0;
        for (String each : german.getKeys()) {
            // A leading "!" would mark a missing key, so this checks that each of the 14 expected
            // German keys resolves.
            assertFalse(german.get(each).startsWith("!"));
            keys++;
        }
        assertEquals(14, keys);
    }

    @Test
    public void languageConfigurationSetsLocaleAndPreferencesParseWithDefaults() {
        // LanguageConfiguration changes the JVM's default locale, so the old one is restored in
        // finally even when an assertion fails.
        Locale before = Locale.getDefault();
        try {
            LanguageConfiguration configuration = new LanguageConfiguration();
            configuration.setLanguage("pt");
            configuration.setRegion(Region.getRegion("US"));
            assertEquals(SupportedLanguage.pt, configuration.getLanguage());
            // Language pt with region US is expected to set the default locale to pt_BR.
            assertEquals(new Locale("pt", "BR"), Locale.getDefault());
            assertEquals(HourFormat.H12, configuration.getRegion().getDefaultHourFormat());
            // An unknown language is expected to fall back to en.
            configuration.setLanguage("klingon");
            assertEquals(SupportedLanguage.en, configuration.getLanguage());
            assertEquals(new Locale("en", "US"), SupportedLanguage.us.getLocale());
        } finally {
            Locale.setDefault(before);
        }
        // Fallbacks: an unknown region gives GLOBAL, a null hour format gives H24 and an unknown
        // unit type name gives METRIC.
        assertEquals(Region.GLOBAL, Region.getRegion("Mars"));
        assertEquals("Global", Region.GLOBAL.getName());
        assertEquals(HourFormat.H12, HourFormat.getHourFormat("H12"));
        assertEquals(HourFormat.H24, HourFormat.getHourFormat(null));
        assertEquals(UnitType.US, UnitType.getUnitType("US"));
        assertEquals(UnitType.METRIC, UnitType.getUnitType("imperial"));
        assertEquals("Fran\u00e7ais AZERTY", KeyboardLayouts.fr_azerty.toString());
        assertEquals("keyboard_layout.properties", KeyboardLayouts.en.getFileName());
        assertEquals("keyboard_layout_de.properties", KeyboardLayouts.de.getFileName());
    }
}
