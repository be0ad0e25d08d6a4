package com.huawei.quickcard.views.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The view of the card's horizontal progress bar: a track in the layer color across the whole
 * width and, over it, the done part in the progress color, both as round-capped lines of the
 * stroke width, centred vertically. With direction "rtl" the done part grows from the right.
 */
public class HorizontalProgressView extends View {
    private static final int DEFAULT_COLOR = 0xFF33B4FF;

    private static final int DEFAULT_LAYER_COLOR = 0xFFF0F0F0;

    private static final float DEFAULT_STROKE_WIDTH_DP = 4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int color = DEFAULT_COLOR;

    private int layerColor = DEFAULT_LAYER_COLOR;

    private int strokeWidth;

    private int percent;

    private String direction = "auto";

    public HorizontalProgressView(Context context) {
        super(context);
        strokeWidth = Math.round(DEFAULT_STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setLayerColor(int layerColor) {
        this.layerColor = layerColor;
        invalidate();
    }

    /**
     * In pixels; a value below zero keeps the current width.
     */
    public void setStrokeWidth(int strokeWidth) {
        if (strokeWidth >= 0) {
            this.strokeWidth = strokeWidth;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Clamped to 0..100.
     */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    /**
     * "ltr", "rtl" or "auto" (the layout direction of the view).
     */
    public void setDirection(String direction) {
        this.direction = direction;
        invalidate();
    }

    private boolean isRtl() {
        if ("rtl".equals(direction)) {
            return true;
        }
        return !"ltr".equals(direction) && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(strokeWidth + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        float start = getPaddingLeft() + half;
        float end = getWidth() - getPaddingRight() - half;
        if (end < start || strokeWidth <= 0) {
            return;
        }
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(layerColor);
        canvas.drawLine(start, y, end, y, paint);
        if (percent <= 0) {
            return;
        }
        float length = (end - start) * percent / 100f;
        paint.setColor(color);
        if (isRtl()) {
            canvas.drawLine(end - length, y, end, y, paint);
        } else {
            canvas.drawLine(start, y, start + length, y, paint);
        }
    }
}
