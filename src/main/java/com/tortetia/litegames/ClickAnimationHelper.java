/*
 * Adds a press-and-release scale animation to a view. setupAnimators builds a down and an up
 * AnimatorSet for the pressed view into static fields, and a TouchListener then bound to a view or
 * group copies those two references. Because the fields are overwritten on every call, setup must
 * run before binding, and each listener keeps the pair built for it even after later calls. The
 * shorter public methods only fill in defaults: shape 0, pressed size 0.98, 300 ms down and 200 ms
 * up.
 */
package com.tortetia.litegames;

import android.animation.AnimatorSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwclickanimation.anim.HwClickAnimationUtils;

/**
 * 处理点击动画的helper类
 */

public class ClickAnimationHelper {

    /**
     * Hold only the most recently built pair; they are read once when the next listener is
     * created.
     */
    private static AnimatorSet downAnimator;
    private static AnimatorSet upAnimator;

    /**
     * 构造动画
     * @param view 动画施加的选中view
     * @param targetShape 动画选中view的shape
     * @param pressedSize 动画的按压缩放大小
     * @param downDuration 动画的按压持续时间
     * @param upDuration 动画的抬起持续时间
     */
    private static void setupAnimators(@NonNull View view, int targetShape, float pressedSize, int downDuration, int upDuration) {
        downAnimator = HwClickAnimationUtils.getActionDownAnimation(view, targetShape, pressedSize);
        downAnimator.setDuration(downDuration);
        upAnimator = HwClickAnimationUtils.getActionUpAnimation(view, targetShape);
        upAnimator.setDuration(upDuration);
    }

    /**
     * Replaces any touch listener already set on the view.
     */
    private static void bindTouch(@NonNull View view) {
        view.setOnTouchListener(new TouchListener(downAnimator, upAnimator));
    }

    private static void bindGroupTouch(@NonNull ViewGroup viewGroup) {
        viewGroup.setOnTouchListener(new TouchListener(downAnimator, upAnimator));
    }

    public static void addClickAnimation(@NonNull View pressView) {
        addAnimation(pressView, pressView, 0, 0.98F, 300, 200);
    }

    /**
     * pressView is the view that scales while touches are detected on bindView, so the touched
     * view and the animated view may differ.
     */
    public static void addClickAnimationTo(@NonNull View pressView, @NonNull View bindView) {
        addAnimation(pressView, bindView, 0, 0.98F, 300, 200);
    }

    public static void addGroupAnimation(@NonNull View pressView, @NonNull ViewGroup viewGroup) {
        addGroupAnimationFull(pressView, viewGroup, 0, 0.98F, 300, 200);
    }

    public static void addGroupAnimationWith(@NonNull View pressView, @NonNull ViewGroup viewGroup, int targetShape, float pressedSize) {
        addGroupAnimationFull(pressView, viewGroup, targetShape, pressedSize, 300, 200);
    }

    public static void addAnimation(@NonNull View pressView, @NonNull View bindView, int targetShape, float pressedSize, int downDuration, int upDuration) {
        setupAnimators(pressView, targetShape, pressedSize, downDuration, upDuration);
        bindTouch(bindView);
    }

    public static void addGroupAnimationFull(@NonNull View pressView, @NonNull ViewGroup viewGroup, int targetShape, float pressedSize, int downDuration, int upDuration) {
        setupAnimators(pressView, targetShape, pressedSize, downDuration, upDuration);
        bindGroupTouch(viewGroup);
    }

    private static class TouchListener implements View.OnTouchListener {

        private final AnimatorSet downAnimator;
        private final AnimatorSet upAnimator;

        public TouchListener(@NonNull AnimatorSet downAnimator, @NonNull AnimatorSet upAnimator) {
            this.downAnimator = downAnimator;
            this.upAnimator = upAnimator;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cancelling a running release before starting the press keeps both animations
                    // from driving the view at once; ACTION_UP and ACTION_CANCEL do the reverse.
                    if (upAnimator.isRunning()) {
                        upAnimator.cancel();
                    }
                    downAnimator.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (downAnimator.isRunning()) {
                        downAnimator.cancel();
                    }
                    upAnimator.start();
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click and long-click
            // handling still runs.
            return false;
        }
    }
}
