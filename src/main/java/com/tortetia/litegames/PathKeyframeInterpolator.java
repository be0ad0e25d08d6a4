/*
 * Turns an eased position into a point along a keyframe's Path by scaling the path length by that
 * position. A value interpolator's non-null result wins, and a keyframe without a path yields its
 * start value; PathMeasure setup is cached per keyframe and one PointF is reused.
 */
package com.tortetia.litegames;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathKeyframeInterpolator extends AbstractKeyframeAnimation<PointF> {
    private PathKeyframe lastKeyframe;
    private final PointF pointBuffer = new PointF();
    private final float[] pointValues = new float[2];
    private final PathMeasure pathMeasure = new PathMeasure();

    public PathKeyframeInterpolator(List<? extends Keyframe2<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe2<PointF> keyframe, float interpolatedPosition) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.getPath();
        if (path == null) {
            return keyframe.startValue;
        }

        ValueInterpolator valueInterpolator = this.valueInterpolator;
        if (valueInterpolator != null) {
            PointF pointF2 = (PointF) valueInterpolator.interpolate(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue, pathKeyframe.endValue, getInterpolatedProgress(), interpolatedPosition, getProgress());
            if (pointF2 != null) {
                return pointF2;
            }
        }

        // If the lastKeyframe is the same, we can reuse as many calculations as possible. If it is
        // different, we need to recalculate the path in the PathMeasure.
        if (lastKeyframe != pathKeyframe) {
            pathMeasure.setPath(path, false);
            lastKeyframe = pathKeyframe;
        }
        // Example: a 200-unit path at position 0.25 gives distance 50, so the point sits a quarter
        // of the way along.
        float distance = pathMeasure.getLength() * interpolatedPosition;
        pathMeasure.getPosTan(distance, pointValues, null);
        pointBuffer.set(pointValues[0], pointValues[1]);
        // The same buffer comes back on every call, so a caller that keeps the point must copy it
        // first.
        return pointBuffer;
    }
}
