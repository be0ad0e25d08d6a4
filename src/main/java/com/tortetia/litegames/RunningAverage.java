/*
 * Accumulates a float sum and a sample count.
 */
package com.tortetia.litegames;

public class RunningAverage {
    private float sum;
    private int count;

    public void add(float n) {
        this.sum += n;
        ++this.count;
        // At Integer.MAX_VALUE both halve, keeping sum/count about the same while stopping count
        // from overflowing.
        if (this.count == 2147483647) {
            this.sum /= 2.0F;
            this.count /= 2;
        }

    }
}
