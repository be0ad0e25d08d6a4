/*
 * Builds ValueAnimators for a video view's transition and sets window bar colours. There are
 * animators for corner radius, for bounds and for alpha, and an int helper packs an alpha into an
 * ARGB colour. The animators are only configured and returned, so callers start or combine them.
 * Radius and bounds share one easing curve (0.2, 0, 0.2, 1), while alpha uses (0.4, 0, 0.4, 1).
 */
package com.huawei.gamebox.service.store.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.appgallery.videokit.impl.view.VideoRoundCornerLayout;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

/**
 * 视频动画帮助类
 *
 */
public class VideoAnimationUtil {

    private static final String TAG = "VideoAnimationUtil";

    /**
     * setStatusBarColor and setNavigationBarColor only take effect once the window draws its
     * system bar backgrounds and the status bar is not translucent, so both flags are changed
     * first.
     */
    public static void applyWindowColors(@NonNull Activity activity, int statusBarColor,
            int navigationBarColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
    }

    /**
     * Keeps the low 24 RGB bits and puts the clamped 255*alpha in the top byte, for example alpha
     * 0.5 with 0xFF123456 gives 127, so 0x7F123456, and alpha 1.2 gives 306, clamped to 255.
     */
    public static int withAlpha(float alpha, int rgb) {
        return rgb & 0x00ffffff | (Math.min(255, Math.max(0, (int) (255 * alpha))) << 24);
    }

    /**
     * Interpolates the radius as a float from start to end, and each frame truncates it to int
     * before applying it to the layout.
     */
    static ValueAnimator createRadiusAnimator(@NonNull VideoRoundCornerLayout layout, int start,
            int end, int duration) {
        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setInterpolator(new HwCubicBezierInterpolator(0.2f, 0, 0.2f, 1f));
        animator.setDuration(duration);
        animator.addUpdateListener(updateListener -> {
            layout.setRadius((int) (float) updateListener.getAnimatedValue());
        });
        return animator;
    }

    /**
     * Pixel size and margins passed to createBoundsAnimator, which reads width, height, marginTop
     * and marginStart.
     */
    public static class ViewBounds {
        int width;
        int height;
        int marginTop;
        int marginStart;
        int unused1;
        int unused2;
    }

    /**
     * Drives a 0..1 fraction, and each field becomes start + value*(end - start), for example
     * width 100 to 300 at value 0.5 gives 200.
     */
    static ValueAnimator createBoundsAnimator(@NonNull View view, @NonNull ViewBounds start,
            @NonNull ViewBounds end, int duration) {
        HwCubicBezierInterpolator interpolator = new HwCubicBezierInterpolator(0.2f, 0f, 0.2f, 1f);

        ValueAnimator boundsAnim = ValueAnimator.ofFloat(0, 1);
        boundsAnim.setDuration(duration);
        boundsAnim.setInterpolator(interpolator);
        boundsAnim.addUpdateListener(updateListener -> {
            float value = (float) updateListener.getAnimatedValue();

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = (int) (start.width + value * (end.width - start.width));
            layoutParams.height = (int) (start.height + value * (end.height - start.height));
            // Margins are interpolated only when the parent supplies margin-aware params;
            // otherwise only width and height change.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                int startMargin = (int) (start.marginStart
                        + value * (end.marginStart - start.marginStart));
                int topMargin = (int) (start.marginTop + value * (end.marginTop - start.marginTop));
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(startMargin);
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
            }
            // Reassigning the mutated params is what makes the view relayout with the new values
            // each frame.
            view.setLayoutParams(layoutParams);
        });
        boundsAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animator ends, which also happens after a cancel, width and height snap
                // to MATCH_PARENT rather than the end bounds, while the margins keep their last
                // interpolated values.
                ViewGroup.LayoutParams lps = view.getLayoutParams();
                lps.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(lps);
            }
        });
        return boundsAnim;
    }

    public static ValueAnimator createAlphaAnimator(@NonNull View view, float from, float to,
            int duration) {
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new HwCubicBezierInterpolator(0.4f, 0f, 0.4f, 1f));
        // Each frame applies the animated value as the view's alpha and requests a layout pass.
        animator.addUpdateListener(updatedListener -> updateViewAlpha(view, updatedListener));
        return animator;
    }

    private static void updateViewAlpha(View view, ValueAnimator updatedListener) {
        float alpha = (float) updatedListener.getAnimatedValue();
        view.setAlpha(alpha);
        view.requestLayout();
    }
}
