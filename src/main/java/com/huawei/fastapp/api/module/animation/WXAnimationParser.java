/*
 * Turns a JSON array of animation steps into Android animators that are added to a WXAnimationSet
 * for one component's host view. parse passes every step object to parseElement, whose helpers
 * append Keyframes to one shared map keyed by Android property name. The first frame for a key
 * sits at fraction 0 and every later one at fraction 1. Once all steps are read, each key with at
 * least two frames becomes a PropertyValuesHolder. setAnimationPlayTogether then runs it as an
 * ObjectAnimator on a view property, or as a ValueAnimator whose listener sets the background
 * color or resizes the view and its Yoga node.
 */
package com.huawei.fastapp.api.module.animation;

import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.flex.Attributes;
import com.taobao.weex.dom.flex.FloatUtil;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.YogaUtil;
import com.taobao.weex.ui.view.FastYogaLayout;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser to play to parse JSONArray to WXAnimationSet which can be executed by Android.
 */
public class WXAnimationParser {

    /**
     * Holds only static methods, so the private constructor keeps it from being instantiated.
     */
    private WXAnimationParser() {
    }

    /**
     * Reads a number that may carry a trailing deg suffix. For example, " 45deg " is trimmed to
     * "45deg", cut to "45" and parsed as 45.0. Null or empty input returns 0, and unparseable text
     * is logged and also returns 0, so callers cannot tell a failure from a real zero.
     */
    static double getDouble(String trasitionFunctionParas) {
        if (TextUtils.isEmpty(trasitionFunctionParas)) {
            return 0;
        } else {
            trasitionFunctionParas = trasitionFunctionParas.trim();
            if (trasitionFunctionParas.endsWith("deg")) {
                // The cut is made at the first occurrence of deg, which for a value ending in deg
                // is normally the suffix itself.
                trasitionFunctionParas = trasitionFunctionParas.substring(0,
                        trasitionFunctionParas.indexOf("deg"));
            }
            try {
                return Double.parseDouble(trasitionFunctionParas);
            } catch (NumberFormatException e) {
                FastLogUtils.w("parser", "format error, get double failed.");
            }
            return 0;
        }
    }

    /**
     * Parse JSONArray to WXAnimationSet.
     *
     * @param existing The existing WXAnimationSet.
     * @param transformsArguments The argument of transform
     * @param component The component which will be played animation.
     * @param listener The listener that will be invoked when the animation finishes.
     * @return WXAnimationSet The animator which can be excuted by Android
     */
    public static WXAnimationSet parse(WXSDKInstance instance, WXAnimationSet existing,
                                       JSONArray transformsArguments,
                                       WXComponent component, IAnimationListener listener) {
        // With no steps, no component or no host view there is nothing to animate, and the caller
        // gets null rather than an empty set.
        if (transformsArguments == null || transformsArguments.size() == 0 || component == null) {
            return null;
        }
        View view = component.getHostView();
        if (view == null) {
            return null;
        }
        // Shared accumulator for the whole call. Each key is an Android property name, and its
        // list grows in step order across all array entries.
        Map<String, List<Keyframe>> rawAnimation = new HashMap<>(20);
        WXAnimationSet animationSet = null;
        try {
            // The set must exist before the steps are parsed, because parseTransformOrigin writes
            // the origin straight into it.
            animationSet = WXAnimationSet.createNewAnimator(existing, component, listener);
            for (int i = 0; i < transformsArguments.size(); ++i) {
                WXAnimationParser
                        .parseElement(instance, animationSet, rawAnimation, transformsArguments.getJSONObject(i));
            }
            // Animators are built only after every step is read, so a property named in several
            // steps becomes one animator carrying all of its frames.
            for (Map.Entry<String, List<Keyframe>> entry : rawAnimation.entrySet()) {
                String key = entry.getKey();
                List<Keyframe> value = entry.getValue();
                // For example, [{opacity:0},{opacity:1}] gives alpha frames (fraction 0, value 0)
                // and (fraction 1, value 1). A property that appears in only one step has a single
                // frame and gets no animator.
                if (value.size() < 2) {
                    // Animation need at least 2 frame.
                    continue;
                }
                // The set is flagged only when at least one property has enough frames to be
                // animated.
                animationSet.setDirty(true);
                Keyframe[] keyframe = new Keyframe[value.size()];
                // The key becomes the holder's property name. For ObjectAnimator this name selects
                // the View setter, while the width, height and color paths apply values through
                // their own listeners.
                PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(key, value.toArray(keyframe));
                setAnimationPlayTogether(component, view, animationSet, key, keyframe, holder);
            }
        } catch (JSONException e) {
            // Malformed JSON ends parsing early. The set is still returned with whatever animators
            // were added before the failure.
            FastLogUtils.w("parser", "parse animation failed.");
        }

        return animationSet;
    }

    // =========================== these functions are parse transform to animator ================================ //
    private static void parseAlpha(Map<String, List<Keyframe>> rawAnimation,
                                   JSONObject transformArguments) {
        String opacity = transformArguments.getString("opacity");
        // NaN is the fallback, so a missing or unreadable opacity adds no frame.
        double opacityValue = Attributes.getDouble(opacity, Double.NaN);
        if (!Double.isNaN(opacityValue)) {
            // The first alpha frame for this call starts at fraction 0 and every later one is
            // placed at fraction 1.
            float startAlphaValue = 1;
            if (!rawAnimation.containsKey("alpha")) {
                rawAnimation.put("alpha", new ArrayList<Keyframe>());
                startAlphaValue = 0;
            }
            rawAnimation.get("alpha").add(Keyframe.ofFloat(startAlphaValue, (float) opacityValue));
        }
    }

    /**
     * Stores the color as an int keyframe via WXResourceUtils.getColor with 0 as the fallback.
     * Only the first and last of these frames are used later, by setBackgroudColorAnimation.
     */
    private static void parseBackground(Map<String, List<Keyframe>> rawAnimation,
                                        JSONObject transformArguments) {
        float alphaStartValue = 1.0f;
        String backgroundColor = transformArguments.getString("backgroundColor");
        // value can be set 0.
        if (!TextUtils.isEmpty(backgroundColor)) {
            if (!rawAnimation.containsKey("backgroundColor")) {
                rawAnimation.put("backgroundColor", new ArrayList<Keyframe>());
                alphaStartValue = 0;
            }
            Keyframe keyframe = Keyframe.ofInt(alphaStartValue,
                    WXResourceUtils.getColor(backgroundColor, 0));
            rawAnimation.get("backgroundColor").add(keyframe);
        }
    }
    /**
     * Handles one step object. Top-level opacity, backgroundColor, width, height and
     * transformOrigin are read first, then the keys of the nested transform object.
     */
    private static void parseElement(WXSDKInstance instance, WXAnimationSet existing,
                                     Map<String, List<Keyframe>> rawAnimation,
                                     JSONObject transformArguments) {
        // alpha
        parseAlpha(rawAnimation, transformArguments);

        parseBackground(rawAnimation, transformArguments);

        parseWidth(instance, rawAnimation, transformArguments);

        parseHeight(instance, rawAnimation, transformArguments);

        // The origin is not keyframed. A later step that names transformOrigin replaces the origin
        // set by an earlier one.
        parseTransformOrigin(existing, transformArguments);

        if (!transformArguments.containsKey("transform")) {
            return;
        }
        Object transformObjArguments = transformArguments.get("transform");
        // The transform value has to come out of the cast as a JSONObject. If the cast yields
        // null, rotation, scale and translation are skipped for this step.
        JSONObject transformJson = (JSONObject) CommonUtils.cast(transformObjArguments,
                JSONObject.class, true);
        if (transformJson == null) {
            return;
        }
        JSONObject transform = transformJson;

        // rotate
        parseTransformRotation(rawAnimation, transform);

        // scale
        parseTransformScale(rawAnimation, transform);

        // translate
        parseTransformTranslate(instance, rawAnimation, transform);
    }

    private static void parseHeight(WXSDKInstance instance, Map<String, List<Keyframe>> rawAnimation,
                                    JSONObject transformArguments) {
        // The -1 fallback marks an absent or unreadable height. A height of 0 is still a valid
        // frame.
        int height = Attributes.getInt(instance, transformArguments.getString("height"), -1);
        if (height >= 0) {
            String key = "height";
            float startHeight = 1;
            if (!rawAnimation.containsKey(key)) {
                rawAnimation.put(key, new ArrayList<Keyframe>());
                startHeight = 0;
            }
            // Int keyframes make the animated value in setHeightAnimation an Integer, which its
            // listener casts to int.
            Keyframe heightKeyFrame = Keyframe.ofInt(startHeight, height);
            rawAnimation.get(key).add(heightKeyFrame);
        }
    }

    private static void parseTransformOrigin(WXAnimationSet existing, JSONObject transformArguments) {
        if (transformArguments.containsKey("transformOrigin")) {
            String transformOriginString = transformArguments.getString("transformOrigin");
            WXOrigin origin = new WXOrigin(transformOriginString);
            existing.setOrigin(origin);
        }
    }

    private static void parseTransformRotation(Map<String, List<Keyframe>> rawAnimation,
                                               JSONObject transform) {
        // The NaN check only skips an absent key. A present but unparseable rotate still adds a
        // frame at 0, because getDouble returns 0 on failure.
        double rotateValue = transform.containsKey("rotate")
                ? getDouble(transform.getString("rotate")) : Double.NaN;
        if (!Double.isNaN(rotateValue)) {
            float alphaRotation = 1;
            if (!rawAnimation.containsKey("rotation")) {
                rawAnimation.put("rotation", new ArrayList<Keyframe>());
                alphaRotation = 0;
            }
            Keyframe frame = Keyframe.ofFloat(alphaRotation, (float) rotateValue);
            rawAnimation.get("rotation").add(frame);
        }

        // Same rule as rotate, but filling the rotationX property.
        double rotateValueX = transform.containsKey("rotateX")
                ? getDouble(transform.getString("rotateX")) : Double.NaN;
        if (!Double.isNaN(rotateValueX)) {
            float alphaRotationX = 1;
            if (!rawAnimation.containsKey("rotationX")) {
                rawAnimation.put("rotationX", new ArrayList<Keyframe>());
                alphaRotationX = 0;
            }

            Keyframe frame = Keyframe.ofFloat(alphaRotationX, (float) rotateValueX);
            rawAnimation.get("rotationX").add(frame);
        }

        // Same rule again, filling the rotationY property.
        double rotateValueY = transform.containsKey("rotateY")
                ? getDouble(transform.getString("rotateY")) : Double.NaN;
        if (!Double.isNaN(rotateValueY)) {
            float alphaRotationY = 1;
            if (!rawAnimation.containsKey("rotationY")) {
                rawAnimation.put("rotationY", new ArrayList<Keyframe>());
                alphaRotationY = 0;
            }
            Keyframe frame = Keyframe.ofFloat(alphaRotationY, (float) rotateValueY);
            rawAnimation.get("rotationY").add(frame);
        }
    }

    private static void parseTransformScale(Map<String, List<Keyframe>> rawAnimation,
                                            JSONObject transform) {
        // scaleX Y
        String scaleX = "scaleX";
        String scaleY = "scaleY";
        // Per-axis keys are read first and take precedence over the combined scale key.
        if (transform.containsKey(scaleX)) {
            parseTransformScaleDetail(rawAnimation, transform, scaleX, scaleX);
        }

        if (transform.containsKey(scaleY)) {
            parseTransformScaleDetail(rawAnimation, transform, scaleY, scaleY);
        }

        // scale
        String scale = "scale";
        // scale fills only the axes that are not given explicitly. For example, {scale:2,
        // scaleX:3} yields scaleX 3 and scaleY 2.
        if (transform.containsKey(scale) && !transform.containsKey(scaleX)) {
            parseTransformScaleDetail(rawAnimation, transform, scale, scaleX);
        }

        if (transform.containsKey(scale) && !transform.containsKey(scaleY)) {
            parseTransformScaleDetail(rawAnimation, transform, scale, scaleY);
        }
    }

    /**
     * score is the JSON key to read and translationX is the target property name, whichever axis
     * is being filled.
     */
    private static void parseTransformScaleDetail(Map<String, List<Keyframe>> rawAnimation,
                                                  JSONObject transform, String score,
                                                  String translationX) {
        // NaN fallback: an absent or unreadable value adds no frame.
        double scaleXValue = Attributes.getDouble(transform.getString(score), Double.NaN);
        if (!Double.isNaN(scaleXValue)) {
            float alphaScaleX = 1;
            if (!rawAnimation.containsKey(translationX)) {
                rawAnimation.put(translationX, new ArrayList<Keyframe>());
                alphaScaleX = 0;
            }
            Keyframe frame = Keyframe.ofFloat(alphaScaleX, (float) scaleXValue);
            rawAnimation.get(translationX).add(frame);
        }
    }

    private static void parseTransformTranslate(WXSDKInstance instance,
                                                Map<String, List<Keyframe>> rawAnimation,
                                                JSONObject transform) {
        // translateX Y, because translateX has no property setting, but translationX have.
        String translateX = "translateX";
        String translationX = "translationX";
        String translateY = "translateY";
        String translationY = "translationY";

        // The per-axis keys are handled first. translate only applies to an axis whose own key is
        // absent, so one step never adds two frames to the same axis.
        parseTransformTranslateFromTranslateXY(instance, rawAnimation, transform, translateX,
                translationX);

        parseTransformTranslateFromTranslateXY(instance, rawAnimation, transform, translateY,
                translationY);

        parseTransformTranslateFromTranslate(rawAnimation, transform, translateX, translationX);

        parseTransformTranslateFromTranslate(rawAnimation, transform, translateY, translationY);
    }

    /**
     * Copies the single translate value to one axis when that axis has no key of its own. It reads
     * the value with Attributes.getDouble, which takes no instance, unlike the per-axis path.
     */
    private static void parseTransformTranslateFromTranslate(Map<String, List<Keyframe>> rawAnimation,
                                                             JSONObject transform, String translateX,
                                                             String translationX) {
        if (transform.containsKey("translate") && !transform.containsKey(translateX)) {
            String string = transform.getString("translate");
            double translateValue = Attributes.getDouble(string, Double.NaN);
            if (!Double.isNaN(translateValue)) {
                float alphaTranslateX = 1;
                if (!rawAnimation.containsKey(translationX)) {
                    rawAnimation.put(translationX, new ArrayList<Keyframe>());
                    alphaTranslateX = 0;
                }
                Keyframe frame = Keyframe.ofFloat(alphaTranslateX, (float) translateValue);
                rawAnimation.get(translationX).add(frame);
            }
        }
    }

    private static void parseTransformTranslateFromTranslateXY(WXSDKInstance instance,
                                                               Map<String, List<Keyframe>> rawAnimation,
                                                               JSONObject transform,
                                                               String translateX,
                                                               String translationX) {
        // getString returns null when the key is absent. A frame is added only when FloatUtil does
        // not treat the parsed float as undefined.
        String translateXString = transform.getString(translateX);
        float translation = Attributes.getFloat(instance, translateXString, Float.NaN);
        if (!FloatUtil.isUndefined(translation)) {
            float alphaTranslation = 1;
            if (!rawAnimation.containsKey(translationX)) {
                rawAnimation.put(translationX, new ArrayList<Keyframe>());
                alphaTranslation = 0;
            }
            Keyframe frame = Keyframe.ofFloat(alphaTranslation, translation);
            rawAnimation.get(translationX).add(frame);
        }
    }

    private static void parseWidth(WXSDKInstance instance, Map<String, List<Keyframe>> rawAnimation,
                                   JSONObject transformArguments) {
        // The -1 fallback marks an absent or unreadable width; 0 is accepted.
        int width = Attributes.getInt(instance, transformArguments.getString("width"), -1);
        if (width >= 0) {
            float startWidth = 1;
            String key = "width";
            if (!rawAnimation.containsKey(key)) {
                rawAnimation.put(key, new ArrayList<Keyframe>());
                startWidth = 0;
            }
            // Int keyframes give setWidthAnimation an Integer animated value.
            Keyframe widthKeyFrame = Keyframe.ofInt(startWidth, width);
            rawAnimation.get(key).add(widthKeyFrame);
        }
    }

    private static void setAnimationPlayTogether(WXComponent component, View view, WXAnimationSet animationSet,
                                                 String key, Keyframe[] keyframe,
                                                 PropertyValuesHolder holder) {
        // property that can be directly animated by Android.
        switch (key) {
            case "backgroundColor":
                setBackgroudColorAnimation(component, animationSet, keyframe);
                break;
            case "width":
                setWidthAnimation(component, view, animationSet, holder);
                break;
            case "height":
                setHeightAnimation(component, view, animationSet, holder);
                break;
            case "rotation":
            case "rotationX":
            case "rotationY":
            case "translationX":
            case "translationY":
            case "scaleX":
            case "scaleY":
            case "alpha":
                // These names match View setters such as setAlpha and setTranslationX, so
                // ObjectAnimator can drive the host view directly.
                animationSet.playTogether(ObjectAnimator.ofPropertyValuesHolder(view, holder));
                break;
            default:
                break;
        }
    }

    private static void setBackgroudColorAnimation(final WXComponent component,
                                                   WXAnimationSet animationSet,
                                                   final Keyframe[] keyframe) {
        // Animates a plain 0 to 1 fraction and computes the color in the listener, because the
        // color is applied through the component rather than a view property.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // Labels the animator's only holder with the backgroundColor name.
        valueAnimator.getValues()[0].setPropertyName("backgroundColor");
        // Only the first and last frames are used. For steps red, green, blue, the color goes
        // straight from red to blue and the middle step is ignored.
        final Object startValue = keyframe[0].getValue();
        final Object endValue = keyframe[keyframe.length - 1].getValue();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator blends each channel of the two ints by the current fraction, so a
                // fraction of 0.5 gives a color midway between start and end.
                final int backgroudColor = ((Integer) new ArgbEvaluator()
                        .evaluate((Float) animation.getAnimatedValue(), startValue, endValue)).intValue();
                component.setBackgroundColor(backgroudColor);
            }
        });
        animationSet.playTogether(valueAnimator);
    }

    private static void setHeightAnimation(final WXComponent component, final View view,
                                           WXAnimationSet animationSet,
                                           PropertyValuesHolder holder) {
        // The holder's int keyframes drive the animator, so getAnimatedValue returns the current
        // height for this frame.
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(holder);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                // The layout params are written back with setLayoutParams so the view is
                // re-measured with the new height.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
                // When the view has a Yoga node, its height is updated too, and the component is
                // marked as having an explicit height.
                YogaNode node = YogaUtil.getYogaNode(view);
                if (node != null) {
                    node.setHeight(height);
                    component.setHeightDefined(true);
                    // A FastYogaLayout is asked to lay out again. Any other view only has its node
                    // marked dirty for the next Yoga pass.
                    if (view instanceof FastYogaLayout) {
                        view.requestLayout();
                    } else {
                        node.dirty();
                    }
                }
            }
        });
        animationSet.playTogether(valueAnimator);
    }

    private static void setWidthAnimation(final WXComponent component, final View view,
                                          WXAnimationSet animationSet,
                                          PropertyValuesHolder holder) {
        // Mirrors setHeightAnimation, with width in place of height.
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(holder);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Written back through setLayoutParams so the view is re-measured at the new
                // width.
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
                // The Yoga node gets the same width, and the component is marked as having an
                // explicit width.
                YogaNode node = YogaUtil.getYogaNode(view);
                if (node != null) {
                    node.setWidth(width);
                    component.setWidthDefined(true);
                    // Same choice as for height: requestLayout for FastYogaLayout, otherwise only
                    // the node is marked dirty.
                    if (view instanceof FastYogaLayout) {
                        view.requestLayout();
                    } else {
                        node.dirty();
                    }
                }
            }
        });
        animationSet.playTogether(valueAnimator);
    }
}
