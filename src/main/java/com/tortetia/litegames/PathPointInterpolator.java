/*
 * Interpolates a point along each keyframe's path. Progress within the keyframe is scaled by the
 * path's length, and PathMeasure gives the position at that distance. A value callback that
 * returns a non-null point takes precedence. The measure, coordinate buffer and output point are
 * reused across calls, so each returned PointF is overwritten by the next call.
 */
package com.tortetia.litegames;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathPointInterpolator extends KeyframeListBase<PointF> {

    // Reusable
    private final PointF currentPoint = new PointF();
    private final float[] coords = new float[2];
    private final PathMeasure measure = new PathMeasure();

    /**
     * Keyframe whose path is currently loaded into measure, so setPath runs only when the keyframe
     * changes.
     */
    private PathKeyframe lastKeyframe;

    public PathPointInterpolator(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float progress) {
        // Every keyframe in this list is cast to PathKeyframe.
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.getPath();

        // A keyframe without a path yields its start value unchanged.
        if (path == null) {
            return keyframe.startValue;
        }
        if (valueCallback != null) {
            PointF value =
                    (PointF) valueCallback.interpolate(
                            pathKeyframe.startFrame,
                            pathKeyframe.endFrame,
                            pathKeyframe.startValue,
                            pathKeyframe.endValue,
                            getLinearProgress(),
                            progress,
                            getProgress());
            if (value != null) {
                return value;
            }
        }

        if (lastKeyframe != pathKeyframe) {
            measure.setPath(path, false);
            lastKeyframe = pathKeyframe;
        }

        final float length = measure.getLength();
        // e.g. progress 0.25 on a path of length 200 gives distance 50.
        final float distance = progress * length;
        // Tangent output is not needed, so null is passed.
        measure.getPosTan(distance, coords, null);
        currentPoint.set(coords[0], coords[1]);
        return currentPoint;
    }
}
