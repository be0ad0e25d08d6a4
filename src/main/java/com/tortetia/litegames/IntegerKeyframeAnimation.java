/*
 * Computes the current integer value of a keyframe animation and lets a value callback override
 * the default interpolation.
 */
package com.tortetia.litegames;

import java.util.List;

/**
 * Keyframe animation that can handle raw integer values.
 */
public class IntegerKeyframeAnimation extends KeyframeListBase<Integer> {

    public IntegerKeyframeAnimation(List<Keyframe2<Integer>> keyframes) {
        super(keyframes);
    }

    public int getIntValue() {
        // Uses the keyframe and progress that the base class currently holds.
        return getValue(getCurrentKeyframe(), getCurrentProgress());
    }

    /**
     * Returns the value of the keyframe at the given progress.
     *
     */
    int getValue(Keyframe2<Integer> keyframe, float keyframeProgress) {
        // Both endpoints are required even when a callback would supply the value, because this
        // check runs first.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        // The callback gets the keyframe's frames and values plus the keyframe, linear and overall
        // progress. A null result falls through to the default.
        if (valueCallback != null) {
            Integer value = valueCallback.interpolate(keyframe.startFrame,
                    keyframe.endFrame, keyframe.startValue, keyframe.endValue, keyframeProgress,
                    getLinearProgress(), getProgress());
            if (value != null) {
                return value;
            }
        }

        // The default is GeometryUtils.lerpInt between the keyframe's int start and end values at
        // keyframeProgress.
        return GeometryUtils.lerpInt(keyframe.getStartValueInt(), keyframe.getEndValueInt(), keyframeProgress);
    }

    @Override
    Integer getValueFromKeyframe(Keyframe2<Integer> keyframe, float keyframeProgress) {
        // The base class reads values through this hook, so it gets getValue's null check and
        // callback override.
        return getValue(keyframe, keyframeProgress);
    }
}
