/*
 * Holds an animated point's keyframes and builds its animation. createAnimation looks only at the
 * first keyframe: if it is static it builds a PointKeyframeAnimation, and otherwise a
 * PathKeyframeAnimation. isStatic is true only for a single static keyframe. With an empty list,
 * isStatic returns false, but createAnimation throws IndexOutOfBoundsException.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import java.util.List;

public class PointAnimatableValue implements AnimatableValue<PointF, PointF> {
    private final List<Keyframe2<PointF>> keyframes;

    public PointAnimatableValue(List<Keyframe2<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return keyframes.get(0).isStatic()
                ? new PointKeyframeAnimation(keyframes)
                : new PathKeyframeAnimation(keyframes);
    }

    @Override
    public List<Keyframe2<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        return keyframes.size() == 1 && keyframes.get(0).isStatic();
    }
}
