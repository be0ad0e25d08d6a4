/*
 * Interpolates color gradients between keyframes into one preallocated ColorGradient, sized from
 * the first keyframe's start value, or zero when that is null.
 */
package com.tortetia.litegames;

import java.util.List;

public class GradientColorKeyframeAnimation extends KeyframeListBase<ColorGradient> {
    private final ColorGradient result;

    public GradientColorKeyframeAnimation(List<Keyframe2<ColorGradient>> keyframes) {
        super(keyframes);
        // keyframes.get(0) requires at least one keyframe.
        int size = keyframes.get(0).startValue != null ? keyframes.get(0).startValue.getCount() : 0;
        result = new ColorGradient(new float[size], new int[size]);
    }

    @Override
    ColorGradient getValue(Keyframe2<ColorGradient> keyframe, float keyframeProgress) {
        // Every call overwrites and returns the same object, so a caller keeping it sees later
        // frames.
        result.interpolate(keyframe.startValue, keyframe.endValue, keyframeProgress);
        return result;
    }
}
