/*
 * Builds integer keyframe animations from a fixed keyframe list.
 */
package com.tortetia.litegames;

import java.util.List;

public class IntegerAnimatable extends KeyframeAnimationFactory<Integer, Integer> {

    public IntegerAnimatable(List<Keyframe2<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public ColorInfoKeyframeAnimation<Integer, Integer> createAnimation() {
        // Each call creates a new IntegerKeyframeAnimation over the same keyframe list.
        return new IntegerKeyframeAnimation(keyframes);
    }

}
