/*
 * Mutable holder for two control points and a vertex, each kept as a PointF.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CubicCurveData {
    private final PointF controlPoint1;
    private final PointF controlPoint2;
    private final PointF vertex;

    /**
     * Allocates three new points at (0, 0) that this object alone holds.
     */
    public CubicCurveData() {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        vertex = new PointF();
    }

    /**
     * Stores the given PointF references as they are, so the setters later change the caller's
     * objects too.
     */
    public CubicCurveData(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.vertex = vertex;
    }

    public PointF getControlPoint1() {
        return controlPoint1;
    }

    public PointF getControlPoint2() {
        return controlPoint2;
    }

    public PointF getVertex() {
        return vertex;
    }

    /**
     * Setters update the existing points in place, so a PointF obtained earlier from a getter sees
     * the new values.
     */
    public void setControlPoint1(float x, float y) {
        controlPoint1.set(x,y);
    }

    public void setControlPoint2(float x, float y) {
        controlPoint2.set(x, y);
    }

    public void setVertex(float x, float y) {
        vertex.set(x, y);
    }
}
