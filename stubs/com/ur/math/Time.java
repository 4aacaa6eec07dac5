// Stand-in for the maker's com.ur.math library: a time, held in SI units.
package com.ur.math;

public class Time {
    public enum Unit {
        SI(1),
        MILLI_SECONDS(0.001);

        private final double toSi;

        Unit(double toSi) {
            this.toSi = toSi;
        }
    }

    private final double siValue;

    private Time(double siValue) {
        this.siValue = siValue;
    }

    public static Time from(double value, Unit unit) {
        return new Time(value * unit.toSi);
    }

    public double getIn(Unit unit) {
        return siValue / unit.toSi;
    }
}
