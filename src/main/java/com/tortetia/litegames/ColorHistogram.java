/*
 * Builds a frequency table of pixel values. The constructor sorts the input, counts the runs of
 * equal values to size two parallel arrays, then walks the runs again so that colors[i] holds a
 * value and colorCounts[i] holds how often it occurs, in ascending order. The distinct count has
 * to be known before the arrays are allocated, which is why counting comes before filling. The
 * public accessors return clones, so callers never share the internal arrays.
 */
package com.tortetia.litegames;

import java.util.Arrays;

/*
 * color histogram
 *
 */
public class ColorHistogram extends HistogramBase {
    /*
     * color array
     */
    private int[] colors;

    /*
     * colorCounts array
     */
    private int[] colorCounts;
    // count of distinct color
    private int distinctCount;

    /*
     * sorts the pixels and builds the histogram
     *
     * @param pixels pixel array
     */
    ColorHistogram(final int[] pixels) {
        // Sorting places equal values side by side, so both passes can detect a new value by
        // comparing with the previous one; note that the caller's array is reordered in place.
        Arrays.sort(pixels);

        // The count is stored first because both array lengths below are taken from it.
        setDistinctCount(countDistinct(pixels));
        colors = new int[getDistinctCount()].clone();
        colorCounts = new int[getDistinctCount()].clone();
        fillHistogram(pixels);
    }

    /*
     * countDistinct
     *
     * @param pixel pixel array
     * @return distinct count
     */
    private static int countDistinct(final int[] pixel) {
        // Empty or single-element input has as many distinct values as elements, 0 or 1.
        if (pixel.length < 2) {
            return pixel.length;
        }
        // Counts runs in the sorted data, for example {1,1,2,5,5,5} starts a new run at 2 and at
        // 5, giving 3.
        int currentValue = pixel[0];
        int distinctCount = 1;
        for (int i = 1; i < pixel.length; i++) {
            if (pixel[i] != currentValue) {
                currentValue = pixel[i];
                distinctCount++;
            }
        }
        return distinctCount;
    }

    /*
     * fillHistogram
     *
     * @param pixel pixel array
     */
    private void fillHistogram(final int[] pixel) {
        // With no pixels both arrays stay at length zero and nothing is written.
        if (pixel.length == 0) {
            return;
        }
        int currentColor = pixel[0];
        int currentColorIndex = 0;

        if (colors == null || colors.length < 1 || colorCounts == null || colorCounts.length < 1) {
            AppLog.logError("ColorHistogram", "index out of boundary, mColors:"
                    + (colors == null ? "null" : colors.length) + ", mColorCounts:"
                    + (colorCounts == null ? "null" : colorCounts.length));
            return;
        }
        // The first value opens slot 0 with a count of 1.
        colors[currentColorIndex] = currentColor;
        colorCounts[currentColorIndex] = 1;
        if (pixel.length == 1) {
            return;
        }
        // Example: sorted {1,1,2,5,5,5} fills colors {1,2,5} and colorCounts {2,1,3}.
        for (int i = 1; i < pixel.length; i++) {
            if (pixel[i] != currentColor) {
                currentColor = pixel[i];
                currentColorIndex++;
                if (currentColorIndex >= colors.length
                        || currentColorIndex >= colorCounts.length) {
                    AppLog.logError("ColorHistogram", "currentColorIndex is out of boundary, currentColorIndex: "
                            + currentColorIndex);
                    return;
                }
                colors[currentColorIndex] = currentColor;
                colorCounts[currentColorIndex] = 1;
            } else {
                colorCounts[currentColorIndex]++;
            }
        }
    }

    /**
     * The number of distinct color
     *
     * @return distinct count
     */
    private int getDistinctCount() {
        return distinctCount;
    }

    /**
     * set distinct count
     *
     * @param count distinct count
     */
    private void setDistinctCount(int count) {
        this.distinctCount = count;
    }

    /**
     * get color counts
     *
     * @return copy of color counts
     */
    int[] getColorCounts() {
        return copyColorCounts();
    }

    /**
     * getColors
     *
     * @return copy of colors
     */
    int[] getColors() {
        return copyColors();
    }

    /**
     * getSize
     *
     * @return size
     */
    int getSize() {
        // The size equals the number of distinct values, which is also the length of both arrays.
        return getDistinctCount();
    }

    /**
     * The clone is a new array, so writing to it leaves the histogram unchanged.
     */
    public int[] copyColorCounts() {
        return (int[]) this.colorCounts.clone();
    }

    public int[] copyColors() {
        return (int[]) this.colors.clone();
    }
}
