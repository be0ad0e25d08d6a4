/*
 * Drives a quick-app component from CSS animations by adding an update listener to each property's
 * ValueAnimator, so every frame's animated value is cast and pushed onto the component. Width and
 * height go through getWebPxByWidth and are set on the component as "px" strings, and background
 * colour, position and opacity are also set on the component. Rotation, scale and translation are
 * written straight onto the host view, and a frame is skipped while that view is null.
 */
package com.tortetia.litegames;

import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.animation.CSSAnimatorSet;
import com.huawei.quickapp.framework.utils.QAViewUtils;

class ComponentAnimatorSet extends CSSAnimatorSet {
    /**
     * Kept alongside the copy given to super so the anonymous listeners below can reach the
     * component on every frame.
     */
    private QAComponent component;

    public ComponentAnimatorSet(QAComponent component) {
        super(component);
        this.component = component;
        setInterpolator(null);
    }

    @Override
    protected void applyAlphaAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is expected to be a Float and is unboxed into the primitive
                // before being applied as opacity.
                float alpha = SystemUtils.cast(animation.getAnimatedValue(), Float.class, false);
                component.setOpacity(alpha);
            }
        });
    }

    @Override
    protected void applyBgColorAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Colour frames arrive as packed int colours and are passed unchanged to the
                // component's background.
                int colorInt = SystemUtils.cast(animation.getAnimatedValue(), Integer.class, false);
                component.setBackgroundColor(colorInt);
            }
        });
    }

    @Override
    protected void applyBgPositionAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each entry becomes "<n>px" joined by spaces; for {10, 20} the builder holds
                // "10px 20px " and trim drops the trailing space. A null array only logs, and that
                // frame leaves the position untouched.
                Integer[] positions = SystemUtils.cast(animation.getAnimatedValue(),
                        Integer[].class, false);
                StringBuilder sb = new StringBuilder();
                if (positions == null) {
                    FastLogUtils.i("disposeBackgroundPositionAni() - position is null.");
                    return;
                }
                for (Integer position : positions) {
                    sb.append(position).append("px ");
                }
                component.setBackgroundPosition(sb.toString().trim());
            }
        });
    }

    @Override
    protected void applyHeightAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = SystemUtils.cast(animation.getAnimatedValue(), Integer.class, false);
                // The int frame value is converted to web pixels for this instance, then
                // concatenated as a float, so a converted 120 is applied as "120.0px".
                float domH = QAViewUtils.getWebPxByWidth(component.getInstance(), height);
                component.setHeight(domH + "px");
            }
        });
    }

    /**
     * Rotation degrees go straight to the host view with no unit conversion, unlike width and
     * height.
     */
    @Override
    protected void applyRotationAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = SystemUtils.cast(animation.getAnimatedValue(), Float.class, false);
                View hostView = component.getHostView();
                if (hostView != null) {
                    hostView.setRotation(rotation);
                }
            }
        });
    }

    /**
     * Same pattern as rotation, applied about the X axis; no host view means the frame is dropped.
     */
    @Override
    protected void applyRotationXAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotationX = SystemUtils.cast(animation.getAnimatedValue(), Float.class, false);
                View hostView = component.getHostView();
                if (hostView != null) {
                    hostView.setRotationX(rotationX);
                }
            }
        });
    }

    /**
     * Y-axis rotation, applied directly to the host view when it exists.
     */
    @Override
    protected void applyRotationYAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotationY = SystemUtils.cast(animation.getAnimatedValue(), Float.class, false);
                View hostView = component.getHostView();
                if (hostView != null) {
                    hostView.setRotationY(rotationY);
                }
            }
        });
    }

    /**
     * Scale factors are unitless, so the value is applied to the host view as is.
     */
    @Override
    protected void applyScaleXAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleX = SystemUtils.cast(animation.getAnimatedValue(), Float.class, false);
                View hostView = component.getHostView();
                if (hostView != null) {
                    hostView.setScaleX(scaleX);
                }
            }
        });
    }

    /**
     * Vertical scale mirrors applyScaleXAni, including the host view null check.
     */
    @Override
    protected void applyScaleYAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleY = SystemUtils.cast(animation.getAnimatedValue(), Float.class, false);
                View hostView = component.getHostView();
                if (hostView != null) {
                    hostView.setScaleY(scaleY);
                }
            }
        });
    }

    /**
     * Translation values reach the view as the measured device pixel values, like rotation and
     * scale.
     */
    @Override
    protected void applyTranslationXAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float tranX = SystemUtils.cast(animation.getAnimatedValue(), Float.class, false);
                View hostView = component.getHostView();
                if (hostView != null) {
                    hostView.setTranslationX(tranX);
                }
            }
        });
    }

    /**
     * Vertical counterpart of applyTranslationXAni, with the same direct write and null check.
     */
    @Override
    protected void applyTranslationYAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float transY = SystemUtils.cast(animation.getAnimatedValue(), Float.class, false);
                View hostView = component.getHostView();
                if (hostView != null) {
                    hostView.setTranslationY(transY);
                }
            }
        });
    }

    /**
     * Mirrors applyHeightAni: frame converted through getWebPxByWidth and applied as a float "px"
     * string such as "80.0px".
     */
    @Override
    protected void applyWidthAni(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = SystemUtils.cast(animation.getAnimatedValue(), Integer.class, false);
                float domH = QAViewUtils.getWebPxByWidth(component.getInstance(), width);
                component.setWidth(domH + "px");
            }
        });
    }
}
