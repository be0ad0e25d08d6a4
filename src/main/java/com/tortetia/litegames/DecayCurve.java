/*
 * Scales a value down by its position: apply multiplies val by (index + 1) raised to -decay *
 * 0.18, so index 0 always keeps the value and a decay of 0 leaves every value unchanged.
 */
package com.tortetia.litegames;

public class DecayCurve implements ValueMapper<Float> {
    private float decay;

    public DecayCurve() {
        this(0);
    }

    public DecayCurve(float decay) {
        this.decay = decay;
    }

    @Override
    public Float apply(Float val, int index) {
        // Example: with decay 5 and index 3, the factor is 4^(-0.9), about 0.287, so a value of 10
        // becomes about 2.87.
        return (float) (val * Math.pow(index + 1, -decay * 0.18f));
    }

}
