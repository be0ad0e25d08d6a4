/*
 * Collects up to ten timed keyframes, each with three float values, and turns them into a Spline
 * held in curveData. Callers add points with addPoint in any order and then call build. build
 * sorts the points by time, drops repeated times, scales each time by 0.01 and passes the arrays
 * to Spline.create. The shared waveform field can be raised by each added point, and applyWaveform
 * reads it to choose the shape.
 */
package com.tortetia.litegames;

import java.text.DecimalFormat;

public abstract class KeyframeCurve {
    protected Spline curveData;
    protected String name;
    /**
     * Sized for ten points, and addPoint writes at pointCount without growing these arrays, so
     * callers may add at most ten points.
     */
    protected int[] times = new int[10];
    protected float[][] values = new float[10][3];
    protected float[] scratch = new float[3];
    protected int pointCount;
    protected boolean dirty = false;
    protected float lastResult = Float.NaN;
    protected long duration;
    protected int waveform = 0;
    protected static float TWO_PI = (float) (Math.PI * 2);

    protected void setDuration(long duration) {
        this.duration = duration;
    }

    protected static class KeyframeSorter {

        // Iterative quicksort of the times, moving the matching value rows along.
        static void sort(int[] times, float[][] values, int low, int hi) {
            int count = times.length;
            int[] stack = new int[count + 10];
            int top = 0;
            stack[top++] = hi;
            stack[top++] = low;
            while (top > 0) {
                int start = stack[--top];
                int end = stack[--top];
                if (start < end) {
                    int pivot = partition(times, values, start, end);
                    // The end is pushed before the start so each pop yields the start first; the
                    // right part (pivot+1 to end) is pushed last and is therefore sorted first.
                    stack[top++] = pivot - 1;
                    stack[top++] = start;
                    stack[top++] = end;
                    stack[top++] = pivot + 1;
                }
            }
        }

        /**
         * The last time in the range is the pivot; each time not above it is swapped forward, then
         * the pivot moves to slot k, its final index. Example: [30, 10, 20] becomes [10, 20, 30]
         * and 1 is returned.
         */
        private static int partition(int[] times, float[][] values, int low, int hi) {
            int pivot = times[hi];
            int k = low;
            for (int i = low; i < hi; i++) {
                if (times[i] <= pivot) {
                    swap(times, values, k, i);
                    k++;
                }
            }
            swap(times, values, k, hi);
            return k;
        }

        private static void swap(int[] times, float[][] values, int a, int b) {
            int tempTime = times[a];
            times[a] = times[b];
            times[b] = tempTime;
            // Whole row references are exchanged, so each time keeps its own three values.
            float[] tempValue = values[a];
            values[a] = values[b];
            values[b] = tempValue;
        }
    }

    // waveform selects the shape; unknown values fall back to sine
    protected float applyWaveform(float x) {
        switch(waveform) {
            default:
                return (float) Math.sin(x * TWO_PI);
            case 1:
                return Math.signum(x * TWO_PI);
            case 2:
                return 1 - Math.abs(x);
            case 3:
                // A rising ramp: x = 0.25 gives 1.5 % 2 - 1 = 0.5.
                return (x * 2 + 1) % 2 - 1;
            case 4:
                return 1 - ((x * 2 + 1) % 2);
            case 5:
                return (float) Math.cos(x * TWO_PI);
            case 6:
                // x = 0 gives t = -1 and a result of 0; x = 0.25 gives t = 0 and a result of 1.
                float t = 1 - Math.abs(((4 * x) % 4) - 2);
                return 1 - (t * t);
        }
    }

    public void addPoint(int time, float value0, float value1, int waveform, float value2) {
        times[pointCount] = time;
        values[pointCount][0] = value0;
        values[pointCount][1] = value1;
        values[pointCount][2] = value2;
        // The curve keeps the highest waveform code passed to any point, not the most recent one.
        this.waveform = Math.max(this.waveform, waveform);
        pointCount++;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void build(int splineType) {
        if (pointCount == 0) {
            System.err.println("Error no points added to "+name);
            return;
        }
        KeyframeSorter.sort(times, values, 0, pointCount - 1);
        // Counts distinct times, which sorting has placed side by side. Example: 30, 10, 10, 20
        // sort to 10, 10, 20, 30 and give 3.
        int count = 1;
        for (int i = 1; i < pointCount; i++) {
            if (times[i] != times[i - 1]) {
                count++;
            }
        }
        if (count == 0) {
            count = 1;
        }
        double[] posArray = new double[count];
        double[][] valueArray = new double[count][3];
        int filledLocations = 0;
        for (int i = 0; i < pointCount; i++) {
            // Only the first of a run of equal times is kept. The sort is not stable, so which of
            // the equal rows survives does not follow the order in which they were added.
            if (i > 0 && times[i] == times[i - 1]) {
                continue;
            }
            // Times 10, 20 and 30 become 0.1, 0.2 and 0.3.
            posArray[filledLocations] = times[i] * 0.01;
            valueArray[filledLocations][0] = values[i][0];
            valueArray[filledLocations][1] = values[i][1];
            valueArray[filledLocations][2] = values[i][2];
            filledLocations++;
        }
        curveData = Spline.create(splineType, posArray, valueArray);
    }

    @Override
    public String toString() {
        // Points are listed in their current array order, which is time order once build has run.
        String text = name;
        DecimalFormat df = new DecimalFormat("##.##");
        for (int i = 0; i < pointCount; i++) {
            text += "[" + times[i] + " , " + df.format(values[i][0]) + " , " + df.format(values[i][1])
                    + " , " + df.format(values[i][2]) + "] ";
        }
        return text;
    }

}
