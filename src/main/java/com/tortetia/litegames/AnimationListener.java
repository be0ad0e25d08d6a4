package com.tortetia.litegames;

/**
 * Tell the sub class to animation state .
 */
public interface AnimationListener {
    /**
     * Animation end.
     */
    void onAnimationEnd();

    /**
     * Fraction float.
     *
     * @param animationFraction this value.
     */
    void onAnimationUpdate(float animationFraction);
}
