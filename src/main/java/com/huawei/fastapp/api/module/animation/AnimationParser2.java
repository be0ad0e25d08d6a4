/*
 * Builds Android property animations for a quick-app component from a JSON array of keyframe
 * objects. createAnimationSet passes each object to parseKeyframe. Its helpers append one Keyframe
 * per recognised property to a map that is shared across the whole array and keyed by animated
 * property name: the first keyframe for a name gets fraction 0 and every later one gets fraction
 * 1. Properties that end with at least two keyframes go to applyAnimation. It adds ObjectAnimators
 * on the host view for transform and opacity, layout-updating animators for width and height, and
 * listener-driven animators for background colour and position. Background position strings are
 * first normalised to a pixel pair against the component and background sizes, then interpolated
 * element by element with IntArrayEvaluator.
 */
package com.huawei.fastapp.api.module.animation;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKInstance;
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

/**
 * The static methods keep no fields, so state moves between keyframe objects only through the
 * properties map that createAnimationSet creates and passes down.
 */
public class AnimationParser2 {

    /**
     * Extracts each supported property from one keyframe object into properties, in a fixed order.
     * Each helper checks whether its list already exists, so the same map must be passed for every
     * object of one animation; that is how later objects land at fraction 1.
     */
    private static void parseKeyframe(QAComponent component,
                                      QASDKInstance instance, AnimationSet2 animations, Map<String, List<Keyframe>> properties, JSONObject ani) {
        addOpacityKeyframe(properties, ani);
        addBackgroundColorKeyframe(properties, ani);
        addBackgroundPositionKeyframe(component, properties, ani);
        parseWidth(instance, properties, ani);
        parseHeight(instance, properties, ani);
        applyTransformOrigin(animations, ani);

        if (ani.containsKey("transform")) {
            // When the cast gives null, rotate, scale and translate are all skipped for this
            // object, while the properties read above are kept.
            JSONObject jsonObjectTransform = SystemUtils.cast(ani.get("transform"), JSONObject.class, true);

            if (jsonObjectTransform != null) {
                parseRotate(properties, jsonObjectTransform);
                parseScale(properties, jsonObjectTransform);
                parseTranslate(instance, properties, jsonObjectTransform);
            }
        }
    }

    /**
     * parseAngle returns 0 for a missing or malformed value, not NaN, so a missing key is read as
     * NaN here and adds no rotation, rotationX or rotationY entry.
     */
    private static void parseRotate(Map<String, List<Keyframe>> properties, JSONObject jsonObjectTransform) {
        // A value such as "45deg" becomes 45.0 here. A rotate key that is present with an empty or
        // unreadable value still adds a keyframe at 0 degrees. Rotation lists have no cap, so a
        // third object adds another entry at fraction 1.
        double degree = jsonObjectTransform.containsKey("rotate")
                ? parseAngle(jsonObjectTransform.getString("rotate")) : Double.NaN;

        if (!Double.isNaN(degree)) {
            float mark;

            // Creating the list on first sight is what marks this keyframe as the start (fraction
            // 0); any later value for the same property is stored as an end (fraction 1).
            if (!properties.containsKey("rotation")) {
                mark = 0;
                properties.put("rotation", new ArrayList<>());
            } else {
                mark = 1;
            }
            properties.get("rotation").add(Keyframe.ofFloat(mark, (float) degree));
        }

        // rotateX feeds the rotationX list, which applyAnimation drives on the host view with
        // ObjectAnimator; rotateY below does the same for rotationY.
        degree = jsonObjectTransform.containsKey("rotateX")
                ? parseAngle(jsonObjectTransform.getString("rotateX")) : Double.NaN;

        if (!Double.isNaN(degree)) {
            float mark;

            if (!properties.containsKey("rotationX")) {
                mark = 0;
                properties.put("rotationX", new ArrayList<>());
            } else {
                mark = 1;
            }
            properties.get("rotationX").add(Keyframe.ofFloat(mark, (float) degree));
        }

        degree = jsonObjectTransform.containsKey("rotateY")
                ? parseAngle(jsonObjectTransform.getString("rotateY")) : Double.NaN;

        if (!Double.isNaN(degree)) {
            float mark = 0;
            if (!properties.containsKey("rotationY")) {
                mark = 0;
                properties.put("rotationY", new ArrayList<>());
            } else {
                mark = 1;
            }

            properties.get("rotationY").add(Keyframe.ofFloat(mark, (float) degree));
        }
    }

    /**
     * Explicit scaleX and scaleY take precedence over the scale shorthand, which fills only the
     * axes without their own key in this object. For example, {scale: 2, scaleY: 3} yields scaleX
     * 2 and scaleY 3.
     */
    private static void parseScale(Map<String, List<Keyframe>> properties, JSONObject jsonObjectTransform) {
        //scaleX
        if (jsonObjectTransform.containsKey("scaleX")) {
            addScaleKeyframe(properties, jsonObjectTransform, "scaleX", "scaleX");
        }
        //scaleY
        if (jsonObjectTransform.containsKey("scaleY")) {
            addScaleKeyframe(properties, jsonObjectTransform, "scaleY", "scaleY");
        }
        //scale
        if (jsonObjectTransform.containsKey("scale") && !jsonObjectTransform.containsKey("scaleX")) {
            addScaleKeyframe(properties, jsonObjectTransform, "scale", "scaleX");
        }
        if (jsonObjectTransform.containsKey("scale") && !jsonObjectTransform.containsKey("scaleY")) {
            addScaleKeyframe(properties, jsonObjectTransform, "scale", "scaleY");
        }
    }

    /**
     * Reads the value under the key named by string and stores it under the property named by
     * scaleX, which may be either scaleX or scaleY. A value Attributes.getDouble cannot read comes
     * back as the NaN default and is dropped.
     */
    private static void addScaleKeyframe(Map<String, List<Keyframe>> properties, JSONObject jsonObjectTransform, String string, String scaleX) {
        double doubleValue = Attributes.getDouble(jsonObjectTransform.getString(string), Double.NaN);
        if (!Double.isNaN(doubleValue)) {
            float mark = 0;
            if (!properties.containsKey(scaleX)) {
                mark = 0;
                properties.put(scaleX, new ArrayList<>());
            } else {
                mark = 1;
            }

            List<Keyframe> keyframes = properties.get(scaleX);
            // Scale lists are capped at two entries, one start and one end. A third keyframe
            // object with a scale value is ignored for scale, even though the list check above
            // already set its mark to 1.
            if (keyframes != null && keyframes.size() < 2) {
                properties.get(scaleX).add(Keyframe.ofFloat(mark, (float) doubleValue));
            }
        }
    }

    /**
     * Axis-specific keys are handled first and may append to both translation lists; the shorthand
     * then runs only for axes without their own key.
     */
    private static void parseTranslate(QASDKInstance instance, Map<String, List<Keyframe>> properties, JSONObject jsonObjectTransform) {
        //TranslateX
        addTranslateKeyframe(instance, properties, jsonObjectTransform, "translateX", "translationX");
        //TranslateY
        addTranslateKeyframe(instance, properties, jsonObjectTransform, "translateY", "translationY");
        parseTranslateShorthand(properties, jsonObjectTransform, "translateX", "translationX");
        parseTranslateShorthand(properties, jsonObjectTransform, "translateY", "translationY");
    }

    /**
     * One translate value fills whichever axis lacks its own key in this object, so {translate:
     * 10} alone moves both X and Y by 10. The value is read by Attributes.getDouble without the
     * instance, unlike translateX and translateY.
     */
    private static void parseTranslateShorthand(Map<String, List<Keyframe>> properties, JSONObject jsonObjectTransform, String translateX, String translationX) {
        // parse the Translate shorthand
        if (jsonObjectTransform.containsKey("translate") && !jsonObjectTransform.containsKey(translateX)) {
            double doubleValue = Attributes.getDouble(jsonObjectTransform.getString("translate"), Double.NaN);

            if (!Double.isNaN(doubleValue)) {
                float mark = 0;
                if (!properties.containsKey(translationX)) {
                    mark = 0;
                    properties.put(translationX, new ArrayList<>());
                } else {
                    mark = 1;
                }
                properties.get(translationX).add(Keyframe.ofFloat(mark, (float) doubleValue));
            }
        }
    }

    private static void addTranslateKeyframe(QASDKInstance instance, Map<String, List<Keyframe>> properties, JSONObject jsonObjectTransform, String translateX, String translationX) {
        // Attributes.getFloat converts with the instance and falls back to the NaN default, which
        // is what marks a missing key here.
        float floatValue = Attributes.getFloat(instance, jsonObjectTransform.getString(translateX), Float.NaN);
        if (!FloatUtil.isUndefined(floatValue)) {
            float floatMark = 0;
            if (!properties.containsKey(translationX)) {
                floatMark = 0;
                properties.put(translationX, new ArrayList<>());
            } else {
                floatMark = 1;
            }
            properties.get(translationX).add(Keyframe.ofFloat(floatMark, floatValue));
        }
    }

    private static void parseWidth(QASDKInstance instance, Map<String, List<Keyframe>> properties, JSONObject jsonObjectAni) {
        // Attributes.getInt converts with the instance and falls back to -1. Only non-negative
        // results are kept, so a width of 0 can start or end an animation while missing values are
        // ignored. Keyframe.ofInt makes the animator produce Integers, which animateWidth casts to
        // int.
        int widthPx = Attributes.getInt(instance, jsonObjectAni.getString("width"), -1);
        if (widthPx >= 0) {
            float mark = 0;
            if (!properties.containsKey("width")) {
                mark = 0;
                properties.put("width", new ArrayList<>());
            } else {
                mark = 1;
            }
            properties.get("width").add(Keyframe.ofInt(mark, widthPx));
        }
    }

    private static void parseHeight(QASDKInstance instance, Map<String, List<Keyframe>> properties, JSONObject jsonObjectAni) {
        // Follows the same rules as parseWidth, applied to the height key and list.
        int heightPx = Attributes.getInt(instance, jsonObjectAni.getString("height"), -1);
        if (heightPx >= 0) {
            float mark = 0;
            if (!properties.containsKey("height")) {
                mark = 0;
                properties.put("height", new ArrayList<>());
            } else {
                mark = 1;
            }
            properties.get("height").add(Keyframe.ofInt(mark, heightPx));
        }
    }

    /**
     * transformOrigin is stored on the set rather than keyframed, so each keyframe object that
     * carries it replaces the previous origin, and the last one wins.
     */
    private static void applyTransformOrigin(AnimationSet2 animationSet, JSONObject keyframe) {
        if (keyframe.containsKey("transformOrigin")) {
            String transformOrigin = keyframe.getString("transformOrigin");
            animationSet.setTransformOrigin(new TransformOrigin(transformOrigin));
        }
    }

    /**
     * opacity is stored under alpha so that ObjectAnimator, which finds the setter by property
     * name, drives View.setAlpha on the host view.
     */
    private static void addOpacityKeyframe(Map<String, List<Keyframe>> properties, JSONObject jsonObjectAni) {
        //opacity
        double doubleValue = Attributes.getDouble(jsonObjectAni.getString("opacity"), Double.NaN);
        if (!Double.isNaN(doubleValue)) {
            float mark = 0;
            if (!properties.containsKey("alpha")) {
                mark = 0;
                properties.put("alpha", new ArrayList<>());
            } else {
                mark = 1;
            }
            properties.get("alpha").add(Keyframe.ofFloat(mark, (float) doubleValue));
        }
    }


    /**
     * Any non-empty string becomes a keyframe. A string QAResourceUtils.getColor cannot resolve
     * falls back to Color.TRANSPARENT instead of being skipped, so an unreadable colour still
     * animates to or from transparent.
     */
    private static void addBackgroundColorKeyframe(Map<String, List<Keyframe>> properties, JSONObject jsonObjectAni) {
        //backgroundColor
        String colorStr = jsonObjectAni.getString("backgroundColor");
        if (!TextUtils.isEmpty(colorStr)) {
            float mark = 0;
            if (!properties.containsKey("backgroundColor")) {
                mark = 0;
                properties.put("backgroundColor", new ArrayList<>());
            } else {
                mark = 1;
            }
            properties.get("backgroundColor").add(Keyframe.ofInt(mark, QAResourceUtils.getColor(colorStr, Color.TRANSPARENT)));
        }
    }

    /**
     * Background position can be animated only when the component already has a backgroundSize.
     * Keywords and percentages are resolved against the free space between the component size and
     * the background size.
     */
    private static void addBackgroundPositionKeyframe(QAComponent component, Map<String, List<Keyframe>> properties, JSONObject jsonObjectAni) {
        String keyframeBackgoundPosition = jsonObjectAni.getString("backgroundPosition");
        if (TextUtils.isEmpty(keyframeBackgoundPosition)) {
            return;
        }
        if (TextUtils.isEmpty(component.getBackgroundSize())) {
            return;
        }

        // Tokens are split on single spaces, and token i of backgroundSize maps to axis i of
        // compSize (0 width, 1 height).
        String[] sizeString = component.getBackgroundSize().split(" ");
        Integer[] sizeInt;
        Integer[] compSize = getComponentSizeInPx(component);

        // A size token that fails integer parsing drops only this keyframe; properties read
        // earlier from the same object are kept.
        try {
            sizeInt = toPixelValues(sizeString, compSize);
        } catch (NumberFormatException e) {
            FastLogUtils.i("QAAnimationParser", "parseBackgroundPosition - NumberFormatException", e);
            return;
        }
        float floatMark = 0;
        if (!properties.containsKey("backgroundPosition")) {
            floatMark = 0;
            properties.put("backgroundPosition", new ArrayList<>());
        } else {
            floatMark = 1;
        }
        // The stored value is an Integer[] {x, y} in pixels, which is why
        // animateBackgroundPosition installs IntArrayEvaluator.
        String[] tempPositionPercent = keyframeBackgoundPosition.split(" ");
        properties.get("backgroundPosition").add(Keyframe.ofObject(floatMark,
                toBackgroundPositionPixels(sizeInt, compSize,
                        tempPositionPercent)));
    }

    /**
     * Accepts a number with an optional deg suffix, so " 45deg " is trimmed and parsed as 45.0.
     * Any other unit or text fails parseDouble and yields 0 with a warning; null or empty input
     * also yields 0, but without logging.
     */
    static double parseAngle(String angle) {
        double degree;
        if (TextUtils.isEmpty(angle)) {
            return 0D;
        }

        String angleTrim = angle.trim();

        if (angleTrim.endsWith("deg")) {
            // indexOf finds the first deg, and only the text before it is parsed.
            angleTrim = angleTrim.substring(0, angleTrim.indexOf("deg"));
        }

        try {
            degree = Double.parseDouble(angleTrim);
        } catch (NumberFormatException e) {
            FastLogUtils.w("parser", "format error, get double failed.");
            degree = 0D;
        }

        return degree;
    }

    /**
     * parse the animation description and return {@link AnimationSet2}
     *
     * @param instance  The instance
     * @param animation The animation description in JSONArray
     * @param component The component that is going to be animated
     * @return The {@link AnimationSet2} instance. null if there is nothing to animate.
     */
    public static AnimationSet2 createAnimationSet(
            QASDKInstance instance, AnimationSet2 parentAnimationSet, JSONArray animation, QAComponent component,
            AnimationStateListener listener) {
        // null is returned only for these input checks and for a missing host view. Past them, the
        // created set is returned even when no property reaches two keyframes, in which case
        // setHasValidAnimation is never called on it.
        if (animation == null || animation.size() == 0 || component == null) {
            return null;
        }

        View view = component.getHostView();
        if (view == null) {
            return null;
        }

        // Shared by every keyframe object in the array: maps a property name such as alpha or
        // translationX to its keyframes, in the order the objects appear.
        Map<String, List<Keyframe>> properties = new HashMap<>(20);

        AnimationSet2 animations = null;
        try {
            // The set is created before parsing because applyTransformOrigin writes into it while
            // keyframes are being read.
            animations = AnimationSet2.create(parentAnimationSet,component,listener);
            JSONObject jsonObject;
            for (int i = 0; i < animation.size(); ++i) {
                jsonObject = animation.getJSONObject(i);
                // A JSONException raised anywhere in this loop or the next stops all further
                // parsing, and the set is returned with whatever animators were added before it.
                parseKeyframe(component, instance, animations, properties, jsonObject);
            }

            // HashMap iteration has no fixed order, so animators for different properties are
            // added to the set in an unspecified order.
            for (Map.Entry<String, List<Keyframe>> animationEntry : properties.entrySet()) {
                String name = animationEntry.getKey();
                List<Keyframe> animationValues = animationEntry.getValue();

                // a property needs both a start and an end keyframe to be animated
                if (animationValues.size() < 2) {
                    continue;
                }
                animations.setHasValidAnimation(true);

                // toArray fills this array, and it is also passed on because
                // animateBackgroundColor reads its first and last entries directly.
                Keyframe[] animationValuesArray = new Keyframe[animationValues.size()];
                applyAnimation(component, view, animations, name, animationValuesArray,
                        PropertyValuesHolder.ofKeyframe(name, animationValues.toArray(animationValuesArray)));
            }
        } catch (JSONException e) {
            FastLogUtils.w("parser", "parse animation failed.");
        }

        return animations;
    }

    /**
     * The eight view-level names match View setters, so ObjectAnimator drives the host view
     * directly. The other names need custom update listeners because they change layout params,
     * Yoga nodes or component styles. Names not listed add nothing.
     */
    private static void applyAnimation(QAComponent component, View view, AnimationSet2 animationSet, String name, Keyframe[] animationValuesArray, PropertyValuesHolder pvh) {
        switch (name) {
            case "rotationX":
            case "rotationY":
            case "translationX":
            case "translationY":
            case "scaleX":
            case "scaleY":
            case "rotation":
            case "alpha":
                animationSet.addAnimators(new Animator[]{ObjectAnimator.ofPropertyValuesHolder(view, pvh)});
                break;
            case "height":
                animateHeight(component, view, animationSet, pvh);
                break;
            case "width":
                animateWidth(component, view, animationSet, pvh);
                break;
            case "backgroundPosition":
                animateBackgroundPosition(component, animationSet, pvh);
                break;
            case "backgroundColor":
                animateBackgroundColor(component, animationSet, animationValuesArray);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first and last colour keyframes are used; a colour from any middle object is
     * ignored. The animator runs a float fraction from 0 to 1, and on each frame ArgbEvaluator
     * blends the two ARGB ints, which the component then applies as its background colour.
     */
    private static void animateBackgroundColor(final QAComponent component, AnimationSet2 animationSet, final Keyframe[] animationValuesArray) {
        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0f, 1f);
        colorAnimation.getValues()[0].setPropertyName("backgroundColor");


        // Both values are Integers from Keyframe.ofInt, which is the type ArgbEvaluator expects.
        final Object backgroundColorBeginWith = animationValuesArray[0].getValue();

        final Object backgroundColorEndWith = animationValuesArray[animationValuesArray.length - 1].getValue();

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Object animatedValue = new ArgbEvaluator().evaluate((Float) animator.getAnimatedValue(), backgroundColorBeginWith, backgroundColorEndWith);
                component.setBackgroundColor((int) animatedValue);
            }
        });
        animationSet.addAnimators(new Animator[]{colorAnimation});
    }

    private static void animateBackgroundPosition(final QAComponent component, AnimationSet2 animationSet, PropertyValuesHolder pvh) {
        // The keyframes hold Integer[] pairs, which a ValueAnimator cannot interpolate on its own,
        // so IntArrayEvaluator interpolates each element.
        ValueAnimator ani = ValueAnimator.ofPropertyValuesHolder(pvh);
        ani.setEvaluator(new IntArrayEvaluator());
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator ani) {
                Integer[] position = SystemUtils.cast(ani.getAnimatedValue(), Integer[].class, true);
                StringBuilder builder = new StringBuilder();
                // A frame whose value does not cast to Integer[] is logged and skipped, leaving
                // the previous position in place.
                if (position == null) {
                    FastLogUtils.i("disposeBackgroundPositionAni() - position is null.");
                    return;
                }
                // {10, 20} becomes the string "10px 20px " with a trailing space.
                // Attributes.getString is given "0% 0%" as its fallback before the result reaches
                // the component.
                for (int i = 0; i < position.length; i++) {
                    builder.append(position[i]);
                    builder.append("px").append(" ");
                }
                String value = Attributes.getString(builder.toString(), "0% 0%");
                component.setBackgroundPosition(value);
            }
        });
        animationSet.addAnimators(new Animator[]{ani});
    }

    /**
     * animate the height of host view
     */
    private static void animateHeight(final QAComponent component, final View view, AnimationSet2 animationSet, PropertyValuesHolder pvh) {
        ValueAnimator ani = ValueAnimator.ofPropertyValuesHolder(pvh);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animated values are Integers from Keyframe.ofInt, hence the int cast. Each frame
                // writes the height into the view's existing layout params, which must not be
                // null.
                int height = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);

                // When the view has a Yoga node, the height is also written to the node and the
                // component's height is marked as defined, so the Yoga layout uses the animated
                // value.
                YogaNode node = YogaUtil.getYogaNode(view);
                if (node != null) {
                    node.setHeight(height);
                    component.setHeightDefined(true);
                    // A FastYogaLayout host is laid out again with requestLayout; any other view
                    // only has its Yoga node marked dirty.
                    if (view instanceof FastYogaLayout) {
                        view.requestLayout();
                    } else {
                        node.dirty();
                    }
                }
            }
        });
        animationSet.addAnimators(new Animator[]{ani});
    }

    /**
     * animate the width of host view
     */
    private static void animateWidth(final QAComponent component, final View view, AnimationSet2 animationSet, PropertyValuesHolder pvh) {
        ValueAnimator ani = ValueAnimator.ofPropertyValuesHolder(pvh);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Mirrors animateHeight on the width axis: layout params first, then the Yoga node
                // and the width-defined flag.
                int width = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);

                YogaNode node = YogaUtil.getYogaNode(view);
                if (node != null) {
                    node.setWidth(width);
                    component.setWidthDefined(true);
                    if (view instanceof FastYogaLayout) {
                        view.requestLayout();
                    } else {
                        node.dirty();
                    }
                }
            }
        });
        animationSet.addAnimators(new Animator[]{ani});
    }

    /**
     * Returns the edge of the other axis on the same side: top gives left and left gives top,
     * right gives bottom and bottom gives right. A first token with no edge gives an empty string,
     * which callers check before inserting it.
     */
    private static String getPairedEdge(ArrayList<String> position) {
        if (isStartEdge(position.get(0))) {
            return position.get(0).equals("top") ? "left" : "top";
        }
        if (isEndEdge(position.get(0))) {
            return position.get(0).equals("bottom") ? "right" : "bottom";
        }
        return "";
    }

    /**
     * originalSize is the background size and containerSize the component size, both {width,
     * height} in pixels. Percentages and edge offsets are measured against their difference, the
     * free space.
     */
    private static String[] normalizeBackgroundPosition(Integer[] originalSize, Integer[] containerSize, String[] tempPositionPercent) {
        ArrayList<String> position = new ArrayList<>(Arrays.asList(tempPositionPercent));
        //    1:center    2:left top  3:top right   4: top center  top 50%
        //    0: left 30% top 3px
        boolean isr = tempPositionPercent.length == 1;

        boolean isrr = tempPositionPercent.length == 2;
        boolean isrrr = tempPositionPercent.length == 3;
        boolean isrrrr = tempPositionPercent.length == 4;
        int heightTemp = containerSize[1] - originalSize[1];
        int widthTemp = containerSize[0] - originalSize[0];

        // The flags chain the stages: one token is padded to two; three tokens are padded to four;
        // four are reduced to two; every two-token result is converted to pixels. Other lengths
        // are returned unchanged. For example, "center" with container {300, 200} and background
        // {100, 100} gives free space 200 by 100, becomes center center, then 50% 50%, then 100px
        // 50px.
        if (isr) {
            fillMissingCenter(position);
            isrr = true;
        }
        if (isrrr) {
            fillDefaultOffset(position, widthTemp, heightTemp);
            isrrrr = true;
        }

        if (isrrrr) {
            resolveEdgePosition(position, widthTemp, heightTemp);
            isrr = true;
        }

        if (isrr) {
            convertPercentToPixels(position, widthTemp, heightTemp);
        }

        return position.toArray(new String[position.size()]);
    }

    /**
     * Pads a single token to two. left, right, center, or a token with % or px gains center as its
     * vertical value, so left becomes left center. top or bottom moves to second place behind
     * center, so top becomes center top. A token that matches none of these is left alone.
     */
    private static void fillMissingCenter(ArrayList<String> position) {
        if (isHorizontalEdge(position.get(0)) || isCenter(position.get(0))) {
            position.add("center");
            // 0: top
        } else if (isVerticalEdge(position.get(0))) {
            position.add(position.get(0));
            position.set(0, "center");
            //px %
        } else if (position.get(0).contains("%") || position.get(0).contains("px")) {
            position.add("center");
        }
    }

    /**
     * Turns three tokens into the four-token form edge offset edge offset that resolveEdgePosition
     * expects, by inserting the missing offset.
     */
    private static void fillDefaultOffset(ArrayList<String> position, int widthTemp, int heightTemp) {
        // left 30% top has no trailing offset, so 0% is appended, giving left 30% top 0%.
        if (isStartEdge(position.get(2)) || isEndEdge(position.get(2))) {
            position.add("0%");
        } else if (isCenter(position.get(2))) {
            // 1：center left;
            position.remove(2);
            // left 30% center: center is replaced by the paired edge of left, which is top, with
            // offset 50%, giving left 30% top 50%.
            if (!TextUtils.isEmpty(getPairedEdge(position))) {
                position.add(2, getPairedEdge(position));
            }
            position.add("50%");
            // 1: left
        } else if (isCenter(position.get(0))) {
            // center top 10px: center is dropped, left is inserted as the paired edge of top, and
            // 50% is placed after it, giving left 50% top 10px.
            position.remove(0);
            if (!TextUtils.isEmpty(getPairedEdge(position))) {
                position.add(0, getPairedEdge(position));
            }
            position.add(1, "50%");
        } else if (!isPercent(position.get(1)) && !isPixel(position.get(1))) {
            // left top 10px: the first edge has no offset, so 0% is inserted after it, giving left
            // 0% top 10px.
            position.add(1, "0%");
        } else {
            // Otherwise, the trailing offset is the missing one and 0% is appended.
            position.add("0%");
        }
    }

    // include four edge and center
    private static void resolveEdgePosition(ArrayList<String> position, int widthTemp, int heightTemp) {
        // put the horizontal edge and its offset first: top 3px left 30% -> left 30% top 3px
        if (isVerticalEdge(position.get(0))) {
            // After this swap, index 0 holds the horizontal edge and index 2 the vertical edge.
            // Every branch below reads the vertical offset two places after the vertical edge.
            String temp = position.get(2);
            String temp2 = position.get(3);
            position.set(2, position.get(0));
            position.set(3, position.get(1));
            position.set(0, temp);
            position.set(1, temp2);
        }
        // case 4: left 30% top 3px -> 30% 3px
        if (position.get(0).contains("left")) {
            // Left offsets already measure from the left, so the keyword is simply dropped. A top
            // or center vertical edge is also dropped, and its offset is kept as a distance from
            // the top.
            position.remove(0);
            if ((position.get(1).contains("top"))
                    || (position.get(1).contains("center"))) {
                position.remove(1);
            } else if (position.get(1).contains("bottom")) {
                // An offset from the bottom becomes a distance from the top. With heightTemp 100,
                // bottom 20px gives 80px and bottom 20% gives 100 - 20 = 80px. The edge is removed
                // and the result replaces the offset.
                if (position.get(2).contains("px")) {
                    int tempValue = Integer.parseInt(position.get(2).replace("px", ""));
                    int currentActualValue = heightTemp - tempValue;
                    position.remove(1);
                    position.set(1, currentActualValue + "px");
                } else {
                    int tempValue = Integer
                            .parseInt(position.get(2).replace("%", ""));
                    int currentActualValue = (int) ((float) heightTemp - (float) heightTemp
                            / (float) 100 * (float) tempValue);
                    position.remove(1);
                    position.set(1, currentActualValue + "px");
                }
            }
        } else if (position.get(0).contains("right")) {
            // An offset from the right edge is converted against widthTemp in the same way. With
            // widthTemp 200, right 10px gives 190px and right 25% gives 200 - 50 = 150px.
            if (position.get(1).contains("px")) {
                int tempValue = Integer.parseInt(position.get(1).replace("px", ""));
                int currentActualValue = widthTemp - tempValue;
                position.remove(0);
                position.set(0, currentActualValue + "px");
            } else {
                int tempValue = Integer.parseInt(position.get(1).replace("%", ""));
                int currentActualValue = (int) ((float) widthTemp - (float) widthTemp
                        / (float) 100 * (float) tempValue);
                position.remove(0);
                position.set(0, currentActualValue + "px");
            }
            // The list is now {x px, vertical edge, vertical offset}, and it is handled exactly as
            // in the left branch.
            if ((position.get(1).contains("top"))
                    || (position.get(1).contains("center"))) {
                position.remove(1);
            } else if (position.get(1).contains("bottom")) {
                if (position.get(2).contains("px")) {
                    int tempValue = Integer.parseInt(position.get(2)
                            .replace("px", ""));
                    int currentActualValue = heightTemp - tempValue;
                    position.remove(1);
                    position.set(1, currentActualValue + "px");
                } else {
                    int tempValue = Integer.parseInt(position.get(2).replace("%", ""));
                    int currentActualValue = (int) ((float) heightTemp - (float) heightTemp
                            / (float) 100 * (float) tempValue);
                    position.remove(1);
                    position.set(1, currentActualValue + "px");
                }
            }
        }

    }

    //  top:  center  right  left  bottom -> px
    private static void convertPercentToPixels(ArrayList<String> position, int widthTemp, int heightTemp) {
        // By operator precedence the test is isVerticalEdge(first) or (isCenter(first) and
        // isHorizontalEdge(second)). Two-token values written vertical-first, such as top right or
        // center left, are swapped so that index 0 is horizontal.
        if (isVerticalEdge(position.get(0)) || isCenter(position.get(0))
                && isHorizontalEdge(position.get(1))) {
            String first = position.get(0);
            position.set(0, position.get(1));
            position.set(1, first);
        }
        // Keywords are replaced by percentages in place: left and top become 0%, right and bottom
        // 100%, center 50%.
        for (int i = 0; i < position.size(); i++) {
            if (position.get(i).contains("left")) {
                position.set(i, position.get(i).replace("left", "0%"));
            } else if (position.get(i).contains("right")) {
                position.set(i, position.get(i).replace("right", "100%"));
            } else if (position.get(i).contains("top")) {
                position.set(i, position.get(i).replace("top", "0%"));
            } else if (position.get(i).contains("bottom")) {
                position.set(i, position.get(i).replace("bottom", "100%"));
            } else if (position.get(i).contains("center")) {
                position.set(i, position.get(i).replace("center", "50%"));
            }
        }
        // Percentages are taken of the free space, index 0 against widthTemp and any other index
        // against heightTemp, then truncated to whole pixels. With widthTemp 200, 33.3% gives 66.6
        // and then 66px. Float.parseFloat here accepts fractional percentages.
        for (int i = 0; i < position.size(); i++) {
            if (position.get(i).contains("%")) {
                float tempValue = Float.parseFloat(position.get(i).replace("%", ""));
                int currentActualValue;
                if (i == 0) {
                    currentActualValue = (int) (widthTemp * tempValue / 100);
                } else {
                    currentActualValue = (int) (heightTemp * tempValue / 100);
                }
                position.set(i, currentActualValue + "px");
            }
        }
    }

    /**
     * These predicates are substring tests, so any token containing the word matches, including
     * tokens that carry extra text.
     */
    private static boolean isCenter(String position) {
        return position.contains("center");
    }

    private static boolean isHorizontalEdge(String position) {
        return position.contains("left") || position.contains("right");
    }

    private static boolean isPercent(String position) {
        return position.contains("%");
    }

    private static boolean isPixel(String position) {
        return position.contains("px");
    }

    private static boolean isVerticalEdge(String position) {
        return position.contains("top") || position.contains("bottom");
    }

    /**
     * End edges are right and bottom, start edges top and left; getPairedEdge and
     * fillDefaultOffset rely on this grouping.
     */
    private static boolean isEndEdge(String position) {
        return position.contains("right") || position.contains("bottom");
    }

    private static boolean isStartEdge(String position) {
        return position.contains("top") || position.contains("left");
    }

    /**
     * parsePercent and parsePixel strip every % or px and parse the rest as an int, so 12.5% or
     * 10.5px throws NumberFormatException. toBackgroundPositionPixels catches it, while
     * toPixelValues passes it on.
     */
    private static int parsePercent(String originalPercentValue) throws NumberFormatException {
        return Integer.parseInt(originalPercentValue.replace("%", ""));
    }

    private static int parsePixel(String originalPixelValue) throws NumberFormatException {
        return Integer.parseInt(originalPixelValue.replace("px", ""));
    }

    private static Integer[] getComponentSizeInPx(QAComponent component) {
        // Reads the host view's laid-out size, which is 0 before the first layout. Width and
        // height both go through the same getWebPxByWidth conversion.
        int containerWidth = component.getHostView().getWidth();
        int containerHeight = component.getHostView().getHeight();

        return new Integer[]{(int) QAViewUtils.getWebPxByWidth(component.getInstance(), containerWidth),
                (int) QAViewUtils.getWebPxByWidth(component.getInstance(), containerHeight)};
    }

    /**
     * Converts backgroundSize tokens to pixels per axis. px is taken as is, % is a share of the
     * component dimension on that axis, and any other token takes the full dimension. A single
     * token is reused for the height. Example: 50% 20px against a 300 by 200 component gives {150,
     * 20}, and 40px alone gives {40, 40}.
     */
    private static Integer[] toPixelValues(String[] sizeString, Integer[] compSize) throws NumberFormatException {
        ArrayList<Integer> sizeInt = new ArrayList<Integer>();
        int currentActualValue = 0;
        for (int i = 0; i < sizeString.length; i++) {
            if (sizeString[i].contains("px")) {
                currentActualValue = parsePixel(sizeString[i]);
            } else if (sizeString[i].contains("%")) {
                int tempValue = parsePercent(sizeString[i]);
                currentActualValue = tempValue * compSize[i] / 100;
            } else {
                currentActualValue = compSize[i];
            }
            sizeInt.add(currentActualValue);
        }
        if (sizeInt.size() == 1) {
            sizeInt.add(sizeInt.get(0));
        }
        return sizeInt.toArray(new Integer[sizeInt.size()]);
    }

    private static Integer[] toBackgroundPositionPixels(Integer[] originalSize, Integer[] containerSize, String[] tempPositionPercent) {
        // Normalises the tokens, then parses each one back to an int. A token without px loses its
        // % sign and is used as a plain number. Only the first two values are kept as {x, y}, and
        // a token that fails to parse becomes 0.
        String[] normalized = normalizeBackgroundPosition(originalSize, containerSize, tempPositionPercent);

        int[] px = new int[normalized.length];
        int index = 0;
        for (String s : normalized) {
            try {
                if (s.contains("px")) {
                    px[index] = parsePixel(s);
                } else {
                    px[index] = parsePercent(s);
                }
            } catch (NumberFormatException e) {
                FastLogUtils.i("getBackgroundPositionInfo - NumberFormatException", e);
                px[index] = 0;
            }
            index++;
        }
        return new Integer[]{px[0], px[1]};

    }

    // evaluates each element of an Integer[] independently
    public static class IntArrayEvaluator implements TypeEvaluator<Integer[]> {

        /**
         * One IntEvaluator per IntArrayEvaluator instance, reused for every element on every
         * frame.
         */
        IntEvaluator intEvaluator = new IntEvaluator();

        /**
         * Both arrays must have the same length, or ArrayIndexOutOfBoundsException is thrown. Each
         * element is interpolated on its own into a clone, so startValue itself is left unchanged.
         * For example, fraction 0.5 from {0, 100} to {100, 50} gives {50, 75}.
         */
        @Override
        public Integer[] evaluate(float fraction, Integer[] startValue, Integer[] endValue) {
            if (startValue.length != endValue.length) {
                throw new ArrayIndexOutOfBoundsException();
            }
            Integer[] newValue = startValue.clone();

            for (int i = 0; i < startValue.length; i++) {
                newValue[i] = intEvaluator
                        .evaluate(fraction, startValue[i], endValue[i]);
            }

            return newValue;
        }

    }
}
