/*
 * Starts every animator in a list together on an AnimatorSet, adding a do-nothing ValueAnimator
 * whose duration equals the longest start delay plus duration among them.
 */
package com.tortetia.litegames;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimatorUtils {

    public static void playTogetherWithDuration(@NonNull final AnimatorSet animatorSet,
                                                @NonNull final List<Animator> animators) {
        long duration = 0;
        final int size = animators.size();
        for (int i = 0; i < size; i++) {
            final Animator animator = animators.get(i);
            // Example: (delay 100, duration 200) and (delay 0, duration 250) give max(300, 250) =
            // 300.
            duration = Math.max(duration, animator.getStartDelay() + animator.getDuration());
        }

        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 0);
        valueAnimator.setDuration(duration);

        // Mutates the caller's list, which must therefore be modifiable.
        animators.add(0, valueAnimator);

        animatorSet.playTogether(animators);
    }
}
