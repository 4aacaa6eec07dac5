/*
 * Declares one accessor for each unit label, each bound by its @Key annotation to an entry of the
 * units bundle, plus get for looking up a key given by name. UnitsResourceImpl repeats each key as
 * a string literal in its own lookup.
 */
package com.ur.swing.i18n;

import com.ur.lang.resources.Key;

/**
 * Unit labels, each read from the units bundle under its key.
 */
public interface UnitsResource {

	/**
	 * Because UnitsResourceImpl looks up its own literal and does not read this annotation, a key
	 * changed here must be changed there and in the bundle files too.
	 */
	@Key("UNIT_m")
	String unitM();

	@Key("UNIT_mm")
	String unitMm();

	@Key("UNIT_m_s")
	String unitMS();

	@Key("UNIT_m_s2")
	String unitMS2();

	@Key("UNIT_mm_s")
	String unitMmS();

	@Key("UNIT_mm_s2")
	String unitMmS2();

	@Key("UNIT_s")
	String unitS();

	@Key("UNIT_ms")
	String unitMs();

	@Key("UNIT_kg")
	String unitKg();

	@Key("UNIT_lb")
	String unitLb();

	@Key("UNIT_N")
	String unitN();

	@Key("UNIT_lbf")
	String unitLbForce();

	@Key("UNIT_Nm")
	String unitNm();

	@Key("UNIT_lbft")
	String unitLbft();

	@Key("UNIT_kg_m_s")
	String unitKgMS();

	@Key("UNIT_lb_in_s")
	String unitLbInS();

	@Key("UNIT_in")
	String unitIn();

	@Key("UNIT_in_s")
	String unitInS();

	@Key("UNIT_in_s2")
	String unitInS2();

	@Key("UNIT_deg_C")
	String unitDegC();

	@Key("UNIT_deg_F")
	String unitDegF();

	@Key("UNIT_W")
	String unitW();

	@Key("UNIT_deg")
	String unitDegrees();

	@Key("UNIT_rad")
	String unitRad();

	@Key("UNIT_deg_s")
	String unitDegS();

	@Key("UNIT_deg_s2")
	String unitDegS2();

	@Key("UNIT_rad_s")
	String unitRadS();

	/**
	 * Looks up any unit key by name.
	 */
	String get(String key);
}
