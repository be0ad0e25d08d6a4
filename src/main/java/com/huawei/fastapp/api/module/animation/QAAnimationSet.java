/*
 * Wraps an Android AnimatorSet that plays property animations on one component's host view. It
 * adds fill-mode, repeat-count and transform-origin handling, and forwards start, end and cancel
 * to an IAnimationListener. Callers add animators with playTogether, set timing and then call
 * start. When the set starts, its listener applies the origin pivot and configures every child
 * animator. Unless the fill mode is forwards, each child restores its property from the
 * component's current style when it ends; cancel restores all tracked properties at once, and
 * detaching the host view cancels the set.
 */
package com.huawei.fastapp.api.module.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.animation.EaseInterpolator;
import com.huawei.quickapp.framework.ui.component.animation.Transform;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import java.util.ArrayList;

/**
 * QAAnimationSet for animation play.
 */
public class QAAnimationSet {
    private static final String TAG = "QAAnimationSet";

    /**
     * fillMode used for animation
     */
    public interface FillMode {
        /**
         * Will not set back to the original value
         */
        String NONE = "none";

        /**
         * Will set back to the final value
         */
        String FORWARDS = "forwards";
    }

    /**
     * Holds one of the FillMode values; any value other than forwards behaves as none, because
     * only isFillForwards is consulted.
     */
    private String fillMode;

    /**
     * Cleared by start and otherwise written only through setEnded; nothing in this class sets it
     * to true.
     */
    private boolean ended;

    private AnimatorSet animatorSet;

    /**
     * Optional; when it is null, the start step leaves the view's pivot untouched.
     */
    private QAOrigin origin;

    /**
     * Created once per set and reused, so the remove-then-add in start always targets the same
     * instance.
     */
    private View.OnAttachStateChangeListener attachListener;

    /**
     * May be null; each set-level callback checks before notifying.
     */
    private IAnimationListener listener;

    private Transform transform;

    private QAComponent component;

    /**
     * Total number of plays wanted, not extra repeats; it is turned into each child's repeat count
     * when the set starts.
     */
    private int repeatCount;

    /**
     * Constructor
     *
     * @param component host component
     * @param listener listener
     */
    public QAAnimationSet(QAComponent component, IAnimationListener listener) {
        this.listener = listener;
        this.fillMode = QAAnimationSet.FillMode.NONE;
        this.attachListener = new MyOnAttachStateChangeListener();
        this.component = component;
        // Dereferences component, so a null component throws here.
        this.transform = component.getTransform();
        this.animatorSet = new AnimatorSet();
        // The easing interpolator is only the default; copyFrom and setInterpolator replace it.
        this.animatorSet.setInterpolator(new EaseInterpolator());
        // One listener per set; it also keeps the record of which children already carry property
        // end listeners.
        this.animatorSet.addListener(new MyAnimationListener());
    }

    /**
     * Copy an QAAnimationSet
     *
     * @param qaAnimatorSet animatorSet
     * @param component component
     * @param listener listener
     * @return QAAnimationSet
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static QAAnimationSet copyFrom(QAAnimationSet qaAnimatorSet, QAComponent component,
                                          IAnimationListener listener) {
        // The copy takes timing, interpolator, repeat count and fill mode, but not the child
        // animators, origin or ended flag, so callers must add animations again.
        QAAnimationSet copySet = new QAAnimationSet(component, listener);

        if (qaAnimatorSet != null) {
            AnimatorSet coreAnimatorSet = qaAnimatorSet.getAnimatorSet();
            // AnimatorSet reports -1 when no duration was set, and in that case the copy keeps its
            // children's own durations.
            if (coreAnimatorSet.getDuration() > -1) {
                copySet.setDuration(coreAnimatorSet.getDuration());
            }
            copySet.setStartDelay(coreAnimatorSet.getStartDelay());

            if (coreAnimatorSet.getInterpolator() != null) {
                copySet.setInterpolator(coreAnimatorSet.getInterpolator());
            }

            copySet.setRepeatCount(qaAnimatorSet.repeatCount);
            copySet.setFillMode(qaAnimatorSet.fillMode);
        }
        return copySet;
    }

    /**
     * Resets the view to the component's current style state: each transform part, then opacity
     * (default 1), background color (default transparent), width and height.
     */
    private void applyStyles() {
        if (transform != null) {
            transform.applyRotate();
            transform.applyRotateX();
            transform.applyRotateY();
            transform.applyScaleX();
            transform.applyScaleY();
            transform.applyTranslationX();
            transform.applyTranslationY();
            transform.applyTranslationZ();
        }

        if (component != null) {
            component.setOpacity(component.getCurStateStyleFloat("opacity", 1.0F));

            component.setBackgroundColor(QAResourceUtils.getColor(
                    component.getCurStateStyleString("backgroundColor", "transparent"), 0));

            component.setWidth(component.getCurStateStyleString("width", null));
            component.setHeight(component.getCurStateStyleString("height", null));
        }
    }

    /**
     * cancel animation
     */
    public void cancel() {
        // Cancelling first stops the children before the styles are reapplied, and this restore
        // runs regardless of fill mode; the cancel also fires the set's cancel and end callbacks.
        animatorSet.cancel();
        applyStyles();
    }

    /**
     * end animation
     */
    public void end() {
        animatorSet.end();
    }

    /**
     * Get animation duration.
     *
     * @return duration
     */
    public long getDuration() {
        return animatorSet.getDuration();
    }

    /**
     * Get start delay.
     *
     * @return delay
     */
    public long getStartDelay() {
        if (animatorSet != null) {
            return animatorSet.getStartDelay();
        }
        return 0;
    }

    /**
     * Get animation set.
     *
     * @return AnimatorSet
     */
    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    /**
     * Judge whether animation is ended.
     *
     * @return boolean
     */
    public boolean isEnded() {
        return ended;
    }

    /**
     * Judge whether animation mode is Forward.
     *
     * @return boolean
     */
    public boolean isFillForwards() {
        return FillMode.FORWARDS.equals(fillMode);
    }

    /**
     * Judge whether animation is paused.
     *
     * @return boolean
     */
    public boolean isPaused() {
        return animatorSet.isPaused();
    }

    /**
     * Judge whether animation is running.
     *
     * @return boolean
     */
    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    /**
     * Judge whether animation has started.
     *
     * @return boolean
     */
    public boolean isStarted() {
        return animatorSet.isStarted();
    }

    /**
     * Pause animation.
     */
    public void pause() {
        animatorSet.pause();
    }

    /**
     * Play animation.
     *
     * @param items animation list
     */
    public void playTogether(Animator[] items) {
        // Children must be ValueAnimators, because the start callback casts every child to
        // ValueAnimator.
        animatorSet.playTogether(items);
    }

    /**
     * Resume animation.
     */
    public void resume() {
        animatorSet.resume();
    }

    /**
     * Reverse animation.
     */
    public void reverse() {
        animatorSet.reverse();
    }

    /**
     * Set ended flag.
     *
     * @param ended boolean
     */
    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    /**
     * Set animation duration.
     *
     * @param duration duration
     * @return QAAnimationSet
     */
    public QAAnimationSet setDuration(long duration) {
        animatorSet.setDuration(duration);
        return this;
    }

    /**
     * Set animation mode.
     *
     * @param fillMode String
     */
    public void setFillMode(String fillMode) {
        // Read each time a child ends, so a change made while the set runs affects children that
        // have not ended yet.
        this.fillMode = fillMode;
    }

    /**
     * Set animation interpolator.
     *
     * @param interpolator interpolator
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
    }

    /**
     * Set animation origin.
     *
     * @param origin QAOrigin
     */
    public void setOrigin(QAOrigin origin) {
        // Used on the next start; the pivot is applied then, not here.
        this.origin = origin;
    }

    /**
     * Set animation repeat count.
     *
     * @param repeatCount repeat count
     */
    public void setRepeatCount(int repeatCount) {
        // Takes effect on the next start, when it is copied onto each child.
        this.repeatCount = repeatCount;
    }

    /**
     * Set animation start delay.
     *
     * @param delay delay
     */
    public void setStartDelay(long delay) {
        if (animatorSet != null) {
            animatorSet.setStartDelay(delay);
        }
    }

    /**
     * Start animation
     */
    public void start() {
        // Reset before the set runs, so isEnded reports false for this run.
        ended = false;
        animatorSet.start();
        View view = component.getHostView();
        if (view != null) {
            // Removing first keeps repeated starts from registering the same listener twice on the
            // view.
            view.removeOnAttachStateChangeListener(attachListener);
            view.addOnAttachStateChangeListener(attachListener);
        }
    }

    /**
     * An inner class so it can call the outer cancel; it unregisters itself after the first
     * detach, so only a later start registers it again.
     */
    class MyOnAttachStateChangeListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Cancelling restores the styled values and notifies the listener as the view leaves
            // its window.
            cancel();
            v.removeOnAttachStateChangeListener(this);
        }
    }

    private class MyAnimationListener extends AnimatorListenerAdapter {
        /**
         * Children that already received their property end listener; this keeps restarts from
         * stacking duplicate listeners on the same animator.
         */
        private final ArrayList<Animator> configuredChildren = new ArrayList<>();

        /**
         * Each transform end listener follows this pattern: when that child ends and fill is not
         * forwards, the transform reapplies that one part from style, undoing the animated value.
         */
        private void addScaleXEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        transform.applyScaleX();
                    }
                }
            });
        }

        private void addRotateXEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        transform.applyRotateX();
                    }
                }
            });
        }

        private void addRotateEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        transform.applyRotate();
                    }
                }
            });
        }

        private void addScaleYEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        transform.applyScaleY();
                    }
                }
            });
        }

        private void addTranslationXEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        transform.applyTranslationX();
                    }
                }
            });
        }

        private void addRotateYEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        transform.applyRotateY();
                    }
                }
            });
        }

        private void addTranslationYEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        transform.applyTranslationY();
                    }
                }
            });
        }

        /**
         * Besides the end restore, each frame passes the animated value to the transform, which
         * applies it to the host view; frames without a host view or transform are skipped.
         */
        private void addTranslationZListener(ValueAnimator animator) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is read as a Float.
                    float value = CommonUtils.checkedCast(animation.getAnimatedValue(), Float.class,
                            false).floatValue();
                    View view = component.getHostView();
                    if (view != null && transform != null) {
                        transform.setTranslationZ(view, value, true);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        transform.applyTranslationZ();
                    }
                }
            });
        }

        /**
         * Dispatches on the property name of the child's first values holder, and alpha maps to
         * the opacity style. A name not listed gets no end listener, so its animated value stays
         * after the end.
         */
        private void addPropertyListener(ValueAnimator animator, String property) {
            if ("height".equals(property)) {
                addHeightEndListener(animator);
            } else if ("width".equals(property)) {
                addWidthEndListener(animator);
            } else if ("alpha".equals(property)) {
                addOpacityEndListener(animator);
            } else if ("backgroundColor".equals(property)) {
                addBackgroundColorEndListener(animator);
            } else if ("backgroundPosition".equals(property)) {
                addBackgroundPositionEndListener(animator);
            } else if ("rotation".equals(property)) {
                addRotateEndListener(animator);
            } else if ("rotationX".equals(property)) {
                addRotateXEndListener(animator);
            } else if ("rotationY".equals(property)) {
                addRotateYEndListener(animator);
            } else if ("scaleX".equals(property)) {
                addScaleXEndListener(animator);
            } else if ("scaleY".equals(property)) {
                addScaleYEndListener(animator);
            } else if ("translationX".equals(property)) {
                addTranslationXEndListener(animator);
            } else if ("translationY".equals(property)) {
                addTranslationYEndListener(animator);
            } else if ("translationZ".equals(property)) {
                addTranslationZListener(animator);
            }
        }

        private void addHeightEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        component.setHeight(
                                component.getCurStateStyleString("height", null));
                    }
                }
            });
        }

        private void addBackgroundPositionEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        // 0% 0% is used when the style has no background position.
                        String defaultBackgroundPosition = "0% 0%";

                        String backgroundPosition = component.getCurStateStyleString(
                                "backgroundPosition", defaultBackgroundPosition);

                        component.setBackgroundPosition(backgroundPosition);
                    }
                }
            });
        }

        private void addWidthEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        component.setWidth(
                                component.getCurStateStyleString("width", null));
                    }
                }
            });
        }

        private void addOpacityEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        component.setOpacity(component.getCurStateStyleFloat(
                                "opacity", 1.0F));
                    }
                }
            });
        }

        private void addBackgroundColorEndListener(ValueAnimator animator) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isFillForwards()) {
                        component.setBackgroundColor(QAResourceUtils.getColor(
                                component.getCurStateStyleString("backgroundColor",
                                        "transparent"), 0));
                    }
                }
            });
        }

        /**
         * Runs on every start, so the origin is given the current host view before the pivot is
         * computed from that view's size.
         */
        private void applyOrigin() {
            // 1. Set pivot
            if (origin != null) {
                origin.setView(component.getHostView());
                origin.applyPivot(component.getInstance());
            }
        }

        /**
         * Called on every start: repeat counts are reapplied to all children each time, while
         * property listeners are attached only once per child.
         */
        private void setupChildAnimations() {
            ArrayList<Animator> children = animatorSet.getChildAnimations();
            for (Animator anim : children) {
                ValueAnimator animator = (ValueAnimator) anim;

                // 1. Set repeat count
                applyRepeatCount(animator);

                // 2. Add variety of callbacks
                PropertyValuesHolder[] values = animator.getValues();
                // A child with no values keeps its new repeat count but gets no listener.
                if (values == null || values.length < 1) {
                    continue;
                }

                PropertyValuesHolder value = values[0];
                String property = value.getPropertyName();

                // Because this check comes after applyRepeatCount, a changed count still reaches
                // children configured on an earlier start.
                if (configuredChildren.contains(animator)) {
                    continue;
                }
                configuredChildren.add(animator);
                addPropertyListener(animator, property);
            }
        }

        /**
         * repeatCount is a total play count: 3 becomes 2 repeats, giving three runs, and 1 becomes
         * 0, giving one run. Zero and negative values pass through unchanged; -1 equals
         * ValueAnimator.INFINITE, so the child repeats forever.
         */
        private void applyRepeatCount(ValueAnimator animator) {
            if (repeatCount > 0) {
                animator.setRepeatCount(repeatCount - 1);
            } else {
                animator.setRepeatCount(repeatCount);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Android also calls onAnimationEnd after a cancel, so a cancelled set reports cancel
            // and then finish.
            if (listener != null) {
                listener.cancel();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null) {
                listener.finish();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The listener is told first, then the pivot is set, and then the children are
            // configured; child setup needs the children supplied through playTogether before
            // start.
            super.onAnimationStart(animation);
            if (listener != null) {
                listener.start();
            }
            applyOrigin();
            setupChildAnimations();
        }
    }
}
