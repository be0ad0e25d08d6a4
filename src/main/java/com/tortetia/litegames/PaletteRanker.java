/*
 * Ranks the colors of a bitmap's palette and turns the top picks into scores. The constructor runs
 * loadSections once: groups below 2% of the maximum color count are dropped, gray groups are
 * pruned, and the rest are split into large groups and small colored groups, which are appended by
 * hue contrast, usually with a small gray group last. getOrder then takes level swatches
 * round-robin from the ordered groups and scores each with the thresholds and tiers for its
 * position, or through a style handler class. All of this reads the one sections list built in the
 * constructor.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.huawei.appgallery.aguikit.AgUikitLogger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class PaletteRanker extends StyleConfigBase {

    private static final String TAG = "mt";

    /**
     * Groups in final rank order, built once by the constructor; pickSwatches and getOrder only
     * read it.
     */
    private List<ItemGroup> sections;

    /**
     * Share of the maximum color count a gray group needs to survive pruning; it stays 0 when the
     * constructor gets a value outside 0 to 1, so no gray group is then dropped for size.
     */
    private float ratio;

    public PaletteRanker(@NonNull Bitmap bitmap,
        float blackWhiteRatio) {
        super(bitmap);
        if (blackWhiteRatio >= 0F && blackWhiteRatio <= 1F) {
            this.ratio = blackWhiteRatio;
        }

        // Must run after ratio is set, because gray pruning reads it.
        this.sections = loadSections();
    }

    // Orders groups by size-weighted hue distance from the target, largest first.
    private static class HueDistanceComparator implements Comparator<ItemGroup>, Serializable {
        private static final long serialVersionUID = 3635421786914838402L;
        private transient ItemGroup target;

        public HueDistanceComparator(ItemGroup section) {
            target = section;
        }

        /**
         * Example: a group of size 50 whose hue is 90 degrees from the target's scores 4500.
         */
        private int getSortKey(ItemGroup section) {
            return section.getTotalSize() * hueDistance(
                section.getFirstItemKey(), target.getFirstItemKey());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
        }

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
        }

        @Override
        public int compare(ItemGroup s1, ItemGroup s2) {
            if (s1 == null || s2 == null) {
                return 0;
            }
            // Subtracting s1's key from s2's puts the larger key first; a null on either side
            // counts as equal.
            return getSortKey(s2) - getSortKey(s1);
        }
    }

    /**
     * Adds the swatch only when the group is long enough, which lets round-robin picking skip
     * short groups.
     */
    private void copyItemAt(List<ColorSwatch> srcItems, List<ColorSwatch> destItems,
        int index) {
        if (index >= srcItems.size()) {
            return;
        }
        destItems.add(srcItems.get(index));
    }

    // Geometric mean of the hue distances between the group and the non-gray selected groups.
    private float averageHueDistance(List<ItemGroup> selected,
        ItemGroup section) {
        int totalWeight = 0;
        // The product starts at 1 so the first distance sets it; any zero distance makes the mean
        // zero.
        float totalDistance = 1F;
        float averageDistance;
        for (int i = 0; i < selected.size(); ++i) {
            ItemGroup s = selected.get(i);
            if (s.isGray()) {
                continue;
            }
            totalWeight++;
            int distance = hueDistance(s.getFirstItemKey(), section.getFirstItemKey());
            totalDistance *= distance;
        }
        // A selection with only gray groups has no hue to compare, so 0 is returned.
        if (totalWeight == 0) {
            return 0;
        }
        // Example: distances 30 and 120 multiply to 3600, whose square root gives 60.
        averageDistance = (float) Math.pow(totalDistance, 1F / totalWeight);
        return averageDistance;
    }

    private List<ItemGroup> loadSections() {
        // Order matters: small groups are removed before gray pruning counts colorful groups, and
        // splitting sees only the survivors.
        List<ItemGroup> sections = bitmapHolder.getPalette();
        removeSmallSections(sections);
        pruneGraySections(sections);
        return splitSections(sections);
    }

    private static int hueDistance(int one, int another) {
        int distance = Math.abs(one - another);
        // 0 - 180
        if (distance > 180) {
            // Hue is circular, so distances past 180 wrap: 350 and 10 give 340, then 20.
            distance = 360 - distance;
        }
        return distance;
    }

    // 遍历每个section，把第一个元素先取出来，再遍历第二个元素
    private List<ColorSwatch> pickSwatches(int getCount) {
        List<ColorSwatch> swatches = new ArrayList<>();
        if (getCount == 1) {
            // 只取一个
            ItemGroup topItemSection = sections.get(0);
            ColorSwatch topSwatch = null;
            // With one pick, a top group that is gray with a single swatch yields to the next
            // group's first swatch, when a next group exists.
            if (sections.size() > 1 && topItemSection.isGray()
                && topItemSection.getItems().size() == 1) {
                topSwatch = sections.get(1).getItems().get(0);
            }
            if (topSwatch == null) {
                topSwatch = topItemSection.getItems().get(0);
            }
            swatches.add(topSwatch);
            return swatches;
        }
        // maxLength bounds the item index so the passes reach every position of the longest group.
        int maxLength = 0;
        int sectionSize = sections.size();
        for (int i = 0; i < sectionSize; ++i) {
            int itemSize = sections.get(i).getItems().size();
            if (maxLength < itemSize) {
                maxLength = itemSize;
            }
        }
        int currentCount = 0;
        // Example: groups A[a0, a1] and B[b0] with count 3 give a0, b0, a1, since each index is
        // taken across all groups before the next index.
        while (currentCount < getCount) {
            for (int itemIndex = 0; itemIndex < maxLength && currentCount < getCount; itemIndex++) {
                for (int sectionIndex = 0; sectionIndex < sectionSize && currentCount < getCount;
                    sectionIndex++) {
                    ItemGroup targetSection = sections.get(sectionIndex);
                    copyItemAt(targetSection.getItems(), swatches, itemIndex);
                    currentCount = swatches.size();
                }
            }
        }
        return swatches;
    }

    private List<ItemGroup> assembleOrder(List<ItemGroup> sections,
        List<ItemGroup> colorSet,
        List<ItemGroup> targetSection, ItemGroup topSection, ItemGroup blackWhiteSection,
                                          boolean containGray) {
        // With at most one small colored group there is nothing to order: one such group plus a
        // small gray group yields the large groups, that group and the gray; otherwise the pruned
        // list is returned in palette order.
        if (colorSet.size() <= 1) {
            if (colorSet.size() == 1 && blackWhiteSection != null) {
                targetSection.add(colorSet.get(0));
                targetSection.add(blackWhiteSection);
                return targetSection;
            }
            return sections;
        }
        // topSection is non-null here: a small colored group only lands in colorSet after the
        // first colored group has become topSection.
        sortByHue(colorSet, topSection);
        // If the large groups are just the top group, or the top group and one gray, the group
        // with the largest weighted hue contrast to the top is moved in first.
        if (targetSection.size() == 1 || (targetSection.size() == 2 && containGray)) {
            targetSection.add(colorSet.remove(0));
        }

        selectGreedily(colorSet, targetSection);
        // The gray group, if any, goes last.
        if (blackWhiteSection != null) {
            targetSection.add(blackWhiteSection);
        }
        return targetSection;
    }

    private Float thresholdFor(ColorSwatch theSwatch, int getCount) {
        List<Float> thresholds = defaultLevelRange;
        // The range for this position comes from valueGroups when it has an entry for getCount,
        // else from defaultLevelRange.
        if (getCount < valueGroups.size()) {
            thresholds = valueGroups.get(getCount);
        }
        // A single value is a fixed threshold.
        if (thresholds.size() == 1) {
            return thresholds.get(0);
        }
        // A range of 0 to 100 imposes nothing. Otherwise a radius outside it is clamped: with 20
        // to 80, radius 10 gives 20, 90 gives 80 and 50 gives null.
        if (thresholds.get(0) > 0 || thresholds.get(1) < 100) {
            PolarPoint hsl = theSwatch.getPolarPoint();
            if (hsl.getRadius() < thresholds.get(0)) {
                return thresholds.get(0);
            } else if (hsl.getRadius() > thresholds.get(1)) {
                return thresholds.get(1);
            }
        }
        return null;
    }

    private LightLevel sizeTierFor(ColorSwatch swatch, int getCount) {
        List<LightLevel> levels = defaultLightLevels;
        if (getCount < lightLevelGroups.size()) {
            levels = lightLevelGroups.get(getCount);
        }
        // Same pattern for lightness tiers, comparing depth with each tier's percent; there is no
        // full-range shortcut, and a depth within the two bounds gives null.
        if (levels.size() == 1) {
            return levels.get(0);
        }
        PolarPoint hsl = swatch.getPolarPoint();

        if (hsl.getDepth() < levels.get(0).getPercent()) {
            return levels.get(0);
        } else if (hsl.getDepth() > levels.get(1).getPercent()) {
            return levels.get(1);
        }
        return null;
    }

    private void selectGreedily(List<ItemGroup> colorSet,
                                List<ItemGroup> targetSection) {
        // count is fixed up front because each pass removes one group from colorSet.
        int count = colorSet.size();
        for (int i = 0; i < count; i++) {
            int bestIndex = 0;
            // Float.MIN_VALUE is the smallest positive float, so a candidate scoring 0 never wins,
            // and bestIndex stays 0 when all score 0.
            float bestDistance = Float.MIN_VALUE;
            for (int j = 0; j < colorSet.size(); j++) {
                float numberOneDistance =
                    averageHueDistance(targetSection, colorSet.get(j));
                // Weighting by size favors large groups that also contrast with everything already
                // chosen; each choice joins targetSection and so counts against later ones.
                float weightedDistance = numberOneDistance * colorSet.get(j).getTotalSize();
                if (weightedDistance > bestDistance) {
                    bestIndex = j;
                    bestDistance = weightedDistance;
                }
            }
            targetSection.add(colorSet.remove(bestIndex));
        }
    }

    private List<ItemGroup> splitSections(List<ItemGroup> sections) {
        List<ItemGroup> otherSection = new ArrayList<>();
        List<ItemGroup> targetSection = new ArrayList<>();
        ItemGroup blackWhiteSection = null;
        ItemGroup topSection = null;
        boolean containGray = false;
        for (int i = 0; i < sections.size(); i++) {
            ItemGroup s = sections.get(i);
            // Example: with a maximum color count of 1000, groups above 200 join the large set, as
            // does the first colored group whatever its size, which becomes topSection.
            if ((s.getTotalSize() > bitmapHolder.getMaxColorCount() * 0.2F) || (topSection == null && !s.isGray())) {
                targetSection.add(s);
                if (topSection == null && !s.isGray()) {
                    topSection = s;
                }
                if (s.isGray()) {
                    containGray = true;
                }
            } else if (s.isGray()) {
                // A later small gray group replaces an earlier one; only the last is kept for the
                // end of the order.
                blackWhiteSection = s;
            } else {
                otherSection.add(s);
            }
        }
        return assembleOrder(sections, otherSection, targetSection, topSection, blackWhiteSection, containGray);
    }

    private void pruneGraySections(List<ItemGroup> sections) {
        // There is nothing to prune with one group or none.
        if (sections.size() <= 1) {
            return;
        }
        int blackWhiteIndex = -1;
        // 8% of the maximum color count marks a big colored group; with 1000 that is 80.
        int blackWhiteSectionSize = (int) (this.bitmapHolder.getMaxColorCount() * 0.08f);
        int bigSection = 0;
        int grayLimit;
        int colorSectionCount = 0;
        for (int iterateIndex = 0; iterateIndex < sections.size(); iterateIndex++) {
            ItemGroup theSection = sections.get(iterateIndex);
            float theDepth = theSection.getItems().get(0).getPolarPoint().getDepth();
            if (theSection.isGray()) {
                grayLimit = (int) (ratio * this.bitmapHolder.getMaxColorCount());
                // Example: ratio 0.1 and maximum 1000 give a limit of 100, so a gray group of 60
                // is removed and the scan stops.
                if (theSection.getTotalSize() < grayLimit) {
                    sections.remove(iterateIndex);
                    break;
                } else if (colorSectionCount < 3) {
                    blackWhiteIndex = iterateIndex;
                } else {
                    sections.remove(iterateIndex);
                    break;
                }
            } else {
                // Colorful means first-swatch depth above 15; only these count toward the three
                // and toward big groups.
                if (theDepth > 15F) {
                    colorSectionCount++;
                    if (theSection.getTotalSize() > blackWhiteSectionSize) {
                        bigSection++;
                    }
                } else {
                    AgUikitLogger.LOGGER.i(TAG, "removeGraySectionSet do nothing");
                }
            }
        }
        // A kept gray candidate is still removed once three or more big colorful groups were seen.
        if (blackWhiteIndex != -1 && bigSection >= 3) {
            sections.remove(blackWhiteIndex);
        }
    }

    private void removeSmallSections(List<ItemGroup> sections) {
        // Example: with a maximum of 1000 the threshold is 20, so groups of 19 or fewer go; the
        // iterator allows removal while looping.
        int smallThreshold = (int) (bitmapHolder.getMaxColorCount() * 0.02f);
        Iterator<ItemGroup> itr = sections.iterator();
        while (itr.hasNext()) {
            if (itr.next().getTotalSize() < smallThreshold) {
                itr.remove();
            }
        }
    }

    private void sortByHue(List<ItemGroup> colorSection, ItemGroup sectionPiece) {
        Collections.sort(colorSection, new HueDistanceComparator(sectionPiece));
    }

    private int scoreSwatch(ColorSwatch theSwatch, int getCount) {
        // Without a style, the tier and threshold (either may be null) go to `FloatFallback`. With
        // a style, its mapped class is instantiated by reflection. An unmapped style or a
        // reflection failure returns the swatch's own color.
        LightLevel category = sizeTierFor(theSwatch, getCount);
        if (style == null) {
            return FloatFallback.orDefault(ScoreFactory.create(theSwatch, category),
                thresholdFor(theSwatch, getCount));
        }
        try {
            // The mapped name must name a loadable class with an accessible no-argument
            // constructor.
            String canonicalName = styleClassNames.get(style);
            if (canonicalName == null) {
                return theSwatch.color;
            }
            Class<?> clazz = Class.forName(canonicalName);
            ResultHandler tm = (ResultHandler) clazz.newInstance();
            // The handler gets the size tier, not the threshold.
            return tm.resolve(theSwatch, category);
        } catch (ClassNotFoundException e) {
            AgUikitLogger.LOGGER.e(TAG, "ClassNotFoundException");
        } catch (IllegalAccessException e) {
            AgUikitLogger.LOGGER.e(TAG, "IllegalAccessException");
        } catch (InstantiationException e) {
            AgUikitLogger.LOGGER.e(TAG, "InstantiationException");
        }
        return theSwatch.color;
    }

    public int getTopOrder() {
        List<Integer> order = getOrder();
        // With no order the top value is 0.
        if (order.isEmpty()) {
            return 0;
        }
        return order.get(0);
    }

    public List<Integer> getOrder() {
        // The order is empty when level is below 1 or every group was filtered out.
        if (level < 1 || sections.isEmpty()) {
            return Collections.emptyList();
        }
        List<ColorSwatch> pickedSwatches = pickSwatches(level);
        List<Integer> scores = new ArrayList<>();
        // Each swatch is scored with its position i, so thresholdFor and sizeTierFor use that
        // position's ranges.
        for (int i = 0; i < level; i++) {
            scores.add(scoreSwatch(pickedSwatches.get(i), i));
        }

        return scores;
    }
}
