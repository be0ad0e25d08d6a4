/*
 * Holds parallel arrays of stop positions and colours for a gradient, and can overwrite them in
 * place with a blend of two other gradients.
 */
package com.tortetia.litegames;

public class Gradient {
    private final float[] positions;
    private final int[] colors;

    public Gradient(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public int getColorCount() {
        return colors.length;
    }

    /**
     * Writes into this gradient's own arrays, so they must be at least as long as gradient1's
     * colours; only the colour counts are compared, so both sources' position arrays must also
     * have that length. Positions are blended linearly and colours through Lottie's gamma
     * evaluator, e.g. positions 0.2 and 0.6 at t = 0.5 give 0.4.
     */
    public void interpolate(Gradient gradient1, Gradient gradient2, float t) {
        if (gradient1.colors.length != gradient2.colors.length) {
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary ("
                    + gradient1.colors.length + " vs " + gradient2.colors.length + ")");
        }

        for (int i = 0; i < gradient1.colors.length; i++) {
            positions[i] = com.airbnb.lottie.utils.MiscUtils.lerp(gradient1.positions[i], gradient2.positions[i], t);
            colors[i] = com.airbnb.lottie.utils.GammaEvaluator.evaluate(t, gradient1.colors[i], gradient2.colors[i]);
        }
    }
}
