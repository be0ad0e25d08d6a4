/*
 * Canvas drawing step that appends an arc to the renderer's path, placing it from the renderer's
 * last pen position and the values held by a TangentSolver.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;
import com.huawei.fastapp.api.view.canvas.TangentSolver;

public class ArcCanvasOp extends DefaultEnabledItem{
    private final float centerX;
    private final float centerY;
    private final float radius;
    private final float startAngle;
    private final float rotation;

    public ArcCanvasOp(float centerX, float centerY, float radius, float startAngle, float rotation) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.startAngle = startAngle;
        this.rotation = rotation;
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        TangentSolver solver = new TangentSolver();
        // The value stored in rotation is handed to the solver as its radius, and radius and
        // startAngle go to computeTangents below.
        solver.setRadius(rotation);
        // Uses the renderer's last point as the second point, so the arc's placement depends on
        // where the previous path step ended.
        solver.computeTangents(centerX, centerY, renderer.lastX, renderer.lastY, radius, startAngle);
        // The oval is a square twice the solver radius wide, centred on the solver point; arcTo
        // reads the next two values as start angle and sweep, in degrees.
        renderer.path.arcTo(new RectF(
                solver.getPointX() - solver.getRadius(),
                solver.getPointY() - solver.getRadius(),
                solver.getPointX() + solver.getRadius(),
                solver.getPointY() + solver.getRadius()), (float) solver.getAngleDelta(), (float) solver.getInnerAngle());
    }
}
