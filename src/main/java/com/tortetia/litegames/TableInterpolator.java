/*
 * Maps an input between 0 and 1 onto a curve by linear interpolation between evenly spaced table
 * values. Inputs at or below 0 give 0 and inputs at or above 1 give 1, whatever the table's ends
 * hold. The table needs at least two values.
 */
package com.tortetia.litegames;

import android.view.animation.Interpolator;

abstract class TableInterpolator implements Interpolator {

    private final float[] values;
    private final float step;

    protected TableInterpolator(float[] arrayValue) {
        this.values = arrayValue;
        this.step = 1.0f / (this.values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        float limit = 1.0f;
        if (input >= 1.0f) {
            return limit;
        }
        if (input <= 0.0f) {
            return 0.0f;
        } else {
            // With table {0, 0.5, 1} the step is 0.5, so input 0.75 gives index 1 and fraction
            // 0.5, for a result of 0.75; the min keeps index+1 inside the table.
            int index = Math.min((int) ((((float) (this.values.length - 1)) * input)),
                    this.values.length - 2);
            float value = (input - (((float) index) * this.step)) / this.step;
            return this.values[index] + ((this.values[index + 1] - this.values[index]) * value);
        }
    }
}
