/*
 * Holds float keyframes, or one static 0f value, and creates a FloatAnimation that runs over them.
 */
package com.tortetia.litegames;

import java.util.List;

public class FloatAnimatableValue extends KeyframeAnimationFactory<Float, Float> {

    FloatAnimatableValue() {
        super(0f);
    }

    public FloatAnimatableValue(List<Keyframe2<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new FloatAnimation(keyframes);
    }
}
