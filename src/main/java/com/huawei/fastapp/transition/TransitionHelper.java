/*
 * Runs style transitions for one component. The setters supply parallel lists of property names,
 * durations, timing functions and delays, along with the target state and optional progress
 * fractions. startTransition then zips these lists into TransitionItems and builds a JSON keyframe
 * array: each property gets a start value read from the component and an end value taken from its
 * style data for the state. It then rebuilds the TransitionAnimatorSet through AnimationParser and
 * starts it. collectFractions reads how far the running animators got, so a follow-up transition
 * can shorten its durations through setFractions.
 */
package com.huawei.fastapp.transition;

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
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Call the setters before startTransition. Each list must have at least as many entries as
 * propertyNames, because createTransitionItems reads every list at the same index.
 */
public class TransitionHelper {

    private static final String TAG = "TransitionHelper";
    private QAComponent<?> component;
    /**
     * Transitioned property names; index i lines up with durations, timingFunctions and delays at
     * index i.
     */
    private List<String> propertyNames = new ArrayList<>();
    private List<String> durations = new ArrayList<>();
    private List<String> timingFunctions = new ArrayList<>();
    private List<String> delays = new ArrayList<>();
    /**
     * Rebuilt from the four lists on each startTransition; applyAnimations looks up timing per
     * property here.
     */
    private List<TransitionItem> items = new ArrayList<>();
    /**
     * Output of buildKeyframes and input of applyAnimations; each element maps one property to a
     * two-entry array at time 0 and time 100.
     */
    private JSONArray keyframeData = new JSONArray();
    /**
     * Keyed by the first PropertyValuesHolder's property name; a value above zero scales the
     * matching duration down in applyAnimations.
     */
    private Map<String, Float> fractions = new HashMap<>();
    /**
     * Style state whose values are the transition's end point; buildKeyframes lowercases it before
     * each lookup.
     */
    private String state = TransitionManager.State.NONE.value;
    /**
     * Replaced with a fresh set on every rebuild and set to null by cancelAnimations.
     */
    private TransitionAnimatorSet animatorSet;

    public TransitionHelper(QAComponent<?> component) {
        this.component = component;
        this.animatorSet = new TransitionAnimatorSet(this.component);
    }

    /**
     * Builds "#AARRGGBB", zero-padding each channel to two hex digits. For example, alpha 255, red
     * 10, green 0, blue 128 gives "#ff0a0080", and Color.TRANSPARENT gives "#00000000".
     */
    private String colorToHex(int color) {
        String a = Integer.toHexString(Color.alpha(color));
        String g = Integer.toHexString(Color.green(color));
        String r = Integer.toHexString(Color.red(color));
        String b = Integer.toHexString(Color.blue(color));

        return "#"
                + (a.length() == 1 ? "0" + a : a)
                + (r.length() == 1 ? "0" + r : r)
                + (g.length() == 1 ? "0" + g : g)
                + (b.length() == 1 ? "0" + b : b);

    }

    /**
     * Turns keyframeData into animators inside animatorSet. Each keyframe list with at least two
     * frames becomes a PropertyValuesHolder and is passed to AnimationParser.disposeAttributes
     * with the matching item's duration, delay and interpolator. If a property has no matching
     * item, the method returns and any remaining animations are not added.
     */
    private void applyAnimations(final QASDKInstance qasdkInstance, final QAComponent qaComponent) {
        if (qaComponent == null) {
            return;
        }
        final View target = qaComponent.getHostView();
        if (target == null) {
            return;
        }
        List<AnimationParser.SingleAnimation> animationList = AnimationParser.prepareAnimationList(
                qasdkInstance,
                qaComponent,
                keyframeData,
                true);

        boolean paramsCleared;

        for (int i = 0; i < animationList.size(); i++) {
            // Reset for each animation, so disposeAttributes receives false on the first keyframe
            // entry of an animation and true on every later one.
            paramsCleared = false;

            String animationName = animationList.get(i).getAnimationName();
            for (Map.Entry<String, List<Keyframe>> entry

                    : animationList.get(i).getKeyframeMap().entrySet()) {
                String key = entry.getKey();
                List<Keyframe> keyframeListTmp = entry.getValue();

                // A single keyframe has nothing to interpolate between, so the entry is skipped.
                if (keyframeListTmp.size() < 2) {
                    continue;
                }
                // The set is flagged dirty only once at least one usable keyframe list has been
                // found.
                animatorSet.setDirty(true);

                // create animator for keyframes
                PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(
                        key, keyframeListTmp.toArray(new Keyframe[keyframeListTmp.size()]));

                TransitionItem item;
                // All transform parts share the timing of the "transform" item. For example,
                // "rotate" maps to "rotation", which isTransformProperty accepts, so the
                // "transform" item is used.
                if (isTransformProperty(toViewProperty(animationName))) {
                    item = findItem("transform");
                } else {
                    item = findItem(animationName);
                }

                if (item == null) {
                    FastLogUtils.i(TAG, "TransitionItem can not be found");
                    return;
                }
                String duration = item.duration;
                String delay = item.delay;
                String interpolator = item.interpolator;

                // Resumes an interrupted transition with only part of its time. If
                // AnimationParser.getTime reads "300ms" as 300, a fraction of 0.4 gives (int)
                // 120.0, which becomes "120ms". A missing or zero fraction keeps the full
                // duration.
                if (fractions != null && !fractions.isEmpty()) {

                    Float fraction = fractions.get(key);
                    if (fraction != null && fraction > 0) {
                        duration = (int) (AnimationParser.getTime(duration) * fraction) + "ms";
                    }
                }
                FastLogUtils.d(TAG, "TRANSITION___Duration: " + duration);
                AnimationParser.disposeAttributes(qaComponent, target, animatorSet, key,
                        propertyValuesHolder, paramsCleared, toViewProperty(animationName), duration,
                        delay, interpolator);

                paramsCleared = true;

            }
        }

    }

    /**
     * Builds one JSON entry per property, shaped {name: [{name: start, time: 0}, {name: end, time:
     * 100}]}. Transform is expanded into one entry per transform part. Properties with no style
     * data, no end value or no start value are logged and left out.
     */
    private JSONArray buildKeyframes(Map<String, Map<String, Object>> styleDomData) {
        JSONArray jsonArrayKeyFrames = new JSONArray();
        for (String item : propertyNames) {
            Map<String, Object> animData = styleDomData.get(item);
            if (animData == null) {
                FastLogUtils.i(TAG, "Skipping item, because StyleDomData is empty for " + item);
                continue;
            }

            // Passing null means properties without a case in getStartValue come back null and
            // fall through to getCurrentValue.
            Object animationStartValue = getStartValue(item, null);
            Object animationEndValue = animData.get(state.toLowerCase(Locale.ENGLISH));
            // A missing end value for backgroundColor or opacity is allowed because fallbackValue
            // supplies one. Transform is never treated as missing here.
            if (isEndValueMissing(item, animationEndValue) && !AnimationType.BACKGROUND_COLOR.equalsIgnoreCase(item)
                    && !"opacity".equalsIgnoreCase(item)) {
                FastLogUtils.i(TAG, "Skipping item, because animation end value is null for " + item);
                continue;
            }

            String animationStartValueString;

            // If the state gives no transform, the "normal" value is used. Every supported
            // transform part is then filled in, so parts absent from the target return to
            // identity, and each part is animated from the component's current value.
            if (item.equalsIgnoreCase("transform")) {
                Object endTransformValue = animData.get(state.toLowerCase(Locale.ENGLISH));
                // some properties should be reset to default, i.e. state = normal
                if ((endTransformValue == null || endTransformValue.toString().isEmpty())
                        && !"normal".equalsIgnoreCase(state)) {
                    endTransformValue = animData.get("normal");
                }

                JSONObject transforms = Transform.toJsonObject(String.valueOf(endTransformValue));

                JSONObject fullTransforms = fillDefaultTransforms(transforms);

                List<String> properties = uniqueKeys(fullTransforms);

                JSONObject current = currentTransformValues(properties);

                // Each transform part gets its own entry keyed by the part name. The inner value
                // is a JSON string built by keyframeJson, such as {"rotate":"45deg"}.
                for (String property : properties) {
                    String start = current.getString(property);
                    String end = fullTransforms.getString(property);


                    JSONObject jsonKeyFrameEntryColorA = new JSONObject();
                    jsonKeyFrameEntryColorA.put(item, keyframeJson(property, start));
                    jsonKeyFrameEntryColorA.put("time", 0);
                    JSONObject jsonKeyFrameEntryColorB = new JSONObject();
                    jsonKeyFrameEntryColorB.put(item, keyframeJson(property, end));
                    jsonKeyFrameEntryColorB.put("time", 100);

                    JSONObject jsonKeyFrameObject = new JSONObject();
                    JSONArray objectValueArray = new JSONArray();
                    objectValueArray.add(jsonKeyFrameEntryColorA);
                    objectValueArray.add(jsonKeyFrameEntryColorB);

                    jsonKeyFrameObject.put(property, objectValueArray);
                    jsonArrayKeyFrames.add(jsonKeyFrameObject);
                }


                // The transform is fully handled above; the generic path below would try to read
                // it as a single value.
                continue;
            }

            // if start style is not set use current props of the view
            if (animationStartValue == null) {
                // getCurrentValue returns null for properties it does not know, and those
                // properties are skipped just below.
                animationStartValueString = getCurrentValue(item);
            } else {
                animationStartValueString = String.valueOf(animationStartValue);
            }

            if (animationStartValueString == null) {
                FastLogUtils.i(TAG, "Skipping item, because animation start value is null for " + item);
                continue;
            }

            // An empty end value falls back to the "normal" state, which returns the property to
            // its default look.
            Object endTransformValue = animData.get(state.toLowerCase(Locale.ENGLISH));
            // some properties should be reset to default, i.e. state = normal
            if ((endTransformValue == null || endTransformValue.toString().isEmpty())
                    && !"normal".equalsIgnoreCase(state)) {
                endTransformValue = getStyleValue(item, "normal");
            }

            // Gives opacity "1" and backgroundColor transparent when no end value exists.
            String animationEndValueString = fallbackValue(item, endTransformValue);

            // Both ends are brought to px for width and height so the keyframes interpolate
            // between like units.
            animationStartValueString = convertToPixels(item, animationStartValueString);
            animationEndValueString = convertToPixels(item, animationEndValueString);


            JSONObject jsonKeyFrameEntryColorA = new JSONObject();
            jsonKeyFrameEntryColorA.put(item, animationStartValueString);
            jsonKeyFrameEntryColorA.put("time", 0);
            JSONObject jsonKeyFrameEntryColorB = new JSONObject();
            jsonKeyFrameEntryColorB.put(item, animationEndValueString);
            jsonKeyFrameEntryColorB.put("time", 100);
            JSONObject jsonKeyFrameObject = new JSONObject();
            JSONArray objectValueArray = new JSONArray();
            objectValueArray.add(jsonKeyFrameEntryColorA);
            objectValueArray.add(jsonKeyFrameEntryColorB);
            jsonKeyFrameObject.put(item, objectValueArray);
            jsonArrayKeyFrames.add(jsonKeyFrameObject);
        }

        return jsonArrayKeyFrames;
    }

    /**
     * Changes only width and height. A value with "%" is resolved against the parent's measured
     * size. A value containing "px" is kept as it is. Any other value is replaced by the
     * component's own measured size. For example, if getPercent yields 0.5 and the parent measures
     * 360 web px, the result is "180.0px". Other properties pass through unchanged.
     */
    private String convertToPixels(String item, String animationStartValueString) {
        if (item.equalsIgnoreCase("width")) {
            if (animationStartValueString.contains("%")) {
                float parentWidth = component.getParent().getHost().getMeasuredWidth();
                float pxByWidth = QAViewUtils.getWebPxByWidth(component.getInstance(), parentWidth);
                return Attributes.getPercent(animationStartValueString, 0) * pxByWidth + "px";
            } else if (animationStartValueString.contains("px")) {
                return animationStartValueString;
            } else {
                final float size = component.getHost().getMeasuredWidth();
                return QAViewUtils.getWebPxByWidth(component.getInstance(), size) + "px";
            }
        } else if (item.equalsIgnoreCase("height")) {
            if (animationStartValueString.contains("%")) {
                float parentHeight = component.getParent().getHost().getMeasuredHeight();
                float pxByWidth = QAViewUtils.getWebPxByWidth(component.getInstance(), parentHeight);
                return Attributes.getPercent(animationStartValueString, 0) * pxByWidth + "px";
            } else if (animationStartValueString.contains("px")) {
                return animationStartValueString;
            } else {
                final float size = component.getHost().getMeasuredHeight();
                return QAViewUtils.getWebPxByWidth(component.getInstance(), size) + "px";

            }
        }
        return animationStartValueString;
    }

    /**
     * Identity value for each transform part: no rotation, unit scale and no offset. Unlisted
     * names get "".
     */
    private String defaultValue(String item) {
        String result = "";
        switch (item) {
            case "rotate":
            case "rotateX":
            case "rotateY":
                result = "0deg";
                break;
            case "scaleY":
            case "scaleX":
                result = "1";
                break;
            case "translateX":
            case "translateY":
                result = "0px";
                break;
        }
        return result;
    }

    /**
     * A new set ensures animators from an earlier transition are not carried over. items and
     * keyframeData must already be built.
     */
    private void rebuildAnimators() {
        this.animatorSet = new TransitionAnimatorSet(this.component);
        applyAnimations(component.getInstance(), component);
    }

    /**
     * Resolves a percent translation against the element's own width or height in the target
     * state. For example, "50%" with width "200px" gives "100.0px". If the size is itself a
     * percent, it is first resolved against the parent. If the size cannot be resolved, the result
     * stays "0.0px".
     */
    private JSONObject toPercentTranslation(String axis, String percentValue) {
        JSONObject json = new JSONObject();

        float percent = Attributes.getPercent(percentValue, 0F);
        float pxValue = 0F;

        switch (axis) {
            case "translateX":
                if (!hasPercentStyle("width", state)) {
                    // width is defined in px
                    pxValue = computePercentSize("width", percent);
                } else {
                    // width is defined in percent
                    float wPercent = getStyleSize("width", state);
                    if (!FloatUtil.isUndefined(wPercent)) {
                        pxValue = percent * wPercent;
                    }
                }
                break;

            case "translateY":
                if (!hasPercentStyle("height", state)) {
                    // height is defined in px
                    pxValue = computePercentSize("height", percent);
                } else {
                    // height is defined in percent
                    float hPercent = getStyleSize("height", state);
                    if (!FloatUtil.isUndefined(hPercent)) {
                        pxValue = percent * hPercent;
                    }
                }
                break;
        }

        json.put(axis, pxValue + "px");
        return json;
    }

    /**
     * Returns a JSON string holding one part, such as {"scaleX":"1"}. Percent translations are
     * converted to px first.
     */
    private String keyframeJson(String property, String value) {
        JSONObject json = new JSONObject();

        switch (property) {
            case "translateX":
            case "translateY":
                if (isPercent(value)) {
                    json = toPercentTranslation(property, value);
                } else {
                    json.put(property, value);
                }
                break;

            default:
                json.put(property, value);
                break;
        }

        return json.toJSONString();
    }

    public void setTimingFunctions(List<String> transitionTimingFunctionList) {
        timingFunctions = transitionTimingFunctionList;
    }

    /**
     * Pairs the lists by index. A list shorter than propertyNames makes List.get throw
     * IndexOutOfBoundsException; extra entries are ignored.
     */
    private List<TransitionItem> createTransitionItems() {
        List<TransitionItem> transitionItems = new ArrayList<>();
        for (int i = 0; i < propertyNames.size(); i++) {
            transitionItems.add(new TransitionItem(
                    propertyNames.get(i),
                    durations.get(i),
                    timingFunctions.get(i),
                    delays.get(i)));
        }

        return transitionItems;
    }

    public void startTransition() {
        // items must be rebuilt before rebuildAnimators, because applyAnimations looks up timing
        // in items.
        items = createTransitionItems();
        keyframeData = buildKeyframes(component.getStyleDomData());
        rebuildAnimators();
        animatorSet.start();
    }

    /**
     * Clearing the reference makes collectFractions return an empty map afterwards.
     * startTransition builds a new set, so a later start still works.
     */
    public void cancelAnimations() {
        if ( animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Reads how far each child animator has run, keyed by the first holder's property name. That
     * is the same key applyAnimations uses to look up fractions. After cancelAnimations has
     * cleared animatorSet, the map is empty.
     */
    public Map<String, Float> collectFractions() {
        Map<String, Float> fractions = new HashMap<>();
        if (animatorSet == null) {
            return fractions;
        }
        Collection<Animator> animators = animatorSet.getWrappedAnimatorSet().getChildAnimations();
        for (Animator animator : animators) {
            ValueAnimator animator1 = CommonUtils.checkedCast(animator, ValueAnimator.class, false);

            PropertyValuesHolder[] values = animator1.getValues();
            if (values == null || values.length < 1) {
                continue;
            }

            // Only the first holder's name is used, which matches the key applyAnimations looks
            // up.
            String property = values[0].getPropertyName();
            float fraction = animator1.getAnimatedFraction();
            FastLogUtils.d(TAG, "TRANSITION___" + property + "Fraction:" + fraction);

            fractions.put(property, fraction);
        }
        return fractions;
    }

    /**
     * True for a null or empty value, except for transform, whose end always comes from the state,
     * "normal" or the defaults.
     */
    private boolean isEndValueMissing(String item, Object animationEndValue) {
        return (animationEndValue == null || animationEndValue.toString().isEmpty()) && !"transform"
                .equalsIgnoreCase(item);
    }

    /**
     * Returns the style size for a state in px, or NaN when there is none. A percent is taken from
     * the parent's measured size. Any other value is parsed after removing "px", with NaN as the
     * default if parsing fails.
     */
    private float getStyleSize(String property, String state) {
        float noResult = Float.NaN;

        if (component == null || component.getStyleDomData() == null || !component.getStyleDomData().containsKey(property)) {
            return noResult;
        }

        Map<String, Object> data = component.getStyleDomData().get(property);
        if (data == null) {
            FastLogUtils.i(TAG, "Style info can not be found for: " + property);
            return noResult;
        }

        Object value = data.get(state);
        if (value == null) {
            return noResult;
        }

        String percentString = String.valueOf(value);
        if (isPercent(percentString)) {
            float size;
            switch (property) {
                case "width":
                    float parentWidth = component.getParent().getHost().getMeasuredWidth();
                    float pxByWidth = QAViewUtils.getWebPxByWidth(component.getInstance(), parentWidth);
                    size = Attributes.getPercent(percentString, 0F);
                    noResult = pxByWidth * size;
                    break;

                case "height":
                    float parentHeight = component.getParent().getHost().getMeasuredHeight();
                    float pxByHeight = QAViewUtils.getWebPxByWidth(component.getInstance(), parentHeight);
                    size = Attributes.getPercent(percentString, 0F);
                    noResult = pxByHeight * size;
                    break;
            }
        } else {
            noResult = Attributes.getFloat(component.getInstance(), String.valueOf(value).replace("px", ""), noResult);
        }

        return noResult;
    }

    /**
     * Duplicates are dropped through a HashSet, so the returned order does not follow the JSON
     * order.
     */
    private List<String> uniqueKeys(JSONObject transformsA) {
        Set<String> output = new HashSet<>();

        if (transformsA != null) {
            output.addAll(keySetList(transformsA));
        }

        return new ArrayList<>(output);
    }

    public List<String> getPropertyNames() {
        return propertyNames;
    }

    /**
     * Maps both ways. Style names such as "translateX" map to view names such as "translationX",
     * and view names map back to style names. "Color" maps to backgroundColor, and any other name,
     * including scaleX and scaleY, is returned unchanged.
     */
    private String toViewProperty(String animationName) {
        if (animationName.equalsIgnoreCase("Opacity")) {
            return AnimationType.ALPHA;
        } else if (animationName.equalsIgnoreCase("translateX")) {
            return AnimationType.TRANSLATION_X;
        } else if (animationName.equalsIgnoreCase("translateY")) {
            return AnimationType.TRANSLATION_Y;
        } else if (animationName.equalsIgnoreCase("Color")) {
            return AnimationType.BACKGROUND_COLOR;
        } else if (animationName.equalsIgnoreCase("rotate")) {
            return AnimationType.ROTATION;
        } else if (animationName.equalsIgnoreCase("rotateX")) {
            return AnimationType.ROTATION_X;
        } else if (animationName.equalsIgnoreCase("rotateY")) {
            return AnimationType.ROTATION_Y;
        } else if (animationName.equalsIgnoreCase(AnimationType.ALPHA)) {
            return "opacity";
        } else if (animationName.equalsIgnoreCase(AnimationType.ROTATION)) {
            return "rotate";
        } else if (animationName.equalsIgnoreCase(AnimationType.ROTATION_X)) {
            return "rotateX";
        } else if (animationName.equalsIgnoreCase(AnimationType.ROTATION_Y)) {
            return "rotateY";
        } else if (animationName.equalsIgnoreCase(AnimationType.TRANSLATION_X)) {
            return "translateX";
        } else if (animationName.equalsIgnoreCase(AnimationType.TRANSLATION_Y)) {
            return "translateY";
        }

        return animationName;
    }

    /**
     * Expects view-side names: "rotation" is true, but "rotate" is false unless passed through
     * toViewProperty first.
     */
    public boolean isTransformProperty(String propertyName) {
        switch (propertyName) {
            case AnimationType.SCALE_X:
            case AnimationType.SCALE_Y:
            case AnimationType.ROTATION:
            case AnimationType.ROTATION_X:
            case AnimationType.ROTATION_Y:
            case AnimationType.TRANSLATION_X:
            case AnimationType.TRANSLATION_Y:
                return true;

            default:
                return false;
        }
    }

    /**
     * Gives percent times the element's own size. With no style entry, the measured host view size
     * is used. With an empty value for the state, the measured size is also used. With a "px"
     * value, that number is used. Any other unit, such as a percent, leaves 0.
     */
    private float computePercentSize(String property, float percent) {
        float pxValue = 0F;

        if (component == null) {
            return pxValue;
        }

        Map<String, Object> data;
        switch (property) {
            case "height":
                data = component.getStyleDomData().get("height");
                if (data == null) {
                    if (component.getHostView() == null) {
                        return pxValue;
                    }
                    final float size = component.getHostView().getMeasuredHeight();
                    pxValue = percent * QAViewUtils.getWebPxByWidth(component.getInstance(), size);
                } else {
                    Object valueHeight = data.get(state);
                    if (valueHeight == null || valueHeight.toString().isEmpty()) { // compute from defaults
                        final float size = component.getHostView().getMeasuredHeight();
                        pxValue = percent * QAViewUtils.getWebPxByWidth(component.getInstance(), size);
                    } else { // compute from user defined values
                        String height = valueHeight.toString();
                        if (height.endsWith("px")) {
                            float hPx = Attributes.getFloat(component.getInstance(), height.replace("px", ""), 0F);
                            pxValue = percent * hPx;
                        }
                    }
                }
                break;

            case "width":
                data = component.getStyleDomData().get("width");
                if (data == null) {
                    if (component.getHostView() == null) {
                        return pxValue;
                    }
                    final float size = component.getHostView().getMeasuredWidth();
                    pxValue = percent * QAViewUtils.getWebPxByWidth(component.getInstance(), size);
                } else {
                    Object valueWidth = data.get(state);
                    if (valueWidth == null || valueWidth.toString().isEmpty()) { // compute from defaults
                        final float size = component.getHostView().getMeasuredWidth();
                        pxValue = percent * QAViewUtils.getWebPxByWidth(component.getInstance(), size);
                    } else { // compute from user defined values
                        String width = valueWidth.toString();
                        if (width.endsWith("px")) {
                            float wPx = Attributes.getFloat(component.getInstance(), width.replace("px", ""), 0F);
                            pxValue = percent * wPx;
                        }
                    }
                }
                break;
        }

        return pxValue;
    }

    /**
     * Reads the live value as a string; width and height are measured sizes converted to web px.
     * Unknown names give null.
     */
    private String getCurrentValue(String item) {
        String animationStartValueString = null;
        switch (item) {
            case "opacity":
                animationStartValueString = String.valueOf(component.getOpacity());
                break;
            case AnimationType.BACKGROUND_COLOR:
                animationStartValueString = colorToHex(component.getBackgroundColor());
                break;
            case "backgroundPosition":
                animationStartValueString = component.getBackgroundPosition();
                break;

            case "width":
                float width = component.getHost().getMeasuredWidth();
                animationStartValueString = QAViewUtils.getWebPxByWidth(component.getInstance(), width) + "px";
                break;

            case "height":
                float height = component.getHost().getMeasuredHeight();
                animationStartValueString = QAViewUtils.getWebPxByWidth(component.getInstance(), height) + "px";
                break;

        }
        return animationStartValueString;
    }

    /**
     * Any item other than opacity or backgroundColor keeps its missing value, so String.valueOf
     * turns null into "null".
     */
    private String fallbackValue(String item, Object animationEndValue) {
        String animationEndValueString;
        if (animationEndValue == null || animationEndValue.toString().isEmpty()) {
            switch (item) {
                case "opacity":
                    animationEndValueString = "1";
                    break;
                case AnimationType.BACKGROUND_COLOR:
                    animationEndValueString = colorToHex(Color.TRANSPARENT);
                    break;
                default:
                    animationEndValueString = String.valueOf(animationEndValue);
            }
        } else {
            animationEndValueString = String.valueOf(animationEndValue);
        }
        return animationEndValueString;
    }

    /**
     * Only alpha, backgroundColor, backgroundPosition, width and height produce a value. "opacity"
     * has no case here, so its start value comes from getCurrentValue.
     */
    private Object getStartValue(String item, Object animationStartValue) {
        switch (item) {
            case AnimationType.ALPHA:
                animationStartValue = component.getOpacity();
                break;
            case AnimationType.BACKGROUND_COLOR:
                int backgroundColor = component.getBackgroundColor();
                animationStartValue = colorToHex(backgroundColor);
                break;
            case "backgroundPosition":
                animationStartValue = component.getBackgroundPosition();
                break;
            case "width":
                animationStartValue = component.getWidth();
                break;

            case "height":
                animationStartValue = component.getHeight();
                break;

        }
        return animationStartValue;
    }

    /**
     * buildKeyframes lowercases this value, while the size helpers use it as given.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * True only when the style value for the state ends with "%".
     */
    private boolean hasPercentStyle(String property, String state) {
        if (component == null || component.getStyleDomData() == null || !component.getStyleDomData().containsKey(property)) {
            return false;
        }

        Map<String, Object> data = component.getStyleDomData().get(property);
        if (data == null) {
            FastLogUtils.i(TAG, "Style info can not be found for: " + property);
            return false;
        }

        Object value = data.get(state);
        if (value == null) {
            return false;
        }

        String percentString = String.valueOf(value);
        return isPercent(percentString);
    }

    /**
     * "50%" is true; "50", "" and null are false.
     */
    private boolean isPercent(String value) {
        return (value != null && !value.isEmpty() && value.endsWith("%"));
    }

    /**
     * Returns null for a missing or empty value, so fallbackValue can substitute a default.
     */
    private String getStyleValue(String property, String state) {
        if (component == null || component.getStyleDomData() == null || !component.getStyleDomData().containsKey(property)) {
            return null;
        }

        Map<String, Object> data = component.getStyleDomData().get(property);
        if (data == null) {
            return null;
        }

        Object value = data.get(state);
        if (value == null || value.toString().isEmpty()) {
            return null;
        }

        return value.toString();
    }

    /**
     * Key list for supported transform properties
     */
    private String[] getTransformProperties() {
        // Each name here also needs a case in defaultValue and currentTransformValues; otherwise
        // it gets an empty default or no start value.
        return new String[]{
                "rotateX",
                "rotateY",
                "translateX",
                "translateY",
                "scaleX",
                "scaleY",
                "rotate"
        };
    }

    /**
     * Copies the keys into a new list; a null object gives an empty list.
     */
    private List<String> keySetList(JSONObject data) {
        if (data == null) {
            return new ArrayList<>();
        }

        Set<String> keys = data.keySet();
        return new ArrayList<>(keys);
    }

    /**
     * Reads the component's current transform. Translations are converted to web px, scale is
     * stored as a float, and rotations are truncated to whole degrees, so 12.7 becomes "12deg".
     */
    private JSONObject currentTransformValues(List<String> properties) {
        JSONObject current = new JSONObject();
        for (String property : properties) {
            String viewProperty = toViewProperty(property);

            float pxValue;
            switch (viewProperty) {
                case AnimationType.TRANSLATION_X:
                    pxValue = component.getTranslateX();
                    current.put(property, QAViewUtils.getWebPxByWidth(component.getInstance(), pxValue) + "px");
                    break;

                case AnimationType.TRANSLATION_Y:
                    pxValue = component.getTranslateY();
                    current.put(property, QAViewUtils.getWebPxByWidth(component.getInstance(), pxValue) + "px");
                    break;

                case AnimationType.SCALE_X:
                    current.put(property, component.getScaleX());
                    break;

                case AnimationType.SCALE_Y:
                    current.put(property, component.getScaleY());
                    break;

                case AnimationType.ROTATION_X:
                    current.put(property, (int) component.getRotationX() + "deg");
                    break;

                case AnimationType.ROTATION_Y:
                    current.put(property, (int) component.getRotationY() + "deg");
                    break;

                case AnimationType.ROTATION:
                    current.put(property, (int) component.getRotation() + "deg");
                    break;
            }
        }
        return current;
    }

    /**
     * Copies the parsed transform and adds every missing part with its identity value. An object
     * holding only rotate gains rotateX and rotateY "0deg", scaleX and scaleY "1", and translateX
     * and translateY "0px".
     */
    private JSONObject fillDefaultTransforms(JSONObject transforms) {
        JSONObject full = new JSONObject();

        if (transforms != null) {
            for (Map.Entry<String, Object> entry : transforms.entrySet()) {
                full.put(entry.getKey(), entry.getValue());
            }
        }

        String[] propertyKeys = getTransformProperties();
        for (String propertyKey : propertyKeys) {
            if (!full.containsKey(propertyKey)) {
                full.put(propertyKey, defaultValue(propertyKey));
            }
        }

        return full;
    }

    /**
     * Matches case-insensitively; if a property is listed twice, the first item is used.
     */
    private TransitionItem findItem(String property) {
        for (TransitionItem item : items) {
            if (item.property.equalsIgnoreCase(property)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Usually filled from collectFractions of an earlier run. Null or empty means full durations.
     */
    public void setFractions(Map<String, Float> transitionFractions) {
        fractions = transitionFractions;
    }

    public void setDelays(List<String> transitionDelayList) {
        delays = transitionDelayList;
    }

    public void setDurations(List<String> transitionDurationList) {
        durations = transitionDurationList;
    }

    public void setPropertyNames(List<String> transitionPropertyList) {
        propertyNames = transitionPropertyList;
    }

    /**
     * View-side animation names, plus backgroundColor, which is the same in style and view naming.
     */
    interface AnimationType {

        /**
         * alpha
         */
        String ALPHA = "alpha";

        /**
         * rotation
         */
        String ROTATION = "rotation";

        /**
         * rotationX
         */
        String ROTATION_X = "rotationX";

        /**
         * rotationY
         */
        String ROTATION_Y = "rotationY";

        /**
         * scaleX
         */
        String SCALE_X = "scaleX";

        /**
         * scaleY
         */
        String SCALE_Y = "scaleY";

        /**
         * translationX
         */
        String TRANSLATION_X = "translationX";

        /**
         * translationY
         */
        String TRANSLATION_Y = "translationY";

        String BACKGROUND_COLOR = "backgroundColor";
    }

    /**
     * One transition setting; the timing function is kept as a string and passed to
     * disposeAttributes as the interpolator.
     */
    private static class TransitionItem {
        private final String property;
        private final String duration;
        private final String interpolator;
        private final String delay;

        public TransitionItem(String property, String duration, String timingFunction, String delay) {
            this.property = property;
            this.duration = duration;
            interpolator = timingFunction;
            this.delay = delay;
        }
    }
}
