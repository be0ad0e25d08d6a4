/*
 * Adds a tangent arc between two lines to the current path. CircleBean computes the circle centre
 * and the angles from the two control points and the last point recorded on the draw holder.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.RectF;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.CircleBean;

/**
 * js原语arcto具体实现
 */
public class CanvasArcTo extends BaseCanvasAction {
    private final float x1, y1, x2, y2, radius;

    public CanvasArcTo(float x1, float y1, float x2, float y2, float radius) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.radius = radius;
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        CircleBean circleBean = new CircleBean();
        circleBean.setRadius(radius);
        // translateX/translateY stand for the current pen position; CanvasBezierCurveTo updates
        // them to its end point.
        circleBean.computeIntersections(x1, y1, drawHolder.translateX, drawHolder.translateY, x2, y2);
        // The oval is the square of side 2·radius around the computed centre. The three-argument
        // arcTo behaves like forceMoveTo false, so it connects to the existing path.
        drawHolder.currentPath.arcTo(new RectF(
                        circleBean.getIntersectX() - circleBean.getRadius(),
                        circleBean.getIntersectY() - circleBean.getRadius(),
                        circleBean.getIntersectX() + circleBean.getRadius(),
                        circleBean.getIntersectY() + circleBean.getRadius()),
                (float) circleBean.getArcAngle(),
                (float) circleBean.getBaseAngle());
    }
}
