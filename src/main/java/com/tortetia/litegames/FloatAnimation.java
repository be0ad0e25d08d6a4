/*
 * Produces a float for a keyframe and its local progress. It uses valueCallback's result when that
 * result is non-null, and otherwise a GeometryUtils.lerpFloat blend of the keyframe's start and
 * end values.
 */
package com.tortetia.litegames;

import java.util.List;

public class FloatAnimation extends KeyframeListBase<Float> {

    public FloatAnimation(List<Keyframe2<Float>> keyframeList) {
        super(keyframeList);
    }

    public float getCurrentValue() {
        // Evaluates the current keyframe at the interpolated progress and returns a primitive
        // float rather than a boxed Float.
        return interpolateValue(getCurrentKeyframe(), getInterpolatedProgress());
    }

    @Override
    Float getValueInternal(Keyframe2<Float> keyframe, float keyframeProgress) {
        return interpolateValue(keyframe, keyframeProgress);
    }

    float interpolateValue(Keyframe2<Float> keyframe, float keyframeProgress) {
        // A keyframe without both a start and an end value cannot be interpolated, so this throws
        // instead of returning a value.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        if (valueCallback != null) {
            Float value = (Float) valueCallback.interpolate(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue, keyframeProgress, getLinearProgress(), getProgress());
            if (value != null) {
                return value;
            }
        }

        return GeometryUtils.lerpFloat(keyframe.getStartValueFloat(), keyframe.getEndValueFloat(), keyframeProgress);
    }
}
