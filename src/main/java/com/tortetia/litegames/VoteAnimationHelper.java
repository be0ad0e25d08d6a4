/*
 * Builds and runs the vote screen animations from three factories that share one cubic-bezier
 * interpolator. Public entry points null-check their target and start chains: the vote choice
 * bounce grows and tilts the VS image, then on its end shrinks it to nothing while fading the
 * whole view, and the entry animation pops a view in and then settles its tilt. animateVoteBar
 * drives a VoteBar redraw from a 0 to 1 value animator.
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

public class VoteAnimationHelper {
    private static Animation createFadeAnimation(int fromAlpha, int toAlpha, int duration) {
        // Alphas are ints cast to float, so only whole values such as 0 and 1 can be passed.
        Animation alphaAnimation = new AlphaAnimation((float) fromAlpha, (float) toAlpha);
        alphaAnimation.setDuration((long) duration);
        alphaAnimation.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0.0f, 0.4f, 1.0f));
        return alphaAnimation;
    }

    private static Animation createRotateAnimation(int fromDegrees, float toDegrees, int duration, float pivotX, float pivotY) {
        // Type 1 makes the pivot a fraction of the view's own size, so 0.5, 0.5 rotates about its
        // centre.
        Animation rotateAnimation = new RotateAnimation((float) fromDegrees, toDegrees, 1, pivotX, 1, pivotY);
        rotateAnimation.setDuration((long) duration);
        rotateAnimation.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0.0f, 0.4f, 1.0f));
        return rotateAnimation;
    }

    private static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY, int duration) {
        // Scaling pivots on the view's centre, given as half its own width and height.
        Animation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration((long) duration);
        scaleAnimation.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0.0f, 0.4f, 1.0f));
        return scaleAnimation;
    }

    public static void fadeView(View view, int fromAlpha, int toAlpha, int duration, Animation.AnimationListener animationListener) {
        if (view != null) {
            Animation createFadeAnimation = createFadeAnimation(fromAlpha, toAlpha, duration);
            createFadeAnimation.setAnimationListener(animationListener);
            view.startAnimation(createFadeAnimation);
        }
    }

    public static void playVoteChoiceBounce(TwoOptionNotVotedView twoOptionNotVotedView, Animation.AnimationListener animationListener) {
        if (twoOptionNotVotedView != null) {
            // The listener is passed through to the second stage, so it reports the dismiss
            // animation, not the bounce.
            animateVsBounce(twoOptionNotVotedView, animationListener);
        }
    }

    public static void animateVoteBar(final VoteBar voteBar, int duration) {
        if (voteBar != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            animator.setDuration((long) duration);
            animator.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0.0f, 0.4f, 1.0f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame passes the current 0..1 fraction to the bar and asks it to
                    // redraw.
                    voteBar.setAnimCompletionRatio(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    voteBar.refresh();
                }
            });
            animator.start();
        }
    }

    public static void playEntryAnimation(View view) {
        if (view != null) {
            animateViewPopIn(view);
        }
    }

    private static void animateVsBounce(final TwoOptionNotVotedView view, final Animation.AnimationListener animationListener) {
        // false gives each child animation its own interpolator instead of the set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(createScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, 200));
        animationSet.addAnimation(createRotateAnimation(0, -5.0f, 200, 0.5f, 0.5f));
        animationSet.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Starting the dismiss stage from the end callback makes it follow the 200 ms
                // bounce instead of running alongside it.
                VoteAnimationHelper.animateVsDismiss(view, animationListener);
            }
        });
        view.getVoteVsIv().startAnimation(animationSet);
    }

    private static void animateVsDismiss(TwoOptionNotVotedView twoOptionNotVotedView, Animation.AnimationListener animationListener) {
        AnimationSet animationSet = new AnimationSet(false);
        // Shrinks from 1.25, where the bounce ended, to zero while rotating on from -5 to 8
        // degrees over 150 ms.
        animationSet.addAnimation(createScaleAnimation(1.25f, 0.0f, 1.25f, 0.0f, 150));
        animationSet.addAnimation(createRotateAnimation(-5, 8.0f, 150, 0.5f, 0.5f));
        animationSet.setAnimationListener(animationListener);
        twoOptionNotVotedView.getVoteVsIv().startAnimation(animationSet);
        // The whole view fades out over the same 150 ms as the icon dismiss.
        twoOptionNotVotedView.startAnimation(createFadeAnimation(1, 0, 150));
    }

    private static void animateViewPopIn(final View view) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(createFadeAnimation(0, 1, 200));
        animationSet.addAnimation(createScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 200));
        // Pivot 0.24, 0.88 rotates about a point near the lower left, sweeping from 15 to -3
        // degrees during the 200 ms fade and scale-in.
        animationSet.addAnimation(createRotateAnimation(15, -3.0f, 200, 0.24f, 0.88f));
        animationSet.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                VoteAnimationHelper.animateViewRotateOut(view);
            }
        });
        view.startAnimation(animationSet);
    }

    private static void animateViewRotateOut(View view) {
        // Brings the tilt from -3, where the pop-in stopped, back to 0 over 150 ms.
        view.startAnimation(createRotateAnimation(-3, 0.0f, 150, 0.24f, 0.88f));
    }
}
