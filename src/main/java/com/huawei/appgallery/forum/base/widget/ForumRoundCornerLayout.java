/*
 * Gives its children rounded corners by erasing the area outside each corner arc. dispatchDraw
 * draws the children into an offscreen layer, cuts the four corner pieces out of it with a paint
 * that removes what lies beneath, then composites the layer onto the canvas. Each corner takes its
 * radius from its own attribute and falls back to the shared radius attribute; a radius of zero
 * leaves that corner square.
 */
package com.huawei.appgallery.forum.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.appgallery.forum.base.ForumAttrs;

/**
 * 圆角布局
 *
 */
public class ForumRoundCornerLayout extends RelativeLayout {

    // 圆角半径
    private float topRightRadius;

    private float topLeftRadius;

    private float bottomLeftRadius;

    private float bottomRightRadius;

    // 用来绘制圆角的画笔
    private Paint cornerPaint;

    // saveLayer使用的画笔
    private Paint layerPaint;

    public ForumRoundCornerLayout(Context context) {
        this(context, null);
    }

    public ForumRoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForumRoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ForumAttrs.ForumRoundCornerLayout);
            // With no attributes, every radius stays 0 and nothing is cut.
            float radius = ta.getDimension(ForumAttrs.ForumRoundCornerLayout_radius, 0);
            topLeftRadius = ta.getDimension(ForumAttrs.ForumRoundCornerLayout_topLeftRadius, radius);
            topRightRadius = ta.getDimension(ForumAttrs.ForumRoundCornerLayout_topRightRadius, radius);
            bottomLeftRadius = ta.getDimension(ForumAttrs.ForumRoundCornerLayout_bottomLeftRadius, radius);
            bottomRightRadius = ta.getDimension(ForumAttrs.ForumRoundCornerLayout_bottomRightRadius, radius);
            ta.recycle();
        }

        // Only the alpha of this opaque paint matters: DST_OUT clears the layer wherever the path
        // is drawn.
        cornerPaint = new Paint();
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Gives plain compositing when the layer is restored.
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * Outlines the piece between the corner point and the quarter circle; e.g. with radius 16 and
     * height 100 it runs (0,84) to (0,100) to (16,100), then along oval (0,68,32,100) from 90°
     * sweeping 90° to (0,84).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0f) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * The same shape mirrored: the arc starts at the oval's right point (width, height - r) and
     * sweeps 90° down to (width - r, height).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0f) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * The arc starts at (r, 0) and sweeps -90° to (0, r), closing the piece at the origin.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0f) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * The arc starts at (width, r) and sweeps -90° up to (width - r, 0).
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0f) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - 2 * topRightRadius, 0, width, 2 * topRightRadius), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer keeps the erasing to the children's pixels; drawing straight onto the canvas
        // would also clear whatever lies beneath this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // Corners are cut after the children are drawn, so they trim the children's content.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        // Composites the trimmed layer.
        canvas.restore();
    }
}
