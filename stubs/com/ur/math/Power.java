// Stand-in for the maker's com.ur.math library: a power, held in SI units.
package com.ur.math;

public class Power {
    public enum Unit {
        SI(1);

        private final double toSi;

        Unit(double toSi) {
            this.toSi = toSi;
        }
    }

    private final double siValue;

    private Power(double siValue) {
        this.siValue = siValue;
    }

    public static Power from(double value, Unit unit) {
        return new Power(value * unit.toSi);
    }

    public double getIn(Unit unit) {
        return siValue / unit.toSi;
    }
}
