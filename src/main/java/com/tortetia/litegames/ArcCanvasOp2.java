/*
 * Canvas operation that adds an arc to the target's path when executed. A helper object is first
 * given the rotation, then the centre, two values from the target and the radius and sweep. Its
 * results shape the square oval handed to arcTo.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

/**
 * Adds an arc to the current canvas path.
 */
public class ArcCanvasOp2 extends CanvasOperation {

    private final float radius;

    private final float sweepAngle;

    private final float rotation;

    public ArcCanvasOp2(float centerX, float centerY, float radius,
                        float sweepAngle, float rotation) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.sweepAngle = sweepAngle;
        this.rotation = rotation;
    }

    @Override
    public void execute(com.huawei.fastapp.api.module.canvas.a_2 canvas) {
        com.huawei.fastapp.api.view.canvas.d arcTransUtil = new com.huawei.fastapp.api.view.canvas.d();
        // The rotation is handed to the helper before m is called with the geometry, and this
        // order is kept on every execute.
        arcTransUtil.n(rotation);
        arcTransUtil.m(centerX, centerY, canvas.k, canvas.l, radius, sweepAngle);

        // The oval is a square centred on (i(), j()) with half-side f(); g() and h() are cast to
        // float and passed as arcTo's start and sweep angle arguments.
        canvas.f.arcTo(new RectF(arcTransUtil.i() - arcTransUtil.f(), arcTransUtil.j() - arcTransUtil.f(),
                arcTransUtil.i() + arcTransUtil.f(), arcTransUtil.j() + arcTransUtil.f()),
                (float) arcTransUtil.g(), (float) arcTransUtil.h());
    }

    /**
     * Final and set only in the constructor, though declared after execute.
     */
    private final float centerX;

    private final float centerY;
}
