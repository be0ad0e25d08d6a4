/*
 * Wraps one inner drawable at a time and plays an enter-then-exit cycle. startAnimation shows the
 * enter drawable and runs a float from the start value to the end value. resumeAnimation swaps in
 * the exit drawable and runs the float back. AnimationInfo supplies the drawables, keys, duration
 * and interpolator, and float progress goes to the optional AnimationListener. Phase ends arrive
 * through listeners registered with AnimatedDrawableHelper.
 */
package com.tortetia.litegames;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class ProgressDrawable extends Drawable {
    private Context context;
    /**
     * Fixed by the first drawable with nonzero size, and every later drawable gets these bounds.
     * Example: after a 48x48 drawable, a 96x96 one is still drawn at 48x48.
     */
    private int intrinsicWidth, intrinsicHeight;
    private Drawable currentDrawable;
    /**
     * exitFinished starts true so that the first startAnimation is accepted.
     */
    private boolean enterFinished = false;
    private boolean exitFinished = true;
    private boolean startPending = false;
    /**
     * Enter and exit keys are resolved here; a missing key leaves nothing to draw.
     */
    private HashMap<String, Drawable> drawableMap;
    private AnimationInfo animationInfo;
    private AnimationListener animationListener;
    /**
     * Shared by every inner drawable so their invalidations reach this drawable.
     */
    private Callback drawableCallback = new DrawableCallback();
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Receives updates from both the enter and exit animators. Example: start 0 and end 1
            // give values rising to 1 on enter, then falling to 0 on exit.
            if (animation != null && animationListener != null) {
                Object anim = animation.getAnimatedValue();
                if (anim instanceof Float) {
                    animationListener.onAnimationUpdate((Float) anim);
                }
            }
        }
    };

    private final AnimationListener enterListener = new AnimationListener() {
        @Override
        public void onAnimationEnd() {
            // If resumeAnimation already asked, the reverse starts as soon as enter ends.
            enterFinished = true;
            if (startPending) {
                runReverseAnimation();
            }
        }

        @Override
        public void onAnimationUpdate(float value) {
        }
    };

    private final AnimationListener exitListener = new AnimationListener() {
        @Override
        public void onAnimationEnd() {
            // Reopens startAnimation for the next cycle.
            exitFinished = true;
        }

        @Override
        public void onAnimationUpdate(float value) {

        }
    };

    public ProgressDrawable(@NonNull Context context, @NonNull Drawable drawable) {
        this.context = context;
        setCurrentDrawable(drawable);
    }

    private class DrawableCallback implements Callback {

        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            // Passes the inner drawable's invalidation up so the host view redraws it.
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

        }
    }

    /**
     * Does nothing without AnimationInfo. The exit drawable is bound to the outer listener, if any,
     * and to exitListener, which marks the cycle finished.
     */
    private void runReverseAnimation() {
        if (animationInfo == null) {
            return;
        }
        // Both flags are cleared, so startAnimation is refused until the exit end arrives, and a
        // resume during exit only sets startPending.
        exitFinished = false;
        enterFinished = false;
        String defaultName = animationInfo.getExitDrawableKey();
        Drawable defaultDrawable = drawableMap.get(defaultName);
        setCurrentDrawable(defaultDrawable);
        if (animationListener != null) {
            animateDrawable(animationListener, exitListener);
        } else {
            animateDrawable(exitListener, null);
        }
        startExitAnimation();
    }

    private void setCurrentDrawable(Drawable drawable) {
        currentDrawable = drawable;
        // A null drawable is kept, and draw then paints nothing.
        if (drawable == null) {
            return;
        }
        if (0 == intrinsicHeight || 0 == intrinsicWidth) {
            intrinsicHeight = drawable.getIntrinsicHeight();
            intrinsicWidth = currentDrawable.getIntrinsicWidth();
        }
        currentDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        currentDrawable.setCallback(drawableCallback);
    }

    private void animateDrawable(AnimationListener selectedListener, AnimationListener unselectedListener) {
        // The first listener goes to AnimatedDrawableHelper as the selected one and the second as
        // the unselected one.
        AnimatedDrawableHelper.startAndRegister(currentDrawable, selectedListener, unselectedListener);
    }

    private void startEnterAnimation() {
        if (animationInfo == null) {
            return;
        }
        ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(animationInfo.getStartValue(), animationInfo.getEndValue());
        valueAnimatorX.setDuration(animationInfo.getDuration());
        valueAnimatorX.setInterpolator(animationInfo.getInterpolator());
        valueAnimatorX.addUpdateListener(updateListener);
        valueAnimatorX.start();
    }

    private void startExitAnimation() {
        if (animationInfo == null) {
            return;
        }
        ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(animationInfo.getEndValue(), animationInfo.getStartValue());
        valueAnimatorY.setDuration(animationInfo.getDuration());
        valueAnimatorY.setInterpolator(animationInfo.getInterpolator());
        valueAnimatorY.addUpdateListener(updateListener);
        valueAnimatorY.start();
    }

    private boolean isLegacyDevice() {
        // Below API 23, start and resume return at once, and the constructor's drawable stays on
        // screen.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (currentDrawable != null) {
            currentDrawable.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setAnimationInfo(@NonNull AnimationInfo animationInfo) {
        if (animationInfo == null) {
            return;
        }
        this.animationInfo = animationInfo;
        this.drawableMap = animationInfo.getDrawables();
    }

    /**
     * start animation
     */
    public void startAnimation() {

        if (isLegacyDevice()) {
            return;
        }
        // Calls made while a cycle is running are dropped until exitListener sets exitFinished.
        if (!exitFinished) {
            return;
        }
        if (animationInfo == null) {
            return;
        }
        // Clears any resume left from before this cycle, so enter does not reverse by itself.
        enterFinished = false;
        exitFinished = false;
        startPending = false;
        String defaultName = animationInfo.getEnterDrawableKey();
        Drawable defaultDrawable = drawableMap.get(defaultName);
        setCurrentDrawable(defaultDrawable);
        // The outer listener gets float updates during enter but is attached to a drawable only in
        // the exit phase.
        animateDrawable(enterListener, null);
        startEnterAnimation();
    }

    public void resumeAnimation() {
        if (isLegacyDevice()) {
            return;
        }
        // Stored before the check, so an enter phase still running reverses when it ends. A resume
        // made when no enter is running or finished waits and is cleared by the next
        // startAnimation.
        startPending = true;
        if (!enterFinished) {
            return;
        }
        runReverseAnimation();
    }

    @Override
    public void setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        currentDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        super.getOutline(outline);
    }
}
