// Stand-in for the maker's com.ur.math library: a speed, held in SI units.
package com.ur.math;

public class Speed {
    public enum Unit {
        SI(1),
        MM_S(0.001),
        INCH_S(1 / 39.3701);

        private final double toSi;

        Unit(double toSi) {
            this.toSi = toSi;
        }
    }

    private final double siValue;

    private Speed(double siValue) {
        this.siValue = siValue;
    }

    public static Speed from(double value, Unit unit) {
        return new Speed(value * unit.toSi);
    }

    public double getIn(Unit unit) {
        return siValue / unit.toSi;
    }
}
