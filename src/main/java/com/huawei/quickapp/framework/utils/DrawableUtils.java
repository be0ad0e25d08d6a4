package com.huawei.quickapp.framework.utils;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;

/**
 * Helpers for the drawables that clip to the rounded border of a component.
 */
public class DrawableUtils {
    private static final int ALL = 8;

    private static final int UNIT_PERCENT = 2;

    /**
     * One width for the whole border: the width set for all edges, else the left edge's; 0 when
     * none is set.
     */
    public static float getBorderWidth(Spacing borderWidth) {
        if (borderWidth == null) {
            return 0f;
        }
        float width = FloatUtil.isUndefined(borderWidth.getRaw(ALL)) ? borderWidth.get(Spacing.LEFT)
            : borderWidth.getRaw(ALL);
        return FloatUtil.isUndefined(width) ? 0f : width;
    }

    /**
     * The rounded rectangle inside the border that content is clipped to: the bounds inset by the
     * border width, with each corner's radius (its own or the shorthand; a percentage is a fraction
     * of the bounds) less the border width.
     *
     * @return the path, or null when no radius is set
     */
    public static Path getPath(BorderRadius radius, Rect bounds, Spacing borderWidth) {
        if (radius == null || bounds == null) {
            return null;
        }
        float width = getBorderWidth(borderWidth);
        float[] radii = new float[8];
        setCorner(radii, 0, radius.getTopLeftRadius(), radius.getTopLeftRadiusUnit(), radius, bounds, width);
        setCorner(radii, 2, radius.getTopRightRadius(), radius.getTopRightRadiusUnit(), radius, bounds, width);
        setCorner(radii, 4, radius.getBottomRightRadius(), radius.getBottomRightRadiusUnit(), radius, bounds,
            width);
        setCorner(radii, 6, radius.getBottomLeftRadius(), radius.getBottomLeftRadiusUnit(), radius, bounds,
            width);
        RectF rect = new RectF(bounds);
        if (width > 0) {
            rect.inset(width, width);
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        return path;
    }

    private static void setCorner(float[] radii, int index, float corner, int unit, BorderRadius radius,
        Rect bounds, float borderWidth) {
        float value = corner;
        int valueUnit = unit;
        if (FloatUtil.isUndefined(value)) {
            value = radius.getBorderRadius();
            valueUnit = radius.getBorderRadiusUnit();
        }
        if (FloatUtil.isUndefined(value)) {
            value = 0f;
        }
        float radiusX = value;
        float radiusY = value;
        if (valueUnit == UNIT_PERCENT) {
            radiusX = value * bounds.width();
            radiusY = value * bounds.height();
        }
        radii[index] = Math.max(0f, radiusX - borderWidth);
        radii[index + 1] = Math.max(0f, radiusY - borderWidth);
    }
}
