/*
 * Appends a circular arc to the renderer's shared path from a center, a radius, angles in radians
 * and a direction flag. onCanvasReady converts the angles to degrees, sets the sign of the sweep
 * from the flag, and adds one arcTo segment, or two half-circle segments when the sweep is a whole
 * turn.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;

public class ArcShape extends DefaultEnabledItem {
    private final float centerX;
    private final float centerY;
    private final float radius;
    private final float startAngle;
    private final float endAngle;
    private final Boolean clockwise;

    public ArcShape(float centerX, float centerY, float radius, float startAngle, float endAngle, Boolean clockwise) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.clockwise = clockwise;
    }

    @Override
    public void onCanvasReady(CanvasRenderer mContext) {
        // When the two angles are within 1e-6 radians of each other, nothing is added and the path
        // is left untouched.
        if (Math.abs(endAngle - startAngle) <= 1E-6) {
            FastLogUtils.d("CanvasArc", "The start and the end angel is same.");
            return;
        }

        float arcLeft = centerX - radius;
        float arcTop = centerY - radius;
        float arcRight = centerX + radius;
        float arcBottom = centerY + radius;
        float startAngleDegree = (float) (startAngle * 180 / Math.PI);
        float endAngleDegree = (float) (endAngle * 180 / Math.PI);
        float sweepAngleDegree = endAngleDegree - startAngleDegree;

        // Flag set and end after start makes the sweep negative: 0 to π/2 gives 90 % 360 - 360 =
        // -270. Flag clear and end before start makes it positive: 90° to 0 gives -90 % 360 + 360
        // = 270.
        if (clockwise) {
            if (endAngleDegree > startAngleDegree) {
                sweepAngleDegree = sweepAngleDegree % 360f - 360f;
            }
        } else {
            if (!(endAngleDegree >= startAngleDegree)) {
                sweepAngleDegree = sweepAngleDegree % 360f + 360f;
            }
        }
        RectF rectF = new RectF(arcLeft, arcTop, arcRight, arcBottom);
        // Path.arcTo treats the sweep modulo 360, so a full turn (0 to 2π gives 360) would
        // collapse to nothing. It is drawn as two 180° arcs in the sweep's direction instead.
        if (FloatUtil.floatsEqual(sweepAngleDegree % 360f, 0) && !FloatUtil.floatsEqual(endAngleDegree, startAngleDegree)) {
            float split = (Float.compare(sweepAngleDegree, 0f) == 1) ? 180f : -180f;
            mContext.mPath.arcTo(rectF, startAngleDegree, split, false);
            mContext.mPath.arcTo(rectF, startAngleDegree + split, split, false);
        } else {
            mContext.mPath.arcTo(rectF, startAngleDegree, sweepAngleDegree, false);
        }
    }
}
