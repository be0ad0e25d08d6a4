/*
 * Supplies a value for a keyframe animation. interpolate loads the frame bounds, the start and end
 * values and the three progress values into one reused keyframeTracker, then hands set's result to
 * getValue. The base getValue ignores the tracker and returns the value given at construction, so
 * a subclass overrides getValue to compute a value from the frame data.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * 关键帧取值回调的基类
 */
public class KeyframeValue<T> {
    @Nullable
    private BaseKeyframeAnimation<?, ?> callback;

    /**
     * One instance is refilled on every interpolate call rather than allocated per frame.
     */
    private final FrameInfo<T> keyframeTracker = new FrameInfo<>();

    @Nullable
    protected T value = null;

    public KeyframeValue(@Nullable T defaultValue) {
        value = defaultValue;
    }

    @Nullable
    public T getValue(FrameInfo<T> keyframeTracker) {
        return value;
    }
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Nullable
    public final T interpolate(float startFrame,
                               float endFrame,
                               T startValue,
                               T endValue,
                               float linearKeyframeProgress,
                               float interpolatedKeyframeProgress,
                               float overallProgress) {
        return getValue(
                keyframeTracker.set(
                        startFrame,
                        endFrame,
                        startValue,
                        endValue,
                        linearKeyframeProgress,
                        interpolatedKeyframeProgress,
                        overallProgress));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setCallback(@Nullable BaseKeyframeAnimation<?, ?> baseKeyframeAnimation) {
        this.callback = baseKeyframeAnimation;
    }
}
