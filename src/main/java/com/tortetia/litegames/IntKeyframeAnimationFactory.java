/*
 * Builds an IntKeyframeAnimation over this factory's keyframe list, creating a new animation on
 * each createAnimation call.
 */
package com.tortetia.litegames;

import java.util.List;

public class IntKeyframeAnimationFactory extends KeyframeAnimationFactory<Integer, Integer> {
    public IntKeyframeAnimationFactory(List<Keyframe2<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntKeyframeAnimation(keyframes);
    }
}
