/*
 * Collects a component's keyframe animators through playTogether and stores the CSS timing
 * settings through setters. None of these settings reach the animators until start. At that point
 * start cancels a running set and points the origin at the host view. It then pushes duration,
 * interpolator, repeat and fill onto each collected animator, wraps them in a fresh AnimatorSet,
 * and plays it forward or reversed. createNewAnimator hands the settings and listener adapters on
 * to a replacement set for the same component. The dirty flag and the listener adapters are only
 * stored here and read back by callers.
 */
package com.huawei.quickapp.framework.ui.component.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The CSS animation of a component: the animators of its keyframe properties, played together
 * with the animation-duration, -delay, -timing-function, -iteration-count, -direction and
 * -fill-mode of the component and its transform-origin. It wraps an AnimatorSet that is built
 * anew on each start. Subclasses may hook each animated property through the apply methods,
 * which playTogether calls with the property's animator.
 */
public class CSSAnimatorSet {
    private static final String DIRECTION_REVERSE = "reverse";

    private static final String DIRECTION_ALTERNATE = "alternate";

    private static final String DIRECTION_ALTERNATE_REVERSE = "alternate-reverse";

    private static final String FILL_FORWARDS = "forwards";

    private static final String FILL_BACKWARDS = "backwards";

    private static final String FILL_BOTH = "both";

    private final QAComponent mComponent;

    /**
     * Kept across starts; animators added after one start join the next set that start builds.
     */
    private final List<Animator> mAnimators = new ArrayList<>();

    private final List<MyAnimatorListenerAdapter> mListenerAdapters = new ArrayList<>();

    /**
     * Replaced on every start, so getWrappedAnimatorSet returns a different object before and
     * after a start.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    /**
     * Negative means start leaves each animator's own duration as it is.
     */
    private long mDuration = -1L;

    private long mStartDelay = 0L;

    private Interpolator mInterpolator;

    /**
     * CSS animation-iteration-count: 0 or 1 plays once, a negative count plays forever.
     */
    private int mIterationCount = 1;

    private String mDirection = "normal";

    private String mFillMode = "none";

    private Origin mOrigin;

    /**
     * Only stored and read back here; start neither checks nor clears it.
     */
    private boolean mDirty;

    public CSSAnimatorSet(QAComponent component) {
        mComponent = component;
    }

    /**
     * A new set for the component that keeps the timing settings, origin and listeners of the
     * previous one (when there is one) but none of its animators.
     */
    public static CSSAnimatorSet createNewAnimator(CSSAnimatorSet previous, QAComponent component) {
        CSSAnimatorSet set = new CSSAnimatorSet(component);
        if (previous != null) {
            set.mDuration = previous.mDuration;
            set.mStartDelay = previous.mStartDelay;
            set.mInterpolator = previous.mInterpolator;
            set.mIterationCount = previous.mIterationCount;
            set.mDirection = previous.mDirection;
            set.mFillMode = previous.mFillMode;
            set.mOrigin = previous.mOrigin;
            // The list is new, but the adapter and Origin objects are the same ones the previous
            // set holds.
            set.mListenerAdapters.addAll(previous.mListenerAdapters);
        }
        return set;
    }

    /**
     * Adds animators that start together with the others; each one whose property is known is
     * handed to the matching apply method.
     */
    public void playTogether(Animator... animators) {
        for (Animator animator : animators) {
            if (animator == null) {
                continue;
            }
            mAnimators.add(animator);
            // Other Animator kinds are still played and get duration and interpolator in start,
            // but no hook, repeat or fill handling.
            if (animator instanceof ValueAnimator) {
                dispatchApply((ValueAnimator) animator);
            }
        }
    }

    private void dispatchApply(ValueAnimator animator) {
        PropertyValuesHolder[] values = animator.getValues();
        // Only the first values holder decides which hook runs; a missing or unnamed one runs
        // none.
        if (values == null || values.length == 0 || values[0].getPropertyName() == null) {
            return;
        }
        // The cases are Android View property names plus the two background names.
        switch (values[0].getPropertyName()) {
            case "alpha":
                applyAlphaAni(animator);
                break;
            case "backgroundColor":
                applyBgColorAni(animator);
                break;
            case "backgroundPosition":
                applyBgPositionAni(animator);
                break;
            case "width":
                applyWidthAni(animator);
                break;
            case "height":
                applyHeightAni(animator);
                break;
            case "rotation":
                applyRotationAni(animator);
                break;
            case "rotationX":
                applyRotationXAni(animator);
                break;
            case "rotationY":
                applyRotationYAni(animator);
                break;
            case "scaleX":
                applyScaleXAni(animator);
                break;
            case "scaleY":
                applyScaleYAni(animator);
                break;
            case "translationX":
                applyTranslationXAni(animator);
                break;
            case "translationY":
                applyTranslationYAni(animator);
                break;
            default:
                break;
        }
    }

    // Hooks for one animated property each. The animators that AnimationParser makes already
    // apply their values to the view or the component, so this set adds nothing; a subclass adds
    // its own update listener here.

    protected void applyAlphaAni(ValueAnimator valueAnimator) {
    }

    protected void applyBgColorAni(ValueAnimator valueAnimator) {
    }

    protected void applyBgPositionAni(ValueAnimator valueAnimator) {
    }

    protected void applyWidthAni(ValueAnimator valueAnimator) {
    }

    protected void applyHeightAni(ValueAnimator valueAnimator) {
    }

    protected void applyRotationAni(ValueAnimator valueAnimator) {
    }

    protected void applyRotationXAni(ValueAnimator valueAnimator) {
    }

    protected void applyRotationYAni(ValueAnimator valueAnimator) {
    }

    protected void applyScaleXAni(ValueAnimator valueAnimator) {
    }

    protected void applyScaleYAni(ValueAnimator valueAnimator) {
    }

    protected void applyTranslationXAni(ValueAnimator valueAnimator) {
    }

    protected void applyTranslationYAni(ValueAnimator valueAnimator) {
    }

    public void addMyAnimatorListenerAdapter(MyAnimatorListenerAdapter adapter) {
        if (adapter != null) {
            mListenerAdapters.add(adapter);
        }
    }

    public List<MyAnimatorListenerAdapter> getMyAnimatorListenerAdapters() {
        return mListenerAdapters;
    }

    public AnimatorSet getWrappedAnimatorSet() {
        return mAnimatorSet;
    }

    public boolean isDirty() {
        return mDirty;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStartDelay(long startDelay) {
        mStartDelay = startDelay;
    }

    /**
     * A null interpolator keeps each animator's own.
     */
    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setRepeatCount(int iterationCount) {
        mIterationCount = iterationCount;
    }

    public void setDirection(String direction) {
        // Locale.ROOT keeps lower-casing independent of the device language. Any value other than
        // the three direction constants plays like "normal".
        mDirection = direction == null ? "normal" : direction.toLowerCase(Locale.ROOT);
    }

    public void setFillMode(String fillMode) {
        mFillMode = fillMode == null ? "none" : fillMode.toLowerCase(Locale.ROOT);
    }

    public void setOrigin(Origin origin) {
        mOrigin = origin;
    }

    public boolean isRunning() {
        return mAnimatorSet.isRunning();
    }

    /**
     * Plays the animators with the current settings.
     */
    public void start() {
        // Cancelling also calls the old set's onAnimationEnd listeners, so without a forwards fill
        // the old animators are first put back to their start.
        if (mAnimatorSet.isStarted()) {
            mAnimatorSet.cancel();
        }
        View view = mComponent == null ? null : mComponent.getHostView();
        if (mOrigin != null && view != null) {
            mOrigin.setTarget(view);
        }
        // Both alternate forms repeat back and forth; alternate-reverse additionally starts at the
        // end through reverse below.
        boolean alternate = DIRECTION_ALTERNATE.equals(mDirection) || DIRECTION_ALTERNATE_REVERSE.equals(mDirection);
        for (Animator animator : mAnimators) {
            if (mDuration >= 0) {
                animator.setDuration(mDuration);
            }
            if (mInterpolator != null) {
                animator.setInterpolator(mInterpolator);
            }
            if (animator instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                // CSS counts plays while Android counts repeats after the first. A count of 3
                // gives repeatCount 2, 0 and 1 give 0, and -1 gives INFINITE.
                valueAnimator.setRepeatCount(mIterationCount < 0 ? ValueAnimator.INFINITE
                    : Math.max(0, mIterationCount - 1));
                // REVERSE makes every second iteration run backward.
                valueAnimator.setRepeatMode(alternate ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
                if (FILL_BACKWARDS.equals(mFillMode) || FILL_BOTH.equals(mFillMode)) {
                    // Shows the first frame right away, so a backwards or both fill holds the
                    // start value through the start delay.
                    valueAnimator.setCurrentPlayTime(0);
                }
            }
        }
        // A fresh set is built from the whole current list, including animators added since the
        // last start.
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mAnimators);
        mAnimatorSet.setStartDelay(mStartDelay);
        // The reset listener is only added when the fill is none or backwards.
        if (!FILL_FORWARDS.equals(mFillMode) && !FILL_BOTH.equals(mFillMode)) {
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Without a forwards fill the element returns to its style before the
                    // animation.
                    for (Animator child : mAnimators) {
                        // Play time 0 puts each value animator back on its first frame, undoing
                        // the animation's visible effect.
                        if (child instanceof ValueAnimator) {
                            ((ValueAnimator) child).setCurrentPlayTime(0);
                        }
                    }
                }
            });
        }
        if (DIRECTION_REVERSE.equals(mDirection) || DIRECTION_ALTERNATE_REVERSE.equals(mDirection)) {
            // reverse plays the set from its end, which gives reverse and alternate-reverse their
            // starting point.
            mAnimatorSet.reverse();
        } else {
            mAnimatorSet.start();
        }
    }

    public void cancel() {
        // Only the set built by the last start is cancelled. Its reset listener, if one was added,
        // runs as well.
        mAnimatorSet.cancel();
    }
}
