package com.ur.swing.units;

import com.ur.swing.i18n.impl.UnitsResourceImpl;

import java.util.Locale;

/**
 * Shows units in their SI base form (m, m/s, m/s^2, s) instead of mm and ms.
 * 
 */
public class SiUnitBundleConverter extends UnitsResourceImpl {

    public SiUnitBundleConverter(Locale locale) {
        super(locale);
    }

    /**
     * Only the length, speed, acceleration and time labels are replaced. The other units keep the
     * labels they have in UnitsResourceImpl.
     */
    @Override
    public String unitMm() {
        return super.unitM();
    }

    @Override
    public String unitMmS() {
        return super.unitMS();
    }

    @Override
    public String unitMmS2() {
        return super.unitMS2();
    }

    /**
     * Time is shown in seconds, so the ms label becomes s.
     */
    @Override
    public String unitMs() {
        return super.unitS();
    }

}
