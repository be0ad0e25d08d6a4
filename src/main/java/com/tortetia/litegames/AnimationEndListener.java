package com.tortetia.litegames;

import android.view.animation.Animation;

/**
 * An animation listener for callers that only act when the animation ends: they override
 * onAnimationEnd, and the start and repeat callbacks have nothing to do.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
