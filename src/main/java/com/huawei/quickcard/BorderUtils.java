/*
 * Turns a Border description into drawing values: colors, widths, line styles and corner radii,
 * either per side or as a whole. It also builds a rounded-rectangle Path. A per-side lookup uses
 * the named side if set, otherwise the ALL entry, otherwise a default supplied by the caller.
 * Lengths come from a percent of the box, from raw px, or from dip converted with a context or the
 * system density. Radii come out as the eight-float x/y array that Path.addRoundRect takes,
 * ordered top-left, top-right, bottom-right, bottom-left.
 */
package com.huawei.quickcard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickcard.framework.border.Border;
import com.huawei.quickcard.framework.border.BorderRadius;
import com.huawei.quickcard.utils.ViewUtils;
import com.tortetia.litegames.BorderColorGroup;
import com.tortetia.litegames.BorderSide;
import com.tortetia.litegames.BorderWidthGroup;
import com.tortetia.litegames.LengthUnit;
import com.tortetia.litegames.LengthValue;

public class BorderUtils {
    /**
     * fallbackColor is used only when there is no color group at all. If all sides match, the left
     * color name is resolved, otherwise the all name. In both cases Color.BLACK is passed to
     * getColor as its default.
     */
    public static int resolveBorderColor(@NonNull Border border, int fallbackColor) {
        BorderColorGroup colorGroup = border.getBorderColor();
        if (colorGroup == null) {
            // No border color specified, use the fallback color.
            return fallbackColor;
        }
        if (colorGroup.isUniform()) {
            return QAResourceUtils.getColor(colorGroup.getLeft(), Color.BLACK);
        } else {
            return QAResourceUtils.getColor(colorGroup.getAll(), Color.BLACK);
        }
    }

    /**
     * A null group counts as no border. A non-uniform group always counts as a border, even if
     * every side is zero. A uniform group counts as none when its width is zero or negative.
     */
    public static boolean isBorderWidthNone(BorderWidthGroup widthGroup) {
        if (widthGroup == null) {
            return true;
        }
        if (!widthGroup.isUniform()) {
            return false;
        }
        return widthGroup.getLeft() <= 0;
    }

    /**
     * Follows the same rule as resolveBorderColor: a uniform group gives its left width and any
     * other group gives its all width. With no group the result is 0.
     */
    public static float resolveBorderWidth(@NonNull Border border) {
        BorderWidthGroup widthGroup = border.getBorderWidth();
        if (widthGroup == null) {
            return 0f;
        }
        if (widthGroup.isUniform()) {
            return widthGroup.getLeft();
        } else {
            return widthGroup.getAll();
        }
    }

    /**
     * A null length gives 0. A percent value is a fraction of fullLength, so 0.5 against 200 gives
     * 100. Every other unit is converted as dip, using the view's context, or the system display
     * metrics when there is no view.
     */
    private static float resolveLength(View data, LengthValue length, float fullLength) {
        if (length == null) {
            return 0;
        }
        if (length.unit == LengthUnit.PERCENT) {
            return length.value * fullLength;
        }
        if (data == null) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, length.value,
                Resources.getSystem().getDisplayMetrics());
        }
        return ViewUtils.dip2FloatPx(data.getContext(), length.value);
    }

    /**
     * The side's color name falls back to the all name through resolveSideColorName. fallbackColor
     * covers a missing group and is also the default passed to getColor.
     */
    public static int resolveSideColor(BorderColorGroup colorGroup, @NonNull BorderSide side, int fallbackColor) {
        if (colorGroup == null) {
            return fallbackColor;
        }
        return QAResourceUtils.getColor(resolveSideColorName(colorGroup, side), fallbackColor);
    }

    /**
     * Returns null when there is no border. Otherwise the float rect shrinks by the full border
     * width on every side, so bounds 0,0,100,50 with width 4 become 4,4,96,46.
     */
    public static Path buildBorderPath(Context context, Border border, Rect bounds) {
        if (border == null) {
            return null;
        }
        RectF boundsF = new RectF(bounds);

        float borderWidth = resolveBorderWidth(border);

        boundsF.inset(borderWidth, borderWidth);

        // With no border radius, these eight zeros give sharp corners.
        float[] radii = new float[8];
        BorderRadius borderRadius = border.getBorderRadius();
        if (borderRadius != null) {
            // Percent radii are measured against the original bounds, not the inset boundsF.
            radii = computeCornerRadii(context, borderRadius, bounds, borderWidth);
        }

        Path path = new Path();
        path.addRoundRect(boundsF, radii, Path.Direction.CW);
        return path;
    }

    /**
     * A side's own width is used only when it is strictly greater than 0. Otherwise the method
     * recurses to ALL, where a negative value is clamped to 0. For example, left 0 with all 3
     * gives 3, and left 0 with all -1 gives 0.
     */
    public static float resolveSideWidth(@NonNull BorderWidthGroup widthGroup, @NonNull BorderSide side) {
        float sideWidth;
        switch (side) {
            case LEFT:
                sideWidth = widthGroup.getLeft();
                if (Float.compare(sideWidth, 0f) == 1) {
                    return sideWidth;
                } else {
                    return resolveSideWidth(widthGroup, BorderSide.ALL);
                }
            case TOP:
                sideWidth = widthGroup.getTop();
                if (Float.compare(sideWidth, 0f) == 1) {
                    return sideWidth;
                } else {
                    return resolveSideWidth(widthGroup, BorderSide.ALL);
                }
            case RIGHT:
                sideWidth = widthGroup.getRight();
                if (Float.compare(sideWidth, 0f) == 1) {
                    return sideWidth;
                } else {
                    return resolveSideWidth(widthGroup, BorderSide.ALL);
                }
            case BOTTOM:
                sideWidth = widthGroup.getBottom();
                if (Float.compare(sideWidth, 0f) == 1) {
                    return sideWidth;
                } else {
                    return resolveSideWidth(widthGroup, BorderSide.ALL);
                }
            case ALL:
               return Math.max(widthGroup.getAll(), 0f);
            default:
                return 0f;
        }
    }

    /**
     * The all style wins when it is set. Otherwise the left style is used if all four sides are
     * set and equal. Otherwise defaultValue is returned, and it may be null.
     */
    public static BorderStyle.LineStyle resolveBorderStyle(@NonNull Border border, BorderStyle.LineStyle defaultValue) {
        BorderStyle borderStyle = border.getBorderStyle();
        if (borderStyle == null) {
            return defaultValue;
        }
        if (borderStyle.getAll() != null) {
            return borderStyle.getAll();
        }
        if (borderStyle.isUniform()) {
            return borderStyle.getLeft();
        }
        return defaultValue;
    }

    /**
     * Each side uses its own style, then the all style, then defaultValue. The result is therefore
     * never null, given the non-null default. Any other BorderSide constant goes straight to the
     * ALL lookup.
     */
    @NonNull
    public static BorderStyle.LineStyle resolveSideStyle(
            BorderStyle borderStyle, @NonNull BorderSide side, @NonNull BorderStyle.LineStyle defaultValue) {
        if (borderStyle == null) {
            return defaultValue;
        }

        BorderStyle.LineStyle lineStyle = null;
        switch (side) {
            case LEFT:
                lineStyle = borderStyle.getLeft();
                if (lineStyle == null) {
                    lineStyle = resolveSideStyle(borderStyle, BorderSide.ALL, defaultValue);
                }
                break;
            case TOP:
                lineStyle = borderStyle.getTop();
                if (lineStyle == null) {
                    lineStyle = resolveSideStyle(borderStyle, BorderSide.ALL, defaultValue);
                }
                break;
            case RIGHT:
                lineStyle = borderStyle.getRight();
                if (lineStyle == null) {
                    lineStyle = resolveSideStyle(borderStyle, BorderSide.ALL, defaultValue);
                }
                break;
            case BOTTOM:
                lineStyle = borderStyle.getBottom();
                if (lineStyle == null) {
                    lineStyle = resolveSideStyle(borderStyle, BorderSide.ALL, defaultValue);
                }
                break;
            case ALL:
                lineStyle = borderStyle.getAll();
                return lineStyle != null ? lineStyle : defaultValue;
            default:
                lineStyle = resolveSideStyle(borderStyle, BorderSide.ALL, defaultValue);
        }
        return lineStyle;
    }

    /**
     * Maps sides to corners: LEFT is top-left, TOP is top-right, RIGHT is bottom-right and BOTTOM
     * is bottom-left. This is the same clockwise order as the radii array. A missing corner falls
     * back to the all radius, which can itself be null.
     */
    @Nullable
    private static LengthValue resolveSideRadius(@NonNull BorderRadius borderRadius, @NonNull BorderSide side) {
        switch (side) {
            case LEFT:
                LengthValue left = borderRadius.getTopLeft();
                return left == null ? resolveSideRadius(borderRadius, BorderSide.ALL) : left;
            case TOP:
                LengthValue top = borderRadius.getTopRight();
                return top == null ? resolveSideRadius(borderRadius, BorderSide.ALL) : top;
            case RIGHT:
                LengthValue right = borderRadius.getBottomRight();
                return right == null ? resolveSideRadius(borderRadius, BorderSide.ALL) : right;
            case BOTTOM:
                LengthValue bottom = borderRadius.getBottomLeft();
                return bottom == null ? resolveSideRadius(borderRadius, BorderSide.ALL) : bottom;
            case ALL:
                return borderRadius.getAllRadius();
            default:
                return null;
        }
    }

    /**
     * Returns the side's color name, or the all name if the side is unset. Returns null when
     * neither is set.
     */
    @Nullable
    private static String resolveSideColorName(@NonNull BorderColorGroup colorGroup, @NonNull BorderSide side) {
        switch (side) {
            case LEFT:
                String left = colorGroup.getLeft();
                return left == null ? resolveSideColorName(colorGroup, BorderSide.ALL) : left;
            case TOP:
                String top = colorGroup.getTop();
                return top == null ? resolveSideColorName(colorGroup, BorderSide.ALL) : top;
            case RIGHT:
                String right = colorGroup.getRight();
                return right == null ? resolveSideColorName(colorGroup, BorderSide.ALL) : right;
            case BOTTOM:
                String bottom = colorGroup.getBottom();
                return bottom == null ? resolveSideColorName(colorGroup, BorderSide.ALL) : bottom;
            case ALL:
                return colorGroup.getAll();
            default:
                return null;
        }
    }

    /**
     * Puts the same radius on every corner. Even slots get the x radius, scaled by the width, and
     * odd slots get the y radius, scaled by the height. A percent radius on non-square bounds
     * therefore gives elliptical corners: 0.1 on 200x100 gives x 20 and y 10.
     */
    private static void applyRadiusToCorners(LengthValue radius, View data,
        @NonNull RectF bounds, @NonNull float[] radii) {
        float xRadius = resolveLength(data, radius, bounds.width());
        float yRadius = resolveLength(data, radius, bounds.height());

        for (int i = 0; i < radii.length; ++i) {
            if (i % 2 == 0) {
                radii[i] = xRadius;
            } else {
                radii[i] = yRadius;
            }
        }
    }

    /**
     * Works in place. The inset is subtracted only from radii larger than it, and the rest stay as
     * they were. With inset 4, a radius of 10 becomes 6 but a radius of 3 stays 3.
     */
    public static void insetRadii(@NonNull float[] radii, float inset) {
        for (int i = 0; i < radii.length; ++i) {
            if (inset < radii[i]) {
                radii[i] -= inset;
            }
        }
    }

    // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
    public static float[] computeCornerRadii(Context context, BorderRadius radius,
                                             Rect rect, float inset) {
        // A null radius gives eight zeros.
        float[] borderRadii = new float[8];
        if (radius == null) {
            return borderRadii;
        }

        LengthValue topLeft = radius.getTopLeft();
        LengthValue topRight = radius.getTopRight();
        LengthValue bottomLeft = radius.getBottomLeft();
        LengthValue bottomRight = radius.getBottomRight();
        LengthValue d = radius.getAllRadius();

        float dw = 0f;
        float dh = 0f;

        // The integer size of the un-inset rect is the base for every percent radius.
        final int H = rect.height();
        final int W = rect.width();
        // The all radius sets the starting value for every corner. Percent scales the width for x
        // and the height for y, px is used unchanged for both, and any other unit is converted as
        // dip.
        if (d != null) {
            if (d.unit == LengthUnit.PERCENT) {
                dw = W * d.value;
                dh = H * d.value;
            } else if (d.unit == LengthUnit.PX) {
                dw = d.value;
                dh = dw;
            } else {
                dw = ViewUtils.dip2FloatPx(context, d.value);
                dh = ViewUtils.dip2FloatPx(context, d.value);
            }
        }

        float lt_w = dw;
        float lt_h = dh;
        float rt_w = dw;
        float rt_h = dh;
        float rb_w = dw;
        float rb_h = dh;
        float lb_w = dw;
        float lb_h = dh;
        // A corner's own radius replaces the all value and uses the same unit rules.
        if (topLeft != null) {
            if (topLeft.unit == LengthUnit.PERCENT) {
                lt_w = W * topLeft.value;
                lt_h = H * topLeft.value;
            } else if (topLeft.unit == LengthUnit.PX) {
                lt_w = topLeft.value;
                lt_h = lt_w;
            } else {
                lt_w = ViewUtils.dip2FloatPx(context, topLeft.value);
                lt_h = ViewUtils.dip2FloatPx(context, topLeft.value);
            }
        }
        if (topRight != null) {
            if (topRight.unit == LengthUnit.PERCENT) {
                rt_w = W * topRight.value;
                rt_h = H * topRight.value;
            } else if (topRight.unit == LengthUnit.PX) {
                rt_w = topRight.value;
                rt_h = rt_w;
            } else {
                rt_w = ViewUtils.dip2FloatPx(context, topRight.value);
                rt_h = ViewUtils.dip2FloatPx(context, topRight.value);
            }
        }
        if (bottomRight != null) {
            if (bottomRight.unit == LengthUnit.PERCENT) {
                rb_w = bottomRight.value * W;
                rb_h = H * bottomRight.value;
            } else if (bottomRight.unit == LengthUnit.PX) {
                rb_h = bottomRight.value;
                rb_w = rb_h;
            } else {
                rb_w = ViewUtils.dip2FloatPx(context, bottomRight.value);
                rb_h = ViewUtils.dip2FloatPx(context, bottomRight.value);
            }
        }
        if (bottomLeft != null) {
            if (bottomLeft.unit == LengthUnit.PERCENT) {
                lb_w = W * bottomLeft.value;
                lb_h = H * bottomLeft.value;
            } else if (bottomLeft.unit == LengthUnit.PX) {
                lb_w = bottomLeft.value;
                lb_h = lb_w;
            } else {
                lb_w = ViewUtils.dip2FloatPx(context, bottomLeft.value);
                lb_h = ViewUtils.dip2FloatPx(context, bottomLeft.value);
            }
        }

        // Each radius shrinks by half the inset. If the result would be zero or below, the
        // unreduced radius is kept instead. With inset 4, a radius of 10 becomes 8 and a radius of
        // 1 stays 1.
        float borderInset = inset / 2.0f;
        float tempInset = lt_w - borderInset;
        borderRadii[0] = tempInset > 0 ? tempInset : lt_w;

        tempInset = lt_h - borderInset;
        borderRadii[1] = tempInset > 0 ? tempInset : lt_h;

        tempInset = rt_w - borderInset;
        borderRadii[2] = tempInset > 0 ? tempInset : rt_w;

        tempInset = rt_h - borderInset;
        borderRadii[3] = tempInset > 0 ? tempInset : rt_h;

        tempInset = rb_w - borderInset;
        borderRadii[4] = tempInset > 0 ? tempInset : rb_w;

        tempInset = rb_h - borderInset;
        borderRadii[5] = tempInset > 0 ? tempInset : rb_h;

        tempInset = lb_w - borderInset;
        borderRadii[6] = tempInset > 0 ? tempInset : lb_w;

        tempInset = lb_h - borderInset;
        borderRadii[7] = tempInset > 0 ? tempInset : lb_h;

        return borderRadii;
    }

    /**
     * Returns all zeros when there is no radius or the radius reports a rectangle. When all
     * corners agree, one value is resolved through the LEFT lookup and spread to every corner.
     * Otherwise each corner is resolved on its own with fallback to the all radius. Lengths go
     * through resolveLength with no inset, so px is converted like dip.
     */
    @NonNull
    public static float[] getCornerRadii(@Nullable View data,
        @Nullable BorderRadius borderRadius, @NonNull RectF bounds) {
        float[] borderRadii = new float[8];

        if (borderRadius != null && !borderRadius.isRectangle()) {
            if (borderRadius.allSame()) {
                applyRadiusToCorners(resolveSideRadius(borderRadius, BorderSide.LEFT),
                    data, bounds, borderRadii);
            } else {
                LengthValue left = resolveSideRadius(borderRadius, BorderSide.LEFT);
                LengthValue top = resolveSideRadius(borderRadius, BorderSide.TOP);
                LengthValue right = resolveSideRadius(borderRadius, BorderSide.RIGHT);
                LengthValue bottom = resolveSideRadius(borderRadius, BorderSide.BOTTOM);

                float width = bounds.width();
                float height = bounds.height();
                borderRadii[0] = resolveLength(data, left, width);
                borderRadii[1] = resolveLength(data, left, height);
                borderRadii[2] = resolveLength(data, top, width);
                borderRadii[3] = resolveLength(data, top, height);
                borderRadii[4] = resolveLength(data, right, width);
                borderRadii[5] = resolveLength(data, right, height);
                borderRadii[6] = resolveLength(data, bottom, width);
                borderRadii[7] = resolveLength(data, bottom, height);
            }
        }
        return borderRadii;
    }

    /**
     * Rectangular means there is no radius, or the radius reports itself as a rectangle. Border
     * width plays no part.
     */
    public static boolean isRectangular(@NonNull Border border) {
        BorderRadius radius = border.getBorderRadius();
        return radius == null || radius.isRectangle();
    }
}
