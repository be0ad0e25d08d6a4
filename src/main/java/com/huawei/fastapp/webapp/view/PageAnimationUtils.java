/*
 * Runs the paired slide transitions when one page view covers or uncovers another. Both run for
 * 300 ms; the top view moves a full screen width and the lower view half a width, and outside
 * night mode the two views also fade in opposite directions. Hiding notifies an optional
 * AnimationEndListener when done, and showing resets the covered view's position at the end.
 */
package com.huawei.fastapp.webapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

public class PageAnimationUtils {
    private static final String TAG = "PageAnimationUtils";

    /**
     * On hide, webview slides right by the full screen width while underlyingView comes back from
     * half a width to the left; with width 1080 it starts at -540. Outside dark theme, both also
     * cross-fade.
     */
    public static void startHideAnimation(Context context, View webview, View underlyingView, final AnimationEndListener animationEndListener) {
        int width = QAViewUtils.getScreenWidth(context);
        ObjectAnimator animator = ObjectAnimator.ofFloat(webview, "translationX", 0.0f, width);
        // width >> 1 halves with rounding down, so an odd width of 1081 also gives 540.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(underlyingView, "translationX", -(width >> 1), 0.0f);
        AnimatorSet set = new AnimatorSet();
        // In night mode the fades are left out and the views only slide.
        if (!CommonUtils.isNightModeEnabled(context)) {
            set.playTogether(
                    animator1,
                    ObjectAnimator.ofFloat(webview, "alpha", 1.0f, 0.0f),
                    animator,
                    ObjectAnimator.ofFloat(underlyingView, "alpha", 0.0f, 1.0f)
            );
        } else {
            set.playTogether(animator1, animator);
        }
        set.setDuration(300L);
        // The end listener is attached only when one is given, and it runs before the adapter's
        // own callback.
        if (animationEndListener != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animationEndListener.onAnimationEnd();
                    super.onAnimationEnd(animation);
                }
            });
        }
        set.start();
    }

    /**
     * Mirrors startHideAnimation: webview enters from the right edge to 0, while webview2 moves
     * from 0 to minus half the width, e.g. -540 for 1080.
     */
    public static void startShowAnimation(Context context, View webview, View webview2) {
        final int width = QAViewUtils.getScreenWidth(context);
        ObjectAnimator animator = ObjectAnimator.ofFloat(webview, "translationX", width, 0.0f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(webview2, "translationX", 0.0f, -(width >> 1));
        AnimatorSet set = new AnimatorSet();
        if (!CommonUtils.isNightModeEnabled(context)) {
            set.playTogether(
                    animator,
                    ObjectAnimator.ofFloat(webview, "alpha", 0.0f, 1.0f),
                    animator1,
                    ObjectAnimator.ofFloat(webview2, "alpha", 1.0f, 0.0f)
            );
        } else {
            set.playTogether(animator, animator1);
        }
        set.setDuration(300L);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FastLogUtils.e(TAG, "onAnimationEnd called.");
                // setX(0) moves webview2 from its final translated position back to x 0; outside
                // night mode its alpha stays at 0 from the fade.
                webview2.setX(0.0f);
                super.onAnimationEnd(animation);
            }
        });
        set.start();
    }

    /**
     * Single callback fired when the hide animation set ends.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
