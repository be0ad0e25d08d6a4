package com.huawei.quickcard.views.image.view;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.ui.CornerPosition;
import com.huawei.quickcard.views.image.unit.FloatUnit;

import java.util.Arrays;
import java.util.Map;

/**
 * Utility methods that are used to generate border offset and radius.
 */
public class RenderUtils {
    /**
     * Pick the first positive border value of the four directions.
     *
     * @param borderArr border values of four directions.
     * @return first positive border value, or 0 if there is none.
     */
    public static int averageBorderWidth(@NonNull int[] borderArr) {
        // Zero and negative sides are skipped: {0, 3, 5, 0} gives 3, and an all non-positive array
        // gives 0.
        for (int value : borderArr) {
            if (value > 0) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Extract one valid color for base color.
     *
     * @param colorArr border colors of four directions.
     * @return extracted effective color.
     */
    public static int extractColor(@NonNull int[] colorArr) {
        for (int color : colorArr) {
            // A side set explicitly to transparent counts the same as an unset one.
            if (color != Color.TRANSPARENT) {
                return color;
            }
        }
        return Color.TRANSPARENT;
    }

    /**
     * Generate color that is valid for rendering.
     *
     * @param colorMap record colors of four directions.
     * @param colorArr generated color array.
     */
    public static void genColorArray(Map<BorderPosition, Integer> colorMap,
            @NonNull int[] colorArr) {
        // Unset sides stay transparent, so extractColor passes over them.
        Arrays.fill(colorArr, Color.TRANSPARENT);
        if (colorMap == null || colorMap.size() == 0) {
            return;
        }

        // The ALL color fills every side first. The loop below overrides single sides regardless
        // of map iteration order, and ids outside the array are ignored.
        Integer initColor = colorMap.get(BorderPosition.ALL);
        if (initColor != null) {
            Arrays.fill(colorArr, initColor);
        }

        for (Map.Entry<BorderPosition, Integer> entry : colorMap.entrySet()) {
            BorderPosition position = entry.getKey();
            if (BorderPosition.ALL == position) {
                continue;
            }

            Integer value = entry.getValue();
            int id = position.getId();
            if (id >= 0 && id < colorArr.length) {
                colorArr[id] = value;
            }
        }
    }

    /**
     * Generate border offset that is valid for rendering.
     *
     * @param viewWidth view's width.
     * @param viewHeight view's height.
     * @param offsetMap record border offsets of four directions.
     * @param offsetArr generated offset array.
     */
    public static void genOffsetArray(int viewWidth, int viewHeight,
            Map<BorderPosition, FloatUnit> offsetMap, @NonNull int[] offsetArr) {
        Arrays.fill(offsetArr, 0);
        if (offsetMap == null || offsetMap.size() == 0) {
            return;
        }

        // The ALL entry fills every side first. The loop below then overrides single sides
        // regardless of map iteration order, and ids outside the array are ignored.
        FloatUnit all = offsetMap.get(BorderPosition.ALL);
        if (all != null) {
            updateAllIntValue(all, viewWidth, viewHeight, offsetArr);
        }

        for (Map.Entry<BorderPosition, FloatUnit> entry : offsetMap.entrySet()) {
            BorderPosition position = entry.getKey();
            if (BorderPosition.ALL == position) {
                continue;
            }

            FloatUnit value = entry.getValue();
            int id = position.getId();
            if (id >= 0 && id < offsetArr.length) {
                offsetArr[id] = castIntValue(readRealFloatValue(id, value, viewWidth, viewHeight));
            }
        }
    }

    /**
     * Generate radius that is valid for rendering.
     *
     * @param viewWidth view's width.
     * @param viewHeight view's height.
     * @param radiusMap record radii of the corners.
     * @param radiusArr generated radius array.
     */
    public static void genRadiusArray(int viewWidth, int viewHeight,
            Map<CornerPosition, FloatUnit> radiusMap, @NonNull float[] radiusArr) {
        Arrays.fill(radiusArr, 0f);
        if (radiusMap == null || radiusMap.size() == 0) {
            return;
        }

        // The ALL entry fills all eight slots first. Per-corner entries then override their own
        // slot, with even slots scaled by width and odd ones by height.
        FloatUnit all = radiusMap.get(CornerPosition.ALL);
        if (all != null) {
            updateAllFloatValue(all, viewWidth, viewHeight, radiusArr);
        }

        for (Map.Entry<CornerPosition, FloatUnit> entry : radiusMap.entrySet()) {
            CornerPosition position = entry.getKey();
            if (CornerPosition.ALL == position) {
                continue;
            }

            FloatUnit radius = entry.getValue();
            int id = position.getId();
            if (id >= 0 && id < radiusArr.length) {
                radiusArr[id] = readRealFloatValue(id, radius, viewWidth, viewHeight);
            }
        }
    }

    /**
     * Prepare radius to be compatible to rounded strokes.
     *
     * @param radiusArr radius array.
     * @param borderOffset offset added to every positive radius.
     */
    public static void modifyRadiusArray(@NonNull float[] radiusArr, float borderOffset) {
        for (int i = 0; i < radiusArr.length; i++) {
            // Only positive radii grow, so square corners stay square.
            if (radiusArr[i] > 0) {
                radiusArr[i] += borderOffset;
            }
        }
    }

    // Percent values scale by width at even indices and by height at odd ones.
    private static int readRealFloatValue(int id, @NonNull FloatUnit floatUnit, int viewWidth,
            int viewHeight) {
        float realValue = floatUnit.value;
        if (floatUnit.isPercent) {
            // Percent values are multiplied by the view size. A percent value of 0.1 on a 200 by
            // 100 view gives 20 at even indices and 10 at odd ones.
            realValue *= id % 2 == 0 ? viewWidth : viewHeight;
        }
        // Results are rounded to whole pixels, including radii.
        return castIntValue(realValue);
    }

    private static void updateAllFloatValue(@NonNull FloatUnit floatUnit, int viewWidth,
            int viewHeight, @NonNull float[] floatArr) {
        for (int id = 0; id < floatArr.length; id++) {
            floatArr[id] = readRealFloatValue(id, floatUnit, viewWidth, viewHeight);
        }
    }

    private static void updateAllIntValue(@NonNull FloatUnit floatUnit, int viewWidth, int viewHeight,
            @NonNull int[] intArr) {
        for (int id = 0; id < intArr.length; id++) {
            // With ALL as a percent, indices 0 and 2 scale by width and 1 and 3 by height, as on
            // the per-side path.
            intArr[id] = castIntValue(readRealFloatValue(id, floatUnit, viewWidth, viewHeight));
        }
    }

    private static int castIntValue(float realValue) {
        // Adds half, then truncates toward zero. 2.5 gives 3 and 2.4 gives 2, but -1.7 gives -1.
        // Values beyond the int range saturate, and NaN becomes 0.
        return (int) (realValue + 0.5);
    }
}
