/*
 * Keyboard layouts named by language code plus an optional variant, each giving its properties
 * file and a display label.
 */
package com.ur.swing;

public enum KeyboardLayouts {
	en,
	sv,
	pt,
	no,
	nl_azerty,
	fr_qwertz,
	fr_azerty,
	es,
	de_qwertz,
	de,
	da;


	private String[] keyboardName = name().split("_");

	public String getFileName() {
		if (this == en) {
			return "keyboard_layout.properties";
		} else {
			return "keyboard_layout_" + name() + ".properties";
		}
	}

	@Override
	public String toString() {
		// Example: de_qwertz shows as Deutsch QWERTZ.
		return LanguageConfiguration.SupportedLanguage.valueOf(keyboardName[0]).toString() + (keyboardName.length == 2 ? " " + keyboardName[1].toUpperCase() : "");
	}
}
