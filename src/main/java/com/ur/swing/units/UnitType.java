package com.ur.swing.units;

import com.ur.lang.PrimitiveUtils;

/**
 * The unit system used for display. Defaults to METRIC when the given name cannot be parsed.
 */
public enum UnitType
{
    METRIC, US;
    
    /**
     * Used when getUnitType cannot parse its argument, for example a misspelled name.
     */
    private static final UnitType DEFAULT_UNITS = METRIC;
    
    public static UnitType getUnitType(String unitTypeStr)
    {
        return PrimitiveUtils.parseEnum(unitTypeStr, UnitType.class, DEFAULT_UNITS);
    }
    /**
     * True only for US. Every other value, currently only METRIC, counts as metric.
     */
    public boolean isUS()
    {
        if (this == US)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    
}
