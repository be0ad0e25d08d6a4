package com.tortetia.litegames;

/**
 * An easing curve over [0, 1] made from a text definition such as "name(a, b, ...)": its value
 * and its slope at x.
 */
public abstract class EasingCurve {
    /**
     * The text the curve was made from.
     */
    protected String definition;

    public abstract double getValue(double x);

    public abstract double getDerivative(double x);

    @Override
    public String toString() {
        return definition;
    }
}
