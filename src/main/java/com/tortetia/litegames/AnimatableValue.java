package com.tortetia.litegames;

import java.util.List;

/**
 * Holds keyframes of type K and builds an animation that yields values of type A from them.
 */
public interface AnimatableValue<K, A> {

	/**
	 * Create a new instance of the animation.
	 */
	BaseKeyframeAnimation<K, A> createAnimation();

	List<Keyframe2<K>> getKeyframes();

	boolean isStatic();
}
