/*
 * Draws a split bar over its image: a filled region from the start edge to a slanted boundary, and
 * a second painted region from that boundary to the far edge, both clipped to a rounded rectangle.
 * The boundary's base sits at startRatio of the width and leans by an offset derived from dipAngle
 * and the height. When FormatUtils.isFeatureEnabled returns true, every x is mirrored as width
 * minus x. Setters only store values, so refresh or a size change must rebuild the paths.
 */
package com.huawei.litegames.service.vote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.R;
import com.tortetia.litegames.StyleableIds;

public class VoteBar extends AppCompatImageView {
    private Path clipPath;
    private Path fillPath;
    private Paint fillPaint;
    private int cornerRadius;
    /**
     * Fraction of the width where the boundary's base sits; 0.5 puts it at the middle.
     */
    private float startRatio;
    /**
     * Boundary angle in degrees. The default of 90 gives an upright edge with no slant.
     */
    private float dipAngle = 90.0f;
    /**
     * A value of 1 draws both regions in full. Smaller values pull each region back toward its own
     * outer edge.
     */
    private float animCompletionRatio = 1.0f;
    private int fillColor;
    private boolean reversed;
    private Path strokePath;
    private Paint strokePaint;
    private int strokeColor;

    public VoteBar(Context context) {
        this(context, null);
    }

    public VoteBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The top end of the boundary. When not reversed, the slant is centered on the base edge; when
     * reversed, it starts at the base edge. Example: base 100 and offset 20 give a top at 110 with
     * a bottom at 90, or 100 with 80 when reversed.
     */
    private float computeOuterEdge(float baseEdge, float slantOffset) {
        return reversed ? baseEdge : baseEdge + slantOffset / 2.0f;
    }

    /**
     * Bottom end of the boundary, paired with computeOuterEdge. The two ends always differ by
     * exactly slantOffset.
     */
    private float computeInnerEdge(float baseEdge, float slantOffset) {
        return reversed ? baseEdge - slantOffset : baseEdge - slantOffset / 2.0f;
    }

    /**
     * The horizontal lean across the full height is height divided by tan(angle). For example,
     * height 40 gives about 10 px at 76 degrees and 40 px at 45 degrees. At 90 degrees the tangent
     * is huge, so the offset is practically 0. Tangents near zero return 0 instead of dividing by
     * almost nothing.
     */
    private float computeSlantOffset(int height) {
        double rad = dipAngle * Math.PI / 180.0d;
        double tan = Math.tan(rad);
        if (Math.abs(tan) < 1.0E-6f) {
            return 0.0f;
        }
        return (float) (height / tan);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Each getter falls back to its default argument when the attribute is not set.
        // getFraction uses base 1, so a fraction is read unscaled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.VOTE_BAR);
        try {
            cornerRadius = typedArray.getDimensionPixelSize(3, 0);
            dipAngle = typedArray.getInteger(0, 90);
            fillColor = typedArray.getColor(4,
                    getContext().getColor(R.color.transparent));
            strokeColor = typedArray.getColor(1,
                    getContext().getColor(R.color.transparent));
            startRatio = typedArray.getFraction(5, 1, 1, 0.0f);
            reversed = typedArray.getBoolean(2, false);
        } catch (java.lang.Exception e) {
            // Attributes that failed to load keep their current values
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * The colors are copied into the paints here, so readAttributes must run first, as init
     * ensures.
     */
    private void initPaints() {
        clipPath = new Path();
        fillPath = new Path();
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        strokePath = new Path();
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
    }

    /**
     * Builds the region from the boundary to the far edge. At ratio 1 its inner corners sit on the
     * boundary, and at ratio 0 they collapse onto the far edge. For example, width 200, outer edge
     * 105 and ratio 0.5 put the top corner at 105 + 95 × 0.5 = 152.5.
     */
    private void buildStrokePath(int width, int height, boolean rtl, float baseLeft, float slantOffset) {
        strokePath.reset();
        float outerEdge = computeOuterEdge(baseLeft, slantOffset);
        float innerEdge = computeInnerEdge(baseLeft, slantOffset);

        if (rtl) {
            strokePath.moveTo(width - (outerEdge + (width - outerEdge) * (1.0f - animCompletionRatio)), 0.0f);
            strokePath.lineTo(0.0f, 0.0f);
            strokePath.lineTo(0.0f, (float) height);
            strokePath.lineTo(width - (innerEdge + (width - innerEdge) * (1.0f - animCompletionRatio)), (float) height);
        } else {
            strokePath.moveTo(outerEdge + (width - outerEdge) * (1.0f - animCompletionRatio), 0.0f);
            strokePath.lineTo((float) width, 0.0f);
            strokePath.lineTo((float) width, (float) height);
            strokePath.lineTo(innerEdge + (width - innerEdge) * (1.0f - animCompletionRatio), (float) height);
        }
        strokePath.close();
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initPaints();
    }

    private void rebuildPaths(int width, int height) {
        boolean rtl = FormatUtils.isFeatureEnabled(getContext());
        float baseLeft = width * startRatio;
        float slantOffset = computeSlantOffset(height);

        buildFillPath(width, height, rtl, baseLeft, slantOffset);
        buildStrokePath(width, height, rtl, baseLeft, slantOffset);
    }

    /**
     * Builds the region from the start edge to the boundary. The inline formulas match
     * computeOuterEdge and computeInnerEdge, scaled by animCompletionRatio so the region grows out
     * of x = 0. For example, width 200, startRatio 0.5, offset 10, not reversed: top 105 and
     * bottom 95 at ratio 1, or 52.5 and 47.5 at ratio 0.5.
     */
    private void buildFillPath(int width, int height, boolean rtl, float baseLeft, float slantOffset) {
        fillPath.reset();

        if (rtl) {
            fillPath.moveTo((float) width, 0.0f);
            fillPath.lineTo(width - (reversed ? baseLeft * animCompletionRatio
                    : (baseLeft + slantOffset / 2.0f) * animCompletionRatio), 0.0f);
            fillPath.lineTo(width - ((baseLeft - (reversed ? slantOffset : slantOffset / 2.0f))
                    * animCompletionRatio), (float) height);
            fillPath.lineTo((float) width, (float) height);
        } else {
            fillPath.moveTo(0.0f, 0.0f);
            fillPath.lineTo(reversed ? baseLeft * animCompletionRatio
                    : (baseLeft + slantOffset / 2.0f) * animCompletionRatio, 0.0f);
            fillPath.lineTo(((baseLeft - (reversed ? slantOffset : slantOffset / 2.0f)) * animCompletionRatio),
                    (float) height);
            fillPath.lineTo(0.0f, (float) height);
        }
        fillPath.close();
    }

    /**
     * Uses the current measured size, which is zero before layout. onSizeChanged rebuilds the
     * paths with the stored values once the real size is known.
     */
    public void refresh() {
        rebuildPaths(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(strokePath, strokePaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0.0f, 0.0f, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        rebuildPaths(w, h);
    }

    /**
     * Like the two setters below, this only stores the value. Nothing changes on screen until
     * refresh or a size change rebuilds the paths.
     */
    public void setAnimCompletionRatio(float ratio) {
        animCompletionRatio = ratio;
    }

    public void setDipAngle(float angle) {
        dipAngle = angle;
    }

    public void setStartRatio(float ratio) {
        startRatio = ratio;
    }
}
