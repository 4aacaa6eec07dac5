/*
 * Converts physical values between the metric form the controller works in (metres, kilograms,
 * degrees Celsius, newtons, newton metres, radians, seconds) and the form shown in the GUI. The
 * GUI form is millimetres or metric units when the unit type is METRIC, and inches, pounds or
 * Fahrenheit when it is US. All state is static: unit resources built once at class load for the
 * default locale, and a unit type set through setUnitType, which each unit-dependent conversion
 * and getText read before choosing a branch. The convert_from methods return formatted text and
 * the convert_to methods turn GUI input back into controller units. The UnitsConverter factories
 * wrap such pairs together with a unit label.
 */
package com.ur.swing.units;

import com.ur.lang.PrimitiveUtils;
import com.ur.swing.i18n.UnitsResource;
import com.ur.swing.i18n.impl.UnitsResourceImpl;
import com.ur.util.logging.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Units
{
    /**
     * Inches per metre. The other three constants are likewise display units per metric unit, so
     * each from-conversion multiplies by its factor and each to-conversion divides by it.
     */
    private static final double M_TO_IN = 39.3701;
    private static final double KG_TO_LB = 2.20462262;
    private static final double N_TO_LB_FORCE = 0.224808943;
    private static final double NM_TO_LBFT = 0.7375621;

    /**
     * Every format uses English symbols, so the decimal separator is always a period whatever the
     * default locale. A pattern such as ##0.0 forces exactly one decimal, e.g. 68 formats as
     * "68.0".
     */
    private static final DecimalFormat ONE_DECIMAL = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    private static final DecimalFormat TWO_DECIMALS = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
    private static final DecimalFormat THREE_DECIMALS = new DecimalFormat("##0.000", new DecimalFormatSymbols(Locale.ENGLISH));

    /**
     * A trailing # makes that decimal place optional: with ##0.0# the value 1.5 prints as "1.5",
     * 1.0 as "1.0" and 1.234 as "1.23".
     */
    private static final DecimalFormat ONE_TO_TWO_DECIMALS = new DecimalFormat("##0.0#", new DecimalFormatSymbols(Locale.ENGLISH));
    private static final DecimalFormat ONE_TO_THREE_DECIMALS = new DecimalFormat("##0.0##",
            new DecimalFormatSymbols(Locale.ENGLISH));
    private static final DecimalFormat DEFAULT_INCH_FORMAT = new DecimalFormat("##0.00#", new DecimalFormatSymbols(Locale.ENGLISH));


    private static UnitsResource siUnitBundle;
    private static UnitsResource metricUnitsBundle;
    private static ImperialUnitsResourceConverter imperialUnitsBundle;
    /**
     * Null until setUnitType is called. Every method that checks isUS dereferences it, so
     * setUnitType must run first or those calls throw a NullPointerException.
     */
    private static UnitType unitType;

    private Units()
    {

    }

    /**
     * Runs once when the class is first used, so the labels follow the default locale at that
     * moment; a later change of the default locale does not reach these resources.
     */
    static
    {
        loadResourceBundles();
    }

    /**
     * Creates the SI, metric and imperial unit resources for the default locale.
     */
    private static void loadResourceBundles()
    {
        Locale locale = Locale.getDefault();
        siUnitBundle = new SiUnitBundleConverter(locale);
        metricUnitsBundle = new UnitsResourceImpl(locale);
        imperialUnitsBundle = new ImperialUnitsResourceConverter(locale);
    }

    /**
     * 
     * @deprecated, use the unit methods of getText()
     */
    @Deprecated
    public static String getText(String key)
    {
        String keyText;
        // Any exception from the lookup, including one from an unset unit type, is logged. The key
        // is then returned wrapped in single quotes, e.g. 'UNIT_x', so the GUI shows the raw key
        // instead of failing.
        try
        {
            keyText = getText().get(key);
        }
        catch (Exception e)
        {
            Log.error("Could not look up units key '" + key + "'.",  e);
            keyText = "'"+key+"'";
        }
        return keyText;
    }
    
    /**
     * Get the Units text based on the way the preference is set.  Rember, if you use this, THINK if you want to show
     * that conversion or SI
     */
    public static UnitsResource getText()
    {
        // Only US selects the imperial labels and METRIC uses the plain metric resource; the SI
        // resource is never returned here and is reached only through getSiText.
        if (unitType.isUS())
        {
            return imperialUnitsBundle;
        }
        return metricUnitsBundle;
    }

    public static UnitsResource getSiText()
    {
        return siUnitBundle;
    }

    public static double convert_to_m(String n)
    {
        // Parses the GUI text first; in metric mode "125" becomes 0.125 m.
        return convert_to_m(PrimitiveUtils.parseDouble(n));
    }

    public static double convert_to_m(double n)
    {
        // GUI input is millimetres in metric mode and inches in US mode, so 1 inch gives 1 /
        // 39.3701 ≈ 0.0254 m.
        if (unitType.isUS())
        {
            return in_to_m(n);
        }
        else
        {
            return n / 1000.0;
        }
    }

    public static String convert_from_m(String n)
    {
        return convert_from_m(PrimitiveUtils.parseDouble(n));
    }

    public static String convert_from_m(double n)
    {
        // Example: 0.1254 m prints as "125.4" in metric mode, which uses one or two decimals. In
        // US mode it prints as "4.937", since 0.1254 × 39.3701 ≈ 4.93701 is cut to at most three
        // decimals.
        if (unitType.isUS())
        {
            return ONE_TO_THREE_DECIMALS.format(m_to_in(n));
        }
        else
        {
            return ONE_TO_TWO_DECIMALS.format(n * 1000.0);
        }
    }

    public static String convert_from_m_movetab(double n)
    {
        // Unlike convert_from_m, the number of decimals is fixed, so 0.1254 m prints as "125.40"
        // in metric mode and "4.937" in US mode.
        if (unitType.isUS())
        {
            return THREE_DECIMALS.format(m_to_in(n));
        }
        else
        {
            return TWO_DECIMALS.format(n * 1000.0);
        }
    }

    public static String convert_from_m_max3dec(double n)
    {
        // Uses the up-to-three-decimal format in both modes, so 0.001234 m prints as "1.234"
        // rather than the "1.23" that convert_from_m gives in metric mode.
        return convert_from_m(n, ONE_TO_THREE_DECIMALS);
    }

    public static String convert_from_m(double n, DecimalFormat df)
    {
        // The caller's format is applied to millimetres in metric mode and to inches in US mode.
        if (unitType.isUS())
        {
            return df.format(m_to_in(n));
        }
        else
        {
            return df.format(n * 1000.0);
        }
    }

    public static double convert_to_kg(double n)
    {
        // Metric input is already kilograms; US input is pounds, so 2.20462262 lb gives 1 kg.
        if (unitType.isUS())
        {
            return lb_to_kg(n);
        }
        else
        {
            return n;
        }
    }

    public static String convert_from_kg(double n)
    {
        if (unitType.isUS())
        {
            // Always two fixed decimals: 1 kg shows as "2.20" in US mode and "1.00" in metric
            // mode.
            return TWO_DECIMALS.format(kg_to_lb(n));
        }
        else
        {
            return TWO_DECIMALS.format(n);
        }
    }

    public static double convert_to_celsius(double n)
    {
        if (unitType.isUS())
        {
            // US input is Fahrenheit, so 212 gives 100 °C.
            return F_to_celsius(n);
        }
        else
        {
            return n;
        }
    }
    
    public static String convert_from_celsius(double n)
    {
        if (unitType.isUS())
        {
            // One fixed decimal: 20 °C shows as "68.0" in US mode.
            return ONE_DECIMAL.format(celsius_to_F(n));
        }
        else
        {
            return ONE_DECIMAL.format(n);
        }
    }

    public static double convert_to_N(String n)
    {
        return convert_to_N(PrimitiveUtils.parseDouble(n));
    }

    public static double convert_to_N(double n)
    {
        if (unitType.isUS())
        {
            // US input is pound-force and is divided by N_TO_LB_FORCE, so 22.4808943 lbf gives 100
            // N.
            return lb_force_to_N(n);
        }
        else
        {
            return n;
        }
    }

    public static String convert_from_N(double n)
    {
        if (unitType.isUS())
        {
            // 100 N shows as "22.48" in US mode. In metric mode it shows as "100.0", because the
            // first decimal is always printed.
            return ONE_TO_TWO_DECIMALS.format(N_to_lb_force(n));
        }
        else
        {
            return ONE_TO_TWO_DECIMALS.format(n);
        }
    }

    public static double convert_to_Nm(String n)
    {
        return convert_to_Nm(PrimitiveUtils.parseDouble(n));
    }

    public static double convert_to_Nm(double n)
    {
        if (unitType.isUS())
        {
            // US input is pound-feet, so 7.375621 lbft gives 1 Nm.
            return lbft_to_Nm(n);
        }
        else
        {
            return n;
        }
    }

    public static String convert_from_Nm(double n)
    {
        if (unitType.isUS())
        {
            // 10 Nm shows as "7.38" in US mode, rounded from 7.375621.
            return ONE_TO_TWO_DECIMALS.format(Nm_to_lbft(n));
        }
        else
        {
            return ONE_TO_TWO_DECIMALS.format(n);
        }
    }

    public static double convert_to_m_s(double n)
    {
        if (unitType.isUS())
        {
            // Metric input is mm/s and is divided by 1000. US input is in/s and uses the same
            // factor as lengths, so 39.3701 in/s gives 1 m/s.
            return in_s_to_m_s(n);
        }
        else
        {
            return (n / 1000.0);
        }
    }
    
    public static double convert_to_m_s(String n)
    {
        return convert_to_m_s(PrimitiveUtils.parseDouble(n));
    }

    public static String convert_from_m_s(double n, DecimalFormat metricFormat, DecimalFormat inchFormat)
    {
        if (unitType.isUS())
        {
            // Callers supply a separate format for each mode; in metric mode the value is scaled
            // to mm/s before formatting.
            return inchFormat.format(m_s_to_in_s(n));
        }
        else
        {
            return metricFormat.format(n * 1000.0);
        }
    }

    public static double convert_to_m_s2(String n)
    {
        return convert_to_m_s2(PrimitiveUtils.parseDouble(n));
    }

    public static double convert_to_m_s2(double n)
    {
        if (unitType.isUS())
        {
            // Same scheme as convert_to_m_s, applied to mm/s² or in/s².
            return in_s2_to_m_s2(n);
        }
        else
        {
            return (n / 1000.0);
        }
    }
    public static String convert_from_m_s2(double n, DecimalFormat metricFormat, DecimalFormat inchFormat)
    {
        if (unitType.isUS())
        {
            return inchFormat.format(m_s2_to_in_s2(n));
        }
        else
        {
            return metricFormat.format(n * 1000.0);
        }
    }

    public static double convert_to_kg_m_s(double n)
    {
        if (unitType.isUS())
        {
            // US input is in lb·in/s, so it is divided by both the inch and the pound factor: 10
            // gives 10 / 39.3701 / 2.20462262 ≈ 0.1152 kg·m/s. Metric input passes through
            // unchanged.
            return lb_to_kg(in_to_m(n));
        }
        else
        {
            return n;
        }
    }

    public static String convert_from_kg_m_s(double n)
    {
        if (unitType.isUS())
        {
            // Inverse of convert_to_kg_m_s, shown with one decimal: 1 kg·m/s becomes 39.3701 ×
            // 2.20462262 ≈ 86.8 in US mode.
            return ONE_DECIMAL.format(kg_to_lb(m_to_in(n)));
        }
        else
        {
            return ONE_DECIMAL.format(n);
        }
    }


    ////////////////////////////////
    // CONVERTERS
    ////////////////////////////////
    private static double m_to_in(double m)
    {
        return m * M_TO_IN;
    }

    private static double in_to_m(double in)
    {
        return in / M_TO_IN;
    }

    private static double kg_to_lb(double kg)
    {
        return kg * KG_TO_LB;
    }

    private static double lb_to_kg(double lb)
    {
        return lb / KG_TO_LB;
    }

    public static double celsius_to_F(double C)
    {
        // The two temperature formulas are exact inverses: 100 °C gives 212 °F, and 212 °F gives
        // back 100 °C.
        return ((9.0 / 5.0) * C + 32.0);
    }

    public static double F_to_celsius(double F)
    {
        return ((5.0 / 9.0) * (F - 32.0));
    }

    private static double N_to_lb_force(double N)
    {
        return (N * N_TO_LB_FORCE);
    }

    private static double lb_force_to_N(double lb_force)
    {
        return lb_force / N_TO_LB_FORCE;
    }

    private static double Nm_to_lbft(double Nm)
    {
        return (Nm * NM_TO_LBFT);
    }

    private static double lbft_to_Nm(double lbft)
    {
        return lbft / NM_TO_LBFT;
    }

    private static double m_s_to_in_s(double m_s)
    {
        // Only the length part differs between m/s and in/s, so the plain metre-to-inch factor
        // applies; the same holds for the acceleration pair below.
        return m_s * M_TO_IN;
    }

    private static double in_s_to_m_s(double in_s)
    {
        return in_s / M_TO_IN;
    }

    private static double m_s2_to_in_s2(double m_s2)
    {
        return m_s2 * M_TO_IN;
    }

    private static double in_s2_to_m_s2(double in_s2)
    {
        return in_s2 / M_TO_IN;
    }

    /**
     * Converts from kilograms to pounds and vice versa.
     * @return the units converter.
     */
    public static UnitsConverter getKgConverter()
    {
        // convertFrom goes through the formatted text and parses it back, so its result keeps at
        // most two decimals: 1 kg gives 2.2 in US mode.
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                return PrimitiveUtils.parseDouble(Units.convert_from_kg(value));
            }

            @Override
            public double convertTo(double value)
            {
                return Units.convert_to_kg(value);
            }

            @Override
            public String getUnit()
            {
                // The label is read on each call, so it follows a later setUnitType without
                // building a new converter.
                return Units.getText().unitKg();
            }
        };
    }

    public static UnitsConverter getKgMsConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                // Rounded to one decimal by the round trip through convert_from_kg_m_s text.
                return PrimitiveUtils.parseDouble(Units.convert_from_kg_m_s(value));
            }

            @Override
            public double convertTo(double value)
            {
                return Units.convert_to_kg_m_s(value);
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitKgMS();
            }
        };
    }

    public static UnitsConverter getKgMsConverterSI()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                return value;
            }

            @Override
            public double convertTo(double value)
            {
                return value;
            }

            @Override
            public String getUnit()
            {
                // Values pass through in SI units, and the label comes straight from the metric
                // resource, so it stays metric even in US mode.
                return metricUnitsBundle.unitKgMS();
            }
        };
    }

    /**
     * Converts from N m to lb ft and vice versa.
     * @return the units converter.
     */
    public static UnitsConverter getTorqueConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                // Rounded to two decimals by the round trip through convert_from_Nm text.
                return PrimitiveUtils.parseDouble(Units.convert_from_Nm(value));
            }

            @Override
            public double convertTo(double value)
            {
                return Units.convert_to_Nm(value);
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitNm();
            }
        };
    }

    /**
     * Converts from Newtons to lbforce and vice versa.
     * @return the units converter.
     */
    public static UnitsConverter getNewtonsConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                return PrimitiveUtils.parseDouble(Units.convert_from_N(value));
            }

            @Override
            public double convertTo(double value)
            {
                return Units.convert_to_N(value);
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitN();
            }
        };
    }

    public static UnitsConverter getNewtonsConverterSI()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                return value;
            }

            @Override
            public double convertTo(double value)
            {
                return value;
            }

            @Override
            public String getUnit()
            {
                // As in getKgMsConverterSI, the label bypasses getText, so it stays in newtons in
                // US mode.
                return metricUnitsBundle.unitN();
            }
        };
    }

    public static UnitsConverter getWattConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                return value;
            }

            @Override
            public double convertTo(double value)
            {
                return value;
            }

            @Override
            public String getUnit()
            {
                // Power is shown unchanged. ImperialUnitsResourceConverter does not override
                // unitW, so the watt label is used in both modes.
                return Units.getText().unitW();
            }
        };
    }

    public static UnitsConverter getMetersConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double controllerValue)
            {
                // Controller metres become millimetres or inches and are rounded by the text round
                // trip: 0.12345 m gives 123.45 in metric mode and 4.86 in US mode.
                return PrimitiveUtils.parseDouble(Units.convert_from_m(controllerValue));
            }

            @Override
            public double convertTo(double guiValue)
            {
                return Units.convert_to_m(guiValue);
            }

            @Override
            public String getUnit()
            {
                // Uses the millimetre label, which the imperial resource turns into the inch
                // label.
                return Units.getText().unitMm();
            }
        };
    }

    public static UnitsConverter getMmSConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                // Unlike getMmPerSecondConverter, the stored value here is already in mm/s. Metric
                // mode passes it through, while US mode divides by 1000 before converting, so 1000
                // mm/s shows as 39.3701 in/s. No rounding is applied.
                return (unitType.isUS()) ? m_s_to_in_s((value / 1000.0)) : value;
            }

            @Override
            public double convertTo(double value)
            {
                return (unitType.isUS()) ? in_s_to_m_s(value) * 1000.0 : value;
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitMmS();
            }
        };
    }

    public static UnitsConverter getMmConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                return (unitType.isUS()) ? m_to_in((value / 1000.0)) : value;
            }

            @Override
            public double convertTo(double value)
            {
                // Inverse of convertFrom: 1 inch returns 1 / 39.3701 × 1000 ≈ 25.4 mm, while
                // metric values pass through.
                return (unitType.isUS()) ? in_to_m(value) * 1000.0 : value;
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitMm();
            }
        };
    }

    public static UnitsConverter getMmPerSecondConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                // The stored value is in m/s here: metric mode shows 0.25 m/s as 250 mm/s, and US
                // mode shows it as about 9.84 in/s.
                return (unitType.isUS()) ? m_s_to_in_s(value) : value * 1000.0;
            }

            @Override
            public double convertTo(double value)
            {
                return (unitType.isUS()) ? in_s_to_m_s(value) : value / 1000.0;
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitMmS();
            }
        };
    }
    
    public static UnitsConverter getMmPerSecond2Converter()
    {
    	return new UnitsConverter()
        {
    		@Override
    		public double convertFrom(double value)
    		{
    			// Same scaling as getMmPerSecondConverter, applied to acceleration.
    			return (unitType.isUS()) ? m_s2_to_in_s2(value) : value * 1000.0;
    		}

    		@Override
    		public double convertTo(double value)
    		{
    			return (unitType.isUS()) ? in_s2_to_m_s2(value) : value / 1000.0;
    		}

    		@Override
    		public String getUnit()
    		{
    			return Units.getText().unitMmS2();
    		}
        };
    }
    
    public static UnitsConverter getMetersPerSecondConverterSI()
    {
        return new UnitsConverter()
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
                // Values are not scaled. The imperial resource does not override unitMS, so the
                // m/s label is kept in US mode too.
                return Units.getText().unitMS();
            }
        };
    }
    
    public static UnitsConverter getDegreesConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                // Stored radians are shown as degrees: Math.PI gives 180, and convertTo turns 90
                // back into π/2.
                return Math.toDegrees(value);
            }

            @Override
            public double convertTo(double value)
            {
                return Math.toRadians(value);
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitDegrees();
            }
        };
    }

    public static UnitsConverter getRadiansConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                return value;
            }

            @Override
            public double convertTo(double value)
            {
                return value;
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitRad();
            }
        };
    }

    public static UnitsConverter getDegreesPerSecondConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                // Only the angle is converted and the per-second part is kept, so 1 rad/s shows as
                // about 57.3 deg/s.
                return Math.toDegrees(value);
            }

            @Override
            public double convertTo(double value)
            {
                return Math.toRadians(value);
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitDegS();
            }
        };
    }

    public static UnitsConverter getDegreesPerSecond2Converter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                // Same angle conversion, applied to angular acceleration.
                return Math.toDegrees(value);
            }

            @Override
            public double convertTo(double value)
            {
                return Math.toRadians(value);
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitDegS2();
            }
        };
    }

    /**
     * Pass-through converter for the rad/s unit (SI).
     */
    public static UnitsConverter getRadiansPerSecondConverterSI()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double value)
            {
                return value;
            }

            @Override
            public double convertTo(double value)
            {
                return value;
            }

            @Override
            public String getUnit()
            {
                // The imperial resource does not override unitRadS, so the same label appears in
                // both modes.
                return Units.getText().unitRadS();
            }
        };
    }

    public static UnitsConverter getTimeConverter()
    {
        return new UnitsConverter()
        {
            @Override
            public double convertFrom(double controllerValue)
            {
                // Stored seconds are shown as milliseconds whatever the unit type, so 0.008 s
                // gives 8.
                return controllerValue * 1000.0;
            }

            @Override
            public double convertTo(double guiValue)
            {
                return guiValue / 1000.0;
            }

            @Override
            public String getUnit()
            {
                return Units.getText().unitMs();
            }
        };
    }

    
    /**
     * Sets the unit type to either metric or inch
     * @see UnitType
     */
    public static void setUnitType(UnitType unitType)
    {
        // Takes effect for every later conversion and label lookup, including converters created
        // earlier, since each of them reads the shared field on every call.
        Units.unitType = unitType;
        // The same choice is passed on so that UnitsValueConverterFactory stays in step with this
        // class.
        UnitsValueConverterFactory.setUnitType(unitType);
    }
    
    
    
}
