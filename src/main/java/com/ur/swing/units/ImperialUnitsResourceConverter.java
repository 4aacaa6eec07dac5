/*
 * Relabels the metric unit texts of UnitsResourceImpl with their imperial counterparts, while the
 * values themselves stay metric. Each overridden unit getter returns the parent's imperial text,
 * and so does get for the matching string key. Code that asks for the millimetre label under US
 * units therefore receives the inch label. Units.getText hands out this object whenever the unit
 * type is US.
 */
package com.ur.swing.units;

import com.ur.swing.i18n.impl.UnitsResourceImpl;

import java.util.Locale;

/**
 * Handles imperial to (internal) metric conversions.
 * 
 */
class ImperialUnitsResourceConverter extends UnitsResourceImpl {

    public ImperialUnitsResourceConverter(Locale locale) {
        super(locale);
    }

    @Override
    public String unitMm() {
        return super.unitIn();
    }

    @Override
    public String unitKg() {
        return super.unitLb();
    }

    @Override
    public String unitDegC() {
        return super.unitDegF();
    }

    @Override
    public String unitN() {
        return super.unitLbForce();
    }

    @Override
    public String unitNm() {
        return super.unitLbft();
    }

    @Override
    public String unitMmS() {
        return super.unitInS();
    }

    @Override
    public String unitMmS2() {
        return super.unitInS2();
    }

    @Override
    public String unitKgMS() {
        return super.unitLbInS();
    }

    /**
     * Keys are matched exactly, so a key with different case or spacing falls through to the
     * metric text from super.get.
     */
    @Override
    public String get(String key) {

        String out;

        // Each branch calls the imperial getter, such as unitIn, directly, which gives the same
        // text as the overridden unitMm. Keys other than these eight, such as ones for metres or
        // watts, get the parent's text unchanged.
        if ("UNIT_mm".equals(key)) {

            out = unitIn();

        } else if ("UNIT_kg".equals(key)) {

            out = unitLb();

        } else if ("UNIT_deg_C".equals(key)) {

            out = unitDegF();

        } else if ("UNIT_N".equals(key)) {

            out = unitLbForce();

        } else if ("UNIT_Nm".equals(key)) {

            out = unitLbft();

        } else if ("UNIT_mm_s".equals(key)) {

            out = unitInS();

        } else if ("UNIT_mm_s2".equals(key)) {

            out = unitInS2();

        } else if ("UNIT_kg_m_s".equals(key)) {

            out = unitLbInS();

        } else {

            out = super.get(key);
        }

        return out;
    }

}
