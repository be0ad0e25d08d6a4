/*
 * Builds an animatable point from two separate float animatables, one for x and one for y.
 * createAnimation makes a new animation from each axis and pairs them in a
 * SplitDimensionPathAnimation.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import java.util.List;

public class SplitDimensionPathValue implements AnimatablePointValue {
    private final FloatAnimatableValue xAnimatable;
    private final FloatAnimatableValue yAnimatable;

    public SplitDimensionPathValue(FloatAnimatableValue xAnimatable, FloatAnimatableValue yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new SplitDimensionPathAnimation(
                xAnimatable.createAnimation(), yAnimatable.createAnimation());
    }

    @Override
    public List<Keyframe2<PointF>> getKeyframes() {
        // There is no keyframe list of its own, because the keyframes live in the two axis
        // animatables.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // The point is static only when both axes are static.
        return xAnimatable.isStatic() && yAnimatable.isStatic();
    }
}
