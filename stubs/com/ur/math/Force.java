// Stand-in for the maker's com.ur.math library: a force, held in SI units.
package com.ur.math;

public class Force {
    public enum Unit {
        N(1),
        LB(1 / 0.224808943);

        private final double toSi;

        Unit(double toSi) {
            this.toSi = toSi;
        }
    }

    private final double siValue;

    private Force(double siValue) {
        this.siValue = siValue;
    }

    public static Force from(double value, Unit unit) {
        return new Force(value * unit.toSi);
    }

    public double getIn(Unit unit) {
        return siValue / unit.toSi;
    }
}
