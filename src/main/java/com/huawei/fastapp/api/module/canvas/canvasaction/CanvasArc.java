/*
 * Adds an arc given in radians to the shared current path, following HTML canvas arc semantics.
 * The angles are converted to degrees, and the sweep is normalized by direction. A sweep that
 * works out to a whole turn is split into two half-circle arcTo calls.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.RectF;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;

/**
 * js原语arc具体实现
 */
public class CanvasArc extends BaseCanvasAction {
    private static final String TAG = "CanvasArc";

    /**
     * Tolerance, in radians, used to treat the start and end angles as equal.
     */
    private static final double FLOAT_ERROR = 1e-6;

    private final float centerX;
    private final float centerY;
    private final float radius;
    private final float startAngle;
    private final float endAngle;
    private final Boolean anticlockwise;

    public CanvasArc(float x, float y, float radius, float startAngle, float endAngle, Boolean anticlockwise) {
        this.centerX = x;
        this.centerY = y;
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.anticlockwise = anticlockwise;
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        // Identical angles add nothing to the path, not even a line to the arc start.
        if (Math.abs(endAngle - startAngle) <= FLOAT_ERROR) {
            FastLogUtils.d(TAG, "The start and the end angel is same.");
            return;
        }
        float left = centerX - radius;
        float top = centerY - radius;
        float right = centerX + radius;
        float bottom = centerY + radius;
        // We need to convert the angles from radians to degrees.
        float startAngleDegrees = (float) (180.0f * startAngle / Math.PI);
        float endAngleDegrees = (float) (180.0f * endAngle / Math.PI);
        float sweepAngle = endAngleDegrees - startAngleDegrees;
        float finalsweepAngle;
        // anticlockwise is unboxed here, so it must not be null. For anticlockwise with start 0
        // and end π/2 (90°), the sweep is 90 % 360 - 360 = -270, so the arc runs the long way
        // round.
        if (anticlockwise) {
            if (endAngleDegrees > startAngleDegrees) {
                finalsweepAngle = sweepAngle % 360 - 360;
            } else {
                finalsweepAngle = sweepAngle;
            }
        } else {
            // For clockwise with start 90° and end 0°, the sweep is -90 % 360 + 360 = 270.
            if (endAngleDegrees >= startAngleDegrees) {
                finalsweepAngle = sweepAngle;
            } else {
                finalsweepAngle = sweepAngle % 360 + 360;
            }
        }
        RectF rect = new RectF(left, top, right, bottom);
        /*
         * 扫过整圈时arcTo一次画不完，分两次各画半圈
         */
        if (FloatUtil.floatsEqual((finalsweepAngle % 360), 0F) && !FloatUtil
                .floatsEqual(endAngleDegrees, startAngleDegrees)) {
            // 画一圈
            float halfCircle;
            // The sign of the sweep picks the direction of each half: +180 for clockwise, -180 for
            // anticlockwise. For example, start 0 and end 2π clockwise gives a sweep of 360, which
            // is drawn as two arcs of 180.
            if (Float.compare(finalsweepAngle, 0F) == 1) {
                halfCircle = 180f;
            } else {
                halfCircle = -180f;
            }
            drawHolder.currentPath.arcTo(rect, startAngleDegrees, halfCircle, false);
            // The second half starts where the first one ended, so the two pieces join into one
            // closed circle.
            drawHolder.currentPath.arcTo(rect, startAngleDegrees + halfCircle, halfCircle, false);
        } else {
            drawHolder.currentPath.arcTo(rect, startAngleDegrees, finalsweepAngle, false);
        }
    }
}
