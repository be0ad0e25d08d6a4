/*
 * Builds animators that share one interpolator and a fixed 250 ms duration. createIntAnimator is
 * the base: createAlphaAnimator only picks its end value, while createScaleAnimator builds two
 * property animators on a view and plays them together. Callers start each returned animator
 * themselves.
 */
package com.tortetia.litegames;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

public class AnimationUtils2 {

    public static ValueAnimator createIntAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setInterpolator(AnimInterpolators.defaultInterpolator());
        animator.setDuration(250);
        return animator;
    }

    /**
     * showAlpha true animates toward 0 and false toward 255. For example, start 255 with showAlpha
     * true runs 255 to 0.
     */
    public static ValueAnimator createAlphaAnimator(int start, boolean showAlpha) {
        return createIntAnimator(start, showAlpha ? 0 : 255);
    }

    @NonNull
    public static Animator createScaleAnimator(@NonNull View view, float scale) {
        Interpolator interpolator = AnimInterpolators.defaultInterpolator();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(
                view, "scaleX", view.getScaleX(), scale);
        scaleXAnimator.setInterpolator(interpolator);
        scaleXAnimator.setDuration(250);
        // With auto-cancel, starting this animator cancels any running animator on the same view
        // and property, so repeated calls do not fight.
        scaleXAnimator.setAutoCancel(true);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(
                view, "scaleY", view.getScaleY(), scale);
        scaleYAnimator.setInterpolator(interpolator);
        scaleYAnimator.setDuration(250);
        scaleYAnimator.setAutoCancel(true);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        return animatorSet;
    }
}
