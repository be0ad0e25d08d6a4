package com.tortetia.litegames;

import android.graphics.Color;
import android.util.TimingLogger;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Median-cut colour quantizer: pixels are reduced to a 15-bit RGB555 histogram, then either every
 * remaining colour becomes a swatch or colour boxes are split down to maxColors.
 */
final class ColorQuantizer {

    final int[] colors;
    final int[] colorCounts;

    final List<ColorPalette.Swatch> swatches;

    private final float[] hsl = new float[3];

    @Nullable final TimingLogger timingLogger = null;

    final ColorPalette.Filter[] filters;

    /**
     * Overwrites pixels in place with their 15-bit indices. filters may be null, in which case
     * nothing is filtered.
     */
    ColorQuantizer(int[] pixels, int maxColors, ColorPalette.Filter[] filters) {
        this.filters = filters;

        {
            // 1. Count each of the colours in the image, and build the histogram
            // Whilst we're at it, we need to 'shift' the colours down to use less bits.
            // 32768 is 2^15, the value of RGB555 max. 5 bits per R, G & B.
            colorCounts = new int[32768];
            for (int i=0; i < pixels.length; i++) {
                // We reduce the value of each pixel here to 5 bits per channel.
                int quantizedColor = quantizeRgb(pixels[i]);
                // Now update the array of pixels as we go through
                pixels[i] = quantizedColor;
                // Each index is in 0..32767, so it fits the 32768-entry histogram.
                colorCounts[quantizedColor]++;
            }

            // Now lets go through and work out how many unique colours we have
            int uniqueColors = 0;
            // Filtered colours are zeroed here so the following passes skip them.
            for (int color = 0; color < colorCounts.length; color++) {
                // Check if we've got any colours of this value
                if (colorCounts[color] > 0) {
                    // We've got colours
                    if (isFilteredIndex(color)) {
                        // Filter any colours that match our criteria
                        colorCounts[color] = 0;
                    }

                    // Now check whether we've still got any colours to track in the histogram
                    if (colorCounts[color] > 0) {
                        // We've got colours, increase the unique colour count
                        uniqueColors++;
                    }
                }
            }
            // colors holds the surviving indices in ascending order.
            colors = new int[uniqueColors];

            int uniqueColorIndex = 0;
            for (int color = 0; color < colorCounts.length; color++) {
                if (colorCounts[color] > 0) {
                    colors[uniqueColorIndex++] = color;
                }
            }

            // If we have no more image colors than maxColors, we should break out
            if (uniqueColors <= maxColors) {
                // The image has few enough colors. Just add those colors to the list
                // and break out
                swatches = new ArrayList<ColorPalette.Swatch>();
                for (int i = 0; i < uniqueColors; i++) {
                    int index = colors[i];
                    swatches.add(new ColorPalette.Swatch(indexToColor(index), colorCounts[index]));
                }
            } else {
                // Now go ahead and quantize the histogram to the target size
                swatches = medianCut(maxColors);
            }
        }
    }

    private static int indexToColor(int index) {
        final int red = getRed(index);
        final int green = getGreen(index);
        final int blue = getBlue(index);

        return rgbFromQuantized(red, green, blue);
    }

    /**
     * Widens each 5-bit channel to 8 bits by shifting left 3, e.g. 31 becomes 248, so the top
     * channel value is 248, not 255.
     */
    static int rgbFromQuantized(int red, int green, int blue) {
        return Color.rgb(
                extractBits(red, 5, 8),
                extractBits(green, 5, 8),
                extractBits(blue, 5, 8));
    }

    /**
     * Box averages are filtered again because an average can fall in a filtered range even when
     * its members did not.
     */
    private List<ColorPalette.Swatch> createSwatches(Collection<ColorBox> colorBoxes) {
        final ArrayList<ColorPalette.Swatch> colors = new ArrayList<ColorPalette.Swatch>(colorBoxes.size());
        for (ColorBox colorBox : colorBoxes) {
            final ColorPalette.Swatch swatch = colorBox.getAverageSwatch();
            if (!isFilteredSwatch(swatch)) {
                colors.add(swatch);
            }
        }
        return colors;
    }

    /**
     * Moves the channel of the given axis (-2 green, -1 blue; red already is) into the most
     * significant position so that sorting orders by it. Applying it twice restores the layout.
     */
    static void reorderColorBits(final int[] colorIndices, final int axis, final int lower, final int upper) {
        if (axis != -1) {
            if (axis == -2) {
                for (int m = lower; m <= upper; m++) {
                    final int color = colorIndices[m];
                    final int rtmp = getRed(color);
                    // Swaps the red and green fields; e.g. r=1, g=2, b=3 becomes (2 << 10) | (1 <<
                    // 5) | 3.
                    colorIndices[m] = (getGreen(color) << 10) | (rtmp << 5) | getBlue(color);
                }
            }
        } else {
            for (int m = lower; m <= upper; m++) {
                final int color = colorIndices[m];
                final int rtmp = getRed(color);
                colorIndices[m] = (getBlue(color) << 10) | (getGreen(color) << 5) | rtmp;
            }
        }
    }

    /**
     * Rescales a value from lshift bits to rshift bits and masks to rshift bits; 255 from 8 to 5
     * bits is 31, and 31 from 5 to 8 bits is 248.
     */
    private static int extractBits(int current, int lshift, int rshift) {
        int value = (rshift > lshift) ? current << (rshift - lshift) : current >> (lshift - rshift);
        int mask = (1 << rshift) - 1;
        return value & mask;
    }

    static int getRed(int c) {
        // % binds tighter than >>, which binds tighter than &, so this is (c >> 10) & 31, since
        // 2147483647 % 32 is 31.
        return c >> (5+5) & 2147483647 % (1<<5);
    }

    static int getGreen(int c) {
        return c >> (5) & 2147483647 % (1<<5);
    }

    static int getBlue(int c) {
        return c & 2147483647 % (1<<5);
    }

    private static int quantizeRgb(int color) {
        // Reduce each channel to 5 bits
        final int r = extractBits(Color.red(color),8,5);
        final int g = extractBits(Color.green(color),8,5);
        final int b = extractBits(Color.blue(color),8,5);

        // Index layout: red in bits 10–14, green in bits 5–9, blue in bits 0–4.
        return (r << (5+5)) | (g << 5) | b;
    }

    private List<ColorPalette.Swatch> medianCut(int maxColors) {
        // The comparator puts the box with the largest volume at the head, so it is split first.
        final PriorityQueue<ColorBox> priorityQueue = new PriorityQueue<ColorBox>(maxColors, volumeComparator);
        priorityQueue.offer(new ColorBox(0, (colors.length - 1)));

        // Now go through the boxes, splitting them until we have reached maxColors or there are no 
        // more boxes to split
        splitUntil(priorityQueue, maxColors);

        // Finally, return the average colors of the color boxes
        return createSwatches(priorityQueue);
    }

    private static final Comparator<ColorBox> volumeComparator = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            // Sorts by descending volume; volumes are at most 32768, so the subtraction cannot
            // overflow.
            return rhs.getVolume() - lhs.getVolume();
        }
    };

    private class ColorBox {
        private int lowerIndex;
        private int upperIndex;
        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;
        private int population;

        /**
         * Covers colors[lowerIndex..upperIndex], both ends inclusive.
         */
        ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;

            shrinkToFit();
        }

        final boolean canSplit() {
            return getColorCount() > 1;
        }

        final int findCutIndex() {
            final int splitAxis = getLongestAxis();
            final ColorQuantizer quantizer = ColorQuantizer.this;
            final int[] colorIndices = quantizer.colors;
            final int[] counts = quantizer.colorCounts;
            final int topIndex = upperIndex;
            // Sort the colors of this box along the longest axis
            reorderColorBits(colorIndices, splitAxis, lowerIndex, topIndex);
            Arrays.sort(colorIndices, lowerIndex, topIndex + 1);
            reorderColorBits(colorIndices, splitAxis, lowerIndex, topIndex);
            // Cuts at the first colour whose running count reaches half the population;
            // min(topIndex - 1, i) keeps at least one colour in the upper box. Counts [1, 1, 10]
            // give midPop 6, i = 2 and a cut at 1.
            int midPop = population / 2;
            for(int i = lowerIndex, count = 0; i <= topIndex; i++) {
                if((count += counts[colorIndices[i]]) >= midPop){
                    return Math.min(topIndex - 1, i);
                }
            }
            return lowerIndex;
        }

        final void shrinkToFit() {
            final ColorQuantizer quantizer = ColorQuantizer.this;
            final int[] colorIndices = quantizer.colors;
            final int[] counts = quantizer.colorCounts;
            int minRed, minGreen, minBlue, maxRed, maxGreen, maxBlue, count = 0;
            // Starting from the extremes lets the first colour set both bounds.
            maxBlue= maxGreen= maxRed = Integer.MIN_VALUE;
            minRed =minGreen = minBlue = Integer.MAX_VALUE;
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colorIndices[i];
                count += counts[color];
                int r = getRed(color);
                int g = getGreen(color);
                int b = getBlue(color);
                if(r > maxRed) maxRed=r;
                if(r < minRed)minRed = r;
                if(g > maxGreen) maxGreen=g;
                if(g < minGreen)minGreen = g;
                if(b > maxBlue) maxBlue=b;
                if(b < minBlue)minBlue = b;
            }

            this.minRed = minRed;
            this.maxRed = maxRed;

            this.minGreen = minGreen;
            this.maxGreen = maxGreen;

            this.minBlue = minBlue;
            this.maxBlue = maxBlue;

            this.population = count;
        }

        final ColorPalette.Swatch getAverageSwatch() {
            final ColorQuantizer quantizer = ColorQuantizer.this;
            final int[] colorIndices = quantizer.colors;
            final int[] counts = quantizer.colorCounts;
            int redSum = 0, greenSum = 0, blueSum = 0, total = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colorIndices[i];
                final int colorPopulation = counts[color];

                total += colorPopulation;
                redSum += colorPopulation * getRed(color);
                greenSum += colorPopulation * getGreen(color);
                blueSum += colorPopulation * getBlue(color);
            }

            // total is positive because every index in colors has a nonzero count.
            final int redMean = Math.round(redSum / (float) total);
            final int greenMean = Math.round(greenSum / (float) total);
            final int blueMean = Math.round(blueSum / (float) total);

            return new ColorPalette.Swatch(rgbFromQuantized(redMean, greenMean, blueMean), total);
        }

        final int getColorCount() {
            return 1 + upperIndex - lowerIndex;
        }

        final int getLongestAxis() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;
            // Axis codes match reorderColorBits: -3 red, -2 green, -1 blue. Ties prefer red, then
            // green.
            int d = 0;
            if(redLength >= greenLength && redLength >= blueLength) {
                d = -3;
            }
            else if(greenLength >= redLength && greenLength >= blueLength) {
                d = -2;
            }
            else {
                d= -1;
            }

            return d;
        }

        final int getVolume() {
            // Ranges are inclusive, so a box holding one colour has volume 1.
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) * (maxBlue - minBlue + 1);
        }

        final ColorBox split() {
            if (!canSplit()) {
                throw new IllegalStateException("Can not split a box with only 1 color");
            }

            // find median along the longest dimension
            final int splitPoint = findCutIndex();
            // Now return a new ColorBox starting from the splitPoint to the upperIndex
            final ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

            // Change the current upperIndex to the splitPoint
            upperIndex = splitPoint;
            // Update the boundaries of this box
            shrinkToFit();

            return newBox;
        }
    }

    private void splitUntil(PriorityQueue<ColorBox> queue, int maxColors) {
        // Repeat until we have enough boxes or there are no more boxes to split
        while (queue.size() < maxColors) {
            // Poll a box to split from the head of the queue
            final ColorBox polled = queue.poll();

            if (polled != null && polled.canSplit()) {
                // If we get a split-able ColorBox, split it and add both to queue
                queue.offer(polled.split());
                // The polled box is offered again after shrinking so the queue reorders it by its
                // new volume.
                queue.offer(polled);
            } else {
                // There are no more boxes to split, return
                return;
            }
        }
    }

    List<ColorPalette.Swatch> getSwatches() {
        return swatches;
    }

    /**
     * Filters see the 8-bit reconstruction of the index and its HSL, not the original pixel.
     */
    private boolean isFilteredIndex(int index) {
        final int rgb = indexToColor(index);
        ColorUtils.colorToHSL(rgb, hsl);
        return isFiltered(rgb, hsl);
    }

    /**
     * A colour is excluded if any filter rejects it; null or empty filters exclude nothing.
     */
    private boolean isFiltered(int argb, float[] hsl) {
        if (filters != null && filters.length > 0) {
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!filters[i].isAllowed(argb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFilteredSwatch(ColorPalette.Swatch swatch) {
        return isFiltered(swatch.getRgb(), swatch.getHsl());
    }
}
