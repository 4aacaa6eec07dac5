// Stand-in for the maker's com.ur.math library: a mass, held in SI units.
package com.ur.math;

public class Weight {
    public enum Unit {
        SI(1),
        KG(1),
        LBS(1 / 2.20462262);

        private final double toSi;

        Unit(double toSi) {
            this.toSi = toSi;
        }
    }

    private final double siValue;

    private Weight(double siValue) {
        this.siValue = siValue;
    }

    public static Weight from(double value, Unit unit) {
        return new Weight(value * unit.toSi);
    }

    public double getIn(Unit unit) {
        return siValue / unit.toSi;
    }
}
