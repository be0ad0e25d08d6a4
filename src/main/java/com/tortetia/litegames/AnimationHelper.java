/*
 * Builds and chains Android view animations for a vote control, a vote bar and a pop-in effect.
 * Three private factories create fade, rotate and scale animations that all share one cubic Bezier
 * curve. The public entry points silently ignore null targets. Multi-stage effects are chained
 * through end callbacks. Each stage starts from the values the previous stage ended on, because
 * plain view animations snap back when they finish, so matching values keep the motion continuous.
 */
package com.tortetia.litegames;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.huawei.litegames.service.vote.widget.TwoOptionNotVotedView;
import com.huawei.litegames.service.vote.widget.VoteBar;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

public class AnimationHelper {
    /**
     * The alpha values are ints, so in practice only fully transparent 0 and fully opaque 1 can be
     * expressed.
     */
    private static Animation createFadeAnimation(int fromAlpha, int toAlpha, int durationMillis) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(durationMillis);
        alphaAnimation.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0.0f, 0.4f, 1.0f));
        return alphaAnimation;
    }

    private static Animation createRotateAnimation(int fromDegrees, float toDegrees, int durationMillis, float pivotXValue, float pivotYValue) {
        // The 1 passed for both pivot types means the pivot is relative to the view's own size, so
        // a pivot of 0.5, 0.5 rotates the view around its centre.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, 1, pivotXValue, 1, pivotYValue);
        rotateAnimation.setDuration(durationMillis);
        rotateAnimation.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0.0f, 0.4f, 1.0f));
        return rotateAnimation;
    }

    private static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY, int durationMillis) {
        // Scaling always pivots on the view's centre, also in self-relative units.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(durationMillis);
        scaleAnimation.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0.0f, 0.4f, 1.0f));
        return scaleAnimation;
    }

    public static void fadeView(View view, int fromAlpha, int toAlpha, int durationMillis, Animation.AnimationListener animationListener) {
        if (view == null) {
            return;
        }
        Animation fadeAnimation = createFadeAnimation(fromAlpha, toAlpha, durationMillis);
        fadeAnimation.setAnimationListener(animationListener);
        view.startAnimation(fadeAnimation);
    }

    public static void playVoteAnimation(TwoOptionNotVotedView twoOptionNotVotedView, Animation.AnimationListener animationListener) {
        if (twoOptionNotVotedView == null) {
            return;
        }
        playSelectedAnimation(twoOptionNotVotedView, animationListener);
    }

    /**
     * Animates a ratio from 0 to 1 over the given milliseconds. Each frame's value is pushed into
     * the bar, which is then refreshed, so the bar draws its partial state as it grows.
     */
    public static void animateVoteBar(final VoteBar voteBar, int duration) {
        if (voteBar == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0.0f, 0.4f, 1.0f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                voteBar.setAnimCompletionRatio(((Float) valueAnimator.getAnimatedValue()).floatValue());
                voteBar.refresh();
            }
        });
        animator.start();
    }

    public static void showView(View view) {
        if (view == null) {
            return;
        }
        playPopAnimation(view);
    }

    /**
     * This is the first stage of the vote effect and lasts 200 ms. The view from getVoteVsIv grows
     * from 1 to 1.25 and tilts from 0 to -5 degrees. The second stage runs only when this one
     * ends, which is why the caller's listener is passed on rather than attached here.
     */
    private static void playSelectedAnimation(final TwoOptionNotVotedView twoOptionNotVotedView, final Animation.AnimationListener animationListener) {
        // Passing false lets each child keep its own interpolator instead of sharing one across
        // the set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(createScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, 200));
        animationSet.addAnimation(createRotateAnimation(0, -5.0f, 200, 0.5f, 0.5f));
        animationSet.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                AnimationHelper.playUnselectedAnimation(twoOptionNotVotedView, animationListener);
            }
        });
        twoOptionNotVotedView.getVoteVsIv().startAnimation(animationSet);
    }

    /**
     * This is the second stage and lasts 150 ms. The getVoteVsIv view shrinks from 1.25 to 0 while
     * turning from -5 to 8 degrees, and the whole view fades out in parallel. The caller's
     * listener fires when the image set ends.
     */
    private static void playUnselectedAnimation(TwoOptionNotVotedView twoOptionNotVotedView, Animation.AnimationListener animationListener) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(createScaleAnimation(1.25f, 0.0f, 1.25f, 0.0f, 150));
        animationSet.addAnimation(createRotateAnimation(-5, 8.0f, 150, 0.5f, 0.5f));
        animationSet.setAnimationListener(animationListener);
        twoOptionNotVotedView.getVoteVsIv().startAnimation(animationSet);
        twoOptionNotVotedView.startAnimation(createFadeAnimation(1, 0, 150));
    }

    /**
     * Pops a view in over 200 ms. It fades from 0 to 1, grows from half size, and swings from 15
     * to -3 degrees around a pivot 24 percent across and 88 percent down. It then hands off to the
     * settle rotation.
     */
    private static void playPopAnimation(final View view) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(createFadeAnimation(0, 1, 200));
        animationSet.addAnimation(createScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 200));
        animationSet.addAnimation(createRotateAnimation(15, -3.0f, 200, 0.24f, 0.88f));
        animationSet.setAnimationListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                AnimationHelper.playRotateBack(view);
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Turns the last -3 degrees back to 0 over 150 ms around the same pivot, so the view comes to
     * rest upright.
     */
    private static void playRotateBack(View view) {
        view.startAnimation(createRotateAnimation(-3, 0.0f, 150, 0.24f, 0.88f));
    }
}
