/*
 * Paints a CSS-style background and border into a view's bounds as an Android Drawable. Setters
 * store the fill color, per-edge and shorthand border widths, colors and styles, and corner radii;
 * they invalidate the drawable and, for geometry changes, flag the cached paths for a rebuild.
 * Each draw first resolves the shorthand dash effect and fills unset edge styles from the
 * shorthand, then takes one of two routes. With any radius defined, it fills a round-rect and
 * strokes one uniform border. Otherwise it fills a rectangle and strokes up to four straight
 * lines, each with its own width, color and style. Both routes record the stroke values they used
 * in a BorderSpace that callers read through getBorderSpace.
 */
package com.huawei.quickapp.framework.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.yoga.YogaConstants;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.PreciseMathUtils;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.dom.flex.SpacingInt;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import java.util.Locale;

public class CSSBackgroundDrawable extends Drawable {
    private static final String TAG = "CSSBackgroundDrawable";
    /**
     * Shorthand style from "borderStyle"; at draw time it is copied into any per-edge style that
     * is still null.
     */
    private BorderStyle mBorderStyle;
    private BorderStyle mBorderStyleRight, mBorderStyleLeft, mBorderStyleBottom, mBorderStyleTop;
    /**
     * Chooses the default border color: white when true, black otherwise.
     */
    private boolean isDarkThemeEnabled;
    private BorderSpace mBorderSpace;
    /**
     * Border colors per edge, plus slot 8 for the shorthand; stays null until the first
     * setBorderColor call.
     */
    private SpacingInt mBorderColor;
    /**
     * Stays null until a radius is set; while it is null, draw always takes the rectangular route
     * and getOutline uses the plain bounds.
     */
    private BorderRadius mBorderRadiusCache;
    /**
     * Fill path for the rounded route, built on the full bounds with the outer radii.
     */
    private Path mPath;
    private RectF mTempRectForBorderRadius;
    /**
     * Same shape as mPath, kept separately for getOutline.
     */
    private Path mPathForBorderRadiusOutline;
    /**
     * Reused for the rounded border stroke and, on the rectangular route, reset for each straight
     * edge line.
     */
    private Path mPathForBorder;
    private PathEffect mPathEffectForBorderStyle;
    private RectF mTempRectForBorderRadiusOutline;
    private Spacing mBorderWidth;
    /**
     * Set by any change to bounds, width, radius or shorthand style; updatePath rebuilds the three
     * paths only while it is true.
     */
    private boolean mNeedUpdatePathForBorderRadius = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.TRANSPARENT;
    /**
     * Multiplied into the fill and border colors at draw time rather than applied to the paint
     * directly.
     */
    private int mAlpha = 255;
    private boolean mNeedPaintBackgourndColor = true;
    // Bits for edges whose style was copied from the shorthand: top 1, right 2, bottom 4, left 8.
    private int mShorthandEdges = 0;

    /**
     * Creates BorderSpace at once so getBorderSpace returns a usable object even before the first
     * draw.
     */
    public CSSBackgroundDrawable(boolean isDarkThemeEnabled) {
        this.isDarkThemeEnabled = isDarkThemeEnabled;
        mBorderSpace = new BorderSpace();
    }

    /**
     * Keywords are matched through valueOf on the upper-cased CSS string, so "dashed" maps to
     * DASHED. Any other keyword makes valueOf throw IllegalArgumentException.
     */
    private enum BorderStyle {
        DASHED,SOLID,DOTTED;

        @Nullable
        public PathEffect getPathEffect(float borderWidth) {
            switch (this) {
                case DASHED:
                    return new DashPathEffect(
                            new float[]{borderWidth * 3, borderWidth * 3, borderWidth * 3, borderWidth * 3},
                            0);
                case DOTTED:
                    // Widths strictly between 0 and 2 are raised to 2, so a 1px dotted border
                    // gives 2 on, 2 off instead of dots too small to see.
                    borderWidth = (borderWidth < 2 && borderWidth > 0) ? 2 : borderWidth;
                    return new DashPathEffect(
                            new float[]{borderWidth, borderWidth, borderWidth, borderWidth},
                            0);
                default:
                    return null;
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Skips the redraw when the alpha is unchanged.
        if (mAlpha != alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Opacity follows the fill color after the drawable alpha is applied. Border colors are
        // not considered.
        return QAResourceUtils.getOpacityFromColor(
                QAResourceUtils.multiplyColorAlpha(mColor, mAlpha));
    }

    public void setColor(int color) {
        mColor = color;
        invalidateSelf();
    }

    /**
     * When false, both routes skip the fill but still draw the borders.
     */
    public void setNeedPaintBackgroundColor(boolean needPaintBackgroundColor) {
        mNeedPaintBackgourndColor = needPaintBackgroundColor;
        invalidateSelf();
    }

    public int getColor() {
        return mColor;
    }

    public int getBorderColor(int edge) {
        // Returns the default border color (white in dark theme, black otherwise) until any border
        // color has been set.
        return mBorderColor != null ? mBorderColor.get(edge) : getDefaultBorderColor();
    }


    public float getBorderWidth(int edge) {
        return mBorderWidth != null ? mBorderWidth.get(edge) : 0;
    }

    /**
     * The first call seeds the storage with the default color, so edges never set still resolve to
     * that default.
     */
    public void setBorderColor(int edge, int color) {
        if (mBorderColor == null) {
            mBorderColor = new SpacingInt(getDefaultBorderColor());
        }
        // Redraws only for a new or changed value. Color does not affect path geometry, so the
        // path flag is left alone.
        if (!mBorderColor.isDefined(edge) || mBorderColor.getRaw(edge) != color) {
            mBorderColor.set(edge, color);
            invalidateSelf();
        }
    }

    public void setBorderWidth(int edge, float width) {
        if (mBorderWidth == null) {
            mBorderWidth = new Spacing();
        }
        // floatsEqual keeps a repeated width from forcing a path rebuild and a redraw.
        if (!FloatUtil.floatsEqual(mBorderWidth.getRaw(edge), width)) {
            mBorderWidth.set(edge, width);
            // getBorderWidth() reads slot 8 or, failing that, the four equal per-edge widths as
            // the uniform width. The round-rect border inset depends on it, so the cached path is
            // rebuilt for any edge.
            mNeedUpdatePathForBorderRadius = true;
            invalidateSelf();
        }
    }

    /**
     * Stores one radius and its unit under a CSS attribute name. An unchanged value and unit, or
     * an unknown name, returns before the path flag is set, so nothing is rebuilt.
     */
    public void setBorderRadiusCache(String attr, float borderRadius, int unit) {
        if (mBorderRadiusCache == null) {
            mBorderRadiusCache = new BorderRadius();
        }
        switch (attr) {
            case "borderRadius":
                if(FloatUtil.floatsEqual(mBorderRadiusCache.getBorderRadius(), borderRadius)
                        && mBorderRadiusCache.getBorderRadiusUnit() == unit){
                    return;
                } else {
                    mBorderRadiusCache.setBorderRadius(borderRadius, unit);
                }
                break;
            case "borderTopLeftRadius":
                if(FloatUtil.floatsEqual(mBorderRadiusCache.getTopLeftRadius(), borderRadius)
                        && mBorderRadiusCache.getTopLeftRadiusUnit() == unit){
                    return;
                } else {
                    mBorderRadiusCache.setTopLeftRadius(borderRadius, unit);
                }
                break;
            case "borderTopRightRadius":
                if(FloatUtil.floatsEqual(mBorderRadiusCache.getTopRightRadius(), borderRadius)
                        && mBorderRadiusCache.getTopRightRadiusUnit() == unit){
                    return;
                } else {
                    mBorderRadiusCache.setTopRightRadius(borderRadius, unit);
                }
                break;
            case "borderBottomRightRadius":
                if(FloatUtil.floatsEqual(mBorderRadiusCache.getBottomRightRadius(), borderRadius)
                        && mBorderRadiusCache.getBottomRightRadiusUnit() == unit){
                    return;
                } else {
                    mBorderRadiusCache.setBottomRightRadius(borderRadius, unit);
                }
                break;
            case "borderBottomLeftRadius":
                if(FloatUtil.floatsEqual(mBorderRadiusCache.getBottomLeftRadius(), borderRadius)
                        && mBorderRadiusCache.getBottomLeftRadiusUnit() == unit){
                    return;
                } else {
                    mBorderRadiusCache.setBottomLeftRadius(borderRadius, unit);
                }
                break;
            default:
                return;
        }
        mNeedUpdatePathForBorderRadius = true;
    }

    /**
     * Begin set border style. top right bottom left
     */
    public void setBorderStyle(String attr, String stylStr) {
        // A null style clears the matching field; the per-edge and shorthand branches all call
        // valueOf, so an unknown keyword throws before any state changes.
        FastLogUtils.d(TAG, "setBorderStyle borderStyle =" + stylStr + " attr =" + attr);
        switch (attr) {
            case "borderTopStyle":
                setBorderStyleTop(stylStr);
                break;
            case "borderRightStyle":
                setBorderStyleRight(stylStr);
                break;
            case "borderBottomStyle":
                setBorderStyleBottom(stylStr);
                break;
            case "borderLeftStyle":
                setBorderStyleLeft(stylStr);
                break;
            case "borderStyle":
                final BorderStyle borderStyle = stylStr == null ?
                        null :
                        BorderStyle.valueOf(stylStr.toUpperCase(Locale.US));
                // Edges that were copied from the old shorthand are reset first, so the next
                // initBorderStyle copies the new value into them. Example: the shorthand is dashed
                // and all four edges were copied, then top is set to solid, then the shorthand
                // becomes dotted. Right, bottom and left are nulled and later become dotted, while
                // top stays solid.
                if (mBorderStyle != borderStyle) {
                    clearShorthandEdgeStyles();
                    mBorderStyle = borderStyle;
                    mNeedUpdatePathForBorderRadius = true;
                    invalidateSelf();
                }
                break;
            default:
                break;
        }
    }

    private void setBorderStyleTop(String stylStr) {
        final BorderStyle borderStyle = stylStr == null ?
                null :
                BorderStyle.valueOf(stylStr.toUpperCase(Locale.US));
        // Clearing bit 1 marks top as set explicitly, so a later shorthand change will not erase
        // it. A null value here is refilled from the shorthand on the next draw, and the bit is
        // set again.
        mShorthandEdges &= ~1;
        if (mBorderStyleTop != borderStyle) {
            mBorderStyleTop = borderStyle;
            invalidateSelf();
        }
    }

    private void setBorderStyleLeft(String stylStr) {
        final BorderStyle borderStyle = stylStr == null ?
                null :
                BorderStyle.valueOf(stylStr.toUpperCase(Locale.US));
        mShorthandEdges &= ~8;
        if (mBorderStyleLeft != borderStyle) {
            mBorderStyleLeft = borderStyle;
            invalidateSelf();
        }
    }

    private void setBorderStyleBottom(String stylStr) {
        final BorderStyle borderStyle = stylStr == null ?
                null :
                BorderStyle.valueOf(stylStr.toUpperCase(Locale.US));
        mShorthandEdges &= ~4;
        if (mBorderStyleBottom != borderStyle) {
            mBorderStyleBottom = borderStyle;
            invalidateSelf();
        }
    }

    private void setBorderStyleRight(String stylStr) {
        final BorderStyle borderStyle = stylStr == null ?
                null :
                BorderStyle.valueOf(stylStr.toUpperCase(Locale.US));
        mShorthandEdges &= ~2;
        if (mBorderStyleRight != borderStyle) {
            mBorderStyleRight = borderStyle;
            invalidateSelf();
        }
    }

    public String getBorderStyle() {
        // Returns the enum name, for example "DASHED", and "SOLID" when no shorthand has been set.
        return (mBorderStyle == null ? BorderStyle.SOLID : mBorderStyle).toString();
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // Radii with unit 2 are scaled by the bounds, and the rects are taken from the bounds, so
        // a new size needs new paths.
        mNeedUpdatePathForBorderRadius = true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Styles and the shorthand effect must be resolved before either route runs. The rounded
        // route strokes with the paint effect left here, while the rectangular route replaces it
        // for each edge.
        updateFullPathEffect();
        // Any defined radius, even 0, selects the rounded route, which ignores per-edge widths,
        // colors and styles.
        if (!hasRoundedBorders()) {
            drawRectangularBackgroundWithBorders(canvas);
        } else {
            drawRoundedBackgroundWithBorders(canvas);
        }
    }

    private void updateFullPathEffect() {
        // Uses the uniform width so that dash lengths scale with it; when widths differ per edge,
        // that width is 0.
        updatePathEffect(getBorderWidth());
        initBorderStyle();
    }

    /**
     * Only edges with no style of their own take the shorthand. An edge filled here keeps that
     * value on later draws until the shorthand changes.
     */
    private void initBorderStyle() {
        if (mBorderStyle != null) {
            if(mBorderStyleRight == null) {
                mBorderStyleRight = mBorderStyle;
                mShorthandEdges |= 2;
            }
            if(mBorderStyleLeft == null) {
                mBorderStyleLeft = mBorderStyle;
                mShorthandEdges |= 8;
            }
            if(mBorderStyleTop == null) {
                mBorderStyleTop = mBorderStyle;
                mShorthandEdges |= 1;
            }
            if(mBorderStyleBottom == null) {
                mBorderStyleBottom = mBorderStyle;
                mShorthandEdges |= 4;
            }
        }
    }

    private void clearShorthandEdgeStyles() {
        if ((mShorthandEdges & 1) != 0) {
            mBorderStyleTop = null;
        }
        if ((mShorthandEdges & 2) != 0) {
            mBorderStyleRight = null;
        }
        if ((mShorthandEdges & 4) != 0) {
            mBorderStyleBottom = null;
        }
        if ((mShorthandEdges & 8) != 0) {
            mBorderStyleLeft = null;
        }
        mShorthandEdges = 0;
    }

    private void drawRoundedBackgroundWithBorders(@NonNull Canvas canvas) {
        updatePath();
        if (mNeedPaintBackgourndColor) {
            int color = QAResourceUtils.multiplyColorAlpha(mColor, mAlpha);
            // Skips a fully transparent fill, for example when the color is transparent or mAlpha
            // is 0.
            if (Color.alpha(color) != 0) {// Color is visible
                mPaint.setColor(color);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(mPath, mPaint);
            }
        }

        /* Draw borders */
        float borderWidth = getBorderWidth();
        // Only the uniform width is drawn here. With unequal per-edge widths and no shorthand
        // width, getBorderWidth returns 0 and no border is stroked.
        if (borderWidth > 0) {
                mPaint.setColor(QAResourceUtils.multiplyColorAlpha(getBorderColor(), mAlpha));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(borderWidth);
                canvas.drawPath(mPathForBorder, mPaint);
                // All four sides get the same recorded width and color because a single stroke
                // draws them.
                saveBorderItems(mPaint.getStrokeWidth(), mPaint.getColor());
        }

    }

    /**
     * Needs mBorderRadiusCache to be non-null; both callers ensure this, through hasRoundedBorders
     * and the null check in getOutline.
     */
    private void updatePath() {
        if (!mNeedUpdatePathForBorderRadius) {
            return;
        }
        // The flag is cleared before rebuilding, so the next draw reuses these paths until a
        // setter or bounds change sets it again.
        mNeedUpdatePathForBorderRadius = false;

        // The fill and outline objects are allocated together on the first rebuild and reused
        // afterwards.
        if (mPath == null) {
            mPath = new Path();
            mTempRectForBorderRadius = new RectF();
            mPathForBorderRadiusOutline = new Path();
            mTempRectForBorderRadiusOutline = new RectF();
        }
        if (mPathForBorder == null) {
            mPathForBorder = new Path();
        }
        mPathForBorder.reset();
        mPath.reset();
        mPathForBorderRadiusOutline.reset();
        mTempRectForBorderRadius.set(getBounds());
        mTempRectForBorderRadiusOutline.set(getBounds());

        /* Step 1: calculate the radii of each corner and the inner radii of the border */
        float defaultBorderRadius = 0F;
        float borderRadius = 0F;
        float[] mBorderRadius = new float[8];
        float[] mInnerBorderRadius = new float[8];

        // A stroke is centered on its path, so insetting the border rect by half the width keeps
        // the whole stroke inside the bounds. Width 4 on 100x50 bounds gives a rect from (2,2) to
        // (98,48).
        float insetTB = getBorderWidth() / 2;
        if (insetTB > 0) {
            mTempRectForBorderRadius.inset(insetTB, insetTB);
        }
        // The shorthand radius is the fallback for each corner; with no shorthand the fallback is
        // 0.
        if (!FloatUtil.isUndefined(mBorderRadiusCache.getBorderRadius())) {
            defaultBorderRadius = mBorderRadiusCache.getBorderRadius();
        }

        // Get top_left, top_right, bottom_left, bottom_right radius
        // overridden by more specific values, if applicable.
        borderRadius = FloatUtil.isUndefined(mBorderRadiusCache.getTopLeftRadius()) ?
                defaultBorderRadius : mBorderRadiusCache.getTopLeftRadius();
        float radiusX = borderRadius;
        float radiusY = borderRadius;

        // A corner is scaled when its own value has unit 2, or when it has no value and the
        // shorthand has unit 2. The value then acts as a fraction: 0.5 on 200x100 bounds gives x
        // 100 and y 50, which makes an elliptical corner.
        if ((!FloatUtil.isUndefined(mBorderRadiusCache.getTopLeftRadius()) &&
                mBorderRadiusCache.getTopLeftRadiusUnit() == 2) || hasCheckTopLeft(mBorderRadiusCache)) {
            radiusX = radiusX * getBounds().width();
            radiusY = radiusY * getBounds().height();
        }
        // The slots follow the radii order of Path.addRoundRect: top-left, top-right,
        // bottom-right, bottom-left. That is why bottom-left goes in slots 6 and 7 and
        // bottom-right in slots 4 and 5.
        mBorderRadius[0] = radiusX;// top left x,y
        mBorderRadius[1] = radiusY;

        radiusX = FloatUtil.isUndefined(mBorderRadiusCache.getTopRightRadius()) ?
                defaultBorderRadius : mBorderRadiusCache.getTopRightRadius();
        radiusY = radiusX;
        if ((!FloatUtil.isUndefined(mBorderRadiusCache.getTopRightRadius()) &&
                mBorderRadiusCache.getTopRightRadiusUnit() == 2) || hasCheckTopRight(mBorderRadiusCache)) {
            radiusX = radiusX * getBounds().width();
            radiusY = radiusY * getBounds().height();
        }
        mBorderRadius[2] = radiusX;// top right x, y
        mBorderRadius[3] = radiusY;

        radiusX = FloatUtil.isUndefined(mBorderRadiusCache.getBottomLeftRadius()) ?
                defaultBorderRadius : mBorderRadiusCache.getBottomLeftRadius();
        radiusY = radiusX;
        if ((!FloatUtil.isUndefined(mBorderRadiusCache.getBottomLeftRadius()) &&
                mBorderRadiusCache.getBottomLeftRadiusUnit() == 2) || hasCheckBottomLeft(mBorderRadiusCache)) {
            radiusX = radiusX * getBounds().width();
            radiusY = radiusY * getBounds().height();
        }
        mBorderRadius[6] = radiusX;// bottom left x,y
        mBorderRadius[7] = radiusY;

        radiusX = FloatUtil.isUndefined(mBorderRadiusCache.getBottomRightRadius()) ?
                defaultBorderRadius : mBorderRadiusCache.getBottomRightRadius();
        radiusY = radiusX;
        if ((!FloatUtil.isUndefined(mBorderRadiusCache.getBottomRightRadius()) &&
                mBorderRadiusCache.getBottomRightRadiusUnit() == 2) || hasCheckBottomRight(mBorderRadiusCache)) {
            radiusX = radiusX * getBounds().width();
            radiusY = radiusY * getBounds().height();
        }
        mBorderRadius[4] = radiusX;// bottom right x,y
        mBorderRadius[5] = radiusY;

        // The inner radius is the outer radius minus half the border width, so the stroked curve
        // follows the inset rect. Radius 10 with width 4 gives 8. Radius 1 with width 4 would give
        // -1, so it keeps the outer value 1.
        for (int i = 0; i < 4; i++) {
            mInnerBorderRadius[i * 2] = mBorderRadius[i * 2] - insetTB;
            mInnerBorderRadius[i * 2 + 1] = mBorderRadius[i * 2 + 1] - insetTB;
            if (mInnerBorderRadius[i * 2] <= 0) {
                mInnerBorderRadius[i * 2] = mBorderRadius[i * 2];
            }
            if (mInnerBorderRadius[i * 2 + 1] <= 0) {
                mInnerBorderRadius[i * 2 + 1] = mBorderRadius[i * 2 + 1];
            }
        }

        /* Step 2: get path for borders,outline and background*/
        mPathForBorder.addRoundRect(mTempRectForBorderRadius, mInnerBorderRadius, Path.Direction.CW);

        mPath.addRoundRect(mTempRectForBorderRadiusOutline, mBorderRadius, Path.Direction.CW);

        mPathForBorderRadiusOutline.addRoundRect(
                mTempRectForBorderRadiusOutline,
                mBorderRadius,
                Path.Direction.CW);

        saveBorderItemsRadius(mBorderRadius);
    }

    /**
     * True when the shorthand or any single corner radius is defined, whatever its value.
     */
    private boolean hasRoundedBorders() {
        if (mBorderRadiusCache == null) {
            return false;
        } else if (!YogaConstants.isUndefined(mBorderRadiusCache.getBorderRadius())) {
            return true;
        } else if (!(YogaConstants.isUndefined(mBorderRadiusCache.getBottomLeftRadius()) &&
                YogaConstants.isUndefined(mBorderRadiusCache.getBottomRightRadius()) &&
                YogaConstants.isUndefined(mBorderRadiusCache.getTopLeftRadius()) &&
                YogaConstants.isUndefined(mBorderRadiusCache.getTopRightRadius()))) {
            return true;
        }
        return false;
    }

    /**
     * Fills the bounds as a plain rectangle, then strokes each edge as a separate straight line
     * with its own width, color and dash style.
     */
    private void drawRectangularBackgroundWithBorders(Canvas canvas) {
        int color = QAResourceUtils.multiplyColorAlpha(mColor, mAlpha);
        if (mNeedPaintBackgourndColor) {
            if (Color.alpha(color) != 0) {
                mPaint.setColor(color);
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(getBounds(), mPaint);
            }
        }

        Rect bounds = getBounds();

        // The uniform width and color are looked up first so that per-edge values can fall back to
        // them.
        float border = getBorderWidth();
        int borderColor = CSSBackgroundDrawable.this.getBorderColor();
        float borderTop = getBorderWidth(0);
        float borderRight = getBorderWidth(1);
        float borderBottom = getBorderWidth(2);
        float borderLeft = getBorderWidth(3);
        int borderTopColor = getBorderColor(0);
        int borderRightColor = getBorderColor(1);
        int borderBottomColor = getBorderColor(2);
        int borderLeftColor = getBorderColor(3);

        // This only applies when a uniform width exists. An edge with width 0 takes that width, so
        // a shorthand width of 3 with edge 1 at 0 draws edge 1 at 3.
        if (border > 0) {
            borderTop = borderTop==0 ? border : borderTop;
            borderRight = borderRight==0 ? border : borderRight;
            borderBottom = borderBottom==0 ? border : borderBottom;
            borderLeft = borderLeft==0 ? border : borderLeft;

            // Any edge whose color equals the default is replaced by the uniform color, including
            // one set to that same color on purpose. For example, with the light theme, an edge
            // set to black becomes red when the shorthand color is red.
            borderTopColor = isDefaultBorderColor(borderTopColor) ? borderColor : borderTopColor;
            borderRightColor = isDefaultBorderColor(borderRightColor) ? borderColor : borderRightColor;
            borderBottomColor = isDefaultBorderColor(borderBottomColor) ? borderColor : borderBottomColor;
            borderLeftColor = isDefaultBorderColor(borderLeftColor) ? borderColor : borderLeftColor;
        }

        int left = bounds.left;
        int top = bounds.top;
        int width = bounds.width();
        int height = bounds.height();

        // Anti-aliasing is turned off for the straight lines and turned back on at the end,
        // because the rounded route draws with the same paint.
        mPaint.setAntiAlias(false);

        /* Paint borders */
        mPaint.setStyle(Paint.Style.STROKE);
        // The path may not exist yet if the rounded route has never run.
        if (mPathForBorder == null) {
            mPathForBorder = new Path();
        }

        // Despite the helper names, edge 0 is drawn as a vertical line on the left side, edge 1 as
        // a horizontal line on the top, edge 2 as a vertical line on the right, and edge 3 as a
        // horizontal line on the bottom. Each line uses the style for its side and is recorded in
        // the matching BorderSpace side.
        drawTopBorder(canvas, borderTop, borderTopColor, top, left, height);
        drawRightBorder(canvas, borderRight, borderRightColor, top, left, width);
        drawBottomBorder(canvas, borderBottom, borderBottomColor, top, left, width, height);
        drawLeftBorder(canvas, borderLeft, borderLeftColor, top, left, width, height);
        mPaint.setAntiAlias(true);
    }

    static boolean hasCheckBorderRadius(BorderRadius cache){
        if(cache == null){
            return false;
        }
        // True only when the shorthand radius is defined and its unit is 2.
        return !FloatUtil.isUndefined(cache.getBorderRadius()) && cache.getBorderRadiusUnit() == 2;
    }

    static boolean hasCheckTopLeft(BorderRadius cache){
        if(cache == null){
            return false;
        }
        // A corner inherits the shorthand's scaling only while it has no radius of its own.
        return FloatUtil.isUndefined(cache.getTopLeftRadius()) && hasCheckBorderRadius(cache);
    }

    static boolean hasCheckTopRight(BorderRadius cache){
        if(cache == null){
            return false;
        }
        return FloatUtil.isUndefined(cache.getTopRightRadius()) && hasCheckBorderRadius(cache);
    }

    static boolean hasCheckBottomRight(BorderRadius cache){
        if(cache == null){
            return false;
        }
        return FloatUtil.isUndefined(cache.getBottomRightRadius()) && hasCheckBorderRadius(cache);
    }

    static boolean hasCheckBottomLeft(BorderRadius cache){
        if(cache == null){
            return false;
        }
        return FloatUtil.isUndefined(cache.getBottomLeftRadius()) && hasCheckBorderRadius(cache);
    }

    /**
     * Resolves one uniform border color: slot 8 if it is defined, else edge 0 when all four edges
     * are defined and equal, else the theme default.
     */
    private int getBorderColor() {
        int mDefaultBorderColor = getDefaultBorderColor();
        int mBorderColors = mDefaultBorderColor;
        if(mBorderColor != null) {
            if (mBorderColor.isDefined(8)) {
                mBorderColors = mBorderColor.getRaw(8);
            } else if (hasCheckDefined() && hasCheckRaw()) {
                mBorderColors = mBorderColor.getRaw(0);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        }
        return mBorderColors;
    }

    public BorderSpace getBorderSpace() {
        return mBorderSpace;
    }


    /**
     * Used only by the rounded route, where one stroke covers every side.
     */
    private void saveBorderItems(float strokewidth, int strokeColor){
        saveBorderItemsWidth(strokewidth);
        saveBorderItemsColor(strokeColor);
    }

    private void saveBorderItemsWidth(float strokeWidth){
        mBorderSpace.borderLeft.setStrokeWidth(strokeWidth);
        mBorderSpace.borderRight.setStrokeWidth(strokeWidth);
        mBorderSpace.borderTop.setStrokeWidth(strokeWidth);
        mBorderSpace.borderBottom.setStrokeWidth(strokeWidth);
    }

    private void saveBorderItemsColor(int strokeColor){
        mBorderSpace.borderLeft.setStrokeColor(strokeColor);
        mBorderSpace.borderRight.setStrokeColor(strokeColor);
        mBorderSpace.borderTop.setStrokeColor(strokeColor);
        mBorderSpace.borderBottom.setStrokeColor(strokeColor);
    }

    /**
     * Side records take corners from the addRoundRect order: top gets top-left, right gets
     * top-right, bottom gets bottom-right and left gets bottom-left.
     */
    private void saveBorderItemsRadius(float[] strokeRadius){
        if(strokeRadius.length == 8){

            mBorderSpace.borderTop.setStrokeRadius(strokeRadius[0],strokeRadius[1]);

            mBorderSpace.borderRight.setStrokeRadius(strokeRadius[2],strokeRadius[3]);

            mBorderSpace.borderBottom.setStrokeRadius(strokeRadius[4],strokeRadius[5]);

            mBorderSpace.borderLeft.setStrokeRadius(strokeRadius[6],strokeRadius[7]);
        }
    }

    private void drawTopBorder(Canvas canvas, float borderTop, int borderTopColor, int top, float left, int height) {
        // Skipped when the width is not positive or the color is exactly transparent; the
        // BorderSpace record for that side then keeps its earlier value.
        if (borderTop > 0 && borderTopColor != Color.TRANSPARENT) {
            mPaint.setColor(borderTopColor);
            mPaint.setStrokeWidth(borderTop);
            updatePathEffectLeft(borderTop);
            mPathForBorder.reset();
            // The line is moved inward by the larger of half the stroke and 1, so the stroke sits
            // inside the left edge. Widths under 2 still get an offset of 1.
            float x = PreciseMathUtils.sum(left,Math.max(PreciseMathUtils.divide(borderTop,2),1));
            mPathForBorder.moveTo(x, top);
            mPathForBorder.lineTo(x, top + height);
            canvas.drawPath(mPathForBorder, mPaint);
            mBorderSpace.borderLeft.setStrokeWidth(mPaint.getStrokeWidth());
            mBorderSpace.borderLeft.setStrokeColor(mPaint.getColor());
        }
    }

    private void drawRightBorder(Canvas canvas, float borderRight, int borderRightColor, float top, int left, int width) {
        // Draws the horizontal top line across the full width, using the top style, and records it
        // in borderTop.
        if (borderRight > 0 && borderRightColor != Color.TRANSPARENT) {
            mPaint.setColor(borderRightColor);
            mPaint.setStrokeWidth(borderRight);
            updatePathEffectTop(borderRight);
            mPathForBorder.reset();
            float y = PreciseMathUtils.sum(top,Math.max(PreciseMathUtils.divide(borderRight,2),1));
            mPathForBorder.moveTo(left, y);
            mPathForBorder.lineTo(left + width, y);
            canvas.drawPath(mPathForBorder, mPaint);
            mBorderSpace.borderTop.setStrokeWidth(mPaint.getStrokeWidth());
            mBorderSpace.borderTop.setStrokeColor(mPaint.getColor());
        }
    }

    private void drawBottomBorder(Canvas canvas, float borderBottom, int borderBottomColor,int top, int left, int width, int height) {
        // Draws the vertical line on the right side, offset inward from the right edge, using the
        // right style.
        if (borderBottom > 0 && borderBottomColor != Color.TRANSPARENT) {
            mPaint.setColor(borderBottomColor);
            mPaint.setStrokeWidth(borderBottom);
            updatePathEffectRight(borderBottom);
            mPathForBorder.reset();
            float x = PreciseMathUtils.subtractFloatFromInt(left + width,Math.max(PreciseMathUtils.divide(borderBottom,2),1));
            mPathForBorder.moveTo(x, top);
            mPathForBorder.lineTo(x, top + height);
            canvas.drawPath(mPathForBorder, mPaint);
            mBorderSpace.borderRight.setStrokeWidth(mPaint.getStrokeWidth());
            mBorderSpace.borderRight.setStrokeColor(mPaint.getColor());
        }
    }

    private void drawLeftBorder(Canvas canvas, float borderLeft, int borderLeftColor, int top, int left, int width, int height) {
        // Draws the horizontal bottom line, offset up from the bottom edge, using the bottom
        // style.
        if (borderLeft > 0 && borderLeftColor != Color.TRANSPARENT) {
            mPaint.setColor(borderLeftColor);
            mPaint.setStrokeWidth(borderLeft);

            updatePathEffectBottom(borderLeft);
            mPathForBorder.reset();
            float y = PreciseMathUtils.subtractFloatFromInt(top + height,Math.max(PreciseMathUtils.divide(borderLeft,2),1));
            mPathForBorder.moveTo(left, y);
            mPathForBorder.lineTo(left + width, y);
            canvas.drawPath(mPathForBorder, mPaint);
            mBorderSpace.borderBottom.setStrokeWidth(mPaint.getStrokeWidth());
            mBorderSpace.borderBottom.setStrokeColor(mPaint.getColor());
        }
    }

    private void updatePathEffectTop(float strokeWidth){
        // A null top style clears the path effect, so that edge is drawn solid; this replaces the
        // shorthand effect set earlier in draw.
        mPathEffectForBorderStyle = mBorderStyleTop != null
                ? mBorderStyleTop.getPathEffect(strokeWidth)
                : null;
        mPaint.setPathEffect(mPathEffectForBorderStyle);
    }

    private void updatePathEffectRight(float strokeWidth){
        mPathEffectForBorderStyle = mBorderStyleRight != null
                ? mBorderStyleRight.getPathEffect(strokeWidth)
                : null;
        mPaint.setPathEffect(mPathEffectForBorderStyle);
    }

    private void updatePathEffectBottom(float strokeWidth){
        mPathEffectForBorderStyle = mBorderStyleBottom != null
                ? mBorderStyleBottom.getPathEffect(strokeWidth)
                : null;
        mPaint.setPathEffect(mPathEffectForBorderStyle);
    }

    private void updatePathEffectLeft(float strokeWidth){
        mPathEffectForBorderStyle = mBorderStyleLeft != null
                ? mBorderStyleLeft.getPathEffect(strokeWidth)
                : null;
        mPaint.setPathEffect(mPathEffectForBorderStyle);
    }

    private void updatePathEffect(float strokeWidth) {
        // Sets the shorthand effect on the shared paint; the rounded stroke uses it, and per-edge
        // updates on the rectangular route replace it.
        mPathEffectForBorderStyle = mBorderStyle != null
                ? mBorderStyle.getPathEffect(strokeWidth)
                : null;
        mPaint.setPathEffect(mPathEffectForBorderStyle);
    }

    /**
     * Resolves one uniform width: slot 8 if it is defined, else the common value when edges 0 to 3
     * are equal and edge 0 is defined, else 0. Edges of 2, 2, 2, 2 give 2; edges of 2, 2, 3, 2
     * give 0.
     */
    private float getBorderWidth() {
        if (mBorderWidth != null) {
            int mBorderWidthIndex = 8;
            if (FloatUtil.isUndefined(mBorderWidth.getRaw(8))) {
                // Fall back to the per-edge widths when they are all defined and equal
                mBorderWidthIndex = 0;
                if (FloatUtil.isUndefined(mBorderWidth.getRaw(0))
                        || mBorderWidth.getRaw(0) != mBorderWidth.getRaw(1)
                        || mBorderWidth.getRaw(1) != mBorderWidth.getRaw(2)
                        || mBorderWidth.getRaw(2) != mBorderWidth.getRaw(3)) {
                    FastLogUtils.d(TAG, "Other cases.");
                    return 0;
                }
            }
            return mBorderWidth.getRaw(mBorderWidthIndex);
        }
        return 0;
    }

    boolean hasCheckDefined(){
        // True only when all four edge colors 0 to 3 have been set.
        return hasCheckLeftTop() && hasCheckRightBottom();
    }

    boolean hasCheckLeftTop(){
        if(mBorderColor == null){
            return false;
        }
        return (mBorderColor.isDefined(0) && mBorderColor.isDefined(1));
    }

    boolean hasCheckRightBottom(){
        if(mBorderColor == null){
            return false;
        }
        return mBorderColor.isDefined(2) && mBorderColor.isDefined(3);
    }

    boolean hasCheckRaw(){
        if(mBorderColor == null){
            return false;
        }
        // Compares raw stored values; getBorderColor pairs it with hasCheckDefined so that unset
        // edges are not treated as a match.
        return mBorderColor.getRaw(0) == mBorderColor.getRaw(1) &&
                mBorderColor.getRaw(1) == mBorderColor.getRaw(2) &&
                mBorderColor.getRaw(2) == mBorderColor.getRaw(3) ;
    }

    /**
     * Returns default border color depend on dark theme
     *
     * @return default white border color on dark theme
     */
    private int getDefaultBorderColor() {
        // The same default is used to seed new color storage and to detect edges that should take
        // the uniform color.
        return isDarkThemeEnabled ? Color.WHITE : Color.BLACK;
    }

    /**
     * Returns true if border has default color
     *
     * @param color the color to be checked
     * @return true if border has default color
     */
    private boolean isDefaultBorderColor(int color) {
        int mDefaultBorderColor = getDefaultBorderColor();
        // Exact integer match, so an edge is treated as default only when it is precisely white or
        // black for the current theme.
        return (color == mDefaultBorderColor);
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        // Without radii, the outline is the bounds rectangle. Otherwise the outline path is
        // rebuilt if it is flagged and then used as the convex outline.
        if (mBorderRadiusCache == null) {
            outline.setRect(getBounds());
        } else {
            updatePath();
            outline.setConvexPath(mPathForBorderRadiusOutline);
        }
    }

    /**
     * Holds the last stroke color, width and corner radius recorded for one side; all values are 0
     * until a draw records them.
     */
    public static class BorderItem{
        private int strokeColor;
        private float strokeWidth;
        private float[] strokeRadius = {0F,0F};
        BorderItem(){}
        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        public void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public void setStrokeRadius(float strokeRadiusX, float strokeRadiusY) {
            this.strokeRadius[0] = strokeRadiusX;
            this.strokeRadius[1] = strokeRadiusY;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }

        /**
         * Returns the stored array itself, so a change made by a caller also changes this item.
         */
        public float[] getStrokeRadius() {
            return strokeRadius;
        }
    }

    /**
     * Holds one record per side, created up front; the public fields are overwritten during draws
     * as strokes are drawn.
     */
    public static class BorderSpace {
        public BorderItem borderLeft;
        public BorderItem borderRight;
        public BorderItem borderTop;
        public BorderItem borderBottom;
        public BorderSpace(){
            borderLeft = new BorderItem();
            borderRight = new BorderItem();
            borderTop = new BorderItem();
            borderBottom = new BorderItem();
        }
    }

}
