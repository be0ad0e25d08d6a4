/*
 * Holds point keyframes for an animation. createAnimation picks a PointKeyframeAnimation when the
 * first keyframe is linear and a PathPointInterpolator otherwise, and isStatic is true only for a
 * single linear keyframe.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import java.util.List;

/**
 * 点坐标动画
 *
 */
public class PointKeyframesValue implements AnimatablePointValue<PointF, PointF> {

    private final List<Keyframe2<PointF>> keyframes;

    public PointKeyframesValue(List<Keyframe2<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // An empty keyframe list throws here, because index 0 is read.
        return keyframes.get(0).isLinear() ? new PointKeyframeAnimation(keyframes) : new PathPointInterpolator(keyframes);
    }

    @Override public List<Keyframe2<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override public boolean isStatic() {
        return keyframes.size() == 1 && keyframes.get(0).isLinear();
    }
}
