package com.ur.swing.units;

/**
 * Contains a unit label that might be interesting to hear about an update about
 */
public interface UnitLabel
{
    /**
     * Tells the label to set it's internal unit to the new value
     * @param unit New unit
     */
    void setUnit(String unit);
}
