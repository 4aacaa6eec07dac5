package com.ur.swing.units;

/**
 * A class that convert values from its stored form to a form used in the GUI.
 */
public interface UnitsConverter
{
    /**
     * A shared converter that changes nothing, for callers that have no conversion to make.
     */
    static UnitsConverter NULL_CONVERTER = new PassThrough();
    /**
     * Instead of if not null pattern
     */
    class PassThrough implements UnitsConverter
    {
        @Override
        public double convertFrom(double controllerValue)
        {
            return controllerValue;
        }

        @Override
        public double convertTo(double guiValue)
        {
            return guiValue;
        }

        @Override
        public String getUnit()
        {
            // An empty unit text, so callers can append the unit without checking for null.
            return "";
        }
    }
    /**
     * Converts the controller's value to a value displayed in the GUI.
     * @param controllerValue the value in the core's units.
     * @return the value in the GUI's units.
     */
    double convertFrom(double controllerValue);
    
    /**
     * Converts the GUI's value to a value that can be sent to the controller.
     * @param guiValue the value in the GUI's units.
     * @return the value in the core's units.
     */
    double convertTo(double guiValue);
    
    /**
     * Gets the unit(s) string.
     * @return the unit(s) string.
     */
    String getUnit();
}
