// Stand-in for the UI widget SDK's HwClickAnimationUtils: the press and release animations of a
// touched view, a shrink to pressedSize of its size and a return to full size. The shape of the
// view does not change the scaling here.
package com.huawei.uikit.hwclickanimation.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class HwClickAnimationUtils {
    private HwClickAnimationUtils() {
    }

    public static AnimatorSet getActionDownAnimation(View view, int targetShape, float pressedSize) {
        return scaleTo(view, pressedSize);
    }

    public static AnimatorSet getActionUpAnimation(View view, int targetShape) {
        return scaleTo(view, 1.0f);
    }

    private static AnimatorSet scaleTo(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale), ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
        return set;
    }
}
