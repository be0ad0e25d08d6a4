package com.huawei.fastapp.api.module.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.huawei.fastapp.utils.FastLogUtils;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.animation.EaseInterpolator;
import com.taobao.weex.ui.component.animation.Transform;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.ArrayList;

/**
 * Wraps an {@link AnimatorSet} of value animators that run on a component.
 */
public class WXAnimationSet {
    private static final String TAG = "WXAnimationSet";

    public interface FillMode {
        String NONE = "none";
        String FORWARDS = "forwards";
    }

    /**
     * Cancels the set when the host view leaves the window, which also restores the component's
     * styles. It then unregisters itself, so it fires once per registration.
     */
    class MyOnAttachStateChangeListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            cancel();
            v.removeOnAttachStateChangeListener(this);
        }
    }

    private View.OnAttachStateChangeListener listener;
    private IAnimationListener mListener = null;
    private WXComponent mComponent;
    private Transform mTransform;
    private int repeatCount;
    private String mFillMode;
    private boolean dirty;

    private AnimatorSet mAnimatorSet;
    private WXOrigin mOrigin;

    /**
     * The fill mode defaults to none, so every animated property is reset when its child animator
     * ends. The ease interpolator stays unless the set is given another one.
     */
    public WXAnimationSet(WXComponent component, IAnimationListener listener) {
        this.mListener = listener;
        this.mFillMode = FillMode.NONE;
        this.listener = new MyOnAttachStateChangeListener();
        mComponent = component;
        mTransform = mComponent.getTransform();
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new EaseInterpolator());
        mAnimatorSet.addListener(new MyAnimationListener());
    }

    /**
     * Origin and per-child setup run when the set actually starts, not when it is built. Any start
     * delay has then passed, and the host view and its size are current.
     */
    private class MyAnimationListener extends AnimatorListenerAdapter {
        private final ArrayList<Animator> configuredChildren = new ArrayList<>();

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (mListener != null) {
                mListener.start();
            }
            // Sets the pivot before the children run, so rotations and scales use the requested
            // origin from the first frame.
            setOrigin();
            // setting the values of ValueAnimator
            setValueAnimationByProperty();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (mListener != null) {
                mListener.cancel();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mListener != null) {
                mListener.finish();
            }
        }

        /**
         * The set's count is the total number of plays, while ValueAnimator counts extra plays. A
         * count of 3 becomes 2, which gives 3 plays. Zero plays once, and negative values pass
         * through unchanged, so -1 means infinite.
         */
        private void setValueRepeatCount(ValueAnimator animator) {
            if (repeatCount > 0) {
                animator.setRepeatCount(repeatCount - 1);
            } else {
                animator.setRepeatCount(repeatCount);
            }
        }

        /**
         * Sets the repeat count of each child {@link ValueAnimator} and applies its animated property.
         */
        private void setValueAnimationByProperty() {
            // Every child must be a ValueAnimator. The cast is unchecked, so any other child
            // throws ClassCastException when the loop reads it.
            for (ValueAnimator animator : (ArrayList<ValueAnimator>) (ArrayList) mAnimatorSet.getChildAnimations()) {
                setValueRepeatCount(animator);
                PropertyValuesHolder[] values = animator.getValues();
                // Only the first holder decides which property is reset. Children without holders
                // get no repeat-count skip, since the count is set first, but they get no reset
                // listener.
                if (values == null || values.length < 1) {
                    continue;
                }
                if (configuredChildren.contains(animator)) {
                    continue;
                }
                configuredChildren.add(animator);
                applyValueProperty(animator, values[0].getPropertyName());
            }
        }

        /**
         * Use different method to apply values of {@link ValueAnimator}
         * based on the animated property.
         *
         * @param animator the value animator
         * @param propertyName which property to be applied.
         */
        private void applyValueProperty(ValueAnimator animator, String propertyName) {
            // Properties not listed here get no reset listener, so they keep their final values
            // whatever the fill mode.
            switch (propertyName) {
                case "alpha":
                    setComponetAlpha(animator);
                    break;
                case "translationX":
                    applyTranslateX(animator);
                    break;
                case "translationY":
                    applyTranslateY(animator);
                    break;
                case "rotation":
                    applyRotate(animator);
                    break;
                case "rotationX":
                    applyRotateX(animator);
                    break;
                case "rotationY":
                    applyRotateY(animator);
                    break;
                case "scaleX":
                    applyScaleX(animator);
                    break;
                case "scaleY":
                    applyScaleY(animator);
                    break;
                case "height":
                    setComonentHeight(animator);
                    break;
                case "width":
                    setComponentWidth(animator);
                    break;
                case "backgroundColor":
                    setComponetBackground(animator);
                    break;
                default:
                    break;
            }
        }

        /**
         * Sets the origin of target {@link View}.
         */
        private void setOrigin() {
            // Without an origin the view's current pivot is left as it is.
            if (null != mOrigin) {
                mOrigin.setTarget(mComponent.getHostView());
                mOrigin.applyOrigin(mComponent.getInstance());
            }
        }

        /**
         * Restores the component's background when the animation ends, unless filling forwards.
         */
        private void setComponetBackground(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Reverts to the current state style. If none is set, it falls back to
                    // transparent.
                    if (!isFillForwards()) {
                        mComponent.setBackgroundColor(WXResourceUtils.getColor(
                                mComponent.getCurStateStyleString(
                                        "backgroundColor", "transparent"),
                                Color.TRANSPARENT));
                    }
                }
            });
        }

        /**
         * Restores the component's width when the animation ends, unless filling forwards.
         */
        private void setComponentWidth(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        // A null width is passed through when the current state has no width
                        // style.
                        mComponent.setWidth(mComponent.getCurStateStyleString(
                                "width", null));
                    }
                }
            });
        }

        /**
         * Restores the component's height when the animation ends, unless filling forwards.
         */
        private void setComonentHeight(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        mComponent.setHeight(mComponent.getCurStateStyleString(
                                "height", null));
                    }
                }
            });
        }

        /**
         * Restores the component's alpha when the animation ends, unless filling forwards.
         */
        private void setComponetAlpha(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        // Opacity falls back to fully opaque when no style is set.
                        mComponent.setOpacity(mComponent.getCurStateStyleFloat(
                                "opacity", 1.0f));
                    }
                }
            });
        }

        /**
         * Restores the component's translationX when the animation ends, unless filling forwards.
         */
        private void applyTranslateX(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        // Reapplies the component's own transform value, which overwrites the
                        // animated translation.
                        mTransform.applyTranslationX();
                    }
                }
            });
        }

        /**
         * Restores the component's translationY when the animation ends, unless filling forwards.
         */
        private void applyTranslateY(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        mTransform.applyTranslationY();
                    }
                }
            });
        }

        /**
         * Restores the component's rotation when the animation ends, unless filling forwards.
         */
        private void applyRotate(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        mTransform.applyRotate();
                    }
                }
            });
        }

        /**
         * Restores the component's rotationX when the animation ends, unless filling forwards.
         */
        private void applyRotateX(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        mTransform.applyRotateX();
                    }
                }
            });
        }

        /**
         * Restores the component's rotationY when the animation ends, unless filling forwards.
         */
        private void applyRotateY(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        mTransform.applyRotateY();
                    }
                }
            });
        }

        /**
         * Restores the component's scaleX when the animation ends, unless filling forwards.
         */
        private void applyScaleX(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        mTransform.applyScaleX();
                    }
                }
            });
        }

        /**
         * Restores the component's scaleY when the animation ends, unless filling forwards.
         */
        private void applyScaleY(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        mTransform.applyScaleY();
                    }
                }
            });
        }
    }

    /**
     * Creates a new {@link WXAnimationSet}.
     *
     * @param lastAnimationSet the last animation set
     * @param component the target component
     * @param listener the animation listener
     * @return new animation set whose the value is based a given {@link WXAnimationSet}
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static WXAnimationSet createNewAnimator(WXAnimationSet lastAnimationSet,
                                                   WXComponent component,
                                                   IAnimationListener listener) {
        // Copies only timing and fill settings from the previous set. Children, origin and dirty
        // flag start fresh.
        WXAnimationSet animateSet = new WXAnimationSet(component, listener);

        if (lastAnimationSet != null) {
            AnimatorSet lastAnimatorSet = lastAnimationSet.getWrappedAnimatorSet();
            // AnimatorSet reports -1 when no common duration was set. Copying only a real value
            // lets the children keep their own durations.
            if (lastAnimatorSet.getDuration() > -1) {
                animateSet.setDuration(lastAnimatorSet.getDuration());
            }
            animateSet.setStartDelay(lastAnimatorSet.getStartDelay());

            if (lastAnimatorSet.getInterpolator() != null) {
                animateSet.setInterpolator(lastAnimatorSet.getInterpolator());
            }
            animateSet.setRepeatCount(lastAnimationSet.repeatCount);
            animateSet.setFillMode(lastAnimationSet.mFillMode);
        }
        return animateSet;
    }

    /**
     * Restores the transform and the style values of the component after canceling the animation.
     */
    private void restoreAnimationState() {
        // Resets every property, whether or not it was animated, and ignores fill mode. A
        // cancelled animation therefore never keeps its values.
        if (mTransform != null) {
            mTransform.applyRotate();
            mTransform.applyRotateX();
            mTransform.applyRotateY();
            mTransform.applyScaleX();
            mTransform.applyScaleY();
            mTransform.applyTranslationX();
            mTransform.applyTranslationY();
        }
        if (null != mComponent) {
            mComponent.setOpacity(mComponent.getCurStateStyleFloat(
                    "opacity", 1.0f));
            mComponent.setBackgroundColor(WXResourceUtils.getColor(
                    mComponent.getCurStateStyleString(
                            "backgroundColor", "transparent"),
                    Color.TRANSPARENT));
            mComponent.setWidth(mComponent.getCurStateStyleString("width", null));
            mComponent.setHeight(mComponent.getCurStateStyleString("height", null));
        }
    }

    /**
     * Cancels an animation.
     */
    public void cancel() {
        // The set is stopped before restoring, so no further frame can overwrite the restored
        // values.
        mAnimatorSet.cancel();
        restoreAnimationState();
    }

    /**
     * Finishes the animation.
     */
    public void finish() {
        // On API 19 to 25, pause and resume act on each child. Ending the children directly before
        // the set mirrors that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 26) {
            for (ValueAnimator animator : (ArrayList<ValueAnimator>) (ArrayList) mAnimatorSet.getChildAnimations()) {
                animator.end();
            }
        }
        mAnimatorSet.end();
    }

    /**
     * Gets the common duration of its wrapped {@link ValueAnimator}.
     *
     * @return the common duration of its wrapped {@link ValueAnimator}.
     */
    public long getDuration() {
        return mAnimatorSet.getDuration();
    }

    /**
     * Gets the start delay time of animating.
     *
     * @return the start delay time of animating.
     */
    public long getStartDelay() {
        // to avoid throwing null pointer exception
        if (mAnimatorSet != null) {
            return mAnimatorSet.getStartDelay();
        }
        return 0;
    }

    /**
     * Gets the wrapped {@link AnimatorSet}.
     */
    public AnimatorSet getWrappedAnimatorSet() {
        return mAnimatorSet;
    }

    /**
     * Gets whether the animation set is marked dirty.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Gets whether the animation keeps the changed states after it ends.
     */
    public boolean isFillForwards() {
        // The match is exact and case-sensitive. Null or any other string behaves as none.
        return FillMode.FORWARDS.equals(mFillMode);
    }

    /**
     * Gets whether the animation is paused.
     */
    public boolean isPaused() {
        // Below API 19 this is always false, because pause() cancels there instead.
        if (Build.VERSION.SDK_INT >= 26) {
            return mAnimatorSet.isPaused();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (Animator animator : mAnimatorSet.getChildAnimations()) {
                if (animator.isPaused()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets whether the animation is running.
     */
    public boolean isRunning() {
        return mAnimatorSet.isRunning();
    }

    /**
     * Gets whether the animation is started.
     */
    public boolean isStarted() {
        return mAnimatorSet.isStarted();
    }

    /**
     * Pauses the animation.
     */
    public void pause() {
        // AnimatorSet pause is used only from API 26. API 19 to 25 pauses each child. Earlier
        // levels cancel the set, which fires the cancel callback but leaves the styles unrestored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= 26) {
                mAnimatorSet.pause();
            } else {
                for (ValueAnimator animator : (ArrayList<ValueAnimator>) (ArrayList) mAnimatorSet.getChildAnimations()) {
                    animator.pause();
                }
            }
        } else {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Plays the animation both at the same time.
     *
     * @param values a set of value animations
     */
    // the argument is not vararg.
    public void playTogether(Animator[] values) {
        mAnimatorSet.playTogether(values);
    }

    /**
     * Resumes the animation.
     */
    public void resume() {
        // Below API 19 there is nothing paused to resume, so the animation restarts from the
        // beginning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= 26) {
                mAnimatorSet.resume();
            } else {
                for (ValueAnimator animator : (ArrayList<ValueAnimator>) (ArrayList) mAnimatorSet.getChildAnimations()) {
                    animator.resume();
                }
            }
        } else {
            start();
        }
    }

    /**
     * Reverse the animation from the AnimatorSet control point.
     */
    public void reverse() {
        // Before API 26 each ValueAnimator is reversed on its own. Other children are only logged
        // and keep running forward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAnimatorSet.reverse();
        } else {
            for (Animator animator : mAnimatorSet.getChildAnimations()) {
                if (animator instanceof ValueAnimator) {
                    ((ValueAnimator) animator).reverse();
                } else {
                    FastLogUtils.e("WXAnimationSet", "animator is not instanceof ValueAnimator");
                }
            }
        }
    }

    /**
     * Sets whether the animation set is marked dirty.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Sets the common duration for all animations.
     *
     * @param source the duration of milliseconds format
     */
    public WXAnimationSet setDuration(long source) {
        // Overrides every child's duration. AnimatorSet rejects negative values with
        // IllegalArgumentException.
        mAnimatorSet.setDuration(source);
        return this;
    }

    /**
     * Sets to keep state of stopping animation.
     */
    public void setFillMode(String mode) {
        // Read when each child ends, so changing it during a run changes whether values are reset.
        mFillMode = mode;
    }

    /**
     * Sets the interpolator on animation.
     * The interpolator takes input of a percentage progress this time divided by the total time.
     * The interpolator produce a percentage output of the total progress change.
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        mAnimatorSet.setInterpolator(interpolator);
    }

    /**
     * Sets the X/Y point of the pivot on view.
     */
    public void setOrigin(WXOrigin origin) {
        this.mOrigin = origin;
    }

    /**
     * Sets the time of repeating animation.
     */
    public void setRepeatCount(int source) {
        // Only stored. It is applied to the children each time the set starts, so changes take
        // effect on the next start.
        repeatCount = source;
    }

    /**
     * Sets the start delay time.
     */
    public void setStartDelay(long startDelay) {
        // to avoid throwing null pointer exception
        if (mAnimatorSet != null) {
            mAnimatorSet.setStartDelay(startDelay);
        }
    }

    /**
     * Starts the animation.
     */
    public void start() {
        // Clearing dirty marks this set as having been started.
        dirty = false;
        mAnimatorSet.start();
        View hostView = mComponent.getHostView();
        if (hostView != null) {
            // Removing the listener first keeps a restarted set from registering it twice on the
            // same view. With no host view, detaching never cancels the animation.
            hostView.removeOnAttachStateChangeListener(listener);
            hostView.addOnAttachStateChangeListener(listener);
        }
    }
}
