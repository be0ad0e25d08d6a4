/*
 * Builds spring-driven press animations for a view. scaleDown and scaleUp choose a target scale,
 * and createScaleAnimator clamps it to [0, 1]. It then animates scaleX and scaleY from their
 * current values to that target, with both animators sharing one spring interpolator and its
 * duration, and plays them together. createSpringConfig chooses the spring settings by type and
 * sizes them from the scale distance.
 */
package com.tortetia.litegames;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class ScaleAnimations {

    private static AnimatorSet createScaleAnimator(@NonNull View view, int type, float targetScale) {
        // Clamping keeps the target within [0, 1]: 1.2 becomes 1.0 and -0.1 becomes 0.0.
        if (targetScale > 1.0f) {
            targetScale = 1.0f;
        } else if (targetScale < 0.0f) {
            targetScale = 0.0f;
        }
        SpringInterpolator springInterpolator =
                createSpringConfig(view.getScaleX(), targetScale, type);
        long duration = (long) springInterpolator.getDuration();
        ObjectAnimator objectAnimatorDw =
                ObjectAnimator.ofFloat(
                        view, "scaleX", new float[] {view.getScaleX(), targetScale});
        objectAnimatorDw.setInterpolator(springInterpolator);
        objectAnimatorDw.setDuration(duration);
        ObjectAnimator objectAnimatorDh =
                ObjectAnimator.ofFloat(
                        view, "scaleY", new float[] {view.getScaleY(), targetScale});
        objectAnimatorDh.setInterpolator(springInterpolator);
        objectAnimatorDh.setDuration(duration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorDw, objectAnimatorDh);
        return animatorSet;
    }

    public static AnimatorSet scaleDown(@NonNull View view, int type) {
        float targetScale;
        // The condition holds for every type except 2, so only type 2 shrinks to 0.9 and all other
        // types shrink to 0.95.
        if (type == 0 || type == 1 || type != 2) {
            targetScale = 0.95f;
        } else {
            targetScale = 0.9f;
        }
        return createScaleAnimator(view, type, targetScale);
    }

    public static AnimatorSet scaleUp(@NonNull View view, int type) {
        return createScaleAnimator(view, type, 1.0f);
    }

    public static SpringInterpolator createSpringConfig(float fromScale, float toScale, int type) {
        float reversalRatio;
        float abs = Math.abs(fromScale - toScale);
        // A zero distance, such as scaleUp on a view already at 1.0, uses a small nonzero fallback
        // instead of 0.
        if (Float.compare(abs, 0.0f) == 0) {
            reversalRatio = 0.050000012f;
        } else {
            reversalRatio = abs;
        }
        if (type == 0) {
            return new SpringInterpolator(240.0f, 28.0f, reversalRatio, 0.0f, 0.002f);
        } else if (type == 1) {
            return new SpringInterpolator(350.0f, 35.0f, reversalRatio, 0.5f, 0.002f);
        } else if (type != 2) {
            return new SpringInterpolator(350.0f, 35.0f, reversalRatio, 0.5f, 0.002f);
        } else {
            return new SpringInterpolator(410.0f, 38.0f, reversalRatio, 1.0f, 0.002f);
        }
    }
}
