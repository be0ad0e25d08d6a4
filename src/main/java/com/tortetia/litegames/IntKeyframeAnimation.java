/*
 * An integer keyframe animation whose values are blended as colors. interpolateValue rejects
 * keyframes missing a start or end value. It lets a non-null valueCallback result win; otherwise
 * it blends via ColorUtils3 with progress clamped to 0..1. For example, progress 1.3 clamps to 1
 * and yields endValue. evaluate and getCurrentValue both route through interpolateValue, so the
 * base class and direct callers get the same result.
 */
package com.tortetia.litegames;

import java.util.List;

public class IntKeyframeAnimation extends KeyframeListBase<Integer> {
    public IntKeyframeAnimation(List<Keyframe2<Integer>> keyframes) {
        super(keyframes);
    }

    public int getCurrentValue() {
        return interpolateValue(getKeyframe(), getProgress());
    }

    public int interpolateValue(Keyframe2<Integer> keyframe, float progress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        int startValue = keyframe.startValue;
        int endValue = keyframe.endValue;
        if (valueCallback != null) {
            Integer value =
                    valueCallback.interpolate(keyframe.startFrame,
                            keyframe.endFrame, startValue, endValue,
                            progress, getLinearKeyframeProgress(), getAnimationProgress());
            // A null result from the callback falls through to the default color blend.
            if (value != null) {
                return value;
            }
        }
        return ColorUtils3.interpolateColor(MathUtils.clamp(progress, 0f, 1f), startValue, endValue);
    }

    @Override
    Integer evaluate(Keyframe2<Integer> keyframe, float linearKeyframeProgress) {
        return interpolateValue(keyframe, linearKeyframeProgress);
    }

}
