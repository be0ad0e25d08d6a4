/*
 * Static helpers that build unstarted ValueAnimators for a video view's alpha, corner radius and
 * layout bounds, set the window's system bar colors, and replace a color's alpha byte. Each
 * animator factory attaches a cubic Bézier interpolator and an update listener that writes the
 * animated value straight into the target, so the caller only starts the returned animator. The
 * helpers keep no shared state.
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

public class SlideVideoAnimator {
    public static final int VIDEO_BOUNDS_ANIMATOR_DURATION_MILLIS = 250;

    /**
     * Clearing the translucent status flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
     * lets the two color setters take effect, so both flag calls must come before the colors are
     * applied.
     */
    public static void applyWindowBarColors(@NonNull Activity activity, int statusBarColor, int naviColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(naviColor);
    }

    /**
     * Each frame sets the target's alpha and requests a layout pass; the curve (0.4, 0, 0.4, 1)
     * eases in and out.
     */
    public static ValueAnimator createAlphaAnimator(@NonNull View target, float alphaBegin, float alphaEnd, int duration) {
        final float bezierX1 = 0.4F;
        final float bezierY1 = 0.0F;
        final float bezierX2 = 0.4F;
        final float bezierY2 = 1.0F;
        HwCubicBezierInterpolator interpolator = new HwCubicBezierInterpolator(bezierX1, bezierY1, bezierX2, bezierY2);

        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(alphaBegin, alphaEnd);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            target.setAlpha(animatedValue);
            target.requestLayout();
        });
        return alphaAnimator;
    }

    // Replaces the alpha channel of color with presetAlpha (0..1), keeping its RGB part.
    public static int withAlpha(float presetAlpha, int color) {
        // The fraction is scaled and truncated, then clamped to 0..255: 0.5 gives 127, 1.5 gives
        // 255 and -0.2 gives 0.
        int alpha = Math.max(0, (int) (presetAlpha * 255));
        alpha = Math.min(255, alpha);

        // Moves alpha into the top byte, so 127 becomes 0x7F000000; 255 yields a negative int, but
        // the bit pattern is still correct.
        alpha <<= 24;

        int alphaMask = color & 0x00FFFFFF;
        // The low 24 bits of the shifted alpha are zero, so this addition equals a bitwise OR with
        // the RGB part.
        alpha += alphaMask;
        return alpha;
    }

    /**
     * Each frame the radius is truncated to an int, so fractional steps between whole radii are
     * dropped.
     */
    static ValueAnimator createRadiusAnimator(@NonNull VideoRoundCornerLayout target, int originRadius, int newRadius, int duration) {
        final float bezierX1 = 0.2F;
        final float bezierY1 = 0.0F;
        final float bezierX2 = 0.2F;
        final float bezierY2 = 1.0F;

        HwCubicBezierInterpolator radiusInterpolator = new HwCubicBezierInterpolator(bezierX1, bezierY1, bezierX2, bezierY2);
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(originRadius, newRadius);
        alphaAnimator.setInterpolator(radiusInterpolator);
        alphaAnimator.setDuration(duration);
        alphaAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            target.setRadius((int) animatedValue);
        });

        return alphaAnimator;
    }

    /**
     * A size and margin snapshot; createBoundsAnimator reads only width, height, marginStart and
     * topMargin.
     */
    public static class LayoutBounds {
        int width;
        int height;
        int posX;
        int posY;
        int marginStart;
        int topMargin;
    }

    static ValueAnimator createBoundsAnimator(@NonNull View target, @NonNull LayoutBounds fromBounds, @NonNull LayoutBounds toBounds, int duration) {
        final float bezierX1 = 0.2F;
        final float bezierY1 = 0.0F;
        final float bezierX2 = 0.2F;
        final float bezierY2 = 1.0F;
        HwCubicBezierInterpolator interpolator = new HwCubicBezierInterpolator(bezierX1, bezierY1, bezierX2, bezierY2);
        // Animates a 0..1 fraction so one animator can drive four fields; width 100 to 300 at
        // fraction 0.5 gives 100 + 200 * 0.5 = 200.
        ValueAnimator boundsAnimator = ValueAnimator.ofFloat(0f, 1f);
        boundsAnimator.setDuration(duration);
        boundsAnimator.setInterpolator(interpolator);
        boundsAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            int vW = (int) (fromBounds.width + (toBounds.width - fromBounds.width) * animatedValue);
            int vH = (int) (fromBounds.height + (toBounds.height - fromBounds.height) * animatedValue);
            lp.height = vH;
            lp.width = vW;
            // Margins change only when the params support them; otherwise only the size is
            // animated.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                int marginStart = (int) (fromBounds.marginStart + (toBounds.marginStart - fromBounds.marginStart) * animatedValue);
                int topMargin = (int) (fromBounds.topMargin + (toBounds.topMargin - fromBounds.topMargin) * animatedValue);
                ((ViewGroup.MarginLayoutParams) lp).setMarginStart(marginStart);
                ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
            }

            // Reassigning the mutated params is what triggers the relayout for this frame.
            target.setLayoutParams(lp);
        });

        boundsAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, width and height become MATCH_PARENT rather than toBounds' size,
                // while the margins keep their last interpolated values. Android also calls
                // onAnimationEnd after a cancel.
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                target.setLayoutParams(lp);
            }
        });
        return boundsAnimator;
    }

}
