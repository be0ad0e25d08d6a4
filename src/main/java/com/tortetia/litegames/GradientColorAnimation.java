/*
 * Keyframe factory whose createAnimation returns a GradientColorKeyframeAnimation over the same
 * keyframe list, with gradients as both the keyframe type and the output type.
 */
package com.tortetia.litegames;

import java.util.List;

public class GradientColorAnimation extends KeyframeAnimationFactory<ColorGradient, ColorGradient> {



    public GradientColorAnimation(List<Keyframe2<ColorGradient>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ColorGradient, ColorGradient> createAnimation() {
        return new GradientColorKeyframeAnimation(keyframes);
    }
}
