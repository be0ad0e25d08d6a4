/*
 * Turns keyframe animation descriptions held in JSON into Android animators on a component's view.
 * parse and prepareAnimationList walk an array of objects, each holding one named animation. The
 * keyframes of each are grouped per property into lists of Keyframe and stored as SingleAnimation
 * entries. parse then turns every property list with at least two keyframes into a
 * PropertyValuesHolder and hands it to disposeAttributes. That method uses an ObjectAnimator for
 * view properties, or a ValueAnimator with an update listener for width, height, background color
 * and background position, and adds each animator to the shared CSSAnimatorSet.
 * Background-position strings are normalized through configureParameterOrders into two integer
 * offsets before they are stored as keyframe values.
 */
package com.huawei.quickapp.framework.ui.component.animation;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.PreciseMathUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public class AnimationParser {
    private static final String TAG = "AnimationParser";
    private static final String TIME_KEY = "time";
    private static final String TRANSFORM_KEY = "transform";

    /**
     * Animation property names, used as keyframe map keys. The view-property ones double as
     * ObjectAnimator property names, so they must match View setters such as setAlpha,
     * setRotationX or setTranslationY.
     */
    static final String ANIM_ALPHA = "alpha";
    static final String ANIM_BACKGROUND_COLOR = "backgroundColor";
    static final String ANIM_WIDTH = "width";
    static final String ANIM_HEIGHT = "height";
    static final String ANIM_ROTATION = "rotation";
    static final String ANIM_ROTATION_X = "rotationX";
    static final String ANIM_ROTATION_Y = "rotationY";
    static final String ANIM_SCALE_X = "scaleX";
    static final String ANIM_SCALE_Y = "scaleY";
    static final String ANIM_TRANSLATION_X = "translationX";
    static final String ANIM_TRANSLATION_Y = "translationY";
    /**
     * Keys read from each keyframe JSON object or from its transform object. The width, height,
     * scale and background-color keys equal their animation counterparts, so they serve as map
     * keys directly.
     */
    static final String CSS_OPACITY = "opacity";
    static final String CSS_BACKGROUND_COLOR = "backgroundColor";
    static final String CSS_WIDTH = "width";
    static final String CSS_HEIGHT = "height";
    static final String CSS_ROTATE = "rotate";
    static final String CSS_ROTATE_X = "rotateX";
    static final String CSS_ROTATE_Y = "rotateY";
    static final String CSS_SCALE_X = "scaleX";
    static final String CSS_SCALE_Y = "scaleY";
    static final String CSS_TRANSLATE_X = "translateX";
    static final String CSS_TRANSLATE_Y = "translateY";
    /**
     * Positional indices into the token lists handled during background-position normalization.
     */
    static final int FIRST = 0;
    static final int SECOND = 1;
    static final int THIRD = 2;
    static final int FOURTH = 3;
    /**
     * Indices into the two-element size arrays built by getSizeInfo and getBackgroundSizeInfo.
     */
    static final int WIDTH = 0;
    static final int HEIGHT = 1;

    private AnimationParser() {}

    /**
     * Generate the corresponding CSSAnimator from the parse json.
     *
     * @param cssAnimatorSet parent cssAnimatorSet, if null, it will be created, else the child of this set.
     * @param animArray mAnimationArray source
     * @return CSSAnimatorSet generated from the parse json
     */
    public static CSSAnimatorSet parse(QASDKInstance instance, CSSAnimatorSet cssAnimatorSet,
            JSONArray animArray, QAComponent component) {
        // Returns null, not an empty set, when there is nothing to animate or no view to animate,
        // so callers must check the result.
        if (animArray == null || animArray.size() == 0 || component == null) {
            return null;
        }

        View componentView = component.getHostView();
        if (componentView == null) {
            return null;
        }
        CSSAnimatorSet currentCssAnimatorSet = null;
        try {
            // A set is created even if no property ends up animated; only setDirty below marks it
            // as really holding animators.
            currentCssAnimatorSet = CSSAnimatorSet.createNewAnimator(cssAnimatorSet, component);
            ArrayList<SingleAnimation> valueAnimatorList = new ArrayList<>();
            for (int index = 0; index < animArray.size(); index++) {
                // A fresh map per animation keeps the properties of different named animations
                // apart. The HashMap iteration order, not the JSON order, decides the order in
                // which animators are added.
                Map<String, List<Keyframe>> keyframeMaps = new HashMap<>(20);
                JSONObject animObject = animArray.getJSONObject(index);
                // Only the first key of each object is read, and it is taken as the animation
                // name; its value must be the keyframe array, otherwise the entry is skipped.
                Object animObjectStr = animObject.keySet().toArray()[FIRST];
                if (animObjectStr instanceof String) {
                    String animName = (String) animObjectStr;
                    Object object = animObject.get(animName);
                    if (object instanceof JSONArray) {
                        JSONArray animationJsonArray = animObject.getJSONArray(animName);
                        parseAttributesToMap(component, instance, animationJsonArray, keyframeMaps);
                        valueAnimatorList.add(new SingleAnimation(animName, keyframeMaps));
                    }
                }
            }

            for (int singleAni = 0; singleAni < valueAnimatorList.size(); singleAni++) {
                String animationName = valueAnimatorList.get(singleAni).getAnimationName();
                // flag is false only for the first animated property of each named animation. It
                // reaches addMyAnimatorListenerAdapter as isMulti, so listener adapters go onto
                // that one animator and callbacks fire once per animation rather than once per
                // property.
                boolean flag = false;
                for (Map.Entry<String, List<Keyframe>> entry : valueAnimatorList.get(
                        singleAni).getKeyframeMap().entrySet()) {
                    String key = entry.getKey();
                    List<Keyframe> list = entry.getValue();
                    if (list.size() < 2) {
                        continue; // 至少要有2个关键帧才存在动画，否则无意义
                    }
                    // The set is marked dirty only once a real animator is about to be added, so
                    // input made only of single-keyframe properties leaves it clean.
                    currentCssAnimatorSet.setDirty(true);
                    // No duration, delay or timing string is passed, so each animator keeps its
                    // own defaults here.
                    disposeAttributes(component, componentView, currentCssAnimatorSet, key,
                            PropertyValuesHolder.ofKeyframe(key, list.toArray(new Keyframe[list.size()])),
                            flag, animationName, null, null, null);
                    flag = true;
                }
            }
        } catch (JSONException exception) {
            // A JSON shape error stops parsing, but the set with whatever animators were added
            // before it is still returned.
            FastLogUtils.w("parser", "parse animation failed.");
        }
        return currentCssAnimatorSet;
    }

    /**
     * Prepare an ArrayList of SingleAnimation in order to use for animation later on.
     *
     * @param instance QASDKInstance instance
     * @param component current component
     * @param animArray the frames of string values
     * @return a list of SingleAnimations
     */
    public static ArrayList<SingleAnimation> prepareAnimationList(QASDKInstance instance,
            QAComponent component, JSONArray animArray, boolean isBackgroundPositionPx) {
        // Returns an empty list, never null, for empty input. Unlike parse, it builds no animators
        // and needs no host view.
        ArrayList<SingleAnimation> valueAnimatorList = new ArrayList<>();
        if (animArray == null || animArray.size() == 0) {
            return valueAnimatorList;
        }

        try {
            for (int index = 0; index < animArray.size(); index++) {
                Map<String, List<Keyframe>> keyframeMaps = new HashMap<>(20);
                JSONObject animObject = animArray.getJSONObject(index);
                Object animObjectStr = animObject.keySet().toArray()[FIRST];
                if (animObjectStr instanceof String) {
                    String animName = (String) animObjectStr;
                    Object object = animObject.get(animName);
                    if (object instanceof JSONArray) {
                        JSONArray animationJsonArray = animObject.getJSONArray(animName);

                        // With isBackgroundPositionPx true, translations are stored as plain float
                        // keyframes. Otherwise they become JSON objects tagged px or percentage,
                        // so a percentage translation is kept rather than dropped.
                        if (isBackgroundPositionPx) {
                            parseAttributesToMap(component, instance, animationJsonArray, keyframeMaps);
                        } else {
                            parseAttributesToMapWithPercentage(instance, component, animationJsonArray,
                                keyframeMaps);
                        }

                        valueAnimatorList.add(new SingleAnimation(animName, keyframeMaps));
                    }
                }
            }
        } catch (JSONException exception) {
            // On a JSON error the animations parsed so far are still returned.
            FastLogUtils.w("parser", "parse animation failed.");
        }
        return valueAnimatorList;
    }

    /*
     *转换为具体动画对象.
     * @param keyframes js中保存的关键帧数组
     */
    public static void parseAttributesToMap(QAComponent component, QASDKInstance instance,
            JSONArray keyframes, Map<String, List<Keyframe>> map) {
        // Keyframes are appended in array order, so each property list follows the JSON order. A
        // property absent from a keyframe simply has no entry at that time.
        for (int index = 0; index < keyframes.size(); index++) {
            JSONObject keyframe = keyframes.getJSONObject(index);

            // time is a percentage of the animation, so 25 becomes the fraction 0.25 that Keyframe
            // expects.
            int time = keyframe.getIntValue(TIME_KEY);
            float timeUnit = PreciseMathUtils.divideIntByFloat(time, 100f);

            // NaN marks an absent or unparsable opacity, so such a keyframe adds nothing for
            // alpha.
            double alpha = Attributes.getDouble(keyframe.getString(CSS_OPACITY), Double.NaN);
            if (!Double.isNaN(alpha)) {
                if (!map.containsKey(ANIM_ALPHA)) {
                    map.put(ANIM_ALPHA, new ArrayList<>());
                }
                map.get(ANIM_ALPHA).add(Keyframe.ofFloat(timeUnit, (float) alpha));
            }

            String backgroundColor = keyframe.getString(CSS_BACKGROUND_COLOR);
            if (!TextUtils.isEmpty(backgroundColor)) {
                if (!map.containsKey(ANIM_BACKGROUND_COLOR)) {
                    map.put(ANIM_BACKGROUND_COLOR, new ArrayList<>());
                }
                // Colors are stored as packed int keyframes so that the ArgbEvaluator in
                // disposeBackgroundAni can blend them channel by channel.
                int systemUiMode = QAResourceUtils.getColor(backgroundColor, 0);
                map.get(ANIM_BACKGROUND_COLOR).add(
                        Keyframe.ofInt(timeUnit, systemUiMode));
            }

            // A background position is only recorded when the component has a background size,
            // because the offsets are computed from it.
            parseBackgroundPosition(component, map, keyframe, timeUnit);

            // Width and height are stored under their CSS names, which equal the animation names
            // disposeAttributes switches on.
            setAttributeToMapInt(instance, map, keyframe, timeUnit, CSS_WIDTH);
            setAttributeToMapInt(instance, map, keyframe, timeUnit, CSS_HEIGHT);

            // Rotation, scale and translation are read only when the transform value converts to a
            // JSON object; otherwise this keyframe contributes none of them.
            Object transformStr = keyframe.get("transform");
            JSONObject transformMap = Transform.toJsonObject(transformStr);

            if (transformMap != null) {
                setAttributeToMapDoubleFloat(map, timeUnit, transformMap,
                        CSS_ROTATE, ANIM_ROTATION);

                setAttributeToMapDoubleFloat(map, timeUnit, transformMap,
                        CSS_ROTATE_X, ANIM_ROTATION_X);

                setAttributeToMapDoubleFloat(map, timeUnit, transformMap,
                        CSS_ROTATE_Y, ANIM_ROTATION_Y);

                // Scale is stored under its CSS key, which is the same string as ANIM_SCALE_X or
                // ANIM_SCALE_Y.
                setAttributeToMapDoubleFloatWithNaN(map, timeUnit, transformMap, CSS_SCALE_X);

                setAttributeToMapDoubleFloatWithNaN(map, timeUnit, transformMap, CSS_SCALE_Y);

                setAttributeToMapFloat(instance, map, timeUnit, transformMap,
                        CSS_TRANSLATE_X, ANIM_TRANSLATION_X);

                setAttributeToMapFloat(instance, map, timeUnit, transformMap,
                        CSS_TRANSLATE_Y, ANIM_TRANSLATION_Y);
            }
        }
    }

    /*
     *转换为具体动画对象.
     * @param keyframes js中保存的关键帧数组
     */
    private static void parseAttributesToMapWithPercentage(QASDKInstance instance, QAComponent component,
            JSONArray keyframes, Map<String, List<Keyframe>> map) {
        // Follows the same steps as parseAttributesToMap and differs only in how translations are
        // stored.
        for (int index = 0; index < keyframes.size(); index++) {
            JSONObject keyframe = keyframes.getJSONObject(index);

            int time = keyframe.getIntValue(TIME_KEY);
            float timeUnit = PreciseMathUtils.divideIntByFloat(time, 100f);

            double alpha = Attributes.getDouble(keyframe.getString(CSS_OPACITY), Double.NaN);
            if (!Double.isNaN(alpha)) {
                if (!map.containsKey(ANIM_ALPHA)) {
                    map.put(ANIM_ALPHA, new ArrayList<Keyframe>());
                }
                map.get(ANIM_ALPHA).add(Keyframe.ofFloat(timeUnit, (float) alpha));
            }

            String backgroundColor = keyframe.getString(CSS_BACKGROUND_COLOR);
            if (!TextUtils.isEmpty(backgroundColor)) {
                if (!map.containsKey(ANIM_BACKGROUND_COLOR)) {
                    map.put(ANIM_BACKGROUND_COLOR, new ArrayList<Keyframe>());
                }
                int systemUiMode = QAResourceUtils.getColor(backgroundColor, 0);
                map.get(ANIM_BACKGROUND_COLOR).add(Keyframe.ofInt(timeUnit, systemUiMode));
            }

            parseBackgroundPosition(component, map, keyframe, timeUnit);

            setAttributeToMapInt(instance, map, keyframe, timeUnit, CSS_WIDTH);
            setAttributeToMapInt(instance, map, keyframe, timeUnit, CSS_HEIGHT);

            Object transformStr = keyframe.get("transform");
            JSONObject transformMap = Transform.toJsonObject(transformStr);

            if (transformMap != null) {
                setAttributeToMapDoubleFloat(map, timeUnit, transformMap,
                        CSS_ROTATE, ANIM_ROTATION);

                setAttributeToMapDoubleFloat(map, timeUnit, transformMap,
                        CSS_ROTATE_X, ANIM_ROTATION_X);
                setAttributeToMapDoubleFloat(map, timeUnit, transformMap,
                        CSS_ROTATE_Y, ANIM_ROTATION_Y);

                setAttributeToMapDoubleFloatWithNaN(map, timeUnit, transformMap, CSS_SCALE_X);

                setAttributeToMapDoubleFloatWithNaN(map, timeUnit, transformMap, CSS_SCALE_Y);

                // Translations go through setAttributeToMapObject, so both pixel and percentage
                // values survive as tagged objects.
                setAttributeToMapObject(instance, map, timeUnit, transformMap,
                        CSS_TRANSLATE_X, ANIM_TRANSLATION_X);

                setAttributeToMapObject(instance, map, timeUnit, transformMap,
                        CSS_TRANSLATE_Y, ANIM_TRANSLATION_Y);
            }
        }
    }

    /**
     * Converts one keyframe's background-position into two offsets relative to the element and
     * records them as an Integer[] object keyframe. Example: for an element of 200x100,
     * background-size "100px 50px" and position "right 10px top", the result is [90, 0] after
     * normalization.
     */
    private static void parseBackgroundPosition(QAComponent component,
            Map<String, List<Keyframe>> map, JSONObject keyframe, float timeUnit) {
        String backgroundPosition = keyframe.getString("backgroundPosition");
        if (TextUtils.isEmpty(backgroundPosition)) {
            return;
        }

        String backgroundSize = component.getBackgroundSize();
        if (TextUtils.isEmpty(backgroundSize)) {
            return;
        }

        // Size tokens are split on single spaces; each maps by index to the matching element
        // dimension.
        String[] sizeArr = backgroundSize.split(" ");
        Integer[] sizeInfo = getSizeInfo(component); // 目前没有考虑padding和border和margin，需要考虑吗?
        Integer[] backgroundSizeInfo;
        // A malformed size token drops this keyframe's position instead of failing the whole
        // parse.
        try {
            backgroundSizeInfo = getBackgroundSizeInfo(sizeArr, sizeInfo);
        } catch (NumberFormatException ex) {
            FastLogUtils.i(TAG, "parseBackgroundPosition - NumberFormatException", ex);
            return;
        }

        if (!map.containsKey("backgroundPosition")) {
            map.put("backgroundPosition", new ArrayList<Keyframe>());
        }

        String[] arr = backgroundPosition.split(" ");
        map.get("backgroundPosition").add(Keyframe.ofObject(timeUnit,
                getBackgroundPositionInfo(backgroundSizeInfo, sizeInfo, arr)));
    }

    /**
     * Parses a length through Attributes.getFloat with NaN as the fallback. Values that FloatUtil
     * reports as undefined, such as absent or unparsable ones, add no keyframe.
     */
    private static void setAttributeToMapFloat(
            QASDKInstance instance, Map<String, List<Keyframe>> map,
            float timeIns, JSONObject jsonObject, String cssAttributes,
            String animAttributes) {
        float translationCss = Attributes.getFloat(instance, jsonObject.getString(cssAttributes), Float.NaN);
        if (FloatUtil.isUndefined(translationCss)) {
            return;
        }

        if (!map.containsKey(animAttributes)) {
            map.put(animAttributes, new ArrayList<Keyframe>());
        }
        map.get(animAttributes).add(Keyframe.ofFloat(timeIns, translationCss));
    }

    /**
     * Stores a translation as a small JSON object. The value is first tried as a length, tagged
     * px, and then as a percentage, tagged percentage. If both parses are undefined, nothing is
     * added.
     */
    private static void setAttributeToMapObject(
            QASDKInstance instance, Map<String, List<Keyframe>> map,
            float timeIns, JSONObject jsonObject, String cssAttributes,
            String animAttributes) {
        float translationCss = Attributes.getFloat(instance, jsonObject.getString(cssAttributes), Float.NaN);
        if (!FloatUtil.isUndefined(translationCss)) {
            if (!map.containsKey(animAttributes)) {
                map.put(animAttributes, new ArrayList<Keyframe>());
            }
            JSONObject jsonTemp = new JSONObject();
            jsonTemp.put("type", "px");
            jsonTemp.put("value", translationCss);
            map.get(animAttributes).add(Keyframe.ofObject(timeIns, jsonTemp));
        } else {
            float percentage = Attributes.getPercent(jsonObject.getString(cssAttributes), Float.NaN);
            if (FloatUtil.isUndefined(percentage)) {
                return;
            }
            if (!map.containsKey(animAttributes)) {
                map.put(animAttributes, new ArrayList<Keyframe>());
            }
            JSONObject jsonTemp = new JSONObject();
            jsonTemp.put("type", "percentage");
            jsonTemp.put("value", percentage);
            map.get(animAttributes).add(Keyframe.ofObject(timeIns, jsonTemp));
        }
    }

    /**
     * Parses with -1 as the fallback, so any negative result is treated as absent; zero is a valid
     * size and is kept.
     */
    private static void setAttributeToMapInt(QASDKInstance instance, Map<String, List<Keyframe>> map,
            JSONObject jsonObject, float timeIns, String cssAttributes) {
        int intValue = Attributes.getInt(instance, jsonObject.getString(cssAttributes), -1);
        if (intValue >= 0) {
            if (!map.containsKey(cssAttributes)) {
                map.put(cssAttributes, new ArrayList<Keyframe>());
            }
            map.get(cssAttributes).add(Keyframe.ofInt(timeIns, intValue));
        }
    }

    /**
     * Rotations use AnimationParser.getDouble, which strips a deg suffix. Empty input yields NaN
     * and is skipped, while a malformed non-empty value parses to 0 and still adds a keyframe.
     */
    private static void setAttributeToMapDoubleFloat(Map<String, List<Keyframe>> map,
            float timeIns,
            JSONObject jsonObject, String rotation, String animAttributes) {
        double rotationValue = AnimationParser.getDouble(jsonObject.getString(rotation));
        if (!Double.isNaN(rotationValue)) {
            if (!map.containsKey(animAttributes)) {
                map.put(animAttributes, new ArrayList<Keyframe>());
            }
            map.get(animAttributes).add(Keyframe.ofFloat(timeIns, (float) rotationValue));
        }
    }

    /**
     * Scale values carry no unit; the NaN fallback skips absent or unparsable values, and the CSS
     * key itself is used as the map key.
     */
    private static void setAttributeToMapDoubleFloatWithNaN(
            Map<String, List<Keyframe>> map,
            float timeStamp,
            JSONObject jsonObject,
            String scale) {
        double scaleValue = Attributes.getDouble(jsonObject.getString(scale), Double.NaN);
        if (!Double.isNaN(scaleValue)) {
            if (!map.containsKey(scale)) {
                map.put(scale, new ArrayList<Keyframe>());
            }
            map.get(scale).add(Keyframe.ofFloat(timeStamp, (float) scaleValue));
        }
    }

    /**
     * 判断动画属性对应css的属性值定义
     *
     * @param attribute 动画属性
     * @param component 控件实例
     */
    public static void disposeAttributes(QAComponent component, View componentView,
            CSSAnimatorSet cssAniSet, String attribute, PropertyValuesHolder pvh, boolean isMulti,
            String animationName, String duration, String delay, String timeAni) {
        // Unknown keys fall through to the default branch and create no animator, so a new
        // property needs both a case here and an entry written by the parse methods.
        switch (attribute) {
            case ANIM_WIDTH:
                disposeWidth(component, componentView, cssAniSet, pvh, isMulti, animationName, duration, delay,
                        timeAni);
                break;
            case ANIM_HEIGHT:
                disposeHeightAni(component, componentView, cssAniSet, pvh, isMulti, animationName, duration, delay,
                        timeAni);
                break;
            case ANIM_BACKGROUND_COLOR:
                disposeBackgroundAni(component, cssAniSet, pvh, isMulti, animationName, duration, delay, timeAni);
                break;
            case "backgroundPosition":
                disposeBackgroundPositionAni(component, cssAniSet, pvh, isMulti, animationName, duration, delay,
                        timeAni);
                break;
            case ANIM_SCALE_X:
            case ANIM_SCALE_Y:
            case ANIM_ROTATION_X:
            case ANIM_ROTATION_Y:
            case ANIM_TRANSLATION_X:
            case ANIM_TRANSLATION_Y:
            case ANIM_ROTATION:
            case ANIM_ALPHA:
                disposeAni(componentView, cssAniSet, pvh, isMulti, animationName, duration, delay, timeAni);
                break;
            default:
                break;
        }
    }

    /**
     * Animates packed colors with ArgbEvaluator and applies each frame through the component's
     * setBackgroundColor rather than through a View property.
     */
    private static void disposeBackgroundAni(QAComponent component, CSSAnimatorSet cssAniSet,
            PropertyValuesHolder pvh,
            boolean isMulti, String animationName, String duration, String delay, String timeAni) {
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvh);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // A null from the cast skips that frame with a log instead of applying a color.
                Integer color = SystemUtils.cast(valueAnimator.getAnimatedValue(), Integer.class, true);
                if (color != null) {
                    component.setBackgroundColor(color);
                } else {
                    FastLogUtils.e("disposeBackgroundAni, color is null.");
                }
            }
        });
        // Duration, delay and easing are each optional, and a null leaves the animator's default.
        // getTime turns malformed strings into 0.
        if (duration != null) {
            valueAnimator.setDuration(AnimationParser.getTime(duration));
        }
        if (delay != null) {
            valueAnimator.setStartDelay(AnimationParser.getTime(delay));
        }
        // The easing string falls back to linear through Attributes.getString before TimingFactory
        // maps it to an interpolator.
        if (timeAni != null) {
            valueAnimator.setInterpolator(
                    TimingFactory.getTiming(Attributes.getString(timeAni, "linear"), null));
        }
        // Listeners are attached only when this is the first animator of its animation, as decided
        // by isMulti.
        addMyAnimatorListenerAdapter(cssAniSet, valueAnimator, isMulti, animationName);
        cssAniSet.playTogether(valueAnimator);
    }

    /**
     * Animates the integer offsets produced by parseBackgroundPosition with
     * BackgroundPositionEvaluator and writes them back to the component as a px string.
     */
    private static void disposeBackgroundPositionAni(QAComponent component, CSSAnimatorSet cssAniSet,
            PropertyValuesHolder pvh,
            boolean isMulti, String animationName, String duration, String delay, String timeAni) {
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvh);
        valueAnimator.setEvaluator(new BackgroundPositionEvaluator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer[] position = SystemUtils.cast(valueAnimator.getAnimatedValue(), Integer[].class, true);
                StringBuilder sb = new StringBuilder();
                if (position != null) {
                    // Each frame builds a string such as "45px 20px " with a trailing space;
                    // Attributes.getString supplies "0% 0%" as the fallback.
                    for (int index = 0; index < position.length; index++) {
                        sb.append(position[index] + "px ");
                    }
                    component.setBackgroundPosition(Attributes.getString(sb.toString(), "0% 0%"));
                } else {
                    FastLogUtils.i("disposeBackgroundPositionAni() - position is null.");
                    return;
                }
            }
        });
        if (duration != null) {
            valueAnimator.setDuration(AnimationParser.getTime(duration));
        }
        if (delay != null) {
            valueAnimator.setStartDelay(AnimationParser.getTime(delay));
        }
        if (timeAni != null) {
            valueAnimator.setInterpolator(
                    TimingFactory.getTiming(Attributes.getString(timeAni, "linear"), null));
        }
        addMyAnimatorListenerAdapter(cssAniSet, valueAnimator, isMulti, animationName);
        cssAniSet.playTogether(valueAnimator);
    }

    /**
     * Evaluator for CSS background-position
     */
    public static class BackgroundPositionEvaluator implements TypeEvaluator<Integer[]> {
        IntEvaluator evaluator = new IntEvaluator();

        @Override
        public Integer[] evaluate(float fraction, Integer[] startValue, Integer[] endValue) {
            // Keyframe values with different slot counts cannot be paired, so the call throws.
            if (startValue.length != endValue.length) {
                throw new ArrayIndexOutOfBoundsException();
            }
            // Cloning gives a new array of the right length for each frame, and writing into it
            // leaves the start value untouched.
            Integer[] result = startValue.clone();
            for (int index = 0; index < startValue.length; index++) {
                result[index] = evaluator.evaluate(fraction, startValue[index], endValue[index]);
            }
            return result;
        }
    }

    /**
     * Data store for single JS animation definition
     */
    public static class SingleAnimation {
        private String mAnimationName;
        private Map<String, List<Keyframe>> mKeyframeMap;

        public SingleAnimation(String animationName, Map<String, List<Keyframe>> keyframeMap) {
            this.mAnimationName = animationName;
            this.mKeyframeMap = keyframeMap;
        }

        public String getAnimationName() {
            return mAnimationName;
        }

        public Map<String, List<Keyframe>> getKeyframeMap() {
            return mKeyframeMap;
        }
    }

    /**
     * Alpha, rotation, scale and translation animate through ObjectAnimator, which calls the View
     * setter named by the holder's property on componentView.
     */
    private static void disposeAni(View componentView, CSSAnimatorSet cssAniSet, PropertyValuesHolder pvh,
            boolean isMulti, String animationName, String duration, String delay, String timeAni) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(componentView, pvh);
        if (duration != null) {
            objectAnimator.setDuration(AnimationParser.getTime(duration));
        }
        if (delay != null) {
            objectAnimator.setStartDelay(AnimationParser.getTime(delay));
        }
        if (timeAni != null) {
            objectAnimator.setInterpolator(
                    TimingFactory.getTiming(Attributes.getString(timeAni, "linear"), null));
        }
        addMyAnimatorListenerAdapter(cssAniSet, objectAnimator, isMulti, animationName);
        cssAniSet.playTogether(objectAnimator);
    }

    /**
     * Width is not an animatable View property, so each frame sets the layout params and, when the
     * view has a Yoga node, the node width as well.
     */
    private static void disposeWidth(QAComponent component, View componentView, CSSAnimatorSet cssAniSet,
            PropertyValuesHolder pvh, boolean isMulti,
            String animationName, String duration, String delay, String timeAni) {
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvh);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Width keyframes are ints from setAttributeToMapInt, so the animated value
                // unboxes to Integer.
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = componentView.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                layoutParams.width = val;
                componentView.setLayoutParams(layoutParams);
                // Updating the Yoga node keeps flex layout in step with the layout params;
                // setWidthDefined marks the width as explicitly set on the component.
                YogaNode yogaNode = YogaUtil.getYogaNode(componentView);
                if (yogaNode != null) {
                    yogaNode.setWidth(val);
                    component.setWidthDefined(true);
                    // A FastYogaLayout host is asked to relayout directly; for any other view the
                    // node is marked dirty so that Yoga recomputes it.
                    if (componentView instanceof FastYogaLayout) {
                        componentView.requestLayout();
                    } else {
                        yogaNode.dirty();
                    }
                }
            }
        });
        if (duration != null) {
            valueAnimator.setDuration(AnimationParser.getTime(duration));
        }
        if (delay != null) {
            valueAnimator.setStartDelay(AnimationParser.getTime(delay));
        }
        if (timeAni != null) {
            valueAnimator.setInterpolator(
                    TimingFactory.getTiming(Attributes.getString(timeAni, "linear"), null));
        }

        addMyAnimatorListenerAdapter(cssAniSet, valueAnimator, isMulti, animationName);
        cssAniSet.playTogether(valueAnimator);
    }

    /**
     * Works like disposeWidth but writes layoutParams.height and the Yoga node height, and marks
     * the height as defined.
     */
    private static void disposeHeightAni(QAComponent component, View componentView, CSSAnimatorSet cssAniSet,
            PropertyValuesHolder pvh,
            boolean isMulti, String animationName, String duration, String delay, String timeAni) {
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(pvh);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = componentView.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                layoutParams.height = val;
                componentView.setLayoutParams(layoutParams);
                YogaNode yogaNode = YogaUtil.getYogaNode(componentView);
                if (yogaNode != null) {
                    yogaNode.setHeight(val);
                    component.setHeightDefined(true);
                    if (componentView instanceof FastYogaLayout) {
                        componentView.requestLayout();
                    } else {
                        yogaNode.dirty();
                    }
                }
            }
        });
        if (duration != null) {
            valueAnimator.setDuration(AnimationParser.getTime(duration));
        }
        if (delay != null) {
            valueAnimator.setStartDelay(AnimationParser.getTime(delay));
        }
        if (timeAni != null) {
            valueAnimator.setInterpolator(
                    TimingFactory.getTiming(Attributes.getString(timeAni, "linear"), null));
        }

        addMyAnimatorListenerAdapter(cssAniSet, valueAnimator, isMulti, animationName);
        cssAniSet.playTogether(valueAnimator);
    }

    /**
     * 添加监听
     *
     * @param singleAnimation single animation
     * @param animator  valueAnimator
     * @param isMulti    multi
     */
    private static void addMyAnimatorListenerAdapter(
            CSSAnimatorSet singleAnimation, Animator animator, boolean isMulti, String animationName) {
        // For the first animator of an animation (isMulti false), each adapter registered on the
        // set is copied with its type and callback and tagged with this animation's name. Later
        // animators get none.
        if (!isMulti) {
            for (MyAnimatorListenerAdapter adapter : singleAnimation.getMyAnimatorListenerAdapters()) {
                String animatorType = adapter.getAnimatorType();
                JSCallback callBack = adapter.getCallBack();
                MyAnimatorListenerAdapter myAnimatorListenerAdapter
                        = new MyAnimatorListenerAdapter(animatorType, callBack, animationName);
                animator.addListener(myAnimatorListenerAdapter);
            }
        }
    }

    /**
     * Transform the time into ms.
     * @param time support formats:500,500ms,2s
     */
    public static int getTime(String time) {
        // Examples: "500" and "500ms" give 500, and "2s" gives 2000. Fractional seconds such as
        // "1.5s" fail integer parsing and give 0, as does empty input.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            String targetTime = time.trim();
            // ms is checked before s because "500ms" also ends with s.
            if (targetTime.endsWith("ms")) {
                targetTime = targetTime.substring(0, targetTime.indexOf("ms"));
            } else if (targetTime.endsWith("s")) {
                int seconds = Integer.parseInt(targetTime.substring(0, targetTime.indexOf("s")));
                targetTime = String.valueOf(TimeUnit.SECONDS.toMillis(seconds));
            }
            return Integer.parseInt(targetTime);
        } catch (NumberFormatException e) {
            FastLogUtils.w("parser", "format error, get animation time failed.");
        }
        return 0;
    }

    /**
     * Parse a double value, dropping a trailing deg unit.
     * @param degrees support formats:110,110deg
     */
    static double getDouble(String degrees) {
        // Empty input returns NaN so that callers skip it, and a non-numeric value logs and
        // returns 0. Example: "45deg" gives 45.0.
        if (TextUtils.isEmpty(degrees)) {
            return Double.NaN;
        }
        String tempDegree = degrees.trim();
        if (tempDegree.endsWith("deg")) {
            tempDegree = tempDegree.substring(0, tempDegree.indexOf("deg"));
        }
        double result = 0;
        try {
            result = Double.parseDouble(tempDegree);
        } catch (NumberFormatException e) {
            FastLogUtils.w("parser", "format error, get double failed.");
        }
        return result;
    }

    /**
     * Returns the component's width and then its height, converted to web pixels through
     * QAViewUtils and truncated to int, so they can be indexed by WIDTH and HEIGHT.
     */
    private static Integer[] getSizeInfo(QAComponent component) {
        return new Integer[] {
                (int) QAViewUtils.getWebPxByWidth(component.getInstance(), component.getWidth()),
                (int) QAViewUtils.getWebPxByWidth(component.getInstance(), component.getHeight())
        };
    }

    /**
     * Resolves each background-size token against the element. A px token is taken as is, a
     * percentage scales the matching dimension, and a keyword uses the full dimension. Example on
     * 200x100: "50% 40px" gives [100, 40], and a single "30px" is duplicated to [30, 30].
     * Non-integer numbers throw NumberFormatException, which parseBackgroundPosition catches.
     */
    private static Integer[] getBackgroundSizeInfo(String[] sizeArr, Integer[] sizeInfo)
            throws NumberFormatException {
        ArrayList<Integer> backgroundSizeArr = new ArrayList<>();
        for (int index = 0; index < sizeArr.length; index++) {
            int size;
            if (hasPixel(sizeArr[index])) {
                size = getPixelValue(sizeArr[index]);
            } else if (hasPercentage(sizeArr[index])) {
                size = sizeInfo[index] * getPercentageValue(sizeArr[index]) / 100;
            } else {
                // the value only be auto,cover,contain,initial,inherit
                size = sizeInfo[index];
            }
            backgroundSizeArr.add(size);
        }
        if (backgroundSizeArr.size() == 1) {
            backgroundSizeArr.add(backgroundSizeArr.get(0));
        }
        return backgroundSizeArr.toArray(new Integer[backgroundSizeArr.size()]);
    }

    /**
     * Normalizes one to four position tokens into two tokens, horizontal then vertical. One token
     * is padded to two, and three tokens are expanded to four. Four tokens are folded into two
     * offsets from the left and top, and finally the pair is ordered and its percentages are
     * converted to pixels.
     */
    private static String[] configureParameterOrders(Integer[] backgroundSizeArr, Integer[] sizeArr,
            String[] arr) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(arr));

        boolean isOneValue = arr.length == 1;
        boolean isTwoValue = arr.length == 2;
        boolean isThreeValue = arr.length == 3;
        boolean isFourValue = arr.length == 4;

        int backgroundHeight = backgroundSizeArr[HEIGHT];
        int height = sizeArr[HEIGHT];
        // The differ values are free space, meaning element size minus background size. With a
        // 200x100 element and a 100x50 background, widthDiffer is 100 and heightDiffer is 50; they
        // are negative when the background is larger.
        int heightDiffer = height - backgroundHeight;
        int backgroundWidth = backgroundSizeArr[WIDTH];
        int width = sizeArr[WIDTH];
        int widthDiffer = width - backgroundWidth;

        // The flags cascade. A one-token input continues into the two-token step, and a
        // three-token input continues through the four-token step and then the two-token step.
        if (isOneValue) {
            handleOneParameter(list);
            isTwoValue = true;
        }

        if (isThreeValue) {
            handleThreeParameters(list, widthDiffer, heightDiffer);
            isFourValue = true;
        }

        if (isFourValue) {
            handleFourParameters(list, widthDiffer, heightDiffer);
            // the reduced two values still have to be converted
            isTwoValue = true;
        }

        if (isTwoValue) {
            handleTwoParameters(list, widthDiffer, heightDiffer);
        }

        return list.toArray(new String[list.size()]);
    }

    private static void handleOneParameter(ArrayList<String> list) {
        // Pads one token to two. A horizontal keyword, "center", a length or any other token gets
        // "center" as the vertical value. A vertical keyword moves to the second slot with "center" in front, so
        // "top" becomes "center top".
        if (hasHorizontalPlacementLiteral(list.get(FIRST)) || hasCenterPlacementLiteral(list.get(FIRST))) {
            list.add("center");
            return;
        } else if (hasVerticalPlacementLiteral(list.get(FIRST))) {
            list.add(list.get(0));
            list.set(0, "center");
            return;
        } else {
            if (list.get(FIRST).contains("%") || list.get(FIRST).contains("px")) {
                list.add("center");
            } else {
                list.add("center");
            }
        }
    }

    /**
     * Ensures the horizontal token comes first, replaces keywords with percentages, and then turns
     * each percentage into pixels of free space. Example: "center top" with widthDiffer 100
     * becomes 50% and 0%, and then ["50px", "0px"].
     */
    private static void handleTwoParameters(ArrayList<String> list, int widthDiffer,
            int heightDiffer) {
        String keyword;
        // A vertical first token, or center followed by left or right, means the pair was written
        // vertical-first, so the two are swapped; "top left" becomes "left top".
        if (hasVerticalPlacementLiteral(list.get(FIRST))
                || (hasCenterPlacementLiteral(list.get(FIRST))
                && hasHorizontalPlacementLiteral(list.get(SECOND)))) {
            String first = list.get(0);
            list.set(0, list.get(1));
            list.set(1, first);
        }
        // Keywords are replaced inside the token: left and top map to 0%, right and bottom to
        // 100%, and center to 50%. px tokens pass through unchanged.
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index).contains("left")) {
                keyword = list.get(index).replace("left", "0%");
            } else if (list.get(index).contains("right")) {
                keyword = list.get(index).replace("right", "100%");
            } else if (list.get(index).contains("top")) {
                keyword = list.get(index).replace("top", "0%");
            } else if (list.get(index).contains("bottom")) {
                keyword = list.get(index).replace("bottom", "100%");
            } else if (list.get(index).contains("center")) {
                keyword = list.get(index).replace("center", "50%");
            } else {
                continue;
            }
            list.set(index, keyword);
        }

        for (int index = 0; index < list.size(); index++) {
            String temp = list.get(index);
            if (temp.contains("%")) {
                // The percentage is parsed as a float, so a fractional token such as "12.5%" is
                // accepted.
                float size = Float.parseFloat(temp.replace("%", "")); // TODO 需捕获异常
                int second;
                // The offset is the given share of the free space: the horizontal space for the
                // first slot and the vertical space for the second. Example: "25%" with
                // widthDiffer 100 gives 2500 / 100 = 25px, and "12.5%" gives 1250 / 100 = 12px
                // after integer division.
                if (index == 0) {
                    second = (int) (size * widthDiffer);
                } else {
                    second = (int) (size * heightDiffer);
                }
                list.set(index, (second / 100) + "px");
            }
        }
    }

    /**
     * Expands three tokens to four so that handleFourParameters can fold them. The inserted 0% or
     * 50% is the offset implied by an edge keyword that has none, or by center.
     */
    private static void handleThreeParameters(ArrayList<String> list, int widthDiffer, int heightDiffer) {
        // A trailing edge keyword gets an explicit 0% offset: "right 10px top" becomes "right 10px
        // top 0%".
        if (hasPlacementLiteralZeroPercentage(list.get(THIRD)) || hasPlacementLiteralHundredPercentage(
                list.get(THIRD))) {
            list.add("0%");
        } else if (hasCenterPlacementLiteral(list.get(THIRD))) {
            list.remove(THIRD);
            if (!TextUtils.isEmpty(addCrossParameter(list))) {
                list.add(THIRD, addCrossParameter(list));
            }
            list.add("50%");
        } else if (hasCenterPlacementLiteral(list.get(FIRST))) {
            list.remove(FIRST);
            if (!TextUtils.isEmpty(addCrossParameter(list))) {
                list.add(FIRST, addCrossParameter(list));
            }
            list.add(SECOND, "50%");
        }  else if (hasPercentage(list.get(SECOND)) || hasPixel(list.get(SECOND))) {
            list.add("0%");
        } else {
            list.add(SECOND, "0%");
        }
    }

    /**
     * Folds edge-offset pairs into two tokens measured from the left and top, first swapping
     * vertical-first input into horizontal-first. Offsets from the right or bottom become free
     * space minus the offset. So "right 10px top 0%" with widthDiffer 100 gives ["90px", "0%"],
     * and "left 10px bottom 20%" with heightDiffer 50 gives ["10px", "40px"].
     */
    private static void handleFourParameters(ArrayList<String> list, int widthDiffer, int heightDiffer) {
        String temp;
        if (hasVerticalPlacementLiteral(list.get(FIRST))) {
            temp = list.get(THIRD);
            String forthTemp = list.get(FOURTH);
            list.set(THIRD, list.get(0));
            list.set(FOURTH, list.get(1));
            list.set(0, temp);
            list.set(1, forthTemp);
        }
        if (list.get(FIRST).contains("left")) {
            int srcSize;
            // Once the left keyword is removed, its offset sits in slot 0. A top or center keyword
            // is then dropped so that its offset stays as is, while a bottom offset is converted.
            list.remove(0);
            if (list.get(1).contains("top") || list.get(1).contains("center")) {
                list.remove(1);
            } else if (list.get(1).contains("bottom")) {
                if (list.get(THIRD).contains("px")) {
                    srcSize = heightDiffer - Integer
                            .parseInt(list.get(THIRD).replace("px", ""));
                } else {
                    // A percentage is taken of the free space before subtracting: 20% of 50 is 10,
                    // which gives 40px.
                    srcSize = (int) (heightDiffer - (heightDiffer / 100f) * Integer
                            .parseInt(list.get(THIRD).replace("%", "")));
                }
                list.remove(1);
                list.set(1, srcSize + "px");
            }
        } else if (list.get(FIRST).contains("right")) {
            int srcSize;
            // The right offset is converted before the keyword is removed, and is then written
            // into slot 0 after removal.
            if (list.get(1).contains("px")) {
                srcSize = widthDiffer - Integer.parseInt(list.get(1).replace("px", ""));
            } else {
                srcSize = (int) (widthDiffer - (widthDiffer / 100f) * Integer.parseInt(list.get(1).replace("%", "")));
            }
            list.remove(0);
            list.set(0, srcSize + "px");

            if (list.get(1).contains("top") || list.get(1).contains("center")) {
                list.remove(1);
            } else if (list.get(1).contains("bottom")) {
                if (list.get(THIRD).contains("px")) {
                    srcSize = heightDiffer - Integer.parseInt(list.get(THIRD).replace("px", ""));
                } else {
                    srcSize = (int) (heightDiffer - (heightDiffer / 100f) * Integer
                            .parseInt(list.get(THIRD).replace("%", "")));
                }
                list.remove(1);
                list.set(1, srcSize + "px");
            }
        }
    }

    /**
     * These predicates are substring tests, so any token containing the keyword matches.
     */
    private static boolean hasVerticalPlacementLiteral(String string) {
        return string.contains("top") || string.contains("bottom");
    }

    private static boolean hasHorizontalPlacementLiteral(String string) {
        return string.contains("left") || string.contains("right");
    }

    /**
     * Keywords whose implied offset is 0%.
     */
    private static boolean hasPlacementLiteralZeroPercentage(String string) {
        return string.contains("top") || string.contains("left");
    }

    /**
     * Keywords whose implied offset is 100%.
     */
    private static boolean hasPlacementLiteralHundredPercentage(String string) {
        return string.contains("right") || string.contains("bottom");
    }

    private static boolean hasCenterPlacementLiteral(String string) {
        return string.contains("center");
    }

    private static boolean hasPixel(String string) {
        return string.contains("px");
    }

    private static boolean hasPercentage(String string) {
        return string.contains("%");
    }

    /**
     * Uses integer parsing only, so decimal values throw NumberFormatException for the caller to
     * handle.
     */
    private static int getPixelValue(String string) throws NumberFormatException {
        return Integer.parseInt(string.replace("px", ""));
    }

    private static int getPercentageValue(String string) throws NumberFormatException {
        return Integer.parseInt(string.replace("%", ""));
    }

    /**
     * Normalizes the tokens, parses each one as px or as a bare percentage number, and returns
     * only the first two. A token that fails to parse becomes 0, so a keyword left unconverted
     * yields 0.
     */
    private static Integer[] getBackgroundPositionInfo(Integer[] backgroundSizeArr, Integer[] sizeArr,
            String[] arr) {
        String[] newArr = configureParameterOrders(backgroundSizeArr, sizeArr, arr);
        int[] value = new int[newArr.length];
        int index = 0;
        for (String positionStr : newArr) {
            try {
                if (positionStr.contains("px")) {
                    value[index] = getPixelValue(positionStr);
                } else {
                    value[index] = getPercentageValue(positionStr);
                }
            } catch (NumberFormatException ex) {
                FastLogUtils.i("getBackgroundPositionInfo - NumberFormatException", ex);
                value[index] = 0;
            }
            index++;
        }
        return new Integer[] {
                value[0],
                value[1]
        };
    }

    /**
     * Returns an edge keyword for the other axis on the same side: top gives left, left gives top,
     * bottom gives right, and right gives bottom. Anything else gives an empty string, and then no
     * token is inserted.
     */
    private static String addCrossParameter(ArrayList<String> list) {
        if (hasPlacementLiteralZeroPercentage(list.get(FIRST))) {
            return list.get(FIRST).equals("top") ? "left" : "top";
        } else if (hasPlacementLiteralHundredPercentage(list.get(FIRST))) {
            return list.get(FIRST).equals("bottom") ? "right" : "bottom";
        } else {
            return "";
        }
    }
}
