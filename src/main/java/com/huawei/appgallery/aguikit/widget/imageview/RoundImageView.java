/*
 * A MaskImageView that clips its image to a rectangle with its own radius for each corner, and
 * that limits the mask choice to the default mask or none. The radii come from a shared radius
 * attribute, which each corner attribute can override. onDraw sets the clip, calls the
 * onBeforeClip hook and then draws the image. setRadius sets all four radii and redraws.
 */
package com.huawei.appgallery.aguikit.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.tortetia.litegames.DrawableIds;
import com.tortetia.litegames.StyleableIds;

/**
 * 圆角ImageView。
 *
 */
public class RoundImageView extends MaskImageView {

    /**
     * Corner radii in pixels. Each one defaults to the radius attribute, and all are 0 when that
     * is absent or when the view is built without attributes.
     */
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    /**
     * The default mask is on unless the attribute turns it off.
     */
    private boolean useDefaultMask = true;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes, all radii stay 0 and the clip is a plain rectangle.
        if (null == attrs) {
            return;
        }

        try {
            // defStyleAttr is passed on so that theme-provided style values apply to these
            // attributes as well.
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.roundImageView, defStyleAttr, 0);
            int radius = 0;

            if (a.hasValue(StyleableIds.roundImageViewRadius)) {
                radius = a.getDimensionPixelSize(StyleableIds.roundImageViewRadius, 0);
            }

            topLeftRadius = a.hasValue(StyleableIds.roundImageViewTopLeftRadius)
                    ? a.getDimensionPixelSize(StyleableIds.roundImageViewTopLeftRadius, radius)
                    : radius;

            topRightRadius = a.hasValue(StyleableIds.roundImageViewTopRightRadius)
                    ? a.getDimensionPixelSize(StyleableIds.roundImageViewTopRightRadius, radius)
                    : radius;

            bottomLeftRadius = a.hasValue(StyleableIds.roundImageViewBottomLeftRadius)
                    ? a.getDimensionPixelSize(StyleableIds.roundImageViewBottomLeftRadius, radius)
                    : radius;

            bottomRightRadius = a.hasValue(StyleableIds.roundImageViewBottomRightRadius)
                    ? a.getDimensionPixelSize(StyleableIds.roundImageViewBottomRightRadius, radius)
                    : radius;

            useDefaultMask = a.hasValue(StyleableIds.roundImageViewUseDefaultMask)
                    ? a.getBoolean(StyleableIds.roundImageViewUseDefaultMask, useDefaultMask)
                    : useDefaultMask;

            a.recycle();
        } catch (RuntimeException e) {
            AgUikitLogger.LOGGER.e("RoundImageView", "RoundImageView init(AttributeSet attrs) " + e.toString());
        }
    }

    @Override
    protected void loadMaskDrawable() {
        // Ignores roundKind and cornerType from MaskImageView; only useDefaultMask decides whether
        // a mask is drawn.
        maskDrawable = useDefaultMask
                ? getResources().getDrawable(DrawableIds.defaultMask)
                : null;
    }

    /**
     * Clip canvas by round rect.
     * @param canvas 画布
     * @param width 画布宽度
     * @param height 画布高度
     */
    public void clipRoundRect(Canvas canvas, int width, int height) {
        //widthPixel为显示区域短边长度，四个角的半径需小于该长度
        float widthPixel = (float) Math.min(width, height);
        // The largest of the four corner radii.
        float widthRand = (float) Math.max(topRightRadius,
                Math.max(topLeftRadius, Math.max(bottomRightRadius, bottomLeftRadius)));

        //不需要绘制圆角
        if (widthPixel <= widthRand) {
            return;
        }
        Path path = new Path();

        //左上角
        path.moveTo(topLeftRadius, 0);

        //顶部和右上角
        path.lineTo(width - topRightRadius, 0);
        // Each corner is a quadratic curve whose control point is the rectangle's corner, which
        // approximates a circular arc.
        path.quadTo(width, 0, width, topRightRadius);

        //右侧和右下角
        path.lineTo(width, height - bottomRightRadius);
        path.quadTo(width, height, width - bottomRightRadius, height);

        //底部和左下角
        path.lineTo(bottomLeftRadius, height);
        path.quadTo(0, height, 0, height - bottomLeftRadius);

        //左边和左上角
        path.lineTo(0, topLeftRadius);
        path.quadTo(0, 0, topLeftRadius, 0);

        // The clip stays in force for the rest of this onDraw, so the image drawn by super.onDraw
        // is cut to the rounded shape.
        canvas.clipPath(path);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is applied first, so drawing done in onBeforeClip and the image itself are both
        // clipped.
        clipRoundRect(canvas, getWidth(), getHeight());
        onBeforeClip(canvas);
        super.onDraw(canvas);
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void onBeforeClip(Canvas canvas) {
    }

    /**
     * postInvalidate lets this be called from a thread other than the UI thread.
     */
    public void setRadius(int radius) {
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        postInvalidate();
    }
}
