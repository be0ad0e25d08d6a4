/*
 * Static factories for the slide-transition animators, plus system bar coloring. Each create
 * method returns an unstarted ValueAnimator with its duration, a cubic-Bezier interpolator and an
 * update listener that writes every frame straight into the given view. Callers add their own
 * listeners and decide when to play. LayoutBounds carries the start and end geometry for the
 * bounds animator, and withAlpha builds the ARGB colors passed to setSystemBarColors.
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

public class SlideTransitionUtils {

    /**
     * 设置状态栏和导航栏的颜色
     */
    public static void setSystemBarColors(@NonNull Activity activity, int statusBarColor, int navigationBarColor) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and system bar background drawing enabled, or Android
        // ignores the status and navigation bar colors set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
    }

    /**
     * 进退场过程中View透明度变化的动画
     */
    public static ValueAnimator createAlphaAnimator(@NonNull View view, float startAlpha, float endAlpha, int duration) {
        ValueAnimator backgroundAlphaAnimator = ValueAnimator.ofFloat(startAlpha, endAlpha);
        backgroundAlphaAnimator.setDuration(duration);
        backgroundAlphaAnimator.setInterpolator(new HwCubicBezierInterpolator(0.40f, 0, 0.40f, 1f));
        backgroundAlphaAnimator.addUpdateListener(animation -> {
            float currentValue = (float) animation.getAnimatedValue();
            //应用当前透明度
            view.setAlpha(currentValue);
            view.requestLayout();
        });
        return backgroundAlphaAnimator;
    }

    /**
     * 用alpha(0-1)替换color的透明度分量
     */
    public static int withAlpha(float alpha, int color) {
        // Alpha is scaled to 0-255, clamped, shifted into the top byte and added to the color's
        // RGB bits. For example, alpha 0.5 gives 127, so black becomes 0x7F000000, and alpha 1.2
        // clamps to 255.
        return ((Math.min(255, Math.max(0, (int) (alpha * 255.0F))) << 24) + (color & 0xffffff));
    }

    /**
     * 进场、退场时的圆角渐变动画
     */
    static ValueAnimator createRadiusAnimator(@NonNull VideoRoundCornerLayout layLayout, int startRadius, int endRadius, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.setInterpolator(new HwCubicBezierInterpolator(0.2f, 0, 0.2f, 1f));
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // The float value is truncated, so a 47.9 frame sets radius 47.
            int animatedValue = (int) ((float) animation.getAnimatedValue());
            layLayout.setRadius(animatedValue);
        });
        return animator;
    }

    /**
     * 按0-1的进度，把View的宽高和边距从originBounds逐步变到targetBounds，
     * 结束时宽高恢复为MATCH_PARENT
     */
    static ValueAnimator createBoundsAnimator(@NonNull View view,
                           @NonNull LayoutBounds originBounds,
                           @NonNull LayoutBounds targetBounds, int duration) {
        float controlX1 = 0.2f;
        float controlY1 = 0f;
        float controlX2 = 0.2f;
        float controlY2 = 1f;
        HwCubicBezierInterpolator interpolator = new HwCubicBezierInterpolator(controlX1, controlY1, controlX2, controlY2);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            // The view must already have layout params, since they are read and rewritten on every
            // frame.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Each dimension moves linearly with the eased 0-1 value. For example, width 1080 to
            // 360 at 0.5 gives 1080 + (-720 × 0.5) = 720.
            int width = (int) (originBounds.width + (targetBounds.width - originBounds.width) * animatedValue);
            int height = (int) (originBounds.height + (targetBounds.height - originBounds.height) * animatedValue);
            layoutParams.height = height;
            layoutParams.width = width;
            // With plain params only width and height change.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                int marginX = (int) (originBounds.marginStart + (targetBounds.marginStart - originBounds.marginStart) * animatedValue);
                int marginY = (int) (originBounds.marginTop + (targetBounds.marginTop - originBounds.marginTop) * animatedValue);
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(marginX);
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = marginY;
            }
            view.setLayoutParams(layoutParams);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the animator is cancelled, since cancel() ends it. Width and
                // height become MATCH_PARENT while the margins keep their last animated values.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * 动画起止时的位置、大小和边距
     */
    public static class LayoutBounds {
        int locationX;
        int locationY;
        /**
         * Size in pixels, interpolated by createBoundsAnimator.
         */
        int width;
        int height;
        int marginStart;
        int marginTop;
    }
}
