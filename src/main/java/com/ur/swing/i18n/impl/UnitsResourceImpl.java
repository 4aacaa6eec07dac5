/*
 * Resolves unit labels for one locale: the constructor loads the units bundle once through
 * UTF8Control, and every accessor passes its fixed key to lookUp, as get does with a key from the
 * caller. The key literals here have to stay in step with the @Key values in UnitsResource and
 * with the bundle files.
 */
package com.ur.swing.i18n.impl;

import com.ur.lang.resources.UTF8Control;
import com.ur.swing.i18n.UnitsResource;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Unit labels from the units bundle of the given locale; a missing key gives the key wrapped in
 * '!', as in TextResourceImpl.
 */
public class UnitsResourceImpl implements UnitsResource {
	private final ResourceBundle resource;

	public UnitsResourceImpl(Locale locale) {
		// ResourceBundle.getBundle throws MissingResourceException when no bundle exists for this
		// base name, so that failure happens here, at construction, and not in the lookups; a
		// locale with no bundle of its own falls back along the usual chain of candidate locales.
		resource = ResourceBundle.getBundle("i18n/units/ur_units_text", locale, new UTF8Control());
	}

	private String lookUp(String key) {
		// Catching Exception covers a missing key, a null key and a value that is not a String;
		// for example, lookUp("UNIT_x") with no such entry returns "!UNIT_x!".
		try {
			return resource.getString(key);
		} catch (Exception e) {
			return "!" + key + "!";
		}
	}

	@Override
	public String unitM() {
		return lookUp("UNIT_m");
	}

	@Override
	public String unitMm() {
		return lookUp("UNIT_mm");
	}

	@Override
	public String unitMS() {
		return lookUp("UNIT_m_s");
	}

	@Override
	public String unitMS2() {
		return lookUp("UNIT_m_s2");
	}

	@Override
	public String unitMmS() {
		return lookUp("UNIT_mm_s");
	}

	@Override
	public String unitMmS2() {
		return lookUp("UNIT_mm_s2");
	}

	@Override
	public String unitS() {
		return lookUp("UNIT_s");
	}

	@Override
	public String unitMs() {
		return lookUp("UNIT_ms");
	}

	@Override
	public String unitKg() {
		return lookUp("UNIT_kg");
	}

	@Override
	public String unitLb() {
		return lookUp("UNIT_lb");
	}

	@Override
	public String unitN() {
		return lookUp("UNIT_N");
	}

	@Override
	public String unitLbForce() {
		return lookUp("UNIT_lbf");
	}

	@Override
	public String unitNm() {
		return lookUp("UNIT_Nm");
	}

	@Override
	public String unitLbft() {
		return lookUp("UNIT_lbft");
	}

	@Override
	public String unitKgMS() {
		return lookUp("UNIT_kg_m_s");
	}

	@Override
	public String unitLbInS() {
		return lookUp("UNIT_lb_in_s");
	}

	@Override
	public String unitIn() {
		return lookUp("UNIT_in");
	}

	@Override
	public String unitInS() {
		return lookUp("UNIT_in_s");
	}

	@Override
	public String unitInS2() {
		return lookUp("UNIT_in_s2");
	}

	@Override
	public String unitDegC() {
		return lookUp("UNIT_deg_C");
	}

	@Override
	public String unitDegF() {
		return lookUp("UNIT_deg_F");
	}

	@Override
	public String unitW() {
		return lookUp("UNIT_W");
	}

	@Override
	public String unitDegrees() {
		return lookUp("UNIT_deg");
	}

	@Override
	public String unitRad() {
		return lookUp("UNIT_rad");
	}

	@Override
	public String unitDegS() {
		return lookUp("UNIT_deg_s");
	}

	@Override
	public String unitDegS2() {
		return lookUp("UNIT_deg_s2");
	}

	@Override
	public String unitRadS() {
		return lookUp("UNIT_rad_s");
	}

	/**
	 * Any key is accepted, not only the unit keys above, and it gets the same fallback.
	 */
	@Override
	public String get(String key) {
		return lookUp(key);
	}
}
