/*
 * Holds a list of integer keyframes and, on each createAnimation call, builds a new
 * IntegerKeyframeAnimation from that list.
 */
package com.tortetia.litegames;

import java.util.List;

public class IntegerKeyframeAnimationFactory extends AnimationBase<Integer,Integer> {
  public IntegerKeyframeAnimationFactory(List<Keyframe2<Integer>> keyframes) {
    super(keyframes);
  }

  @Override
  public KeyframeAnimationBase<Integer, Integer> createAnimation() {
    return new IntegerKeyframeAnimation(this.keyframes);
  }
}
