package com.tortetia.litegames;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class is used to extract a palette of colors from an input image.
 * Pixels are binned by saturation, value and hue, and similar bins are
 * merged into swatches and swatch groups.
 */
public class PaletteExtractor {
    /**
     * Bucket index by saturation and value level; indexes of 4 and above are refined by hue.
     */
    private static final char[][] cellIndexTable = {{},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}};

    /**
     * Group of a swatch by its saturation and value level.
     */
    private static final char[][] cellGroupTable = {};

    /**
     * Bit masks that indicate neighboring groups.
     */
    private static final long[] adjacencyMasks = {};

    /**
     * Hue distance limits, indexed by the summed categories of two swatches.
     */
    private static final short[] distanceLimits = {};

    private List<ColorSwatch> swatches;

    private List<ItemGroup> palette;

    /**
     * Extracts the color swatches of an image.
     *
     * @param bitmap Image to be analyzed
     */
    public PaletteExtractor(Bitmap bitmap) {
        scaleAndExtract(bitmap);
    }

    /**
     * Calculate a bucket index for a pixel color.
     *
     * @param pixel A pixel color
     * @return Bucket index of the pixel color
     */
    private int classifyPixel(int pixel) {
        HsvColor hsv = new HsvColor(pixel);
        short chrom = (short) (hsv.getSaturation() * 10);
        short shade = (short) (hsv.getValue() * 10);
        int bucketNum = cellIndexTable[chrom][shade];

        if (bucketNum >= 4) {
            ColorTone ct = ColorMapper.colorForScore((short) hsv.getHue());
            bucketNum = (bucketNum - 4) * 7 + ct.index;
        }
        return bucketNum;
    }

    /**
     * Organize swatches into groups of similar hue, from most- to least- populated.
     *
     * @param colorPatches A list of color swatches
     * @return A list of swatch groups, sorted by group size
     */
    private List<ItemGroup> mergeSwatches(List<ColorSwatch> colorPatches) {
        List<ItemGroup> newPaletteGroups = new ArrayList<>();
        int numSwatches = colorPatches.size();
        if (numSwatches == 0) {
            return newPaletteGroups;
        }

        for (int i = 0; i < numSwatches; ++i) {
            ColorSwatch currentColorSwatch = colorPatches.get(i);

            int groupsLength = newPaletteGroups.size();
            boolean isPlaced = false;
            for (int parseIndex = 0; parseIndex < groupsLength; parseIndex++) {
                ItemGroup group = newPaletteGroups.get(parseIndex);
                isPlaced = group.add(currentColorSwatch);
                if (isPlaced) {
                    break;
                }
            }

            if (!isPlaced) {
                newPaletteGroups.add(new ItemGroup(currentColorSwatch));
            }
        }

        int groupsNum = newPaletteGroups.size();
        for (int index = 0; index < groupsNum; index++) {
            ItemGroup currentGroup = newPaletteGroups.get(index);
            sortGroup(currentGroup);

        }
        Collections.sort(newPaletteGroups, new GroupSizeComparator());
        return newPaletteGroups;
    }

    /**
     * Get colors in a bitmap.
     *
     * @param bitmap Image to be analyzed
     * @return Array of pixel colors
     */
    private int[] readPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /**
     * Checks whether two swatches lie in neighboring groups and, for different hue categories, close in hue.
     *
     * @param swatch1 One swatch to compare
     * @param swatch2 The other swatch to compare
     * @return true if two color swatches are similar
     */
    private boolean areSimilar(ColorSwatch swatch1, ColorSwatch swatch2) {
        float difference = swatch1.getHue() - swatch2.getHue();
        if (difference < 0) {
            difference = -difference;
        }
        if (difference > 180) {
            difference = 360 - difference;
        }
        char group1 = cellGroupTable[swatch1.getSaturationPercent() / 10][swatch1.getValuePercent() / 10];
        char group2 = cellGroupTable[swatch2.getSaturationPercent() / 10][swatch2.getValuePercent() / 10];
        long mask = (group1 > group2 ? adjacencyMasks[group2] >> group1 :
                adjacencyMasks[group1] >> group2);
        boolean isAdjacentGroup = ((mask & 0x1L) != 0);
        boolean isCloseHue = difference < distanceLimits[swatch1.category + swatch2.category];
        if ((swatch1.category > ColorTone.WHITE.index) && (swatch2.category > ColorTone.WHITE.index) &&
                (swatch1.category != swatch2.category)) {
            return isCloseHue && isAdjacentGroup;
        }
        return isAdjacentGroup;
    }

    /**
     * Try to merge a new swatch into an existing similar swatch.
     *
     * @param swatches List of existing swatches
     * @param groupInd Swatch cursor
     * @param toInsert Swatch to be inserted
     */
    private void insertSwatch(List<ColorSwatch> swatches, int groupInd, ColorSwatch
            toInsert) {
        if (swatches.size() == groupInd) {
            swatches.add(new ColorSwatch(toInsert));
            return;
        }
        //compares temp color and existing color, puts the temp color into the similar category
        if (areSimilar(toInsert, swatches.get(groupInd))) {
            swatches.get(groupInd).count += toInsert.count;
        } else {
            insertSwatch(swatches, ++groupInd, toInsert);
        }
    }

    /**
     * Reduce the number of pixels to be analyzed, and group the colors by similarity.
     *
     * @param colorSrc Image Bitmap
     */
    private void scaleAndExtract(Bitmap colorSrc) {
        int scaledWidth = 24;
        int scaledHeight = 24;

        Bitmap scaledColorSrc = Bitmap.createScaledBitmap(colorSrc, scaledWidth + 1,
                scaledHeight + 1, false);
        int[] pixels = readPixels(scaledColorSrc);
        buildSwatches(pixels);
        scaledColorSrc.recycle();
    }

    /**
     * Bin colors and group them by similarity.
     *
     * @param pixels Array of colors
     */
    private void buildSwatches(int[] pixels) {
        List<ColorSwatch> swatches = binPixels(pixels);
        // sort color swatches by color frequency
        Collections.sort(swatches, new SwatchCountComparator());

        this.swatches = new ArrayList<ColorSwatch>();
        for (ColorSwatch toInsert : swatches) {
            // group similar colors together
            insertSwatch(this.swatches, 0, toInsert);

        }
        Collections.sort(this.swatches, new SwatchCountComparator());
    }

    /**
     * Sort swatches in a group by their interest score and hue.
     *
     * @param s Input group
     */
    private void sortGroup(ItemGroup s) {
        Collections.sort(s.getItems(), new SwatchScoreComparator());
    }

    /**
     * Extract color swatches from the pixel content.
     *
     * @param pixels Input array of colors
     * @return A list of swatches with average color and color frequency
     */
    private List<ColorSwatch> binPixels(int[] pixels) {
        int[] colorSpecs = new int[184];

        for (int pixel : pixels) {
            int bucketNumber = classifyPixel(pixel);
            int bucketIndex = bucketNumber << 2;
            ++colorSpecs[bucketIndex];
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            colorSpecs[bucketIndex + 1] += r;
            colorSpecs[bucketIndex + 2] += g;
            colorSpecs[bucketIndex + 3] += b;
        }

        List<ColorSwatch> binnedColors = new ArrayList<>();
        for (short i = 0; i < colorSpecs.length; i += 4) {
            int procNum = colorSpecs[i];
            if (procNum > 0) {
                short r = (short) (colorSpecs[i + 1] / procNum);
                short g = (short) (colorSpecs[i + 2] / procNum);
                short b = (short) (colorSpecs[i + 3] / procNum);
                int rgbValue = (0xff) << 24 | (r << 16) | (g << 8) | b;
                ColorSwatch swatch = new ColorSwatch(i >> 2, procNum, rgbValue);
                binnedColors.add(swatch);
            }
        }
        return binnedColors;
    }

    public List<ItemGroup> getPalette() {
        if (palette == null) {
            palette = mergeSwatches(swatches);
        }
        return palette;
    }

    public int getMaxColorCount() {
        // pixel count of the 25x25 scaled image
        return 625;
    }

    /**
     * Algorithm to calculate color interests.
     */
    private static class SwatchScoreComparator implements Comparator<ColorSwatch>, Serializable {
        private static final long serialVersionUID = 1853018719748238551L;

        private int weightedDifference(ColorSwatch s1, ColorSwatch s2) {
            // get value and hue
            float v1 = s1.getHsv().getValue();
            float v2 = s2.getHsv().getValue();
            float diff;
            if ((s1.tone == ColorTone.GRAY) || (s2.tone == ColorTone.GRAY)) {
                // for gray tones the weight is the count, reduced for dark colors
                diff = s1.count;
                diff = (v1 > 15 ? diff : diff * (1f / 3));
                float diff2 = s2.count;
                diff2 = (v2 > 15 ? diff2 : diff2 * (1f / 3));
                return (int) (diff2 - diff);
            }
            float h1 = s1.getHsv().getHue();
            float h2 = s2.getHsv().getHue();
            float hue1 = (v1 > 15 ? h1 : h1 * (1f / 3));
            float hue2 = (v2 > 15 ? h2 : h2 * (1f / 3));
            float diff1 = (float) (hue1 * Math.pow(s1.count, 0.7f));
            float diff2 = (float) (hue2 * Math.pow(s2.count, 0.7f));
            return (int) (diff2 - diff1);
        }

        @Override
        public int compare(ColorSwatch s1, ColorSwatch s2) {
            if (s1 == null || s2 == null) {
                return 0;
            }
            if (((s2.count <= 1) || (s1.count <= 1)) && (s2.count != s1.count)) {
                return s2.count - s1.count;
            }
            return weightedDifference(s1, s2);
        }
    }

    private static class GroupSizeComparator implements Comparator<ItemGroup>, Serializable {
        private static final long serialVersionUID = -4203752967017245734L;

        @Override
        public int compare(ItemGroup g1, ItemGroup g2) {
            if (g1 == null || g2 == null) {
                return 0;
            }
            return g2.getTotalSize() - g1.getTotalSize();
        }
    }

    private static class SwatchCountComparator implements Comparator<ColorSwatch>, Serializable {
        private static final long serialVersionUID = 8219673890729161661L;

        @Override
        public int compare(ColorSwatch s1, ColorSwatch s2) {
            return s2.count - s1.count;
        }
    }
}
