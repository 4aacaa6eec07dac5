// Stand-in for the maker's com.ur.math library: a length, held in SI units.
package com.ur.math;

public class Length {
    public enum Unit {
        SI(1),
        MM(0.001),
        INCH(1 / 39.3701);

        private final double toSi;

        Unit(double toSi) {
            this.toSi = toSi;
        }
    }

    private final double siValue;

    private Length(double siValue) {
        this.siValue = siValue;
    }

    public static Length from(double value, Unit unit) {
        return new Length(value * unit.toSi);
    }

    public double getIn(Unit unit) {
        return siValue / unit.toSi;
    }
}
