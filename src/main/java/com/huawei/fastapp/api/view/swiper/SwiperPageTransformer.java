/*
 * Animates the pages of a vertical pager by turning each page's scroll position into view property
 * values taken from keyframed animations. transformPage skips pages at or beyond one page away,
 * eases the distance from center (1 - |position|), and snapshots the matching child component's
 * original styles once. It then applies each animation's keyframes for translation, scale, alpha,
 * background color and rotations. Every property is interpolated only between its keyframe at
 * fraction 0 and its keyframe at fraction 1. resetStyles later writes the snapshots back onto the
 * container's child views. Evaluators and the interpolator are created lazily, and setOrigin
 * supplies the pivot applied before scaling and rotating.
 */
package com.huawei.fastapp.api.view.swiper;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.component.animation.AnimationParser.SingleAnimation;
import com.huawei.quickapp.framework.ui.component.animation.EaseInterpolator;
import com.huawei.quickapp.framework.ui.component.animation.Origin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * This class is used to support property vertical swipe animation mode.
 * Its responsibility to specify the css of view during vertical scrolling.
 * And implies rotation, translation, scaling and other mode
 * These attribute acts on the component corresponding to the view of the page.
 */
public class SwiperPageTransformer implements VerticalViewPager.PageTransformer {
    /**
     * When null, transformPage returns at once and no page is changed.
     */
    private ArrayList<SingleAnimation> animations;
    /**
     * One shared pivot object, retargeted to whichever view is being scaled or rotated; when null,
     * prepareOrigin does nothing.
     */
    private Origin origin;
    private QAComponent component;
    private ArgbEvaluator argbEvaluator;
    private FloatEvaluator floatEvaluator;
    private Interpolator interpolator;
    private QASDKInstance sdkInstance;
    /**
     * Snapshots keyed by QAComponent.hashCode; only the first snapshot per id is kept, so later
     * transforms never overwrite the baseline that resetStyles restores.
     */
    private Map<Integer, JSONObject> originalStyles = new HashMap<Integer, JSONObject>();

    /**
     * For each property key with at least one keyframe, computes its value at the eased position
     * and sets it on the view. Unknown keys are ignored. A backgroundColor entry without exactly
     * two keyframes returns from the whole method, so keys visited after it are not applied for
     * this animation.
     */
    private void applyAnimation(SingleAnimation animation, float position, @NonNull View view) {
        Map<String, List<Keyframe>> keyframeMap = animation.getKeyframeMap();
        for (String key : keyframeMap.keySet()) {
            List<Keyframe> keyFrames = keyframeMap.get(key);
            if (keyFrames == null || keyFrames.isEmpty()) {
                continue;
            }
            switch (key) {
                case "translationX":
                    view.setTranslationX(evaluateTranslation(keyFrames, position, view, true));
                    break;
                case "translationY":
                    view.setTranslationY(evaluateTranslation(keyFrames, position, view, false));
                    break;
                case "scaleX":
                    // A default of 1 on both ends leaves the scale unchanged when no keyframe sits
                    // at fraction 0 or 1.
                    float scaleX = evaluateFloat(keyFrames, position, 1, 1);
                    // The pivot must be applied before scaling, or the scale happens around the
                    // view's current pivot.
                    prepareOrigin(view);
                    view.setScaleX(scaleX);

                    break;
                case "scaleY":

                    float scaleY = evaluateFloat(keyFrames, position, 1, 1);
                    prepareOrigin(view);
                    view.setScaleY(scaleY);
                    break;
                case "alpha":
                    view.setAlpha(evaluateFloat(keyFrames, position, 1, 1));
                    break;
                case "backgroundColor":
                    if (keyFrames.size() != 2) {
                        return;
                    }
                    view.setBackgroundColor(evaluateColor(keyFrames, position));
                    break;
                case "rotation":
                    // Rotations default to 0 degrees at both ends when a fraction-0 or fraction-1
                    // keyframe is missing.
                    float rotate = evaluateFloat(keyFrames, position, 0, 0);
                    prepareOrigin(view);
                    view.setRotation(rotate);
                    break;
                case "rotationY":
                    float rotationY = evaluateFloat(keyFrames, position, 0, 0);
                    prepareOrigin(view);
                    view.setRotationY(rotationY);

                    break;
                case "rotationX":
                    float rotationX = evaluateFloat(keyFrames, position, 0, 0);
                    prepareOrigin(view);
                    view.setRotationX(rotationX);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Replaces the defaults with the values of keyframes whose fraction is exactly 0 or 1; other
     * keyframes are ignored, and a later duplicate wins. The result is linear: start + fraction *
     * (end - start). For example, frames 0 -> 0.5 and 1 -> 1 at fraction 0.4 give 0.5 + 0.4 * 0.5
     * = 0.7.
     */
    private float evaluateFloat(List<Keyframe> keyframes, float fraction, float startValue, float endValue) {
        for (Keyframe keyframe : keyframes) {
            if (keyframe.getFraction() == 0) {
                startValue = SystemUtils.cast(keyframe.getValue(), Float.class, false);
            } else if (keyframe.getFraction() == 1) {
                endValue = SystemUtils.cast(keyframe.getValue(), Float.class, false);
            }
        }

        return getFloatEvaluator().evaluate(fraction, startValue, endValue);
    }

    /**
     * A missing endpoint stays 0, a fully transparent black. ArgbEvaluator blends each of the
     * alpha, red, green and blue channels separately at the given fraction.
     */
    private int evaluateColor(List<Keyframe> keyFrames, float position) {
        int start = 0, end = 0;
        for (Keyframe keyframe : keyFrames) {
            int value = SystemUtils.cast(keyframe.getValue(), Integer.class, false);
            if (keyframe.getFraction() == 0) {
                start = value;
            } else if (keyframe.getFraction() == 1) {
                end = value;
            }
        }
        return (Integer) getArgbEvaluator().evaluate(position, start, end);
    }

    /**
     * Points the shared origin at this view and then applies it. Without the retarget, the pivot
     * would still belong to the previously transformed page.
     */
    private void prepareOrigin(@NonNull View v) {
        if (origin != null) {
            origin.setTarget(v);
            origin.applyOrigin(sdkInstance);
        }
    }

    /**
     * Each keyframe value is a JSON object with type and value. A percentage value is multiplied
     * by the view's width for X or its height for Y, so 0.5 on a 1080-pixel-wide view gives 540. A
     * px value is used as is, and any other type gives 0. A view that has not been laid out yet
     * has size 0, so percentages resolve to 0.
     */
    private float evaluateTranslation(List<Keyframe> keyFrames, float positionOffset,
        @NonNull View view, boolean isX) {
        float startValue = 0;
        float endValue = 0;
        float value;
        for (Keyframe keyframe : keyFrames) {
            JSONObject jsonObject = SystemUtils.cast(keyframe.getValue(), JSONObject.class, false);

            if (jsonObject.get("type").equals("percentage")) {
                value = (Float)jsonObject.get("value") * (isX ? view.getWidth() : view.getHeight());
            } else if (jsonObject.get("type").equals("px")) {
                value = (Float)jsonObject.get("value");
            } else {
                value = 0;
            }
            if (keyframe.getFraction() == 0) {
                startValue = value;
            } else if (keyframe.getFraction() == 1) {
                endValue = value;
            }

        }
        return getFloatEvaluator().evaluate(positionOffset, startValue, endValue);
    }

    /**
     * Evaluators are stateless and created once on first use.
     */
    private FloatEvaluator getFloatEvaluator() {
        if (floatEvaluator == null) {
            floatEvaluator = new FloatEvaluator();
        }
        return floatEvaluator;
    }

    private ArgbEvaluator getArgbEvaluator() {
        if (argbEvaluator == null) {
            argbEvaluator = new ArgbEvaluator();
        }
        return argbEvaluator;
    }

    /**
     * True only when the map exists and has at least one property key; empty keyframe lists are
     * filtered later in applyAnimation.
     */
    private boolean hasKeyframes(@NonNull SingleAnimation animation) {
        Map<String, List<Keyframe>> animationStyles = animation.getKeyframeMap();
        return animationStyles != null && !animationStyles.keySet().isEmpty();

    }

    /**
     * Records the component's styled values, not the view's current ones, under its hashCode the
     * first time it is seen, before any animation value is applied.
     */
    private void saveStyle(QAComponent child) {
        int id = child.hashCode();
        if (!originalStyles.containsKey(id)) {
            JSONObject object = new JSONObject();

            object.put("scaleX", child.getScaleX());
            object.put("scaleY", child.getScaleY());
            object.put("translationX", child.getTranslateX());
            object.put("translationY", child.getTranslateY());
            object.put("alpha", child.getOpacity());
            object.put("rotation", child.getRotation());
            object.put("rotationX", child.getRotationX());
            object.put("rotationY", child.getRotationY());
            object.put("backgroundColor", child.getBackgroundColor());
            originalStyles.put(id, object);
        }
    }

    /**
     * Position lies in (-1, 1): 1 - |position| is 1 for the centered page and near 0 at the edge,
     * so the fraction-1 keyframe describes the centered page. For example, position -0.25 gives
     * 0.75 before easing.
     */
    private float interpolate(float position) {
        return getInterpolator().getInterpolation(1 - Math.abs(position));
    }

    /**
     * Returns an empty list when the component is not a QAVContainer, which also covers null.
     * Otherwise it returns the container's own children list.
     */
    private List<QAComponent> getChildComponents() {
        List<QAComponent> components = new ArrayList<QAComponent>();
        if (component == null || !(component instanceof QAVContainer)) {
            return components;
        }
        QAVContainer v = SystemUtils.cast(component, QAVContainer.class, false);
        return v.children();
    }

    /**
     * Writes each saved value back to the child's host view, skipping null values, and does
     * nothing when no snapshot exists. The pivot is re-applied before scale and rotation, as in
     * applyAnimation.
     */
    private void restoreStyle(QAComponent child) {
        View hostView = child.getHostView();
        JSONObject originalStyle = getSavedStyle(child.hashCode());
        if (originalStyle == null || originalStyle.keySet().isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : originalStyle.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "scaleX":
                    prepareOrigin(hostView);
                    Object scaleX = entry.getValue();
                    if (scaleX != null) {
                        hostView.setScaleX((Float) scaleX);
                        break;
                    }
                    break;

                case "scaleY":
                    prepareOrigin(hostView);
                    Object scaleY = entry.getValue();

                    if (scaleY != null) {
                        hostView.setScaleY((Float) scaleY);
                        break;
                    }
                    break;

                case "translationX":

                    Object translationX = entry.getValue();
                    if (translationX != null) {
                        hostView.setTranslationX((Float) translationX);

                        break;
                    }
                    break;
                case "translationY":
                    Object translationY = entry.getValue();
                    if (translationY != null) {
                        hostView.setTranslationY((Float) translationY);

                        break;
                    }
                    break;
                case "rotation":
                    prepareOrigin(hostView);

                    Object rotation = entry.getValue();
                    if (rotation != null) {
                        hostView.setRotation((Float) rotation);
                        break;
                    }
                    break;
                case "rotationX":

                    prepareOrigin(hostView);
                    Object rotationX = entry.getValue();
                    if (rotationX != null) {
                        hostView.setRotationX((Float) rotationX);
                        break;
                    }
                    break;
                case "rotationY":

                    prepareOrigin(hostView);
                    Object rotationY = entry.getValue();
                    if (rotationY != null) {
                        hostView.setRotationY((Float) rotationY);
                        break;
                    }
                    break;
                case "alpha":

                    Object alpha = entry.getValue();
                    if (alpha != null) {
                        hostView.setAlpha((Float) alpha);
                        break;
                    }
                    break;
                case "backgroundColor":

                    // The saved background color is restored only when the component reports an
                    // explicit background color.
                    if (child.isBackgroundColorSet()) {
                        Object backgroundColor = entry.getValue();
                        if (backgroundColor != null) {
                            hostView.setBackgroundColor((int)backgroundColor);
                            break;
                        }

                    }
                    break;
                default:
                    break;
            }

        }
    }

    private JSONObject getSavedStyle(int id) {
        return originalStyles.containsKey(id) ? originalStyles.get(id) : null;
    }

    /**
     * Restore the original property of the page view.
     */
    public void resetStyles() {
        // Children without a host view are skipped, because restoreStyle writes straight onto that
        // view.
        List<QAComponent> children = getChildComponents();
        if (children == null || children.isEmpty()) {
            return;
        }
        for (QAComponent child : children) {
            if (child == null || child.getHostView() == null) {
                continue;
            }
            restoreStyle(child);
        }
    }

    @Override
    public void transformPage(@NonNull @NotNull View view, float position) {
        if (animations == null) {
            return;
        }
        // Pages at or beyond one full page away are left untouched and keep whatever values they
        // last received.
        if (position >= 1 || position <= -1) {
            return;
        }
        float interpolatedPosition = interpolate(position);

        // Finds the child that owns this page view and snapshots it before the first animation
        // changes it.
        List<QAComponent> children = getChildComponents();
        for (QAComponent child : children) {
            if (child.getHostView() == view) {
                saveStyle(child);
                break;
            }
        }

        // Animations run in list order, so a later animation that sets the same property
        // overwrites an earlier one.
        for (SingleAnimation singleAnimation : animations) {

            if (hasKeyframes(singleAnimation)) {
                applyAnimation(singleAnimation, interpolatedPosition, view);
            }
        }
    }

    /**
     * EaseInterpolator is the default unless setInterpolator supplied another one.
     */
    private Interpolator getInterpolator() {
        if (interpolator == null) {
            interpolator = new EaseInterpolator();
        }
        return interpolator;
    }

    /**
     * Specify the animation apply by Swiper component.
     * @param animations
     */
    public void setAnimations(ArrayList<SingleAnimation> animations) {
        this.animations = animations;
    }

    public void setComponent(QAComponent component) {
        this.component = component;
    }

    /**
     * Passing null makes getInterpolator fall back to a new EaseInterpolator on the next
     * transform.
     */
    public <T extends Interpolator> void setInterpolator(T interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Origin and instance are always used together in prepareOrigin.
     */
    public void setOrigin(QASDKInstance sdkInstance, Origin origin) {
        this.origin = origin;
        this.sdkInstance = sdkInstance;
    }
}
