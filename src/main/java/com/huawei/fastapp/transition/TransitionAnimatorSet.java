/*
 * Drives transition animations by turning each animated value into a component property on every
 * frame. Each apply hook, overridden from CSSAnimatorSet, receives a ValueAnimator and only
 * attaches an update listener that reads the current value with CommonUtils.checkedCast and pushes
 * it onward. Opacity, background colour, background position, width and height go through the
 * QAComponent's setters, with width and height converted by QAViewUtils and passed as px strings.
 * Rotation, scale and translation are set straight on the host view, and a frame is skipped when
 * the component has no host view.
 */
package com.huawei.fastapp.transition;

import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.animation.CSSAnimatorSet;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * AnimatorSet implementation, add or update style properties.
 */
class TransitionAnimatorSet extends CSSAnimatorSet {
    /**
     * Kept for the listeners, which read it again on every animation frame.
     */
    private QAComponent component;

    public TransitionAnimatorSet(QAComponent component) {
        super(component);
        this.component = component;
        setInterpolator(null);
    }

    @Override
    protected void applyAlphaAni(ValueAnimator floatAni) {
        floatAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animator must produce Float values for this cast; the value goes to
                // setOpacity as is, with no clamping here.
                float alpha = CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Float.class, false).floatValue();
                component.setOpacity(alpha);
            }
        });
    }

    @Override
    protected void applyBgColorAni(ValueAnimator colorAni) {
        colorAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated value is taken as a packed int colour and handed over unchanged;
                // how colours blend between frames depends on how the animator was built.
                final int color = CommonUtils.checkedCast(animator.getAnimatedValue(), Integer.class, false).intValue();
                component.setBackgroundColor(color);
            }
        });
    }

    @Override
    protected void applyBgPositionAni(ValueAnimator positionAni) {
        positionAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer[] position = CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Integer[].class, false);
                StringBuilder builder = new StringBuilder();

                // A null cast result skips this frame after logging; the other listeners in this
                // class have no such check.
                if (position == null) {
                    FastLogUtils.i("disposeBackgroundPositionAni() - position is null.");
                    return;
                }

                // Each entry becomes a px length followed by a space, and trim drops the last
                // space, e.g. {10, 20} gives 10px 20px, while an empty array gives an empty
                // string.
                for (Integer i : position) {
                    builder.append(i).append("px ");
                }

                String newPostion = builder.toString().trim();
                component.setBackgroundPosition(newPostion);
            }
        });
    }

    @Override
    protected void applyHeightAni(ValueAnimator heightAni) {
        heightAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int measuredHeight = CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Integer.class, false).intValue();
                // The animated int is converted by getWebPxByWidth for the component's instance,
                // and the float result is sent as a string such as 187.5px, since concatenating a
                // float keeps its decimal part.
                float height = QAViewUtils.getWebPxByWidth(component.getInstance(), measuredHeight);
                component.setHeight(height + "px");
            }
        });
    }

    @Override
    protected void applyRotationAni(ValueAnimator rotateAni) {
        rotateAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float rotatedDegree = CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Float.class, false).floatValue();
                // The host view is fetched again on each frame, so a frame with no view is skipped
                // and later frames still apply once one exists; the component's setters are not
                // used for rotation.
                View view = component.getHostView();
                if (view != null) {
                    view.setRotation(rotatedDegree);
                }
            }
        });
    }

    @Override
    protected void applyRotationXAni(ValueAnimator rotateXAni) {
        rotateXAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // View.setRotationX takes degrees, so the animated float must already be in
                // degrees; no unit conversion happens here.
                float degree = CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Float.class, false).floatValue();
                View view = component.getHostView();
                if (view != null) {
                    view.setRotationX(degree);
                }
            }
        });
    }

    @Override
    protected void applyRotationYAni(ValueAnimator rotateYAni) {
        rotateYAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Same handling as rotationX, but about the vertical axis through the view's
                // pivot.
                float degree = CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Float.class, false).floatValue();
                View view = component.getHostView();
                if (view != null) {
                    view.setRotationY(degree);
                }
            }
        });
    }

    @Override
    protected void applyScaleXAni(ValueAnimator scaleXAni) {
        scaleXAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Scale is a unitless factor around the view's pivot, 1 meaning original size, so
                // unlike width and height it needs no getWebPxByWidth conversion.
                float scale = CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Float.class, false).floatValue();
                View view = component.getHostView();
                if (view != null) {
                    view.setScaleX(scale);
                }
            }
        });
    }

    @Override
    protected void applyScaleYAni(ValueAnimator scaleYAni) {
        scaleYAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Vertical counterpart of scaleX, driven by its own animator and listener.
                float scale = CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Float.class, false).floatValue();
                View view = component.getHostView();
                if (view != null) {
                    view.setScaleY(scale);
                }
            }
        });
    }

    @Override
    protected void applyTranslationXAni(ValueAnimator translationXAni) {
        translationXAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float measuredTranslationX =
                        CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Float.class, false).floatValue();
                // Like rotation and scale, translation reaches the view as the measured device
                // pixel value.
                View view = component.getHostView();
                if (view != null) {
                    view.setTranslationX(measuredTranslationX);
                }
            }
        });
    }

    @Override
    protected void applyTranslationYAni(ValueAnimator translationYAni) {
        translationYAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float measuredTranslationY =
                        CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Float.class, false).floatValue();
                View view = component.getHostView();
                if (view != null) {
                    // setTranslationY offsets the view from its laid-out position, so layout and
                    // the component's stored height are left untouched.
                    view.setTranslationY(measuredTranslationY);
                }
            }
        });
    }

    @Override
    protected void applyWidthAni(ValueAnimator widthAni) {
        widthAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Same conversion as height, including the width-based helper; a result of 200.0
                // is sent as 200.0px.
                int measuredWidth = CommonUtils.checkedCast(valueAnimator.getAnimatedValue(), Integer.class, false).intValue();
                float width = QAViewUtils.getWebPxByWidth(component.getInstance(), measuredWidth);
                component.setWidth(width + "px");
            }
        });
    }
}
