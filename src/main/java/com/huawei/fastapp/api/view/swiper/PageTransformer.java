/*
 * Drives keyframe animations on pages while a vertical pager scrolls. transformPage turns the page
 * offset into a progress that is 1 when the page is centered and 0 at an offset of ±1, eases it
 * through the interpolator, and sets rotation, scale, translation, alpha or background color on
 * the page view between the 0% and 100% keyframe values. Before animating, it records the matching
 * child component's initial properties once, keyed by hashCode, so restoreAllProperties can later
 * put every child's host view back. Callers configure it through setAnimations,
 * setTargetComponent, setInterpolator and setInstanceAndOrigin; while no animations are set,
 * transformPage does nothing.
 */
package com.huawei.fastapp.api.view.swiper;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.component.animation.AnimationParser;
import com.huawei.quickapp.framework.ui.component.animation.EaseInterpolator;
import com.huawei.quickapp.framework.ui.component.animation.Origin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * <p>PageTransformer implementation</p>
 */
public class PageTransformer implements VerticalViewPager.PageTransformer {
    private static final String TAG = "PageTransformer";
    /**
     * Its children() are the pages; unless it is a QAVContainer, no properties are ever saved or
     * restored.
     */
    private QAComponent targetComponent;
    private Interpolator interpolator;
    private FloatEvaluator floatEvaluator;
    private ArgbEvaluator argbEvaluator;
    /**
     * Used together with instance by applyOriginToView; while it is null, rotations and scales are
     * applied without any origin step.
     */
    private Origin origin;
    private QASDKInstance instance;
    private ArrayList<AnimationParser.SingleAnimation> animations;
    // Initial properties of each child component, keyed by its hash code
    private Map<Integer, JSONObject> savedProperties = new HashMap<>();


    /**
     * These names match both the keyframe map's property keys and the saved-property keys, so one
     * switch vocabulary serves animating and restoring.
     */
    interface AnimationType {
        String ROTATION_X = "rotationX";
        String ROTATION_Y = "rotationY";
        String SCALE_X = "scaleX";
        String SCALE_Y = "scaleY";
        String TRANSLATION_X = "translationX";
        String TRANSLATION_Y = "translationY";
        String ROTATION = "rotation";
        String ALPHA = "alpha";
        String BACKGROUND_COLOR = "backgroundColor";
    }

    /**
     * Applies the keyframe animations to the page according to its scroll position.
     *
     * @param view     page
     * @param position page offset; pages at or beyond 1 or -1 are left unchanged
     */
    @Override
    public void transformPage(@NonNull @NotNull View view, float position) {
        // Offsets of exactly ±1 or beyond are pages fully off screen and are left as they are.
        if ((animations == null) || (position >= 1) || (position <= -1)) {
            return;
        }
        // Example: position -0.25 gives 1 - |-0.25| = 0.75 before easing, and position 0 gives 1,
        // so a centered page shows its 100% values.
        float streakscroll = getInterpolatedProgress(position);

        List<QAComponent> childComponents = getChildComponents();
        // Only the child whose host view is this page is snapshotted; the loop stops at the first
        // match.
        for (QAComponent comp : childComponents) {
            if (comp.getHostView() == view) {
                saveInitialProperties(comp);
                break;
            }
        }

        for (AnimationParser.SingleAnimation singleAnimation : animations) {
            if (!hasKeyframes(singleAnimation)) {
                continue;
            }

            applyAnimationFrame(singleAnimation, streakscroll, view);

        }
    }

    private boolean hasKeyframes(AnimationParser.SingleAnimation singleAnimation) {
        Map<String, List<Keyframe>> keyframeMap = singleAnimation.getKeyframeMap();
        return keyframeMap != null && (!keyframeMap.keySet().isEmpty());
    }

    private void applyAnimationFrame(AnimationParser.SingleAnimation singleAnimation,
                                     float startheight, View view) {

        // The parameter startheight is the eased progress, not a height.
        for (String animeProperty: singleAnimation.getKeyframeMap().keySet()) {
            List<Keyframe> keyframes = singleAnimation.getKeyframeMap().get(animeProperty);

            // This returns rather than continues, so an empty list for one property also skips the
            // rest of this animation's properties.
            if ((keyframes == null) || keyframes.isEmpty()) {
                return;
            }
            switch (animeProperty) {
                case AnimationType.ROTATION_X:
                    // Rotations default to 0, and scales and alpha default to 1, when a 0% or 100%
                    // keyframe is missing.
                    float rotationX = interpolateFloat(keyframes, startheight, 0, 0);
                    applyOriginToView(view);
                    view.setRotationX(rotationX);
                    break;
                case AnimationType.ROTATION_Y:
                    float rotationY = interpolateFloat(keyframes, startheight, 0, 0);
                    applyOriginToView(view);
                    view.setRotationY(rotationY);
                    break;
                case AnimationType.SCALE_X:
                    float scalex = interpolateFloat(keyframes, startheight, 1, 1);
                    applyOriginToView(view);
                    view.setScaleX(scalex);
                    break;
                case AnimationType.SCALE_Y:
                    float scaley = interpolateFloat(keyframes, startheight, 1, 1);
                    applyOriginToView(view);
                    view.setScaleY(scaley);
                    break;
                case AnimationType.TRANSLATION_X:
                    // Translations are set without calling applyOriginToView, unlike rotation and
                    // scale.
                    view.setTranslationX(interpolateTranslation(
                            keyframes, startheight, view, true));
                    break;
                case AnimationType.TRANSLATION_Y:
                    view.setTranslationY(interpolateTranslation(
                            keyframes, startheight, view, false));
                    break;
                case AnimationType.ROTATION:
                    float rot = interpolateFloat(keyframes, startheight, 0, 0);
                    applyOriginToView(view);
                    view.setRotation(rot);
                    break;
                case AnimationType.ALPHA:
                    float alpha = interpolateFloat(keyframes, startheight, 1, 1);
                    view.setAlpha(alpha);
                    break;
                case AnimationType.BACKGROUND_COLOR:
                    // Color needs exactly two keyframes; any other count returns and skips this
                    // animation's remaining properties.
                    if (keyframes.size() != 2) { // must from 0% to 100%
                        return;
                    }
                    int color = interpolateColor(keyframes, startheight);
                    view.setBackgroundColor(color);
                    break;
            }
        }
    }

    private float getInterpolatedProgress(float streakScroll) {
        // The absolute value makes pages on both sides of the center progress the same way.
        return getInterpolator().getInterpolation(1.0f - Math.abs(streakScroll));
    }

    /**
     * The calculation of the start and end values of the data in the Keyframe
     *
     * @param keyframes       Child animation keyframe set
     * @param cscrollSynchronized Progress value optimized by the interpolator
     * @param view            page whose size resolves percentage values
     * @param isHorizontal    whether percentages refer to the width
     * @return the interpolated translation in pixels
     */
    private float interpolateTranslation(List<Keyframe> keyframes, float cscrollSynchronized, View view,
                                         boolean isHorizontal) {
        // Each keyframe value is a JSONObject with "type" and "value". For example, a percentage
        // of 0.5 on a 400-px-wide view gives 200 px. Any other type counts as 0, and a missing
        // endpoint stays 0.
        float startValue = 0f;
        float endValue = 0f;
        for (Keyframe kf : keyframes) {
            JSONObject kfValue = CommonUtils.checkedCast(kf.getValue(), JSONObject.class,false);
            float currentValue;
            if (kfValue.get("type").equals("percentage")) {
                currentValue = (Float)kfValue.get("value") * (isHorizontal? view.getWidth() : view.getHeight());
            } else if (kfValue.get("type").equals("px")) {
                currentValue = (Float)kfValue.get("value");
            } else {
                currentValue = 0f;
            }

            // Only fractions 0 and 1 are used, so any intermediate keyframes are ignored.
            if (kf.getFraction() == 0) {
                startValue = currentValue;
            } else if (kf.getFraction() == 1) {
                endValue = currentValue;
            }
        }

        // FloatEvaluator interpolates linearly: start 0, end 200 and progress 0.75 give 150.
        return getFloatEvaluator().evaluate(cscrollSynchronized, startValue, endValue);
    }

    /**
     * The calculation of the start and end values of the data in the Keyframe
     *
     * @param keyframes       Child animation keyframe set
     * @param cscrollSynchronized Progress value optimized by the interpolator
     * @param defaultStartVal value used when there is no keyframe at 0
     * @param defaultEndVal   value used when there is no keyframe at 1
     * @return the interpolated value
     */
    private float interpolateFloat(List<Keyframe> keyframes, float cscrollSynchronized, float defaultStartVal, float defaultEndVal) {
        float startValue = defaultStartVal;
        float endValue = defaultEndVal;
        // If several keyframes share fraction 0 or 1, the last one wins. Each value must be a
        // Float for the checked cast.
        for (Keyframe kf : keyframes) {
            if (kf.getFraction() == 0) {
                startValue = CommonUtils.checkedCast(kf.getValue(), Float.class, false);
            } else if (kf.getFraction() == 1) {
                endValue = CommonUtils.checkedCast(kf.getValue(), Float.class, false);
            }
        }

        return getFloatEvaluator().evaluate(cscrollSynchronized, startValue, endValue);
    }

    /**
     * The calculation of the start and end values of the data in the Keyframe
     *
     * @param keyframes       Child animation keyframe set
     * @param streakscroll    Progress value optimized by the interpolator
     * @return the interpolated color
     */
    private int interpolateColor(List<Keyframe> keyframes, float streakscroll) {
        // A missing endpoint stays 0, which as an ARGB int is transparent black.
        int startValue = 0;
        int endValue = 0;
        for (Keyframe kf : keyframes) {
            int value = CommonUtils.checkedCast(kf.getValue(),Integer.class,false);
            if (kf.getFraction() == 0) {
                startValue = value;
            } else if (kf.getFraction() == 1) {
                endValue = value;
            }
        }
        // ArgbEvaluator blends each of the alpha, red, green and blue channels separately.
        return (int) getArgbEvaluator().evaluate(streakscroll, startValue, endValue);
    }

    /**
     * Set the transform property of animation
     */
    public void setAnimations(ArrayList<AnimationParser.SingleAnimation> animations) {
        this.animations = animations;
    }

    /**
     * Set the component whose children are animated
     */
    public void setTargetComponent(QAComponent targetComponent) {
        this.targetComponent = targetComponent;
    }

    /**
     * Set the time function that targets the animation
     */
    public <T extends Interpolator> void setInterpolator(T interpolator) {
        this.interpolator = interpolator;
    }

    private ArgbEvaluator getArgbEvaluator() {
        if (argbEvaluator == null) {
            argbEvaluator = new ArgbEvaluator();
        }
        return argbEvaluator;
    }

    private FloatEvaluator getFloatEvaluator() {
        if (floatEvaluator == null) {
            floatEvaluator = new FloatEvaluator();
        }
        return floatEvaluator;
    }

    /**
     * EaseInterpolator is used only when setInterpolator was never called or was given null.
     */
    private Interpolator getInterpolator() {
        if (interpolator == null) {
            interpolator = new EaseInterpolator();
        }
        return interpolator;
    }

    public void setInstanceAndOrigin(QASDKInstance instance, Origin origin) {
        this.origin = origin;
        this.instance = instance;
    }

    private List<QAComponent> getChildComponents() {
        List<QAComponent> childComponents = new ArrayList<>();
        // A null or non-container target yields an empty list, so there are no snapshots and
        // restoring does nothing.
        if ((targetComponent != null) && (targetComponent instanceof QAVContainer)) {
            QAVContainer qaVContainer = CommonUtils.checkedCast(targetComponent, QAVContainer.class, false);
            childComponents = qaVContainer.children();
        }
        return childComponents;
    }

    /**
     * Returns null for components whose page has not been visited by transformPage.
     */
    private JSONObject getSavedProperties(int key) {
        return savedProperties.containsKey(key) ? savedProperties.get(key):null;
    }

    private void applyOriginToView(View view) {
        if (origin != null) {
            origin.setTarget(view);
            origin.applyOrigin(instance);
        }
    }

    private void saveInitialProperties(QAComponent component) {
        // The key is the component's hashCode, and the values come from the component's getters
        // rather than from the view.
        int key = component.hashCode();
        if (!savedProperties.containsKey(key)) {
            JSONObject initialProperties = new JSONObject();
            initialProperties.put("scaleX", component.getScaleX());
            initialProperties.put("scaleY", component.getScaleY());
            initialProperties.put("translationX", component.getTranslateX());
            initialProperties.put("translationY", component.getTranslateY());
            initialProperties.put("alpha", component.getOpacity());
            initialProperties.put("rotation", component.getRotation());
            initialProperties.put("rotationX", component.getRotationX());
            initialProperties.put("rotationY", component.getRotationY());
            initialProperties.put("backgroundColor", component.getBackgroundColor());
            savedProperties.put(key, initialProperties);
        }
    }

    /**
     * Only children that have a host view and a saved snapshot are reset.
     */
    public void restoreAllProperties() {
        List<QAComponent> childComponents = getChildComponents();
        if ((childComponents == null) || childComponents.isEmpty()) {
            return;
        }
        for (QAComponent component : childComponents) {
            if (component != null && component.getHostView() != null) {
                restoreProperties(component);
            }
        }
    }

    private void restoreProperties(QAComponent component) {
        View view = component.getHostView();
        JSONObject savedProperties = getSavedProperties(component.hashCode());
        if ((savedProperties == null) || savedProperties.keySet().isEmpty()) {
            return;
        }
        // Each value is unboxed by a cast, so a stored value of another boxed type would throw
        // ClassCastException; null values are skipped.
        for (Map.Entry<String, Object> entry: savedProperties.entrySet()) {
            switch (entry.getKey()) {
                case AnimationType.ROTATION_X:
                    applyOriginToView(view);
                    if (entry.getValue() != null) {
                        view.setRotationX((float) entry.getValue());
                    }
                    break;
                case AnimationType.ROTATION_Y:
                    applyOriginToView(view);
                    if (entry.getValue() != null) {
                        view.setRotationY((float) entry.getValue());
                    }
                    break;
                case AnimationType.SCALE_X:
                    applyOriginToView(view);
                    if (entry.getValue() != null) {
                        view.setScaleX((float) entry.getValue());
                    }
                    break;
                case AnimationType.SCALE_Y:
                    applyOriginToView(view);
                    if (entry.getValue() != null) {
                        view.setScaleY((float) entry.getValue());
                    }
                    break;
                case AnimationType.TRANSLATION_X:
                    if (entry.getValue() != null) {
                        view.setTranslationX((float) entry.getValue());
                    }
                    break;
                case AnimationType.TRANSLATION_Y:
                    if (entry.getValue() != null) {
                        view.setTranslationY((float) entry.getValue());
                    }
                    break;
                case AnimationType.ROTATION:
                    applyOriginToView(view);
                    if (entry.getValue() != null) {
                        view.setRotation((float) entry.getValue());
                    }
                    break;
                case AnimationType.ALPHA:
                    if (entry.getValue() != null) {
                        view.setAlpha((float) entry.getValue());
                    }
                    break;
                case AnimationType.BACKGROUND_COLOR:
                    // When this is false, the color applied while scrolling is left on the view.
                    if (component.isBackgroundColorSet()) { // only restore when a background color was set
                        if (entry.getValue() != null) {
                            view.setBackgroundColor((int) entry.getValue());
                        }
                    }
                    break;
            }
        }
    }
}
