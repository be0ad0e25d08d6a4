/*
 * Runs CSS-style transitions on one quick-app component. Callers set parallel lists of property
 * names, durations, timing functions and delays, a fill mode naming the style state to animate to,
 * and optional progress fractions, then call start(). start() combines the lists into
 * TransitionItems and builds a JSON array of two-keyframe animations that run from each property's
 * current value to its value in the fill-mode state. It passes that array to AnimationParser,
 * which registers animators on a ComponentAnimatorSet, and then starts the set.
 * getAnimationFractions reports each child animator's progress keyed by property name, the same
 * keys startAnimations looks up in progressFractions to shorten durations.
 */
package com.tortetia.litegames;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.animation.AnimationParser;
import com.huawei.quickapp.framework.ui.component.animation.Transform;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TransitionHelper {
    /**
     * These four lists are read by index together in createTransitionItems, so each must be at
     * least as long as propertyNames.
     */
    private List<String> propertyNames = new ArrayList<>();
    private List<String> durations = new ArrayList<>();
    private List<String> timingFunctions = new ArrayList<>();
    private List<String> delays = new ArrayList<>();
    /**
     * Rebuilt on every start() and searched case-insensitively by findTransitionItem.
     */
    private List<TransitionItem> transitionItems = new ArrayList<>();
    /**
     * Output of buildKeyframes: each element maps one property name to a start keyframe at time 0
     * and an end keyframe at time 100.
     */
    private JSONArray keyframeArray = new JSONArray();
    /**
     * Keyed by animator property name; may be set to null, which startAnimations tolerates.
     */
    private Map<String, Float> progressFractions = new HashMap<>();
    /**
     * Replaced by resetAnimations on every start() and set to null by cancel().
     */
    private ComponentAnimatorSet transitionDirector;
    private QAComponent component;
    /**
     * Key into each per-property style map of the style DOM data, whose maps are keyed by state;
     * end values are read under this state.
     */
    private String fillMode = AnimationConfig.PseudoState.NONE.value;

    public TransitionHelper(QAComponent component) {
        this.component = component;
        transitionDirector = new ComponentAnimatorSet(component);
    }

    /**
     * Builds #AARRGGBB in lower-case hex with each channel padded to two digits, e.g. alpha 255,
     * red 5, green 0, blue 171 gives "#ff0500ab"; without padding a single-digit channel would
     * shift the others.
     */
    private String colorToHex(int color) {
        String alpha = Integer.toHexString(Color.alpha(color));
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));

        if (alpha.length() == 1) {
            alpha = '0' + alpha;
        }

        if (red.length() == 1) {
            red = '0' + red;
        }

        if (green.length() == 1) {
            green = '0' + green;
        }

        if (blue.length() == 1) {
            blue = '0' + blue;
        }

        return '#' + alpha + red + green + blue;
    }

    /**
     * Parses keyframeArray through AnimationParser and registers one animator per qualifying
     * property on transitionDirector; a null component or host view leaves the director empty.
     */
    private void startAnimations(QASDKInstance mWXSDMInstance,
                                 QAComponent context) {
        if (context == null) {
            return;
        }

        View contextHost = context.getHostView();
        if (contextHost == null) {
            return;
        }

        List<AnimationParser.SingleAnimation> aniList = AnimationParser
                .prepareAnimationList(mWXSDMInstance, context, keyframeArray, true);

        for (int i = 0; i < aniList.size(); i++) {
            String animationRef = aniList.get(i).getAnimationName();

            // False only for the first property of each parsed animation that reaches
            // disposeAttributes and true for later ones; it resets for every animation.
            boolean willAnimate = false;
            for (Map.Entry<String, List<Keyframe>> entry : aniList.get(i)
                    .getKeyframeMap().entrySet()) {
                String propertyName = entry.getKey();

                List<Keyframe> keyframes = entry.getValue();

                if (keyframes.size() < 2) {
                    // Need at least 2 keyframes to be able to animation something
                    continue;
                }

                // The director is marked dirty as soon as one property has enough keyframes to
                // animate.
                transitionDirector.setDirty(true);
                PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(
                        propertyName,
                        keyframes.toArray(new Keyframe[keyframes.size()]));

                TransitionItem transitionItem;
                // normalizePropertyName turns e.g. translateX into translationX and rotate into
                // rotation, which isTransformProperty accepts, so transform parts take their
                // timing from the item named transform.
                if (isTransformProperty(normalizePropertyName(animationRef))) {
                    transitionItem = findTransitionItem("transform");
                } else {
                    transitionItem = findTransitionItem(animationRef);
                }

                // This returns from the whole method, so animations after a missing item are never
                // registered.
                if (transitionItem == null) {
                    FastLogUtils.i("TransitionHelper", "TransitionItem can not be found");
                    return;
                }

                String mDuration = transitionItem.duration;
                String mDelay = transitionItem.delay;
                String mInterpolator = transitionItem.timingFunction;

                // Only a positive fraction shortens the duration, truncated to whole ms, e.g.
                // getTime giving 300 with fraction 0.4 yields "120ms"; a missing or zero fraction
                // keeps the full duration.
                if (progressFractions != null && !progressFractions.isEmpty()) {
                    Float fraction = progressFractions.get(propertyName);
                    if (fraction != null && fraction > 0) {
                        mDuration = ((int) (AnimationParser.getTime(mDuration) * fraction)) + "ms";
                    }
                }

                FastLogUtils.d("TransitionHelper", "TRANSITION___Duration: " + mDuration);
                AnimationParser.disposeAttributes(context, contextHost,
                        transitionDirector, propertyName, propertyValuesHolder,
                        willAnimate, normalizePropertyName(animationRef), mDuration, mDelay, mInterpolator);

                willAnimate = true;

            }
        }
    }

    /**
     * Turns width and height values into px strings so start and end keyframes share one unit. A
     * percentage is the parent's measured size in web px times the parsed percent, which requires
     * a parent. A value containing px is kept. Any other value is replaced by the component's own
     * measured size in web px. Other property types are returned unchanged.
     */
    private String convertSizeValue(String type, String value) {
        if (type.equalsIgnoreCase("width")) {
            if (value.contains("%")) {
                float reference = component.getParent().getHost().getMeasuredWidth();
                float viewWidth = QAViewUtils.getWebPxByWidth(component.getInstance(), reference);

                float percentage = Attributes.getPercent(value, 0);
                float startValue = viewWidth * percentage;
                return startValue + "px";
            } else {
                if (value.contains("px")) {
                    return value;
                } else {
                    float reference = component.getHost().getMeasuredWidth();
                    float viewWidth = QAViewUtils.getWebPxByWidth(component.getInstance(), reference);
                    return viewWidth + "px";
                }
            }
        } else if (type.equalsIgnoreCase("height")) {
            if (value.contains("%")) {
                float reference = component.getParent().getHost().getMeasuredHeight();
                float viewWidth = QAViewUtils.getWebPxByWidth(component.getInstance(), reference);
                float percentage = Attributes.getPercent(value, 0);
                float startValue = viewWidth * percentage;
                return startValue + "px";
            } else {
                if (value.contains("px")) {
                    return value;
                } else {
                    float reference = component.getHost().getMeasuredHeight();
                    float viewWidth = QAViewUtils.getWebPxByWidth(component.getInstance(), reference);
                    return viewWidth + "px";
                }
            }
        }

        return value;
    }

    /**
     * Resolves a percentage translate to px against the component's size. When the fill-mode width
     * or height is itself a percentage, that size is resolved against the parent first. An
     * undefined size leaves the result at 0px, as does any property other than translateX or
     * translateY.
     */
    private JSONObject createTranslateObject(String property, String value) {
        JSONObject jsonObject = new JSONObject();
        float percentage = Attributes.getPercent(value, 0);

        float val = 0.0f;
        switch (property) {
            case "translateX":
                if (isPercentStyle("width", fillMode)) {
                    float w = getStylePixelValue("width", fillMode);
                    if (!FloatUtil.isUndefined(w)) {
                        val = percentage * w;
                    }
                } else {
                    val = getPercentOfSize("width", percentage);
                }
                break;
            case "translateY":
                if (isPercentStyle("height", fillMode)) {
                    float h = getStylePixelValue("height", fillMode);
                    if (!FloatUtil.isUndefined(h)) {
                        val = percentage * h;
                    }
                } else {
                    val = getPercentOfSize("height", percentage);
                }
                break;
        }
        jsonObject.put(property, val + "px");
        return jsonObject;
    }

    /**
     * Emits entries in propertyNames order and skips any property with no style map. The end value
     * is read from the style map under the lower-cased fill mode.
     */
    private JSONArray buildKeyframes(Map<String, Map<String, Object>> styleDomData) {
        JSONArray animationArray = new JSONArray();

        for (String propertyName : propertyNames) {
            Map<String, Object> styleObj = styleDomData.get(propertyName);

            if (styleObj == null) {
                FastLogUtils.i("TransitionHelper", "Skipping item, because StyleDomData is empty for " + propertyName);
                continue;
            }

            // A null default is passed, so a property getHostValue does not list keeps a null
            // start and is filled by getCurrentStyleValue below.
            Object animationStartValue = getHostValue(propertyName, null);
            Object animationEndValue = styleObj.get(fillMode.toLowerCase(Locale.ENGLISH));

            // Skips properties whose end value is empty, except transform, backgroundColor and
            // opacity, which get fallbacks further down.
            if (isEndValueEmpty(propertyName, animationEndValue) &&
                    !"backgroundColor".equalsIgnoreCase(propertyName) &&
                    !"opacity".equalsIgnoreCase(propertyName)) {
                FastLogUtils.i("TransitionHelper", "Skipping item, because animation end value is null for " + propertyName);
                continue;
            }

            // Process single transform property or multiple transformations
            if (propertyName.equalsIgnoreCase("transform")) {
                // An empty transform end value falls back to the normal state, unless the fill
                // mode already is normal.
                if ((animationEndValue == null || animationEndValue.toString().isEmpty()) &&
                        !"normal".equalsIgnoreCase(fillMode)) {
                    animationEndValue = styleObj.get("normal");
                }
                // Parts absent from the style are filled with identity values, so the end state
                // always holds all seven transform parts and unlisted parts animate back to 0px,
                // 0deg or 1.
                JSONObject transformObj = fillDefaultTransforms(Transform.toJsonObject(String.valueOf(animationEndValue)));
                // Keys pass through a HashSet, so the order of the emitted transform entries is
                // unspecified.
                List<String> transformProperties = getPropertyNames(transformObj);

                // Start values come from the component's current transform, keyed by the same part
                // names.
                JSONObject transformValues = getTransformValues(transformProperties);
                for (String property : transformProperties) {
                    // A key that getTransformValues does not recognise gives a null start string
                    // here.
                    String startValue = transformValues.getString(property);
                    String endValue = transformObj.getString(property);

                    JSONObject startKeyframe = new JSONObject();
                    // Each transform part becomes its own entry keyed by the part name, whose
                    // keyframes hold a "transform" field containing a small JSON string such as
                    // {"rotate":"0deg"}.
                    startKeyframe.put(propertyName, toKeyframeJson(property, startValue));
                    startKeyframe.put("time", 0);

                    JSONObject endKeyframe = new JSONObject();
                    endKeyframe.put(propertyName, toKeyframeJson(property, endValue));
                    endKeyframe.put("time", 100);

                    JSONObject root = new JSONObject();
                    JSONArray keyframes = new JSONArray();
                    keyframes.add(startKeyframe);
                    keyframes.add(endKeyframe);

                    root.put(property, keyframes);
                    animationArray.add(root);
                }
            } else {
                // getCurrentStyleValue covers only width, height, opacity, backgroundColor and
                // backgroundPosition; for any other property the start stays null and the property
                // is skipped.
                if (animationStartValue == null) {
                    animationStartValue = getCurrentStyleValue(propertyName);
                } else {
                    animationStartValue = String.valueOf(animationStartValue);
                }

                if (animationStartValue == null) {
                    FastLogUtils.i("TransitionHelper", "Skipping item, because animation start value is null for " + propertyName);
                    continue;
                }

                // As with transform, an empty end value falls back to the normal state unless the
                // fill mode is already normal.
                if ((animationEndValue == null || animationEndValue.toString().isEmpty()) &&
                        !"normal".equalsIgnoreCase(fillMode)) {
                    animationEndValue = getStyleValue(propertyName, "normal");
                }

                // opacity defaults to "1" and backgroundColor to "#00000000" when still empty.
                String endValue = getEndValueOrDefault(propertyName, animationEndValue);
                String startValue = String.valueOf(animationStartValue);

                // Both ends are converted the same way, so a "50%" end and a measured start are
                // both in px.
                startValue = convertSizeValue(propertyName, startValue);
                endValue = convertSizeValue(propertyName, endValue);

                JSONObject startKeyframe = new JSONObject();
                startKeyframe.put(propertyName, startValue);
                startKeyframe.put("time", 0);

                JSONObject endKeyframe = new JSONObject();
                endKeyframe.put(propertyName, endValue);
                endKeyframe.put("time", 100);

                JSONObject root = new JSONObject();
                JSONArray keyframes = new JSONArray();
                keyframes.add(startKeyframe);
                keyframes.add(endKeyframe);

                root.put(propertyName, keyframes);
                animationArray.add(root);
            }
        }
        return animationArray;
    }

    /**
     * Identity values for transform parts; a key not listed gives "".
     */
    private String getDefaultValue(String key) {
        String result = "";
        switch (key) {
            case "translateX":
            case "translateY":
                result = "0px";
                break;
            case "rotate":
            case "rotateX":
            case "rotateY":
                result = "0deg";
                break;
            case "scaleX":
            case "scaleY":
                result = "1";
                break;
        }

        return result;
    }

    /**
     * A fresh set is built each time so animators from an earlier start are not reused;
     * keyframeArray must already be rebuilt.
     */
    private void resetAnimations() {
        transitionDirector = new ComponentAnimatorSet(component);
        startAnimations(component.getInstance(), component);
    }

    /**
     * A percentage translate falls through to default when it is not a percentage. For example
     * ("translateX","50%") becomes {"translateX":"<n>px"}, while ("rotate","45deg") stays
     * {"rotate":"45deg"}. The result is returned as a serialized JSON string.
     */
    private String toKeyframeJson(String property, String value) {
        JSONObject object = new JSONObject();
        switch (property) {
            case "translateX":
            case "translateY":
                if (isPercentValue(value)) {
                    object = createTranslateObject(property, value);
                    break;
                }
            default:
                object.put(property, value);
                break;
        }

        return object.toJSONString();
    }

    /**
     * The item count follows propertyNames; a shorter durations, timingFunctions or delays list
     * throws IndexOutOfBoundsException.
     */
    private List<TransitionItem> createTransitionItems() {
        List<TransitionItem> transitionItems = new ArrayList<>();
        for (int i = 0; i < propertyNames.size(); i++) {
            transitionItems.add(new TransitionItem(
                    propertyNames.get(i),
                    durations.get(i),
                    timingFunctions.get(i),
                    delays.get(i)
            ));
        }

        return transitionItems;
    }

    /**
     * transform is never treated as empty, because buildKeyframes gives it its own fallback.
     */
    private boolean isEndValueEmpty(String propertyName, Object endValue) {
        return (endValue == null || endValue.toString().isEmpty()) &&
                !"transform".equalsIgnoreCase(propertyName);
    }

    /**
     * Returns NaN when the style, its map or its fill-mode value is missing. A percentage is
     * resolved against the parent's measured width or height, and for any other type it gives NaN.
     * Other values have "px" stripped before parsing.
     */
    private float getStylePixelValue(String type, String currentState) {
        if (component == null || component.getStyleDomData() == null ||
                !component.getStyleDomData().containsKey(type)) {
            return Float.NaN;
        }

        Map styleObj = (Map) component.getStyleDomData().get(type);
        if (styleObj == null) {
            FastLogUtils.i("TransitionHelper", "Style info can not be found for: " + type);
            return Float.NaN;
        }

        Object value = styleObj.get(currentState);
        if (value != null) {
            String pxValue = String.valueOf(value);

            if (isPercentValue(pxValue)) {
                float reference;
                switch (type) {
                    case "width":
                        reference = component.getParent().getHost().getMeasuredWidth();
                        break;
                    case "height":
                        reference = component.getParent().getHost().getMeasuredHeight();
                        break;
                    default:
                        return Float.NaN;
                }
                float viewWidth = QAViewUtils.getWebPxByWidth(component.getInstance(), reference);
                return viewWidth * Attributes.getPercent(pxValue, 0);
            }

            return Attributes.getFloat(component.getInstance(),
                    String.valueOf(value).replace("px", ""), Float.NaN);
        } else {
            return Float.NaN;
        }
    }

    private List<String> getPropertyNames(JSONObject jsonObj) {
        Set<String> names = new HashSet<>();
        if (jsonObj != null) {
            names.addAll(getJsonKeys(jsonObj));
        }
        return new ArrayList<>(names);
    }

    /**
     * The seven parts that fillDefaultTransforms guarantees in every transform end state.
     */
    private String[] getTransformProperties() {
        return new String[]{
                "rotateX", "rotateY",
                "translateX", "translateY",
                "scaleX", "scaleY",
                "rotate"
        };
    }

    private List<String> getJsonKeys(JSONObject jsonObj) {
        if (jsonObj == null) {
            return new ArrayList<>();
        }
        Set<String> keys = jsonObj.keySet();
        return new ArrayList<>(keys);
    }

    /**
     * Keys are normalized to view property names only to choose the getter, and results are stored
     * under the original key. Translations are converted from pixels to web px. Rotations are
     * truncated to whole degrees, e.g. 45.7 gives "45deg". Keys that are not recognised are left
     * out.
     */
    private JSONObject getTransformValues(List<String> keys) {
        JSONObject jsonObject = new JSONObject();

        for (String key : keys) {
            String propertyName = normalizePropertyName(key);

            Object value = null;
            switch (propertyName) {
                case "translationX":
                    float translateXPixels = component.getTranslateX();
                    float translateX = QAViewUtils.getWebPxByWidth(component.getInstance(), translateXPixels);
                    value = translateX + "px";
                    break;
                case "translationY":
                    float translateYPixels = component.getTranslateY();
                    float translateY = QAViewUtils.getWebPxByWidth(component.getInstance(), translateYPixels);
                    value = translateY + "px";
                    break;
                case "scaleX":
                    value = component.getScaleX();
                    break;
                case "scaleY":
                    value = component.getScaleY();
                    break;
                case "rotation":
                    float rotation = component.getRotation();
                    value = (int) rotation + "deg";
                    break;
                case "rotationX":
                    float rotationX = component.getRotationX();
                    value = (int) rotationX + "deg";
                    break;
                case "rotationY":
                    float rotationY = component.getRotationY();
                    value = (int) rotationY + "deg";
                    break;
            }

            if (value != null) {
                jsonObject.put(key, value);
            }
        }

        return jsonObject;
    }

    /**
     * User values are copied first, so they take precedence over the defaults added afterwards.
     */
    private JSONObject fillDefaultTransforms(JSONObject userJSON) {
        JSONObject resultJSON = new JSONObject();
        if (userJSON != null) {
            for (Map.Entry<String, Object> entry : userJSON.entrySet()) {
                resultJSON.put(entry.getKey(), entry.getValue());
            }
        }

        String[] transformProperties = getTransformProperties();
        for (String property : transformProperties) {
            if (!resultJSON.containsKey(property)) {
                resultJSON.put(property, getDefaultValue(property));
            }
        }

        return resultJSON;
    }

    /**
     * Returns the first case-insensitive match, so a duplicate property name uses the earliest
     * timing.
     */
    private TransitionItem findTransitionItem(String propertyName) {
        for (TransitionItem transitionItem : transitionItems) {
            if (transitionItem.propertyName.equalsIgnoreCase(propertyName)) {
                return transitionItem;
            }
        }

        return null;
    }

    /**
     * True only when the fill-mode value of the style ends in "%"; any missing piece gives false.
     */
    private boolean isPercentStyle(String key, String state) {
        if (component == null || component.getStyleDomData() == null ||
                !component.getStyleDomData().containsKey(key)) {
            return false;
        }

        Map map = (Map) component.getStyleDomData().get(key);
        if (map == null) {
            FastLogUtils.i("TransitionHelper", "Style info can not be found for: " + key);
            return false;
        }

        Object value = map.get(state);
        if (value != null) {
            return isPercentValue(String.valueOf(value));
        }

        return false;
    }

    /**
     * Only a trailing "%" counts; "50%px" is not treated as a percentage.
     */
    private boolean isPercentValue(String value) {
        return value != null && !value.isEmpty() && value.endsWith("%");
    }

    /**
     * Multiplies percentage by a base size, e.g. 0.5 with a fill-mode width of "200px" gives 100.
     * A fill-mode value that is set but not in px, such as "auto", gives 0. When the style map
     * exists but holds no value for the fill mode, the host view's measured size in web px is
     * used. With no style map and no host view the result is 0.
     */
    private float getPercentOfSize(String type, float percentage) {
        if (component == null) {
            return 0.0f;
        }

        float base = 0.0f;
        switch (type) {
            case "width":
                Map widthObj = (Map) this.component.getStyleDomData().get("width");
                if (widthObj != null) {
                    Object currentStateVal = widthObj.get(fillMode);
                    if (currentStateVal != null && !currentStateVal.toString().isEmpty()) {
                        String pixels = currentStateVal.toString();
                        if (!pixels.endsWith("px")) {
                            return 0.0f;
                        }
                        base = Attributes.getFloat(component.getInstance(), pixels.replace("px", ""), 0.0f);
                        break;
                    }
                    base = QAViewUtils.getWebPxByWidth(component.getInstance(),
                            this.component.getHostView().getMeasuredWidth());
                } else if (component.getHostView() != null) {
                    base = QAViewUtils.getWebPxByWidth(component.getInstance(),
                            this.component.getHostView().getMeasuredWidth());
                } else {
                    return 0.0f;
                }

                break;
            case "height":
                Map heightObj = (Map) this.component.getStyleDomData().get("height");
                if (heightObj != null) {
                    Object currentStateVal = heightObj.get(fillMode);
                    if (currentStateVal != null && !currentStateVal.toString().isEmpty()) {
                        String pixels = currentStateVal.toString();
                        if (!pixels.endsWith("px")) {
                            return 0.0f;
                        }
                        base = Attributes.getFloat(component.getInstance(), pixels.replace("px", ""), 0.0f);
                        break;
                    }
                    base = QAViewUtils.getWebPxByWidth(component.getInstance(),
                            this.component.getHostView().getMeasuredHeight());
                } else if (component.getHostView() != null) {
                    base = QAViewUtils.getWebPxByWidth(component.getInstance(),
                            this.component.getHostView().getMeasuredHeight());
                } else {
                    return 0.0f;
                }

                break;
            default:
                return 0.0f;
        }
        return percentage * base;
    }

    /**
     * Converts in both directions between CSS names and view property names (translateX and
     * translationX, rotate and rotation, Opacity and alpha). The first case-insensitive match
     * wins, so each name is converted once: "rotate" becomes "rotation" and "rotation" becomes
     * "rotate". Names that match nothing, such as scaleX, are returned unchanged.
     */
    private String normalizePropertyName(String propertyName) {
        if (propertyName.equalsIgnoreCase("Opacity")) {
            propertyName = "alpha";
        } else if (propertyName.equalsIgnoreCase("translateX")) {
            propertyName = "translationX";
        } else if (propertyName.equalsIgnoreCase("translateY")) {
            propertyName = "translationY";
        } else if (propertyName.equalsIgnoreCase("Color")) {
            propertyName = "backgroundColor";
        } else if (propertyName.equalsIgnoreCase("rotate")) {
            propertyName = "rotation";
        } else if (propertyName.equalsIgnoreCase("rotateX")) {
            propertyName = "rotationX";
        } else if (propertyName.equalsIgnoreCase("rotateY")) {
            propertyName = "rotationY";
        } else if (propertyName.equalsIgnoreCase("Alpha")) {
            propertyName = "opacity";
        } else if (propertyName.equalsIgnoreCase("rotation")) {
            propertyName = "rotate";
        } else if (propertyName.equalsIgnoreCase("rotationX")) {
            propertyName = "rotateX";
        } else if (propertyName.equalsIgnoreCase("rotationY")) {
            propertyName = "rotateY";
        } else if (propertyName.equalsIgnoreCase("translationX")) {
            propertyName = "translateX";
        } else if (propertyName.equalsIgnoreCase("translationY")) {
            propertyName = "translateY";
        }

        return propertyName;
    }

    /**
     * The switch is case-sensitive; sizes are measured host sizes converted to web px. Unlisted
     * properties give null.
     */
    private String getCurrentStyleValue(String propertyName) {
        String result = null;
        switch (propertyName) {
            case "width":
                float widthPixels = component.getHost().getMeasuredWidth();
                float width = QAViewUtils.getWebPxByWidth(component.getInstance(), widthPixels);
                result = width + "px";
                break;
            case "height":
                float heightPixels = component.getHost().getMeasuredHeight();
                float height = QAViewUtils.getWebPxByWidth(component.getInstance(), heightPixels);
                result = height + "px";
                break;
            case "opacity":
                result = String.valueOf(component.getOpacity());
                break;
            case "backgroundColor":
                result = colorToHex(component.getBackgroundColor());
                break;
            case "backgroundPosition":
                result = component.getBackgroundPosition();
                break;
        }

        return result;
    }

    /**
     * Returns null when the style, its map or a non-empty value for the state is missing.
     */
    private String getStyleValue(String style, String currentState) {
        if (component != null && component.getStyleDomData() != null &&
                component.getStyleDomData().containsKey(style)) {

            Map map = (Map) component.getStyleDomData().get(style);
            if (map != null) {
                Object value = map.get(currentState);
                if (value != null && !value.toString().isEmpty()) {
                    return value.toString();
                }
            }
        }

        return null;
    }

    /**
     * Any other property with no value becomes the text "null" through String.valueOf.
     */
    private String getEndValueOrDefault(String propertyName, Object animationEndValue) {
        String endValue;
        if (animationEndValue != null && !animationEndValue.toString().isEmpty()) {
            endValue = String.valueOf(animationEndValue);
        } else {
            switch (propertyName) {
                case "opacity":
                    endValue = "1";
                    break;
                case "backgroundColor":
                    endValue = colorToHex(Color.TRANSPARENT);
                    break;
                default:
                    endValue = String.valueOf(animationEndValue);
                    break;
            }
        }

        return endValue;
    }

    /**
     * Expects view property names, so "translateX" returns false until normalized to
     * "translationX".
     */
    public boolean isTransformProperty(String propertyName) {
        switch (propertyName) {
            case "translationX":
            case "translationY":
            case "rotation":
            case "scaleX":
            case "scaleY":
            case "rotationX":
            case "rotationY":
                return true;
        }
        return false;
    }

    /**
     * Only the listed names override the given default. "opacity" is not matched here, so
     * buildKeyframes gets its start from getCurrentStyleValue instead.
     */
    private Object getHostValue(String propertyName, Object animationStartValue) {
        switch (propertyName) {
            case "width":
                animationStartValue = component.getWidth();
                break;
            case "height":
                animationStartValue = component.getHeight();
                break;
            case "alpha":
                animationStartValue = component.getOpacity();
                break;
            case "backgroundColor":
                animationStartValue = colorToHex(component.getBackgroundColor());
                break;
            case "backgroundPosition":
                animationStartValue = component.getBackgroundPosition();
                break;
        }
        return animationStartValue;
    }

    /**
     * Stored as given and read by the next start(), as are the setters below.
     */
    public void setFillMode(String fillMode) {
        this.fillMode = fillMode;
    }

    public void setDelays(List<String> delays) {
        this.delays = delays;
    }

    public void setDurations(List<String> durations) {
        this.durations = durations;
    }

    public void setProgressFractions(Map<String, Float> progressFractions) {
        this.progressFractions = progressFractions;
    }

    public void setPropertyNames(List<String> propertyNames) {
        this.propertyNames = propertyNames;
    }

    public void setTimingFunctions(List<String> timingFunctions) {
        this.timingFunctions = timingFunctions;
    }

    /**
     * Order matters: items must exist before startAnimations looks them up, keyframes must be
     * built before resetAnimations parses them, and the director starts only after every property
     * is registered. The style DOM data must be non-null, because buildKeyframes reads from it.
     */
    public void start() {
        this.transitionItems = createTransitionItems();
        this.keyframeArray = buildKeyframes(component.getStyleDomData());
        resetAnimations();
        transitionDirector.start();
    }

    /**
     * After this getAnimationFractions returns an empty map; a later start() builds a new
     * director.
     */
    public void cancel() {
        if (transitionDirector != null) {
            transitionDirector.cancel();
            transitionDirector = null;
        }
    }

    /**
     * One entry per child animator, keyed by its first PropertyValuesHolder's property name; a
     * later child with the same name overwrites an earlier one, and children with no values are
     * skipped.
     */
    public Map<String, Float> getAnimationFractions() {
        Map<String, Float> valuesMap = new HashMap<>();
        if (transitionDirector == null) {
            return valuesMap;
        }
        List<Animator> childAnimations = transitionDirector.getWrappedAnimatorSet().getChildAnimations();
        for (Animator childAnimation1 : childAnimations) {
            ValueAnimator childAnimation = CommonUtils.checkedCast(childAnimation1, ValueAnimator.class, false);
            PropertyValuesHolder[] values = childAnimation.getValues();
            if (values == null || values.length < 1) {
                continue;
            }

            String propertyName = values[0].getPropertyName();
            float fraction = childAnimation.getAnimatedFraction();
            valuesMap.put(propertyName, fraction);
            FastLogUtils.d("TransitionHelper", "TRANSITION___" + propertyName + "Fraction:" + fraction);
        }

        return valuesMap;
    }

    /**
     * Immutable timing for one property; the strings are passed unchanged to AnimationParser.
     */
    private static class TransitionItem {
        private final String propertyName;
        private final String duration;
        private final String timingFunction;
        private final String delay;

        public TransitionItem(String propertyName, String duration, String timingFunction, String delay) {
            this.propertyName = propertyName;
            this.duration = duration;
            this.timingFunction = timingFunction;
            this.delay = delay;
        }
    }
}
