// Stand-in for the maker's com.ur.math library: a momentum, held in kg·m/s.
package com.ur.math;

public class Momentum {
    public enum Unit {
        KG_METERS_PER_SECOND(1),
        LBS_INCHES_PER_SECOND(1 / (2.20462262 * 39.3701));

        private final double toSi;

        Unit(double toSi) {
            this.toSi = toSi;
        }
    }

    private final double siValue;

    private Momentum(double siValue) {
        this.siValue = siValue;
    }

    public static Momentum create(double value, Unit unit) {
        return new Momentum(value * unit.toSi);
    }

    public double toUnit(Unit unit) {
        return siValue / unit.toSi;
    }
}
