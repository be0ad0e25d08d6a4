/*
 * Turns a JSON array of keyframe style objects into Android property animators, collected in an
 * AnimatorHolder for one component. parseAnimation passes each frame to the add helpers, which
 * convert style keys into Keyframe lists in one shared map keyed by animator property name. The
 * first frame that supplies a property gets fraction 0 and each later one gets fraction 1. Each
 * property with at least two keyframes then becomes an animator. View properties animate through
 * ObjectAnimator, while width, height, background color and background position use ValueAnimators
 * whose listeners write to layout params, the Yoga node or the component. Background position
 * strings go from keyword and offset forms to a pixel pair measured in the space left between
 * component and background.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IntentChecker;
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
 * Animation parser
 *
 */

public class KeyframeAnimationParser {
    /**
     * Token counts of a split backgroundPosition value; normalizePositionParams picks its
     * normalization steps from these.
     */
    private static final int ONE_PARAM = 1;
    private static final int TWO_PARAM = 2;
    private static final int THREE_PARAM = 3;
    private static final int FOUR_PARAM = 4;
    private static final String TAG = "parser";

    /**
     * Parse keyframes for animation
     *
     * @param instance Instance
     * @param originHolder Animation set
     * @param jsonArray Accept JSONArray
     * @param targetComponent Component
     * @param listener Listener
     * @return Animation set
     */
    public static AnimatorHolder parseAnimation(
            QASDKInstance instance,
            AnimatorHolder originHolder,
            JSONArray jsonArray,
            final QAComponent targetComponent,
            AnimationListener listener) {
        // Empty input or a missing component returns null, not originHolder, so callers must
        // handle a null holder.
        if (jsonArray == null || jsonArray.size() == 0 || targetComponent == null) {
            return null;
        }
        
        // Every animator built below targets this host view, so nothing can be animated without
        // it.
        final View targetView = targetComponent.getHostView();
        if (targetView == null) return null;

        // Shared by every frame: each add helper appends to the list under its property name.
        // HashMap iteration means animators are created in no fixed property order.
        Map<String, List<Keyframe>> keyframesMap = new HashMap<>(20);

        AnimatorHolder animatorHolder = null;
        try {
            // The holder is created inside the try. If a JSONException comes before create
            // returns, the method returns null; if it comes later, it returns a partly filled
            // holder.
            animatorHolder = AnimatorHolder.create(originHolder, targetComponent, listener);
            // Add keyframes
            for (int index = 0; index < jsonArray.size(); index++) {
                // A frame that is not a JSON object can raise JSONException here, which ends
                // parsing of the remaining frames.
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                addElementKeyframes(
                        targetComponent, instance, animatorHolder, keyframesMap, jsonObject);
            }
            // Create animation
            for (Map.Entry<String, List<Keyframe>> element : keyframesMap.entrySet()) {
                String propertyName = element.getKey();
                List<Keyframe> keyframes = element.getValue();
                // A property needs keyframes from at least two frames to animate; a property named
                // in only one frame is dropped.
                if (keyframes.size() < 2) {
                    continue;
                }
                // The holder is marked animated only when at least one property reaches this
                // point.
                animatorHolder.setAnimated(true);

                // toArray fills this presized array in place, so arrKeyframes holds the keyframes
                // afterwards; the background color animator reads its first and last entries.
                Keyframe[] arrKeyframes = new Keyframe[keyframes.size()];
                PropertyValuesHolder frames =
                        PropertyValuesHolder.ofKeyframe(
                                propertyName, keyframes.toArray(arrKeyframes));
                
                // The PropertyValuesHolder keeps propertyName as its name, which the
                // ObjectAnimator cases use to find the matching View setter.
                createPropertyAnimator(
                        targetComponent,
                        targetView,
                        animatorHolder,
                        propertyName,
                        arrKeyframes,
                        frames);
            }
        } catch (JSONException e) {
            // Only JSONException is caught; keyframes and animators added before the failure stay
            // in the returned holder.
            FastLogUtils.w(TAG, "parse animation failed.");
        }

        return animatorHolder;
    }

    /**
     * Dispatches on the map key to the animator kind. Every name the add helpers put in the map
     * has a case here.
     */
    private static void createPropertyAnimator(
            QAComponent targetComponent,
            View targetView,
            AnimatorHolder animatorHolder,
            String propertyName,
            Keyframe[] arrKeyframes,
            PropertyValuesHolder frames) {

        switch (propertyName) {
            case "backgroundPosition":
                createBackgroundPositionAnimator(targetComponent, animatorHolder, frames);
                break;
            case "backgroundColor":
                createBackgroundColorAnimator(targetComponent, animatorHolder, arrKeyframes);
                break;
            case "width":
                createWidthAnimator(targetComponent, targetView, animatorHolder, frames);
                break;
            case "height":
                createHeightAnimator(targetComponent, targetView, animatorHolder, frames);
                break;
            case "rotation":
            case "translationX":
            case "translationY":
            case "scaleX":
            case "scaleY":
            case "rotationX":
            case "rotationY":
            case "alpha":
                // These names match View setters such as setRotation and setAlpha, so
                // ObjectAnimator can drive the view directly from the keyframes.
                animatorHolder.addAnimators(
                        new Animator[]{ObjectAnimator.ofPropertyValuesHolder(targetView, frames)});
                break;
            // No add helper produces any other key; an unknown name adds no animator.
            default:
                break;
        }
    }

    /**
     * Interpolates only between the first and last keyframe colors, so any middle keyframes are
     * ignored.
     */
    private static void createBackgroundColorAnimator(final QAComponent targetComponent,
                                                      AnimatorHolder animatorHolder,
                                                      Keyframe[] arrKeyframes) {
        // The animator runs a plain 0..1 fraction; the color is computed in the listener rather
        // than by a keyframe evaluator.
        ValueAnimator colorAnimator = ValueAnimator.ofFloat(0.f, 1.f);
        // Labels the animator's single values holder with the backgroundColor name, since ofFloat
        // leaves it unnamed.
        colorAnimator.getValues()[0].setPropertyName("backgroundColor");
        // These values are Integers, because addBackgroundColorKeyframe builds them with
        // Keyframe.ofInt.
        final Object startColor = arrKeyframes[0].getValue();
        final Object endColor = arrKeyframes[arrKeyframes.length - 1].getValue();
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator blends each channel separately. At fraction 0.5 between opaque
                // black and opaque white, each of red, green and blue lands halfway, near 0x7F.
                Object color = new ArgbEvaluator().evaluate(
                        (Float) animation.getAnimatedValue(),
                        startColor,
                        endColor);
                targetComponent.setBackgroundColor((Integer) color);
            }
        });
        animatorHolder.addAnimators(new Animator[]{colorAnimator});
    }

    /**
     * Keyframe values here are two-element Integer[] pixel offsets built by
     * getBackgroundPositionInfo.
     */
    private static void createBackgroundPositionAnimator(final QAComponent targetComponent,
                                                         AnimatorHolder animatorHolder,
                                                         PropertyValuesHolder frames) {
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(frames);
        // The default evaluators cannot interpolate Integer[] values, so the element-wise
        // IntArrayEvaluator is set.
        valueAnimator.setEvaluator(new IntArrayEvaluator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast may yield null, and that case is logged instead of updating the
                // position.
                Integer[] position =
                        IntentChecker.cast(animation.getAnimatedValue(),
                                Integer[].class, true);
                StringBuilder stringBuilder = new StringBuilder();
                if (position != null) {
                    for (int i = 0; i < position.length; i++) {
                        // Builds a string such as "37px 80px " with a trailing space, one token
                        // per axis.
                        stringBuilder.append(position[i] + "px ");
                    }
                    // Attributes.getString falls back to "0% 0%" for the built string.
                    targetComponent.setBackgroundPosition(
                            Attributes.getString(
                                    stringBuilder.toString(), "0% 0%"));

                } else {
                    FastLogUtils.i("disposeBackgroundPositionAni() - position is null.");
                }
            }
        });
        animatorHolder.addAnimators(new Animator[]{valueAnimator});
    }

    /**
     * Frames come from Keyframe.ofInt in addHeightKeyframe, so the animated value is an int.
     */
    private static void createHeightAnimator(final QAComponent targetComponent, final View targetView,
                                             AnimatorHolder animatorHolder, PropertyValuesHolder frames) {
        ValueAnimator heightAnimator = ValueAnimator.ofPropertyValuesHolder(frames);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                // The layout params are changed in place and set back, so the view sees the new
                // height on every frame.
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.height = height;
                targetView.setLayoutParams(params);

                // When the view has a Yoga node, that node also gets the height and is marked
                // defined, so flex layout keeps the animated size.
                YogaNode node = YogaUtil.getYogaNode(targetView);
                if (node != null) {
                    node.setHeight(height);
                    targetComponent.setHeightDefined(true);
                    // A FastYogaLayout relayouts through requestLayout; other views only mark
                    // their node dirty for the next layout pass.
                    if (targetView instanceof FastYogaLayout) {
                        targetView.requestLayout();
                    } else {
                        node.dirty();
                    }
                }
            }
        });
        animatorHolder.addAnimators(new Animator[]{heightAnimator});
    }

    /**
     * Same flow as createHeightAnimator, applied to width through layout params and the Yoga node.
     */
    private static void createWidthAnimator(final QAComponent targetComponent, final View targetView,
                                            AnimatorHolder animatorHolder, PropertyValuesHolder frames) {
        ValueAnimator widthAnimator = ValueAnimator.ofPropertyValuesHolder(frames);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.width = width;
                targetView.setLayoutParams(params);

                YogaNode node = YogaUtil.getYogaNode(targetView);
                if (node != null) {
                    node.setWidth(width);
                    targetComponent.setWidthDefined(true);
                    if (targetView instanceof FastYogaLayout) {
                        targetView.requestLayout();
                    } else {
                        node.dirty();
                    }
                }
            }
        });
        animatorHolder.addAnimators(new Animator[]{widthAnimator});
    }

    /**
     * Adds a backgroundPosition keyframe as a pixel pair. It needs both a position in the frame
     * and a background size on the component; if either is missing or a size token fails to parse,
     * no keyframe is added.
     */
    private static void addBackgroundPositionKeyframe(QAComponent targetComponent,
            Map<String, List<Keyframe>> keyframesMap, JSONObject jsonObject) {
        String backgroundPosition = jsonObject.getString("backgroundPosition");
        if (TextUtils.isEmpty(backgroundPosition)) return;

        if (TextUtils.isEmpty(targetComponent.getBackgroundSize())) return;
        String[] backgroundSizeParas = targetComponent.getBackgroundSize().split(" ");
        // Component size in web pixels; both the percent background sizes and the free space used
        // for positions are measured against it.
        Integer[] componentSize = getComponentSizeInPx(targetComponent);
        Integer[] componentBackgroundSize;
        try {
            componentBackgroundSize = parseBackgroundSizeInfo(backgroundSizeParas, componentSize);
        } catch (NumberFormatException e) {
            FastLogUtils.i("QAAnimationParser", "parseBackgroundPosition - NumberFormatException", e);
            return;
        }
        // The first frame with a position gets fraction 0 and each later frame gets fraction 1,
        // like the other properties.
        float fraction = 0.0f;
        if (!keyframesMap.containsKey("backgroundPosition")) {
            keyframesMap.put("backgroundPosition", new ArrayList<Keyframe>());
        } else {
            fraction = 1.0f;
        }
        String[] backgroundPositionParas = backgroundPosition.split(" ");
        // The result is always two Integers, so IntArrayEvaluator sees equal lengths.
        Integer[] value = getBackgroundPositionInfo(componentBackgroundSize, componentSize, backgroundPositionParas);
        keyframesMap.get("backgroundPosition").add(
                Keyframe.ofObject(fraction, value));
    }

    /**
     * Converts the host view's measured width and height, both through getWebPxByWidth, into a
     * [width, height] pair.
     */
    private static Integer[] getComponentSizeInPx(QAComponent targetComponent) {
        Integer[] componentSize = new Integer[2];
        componentSize[0] = (int) QAViewUtils.getWebPxByWidth(targetComponent.getInstance(), targetComponent.getHostView().getWidth());
        componentSize[1] = (int) QAViewUtils.getWebPxByWidth(targetComponent.getInstance(), targetComponent.getHostView().getHeight());
        return componentSize;
    }

    /**
     * Turns background size tokens into pixels per axis. With a 300x400 component, "200px 50%"
     * gives [200, 200], and a token with neither unit, such as "auto", gives that axis's full
     * size.
     */
    private static Integer[] parseBackgroundSizeInfo(String[] backgroundSizeParas,
            Integer[] componentSize) throws NumberFormatException {
        ArrayList<Integer> backgroundSizeInPx = new ArrayList<>();
        for (int i = 0; i < backgroundSizeParas.length; i++) {
            if (backgroundSizeParas[i].contains("px")) {
                backgroundSizeInPx.add(parsePixels(backgroundSizeParas[i]));
            } else if (backgroundSizeParas[i].contains("%")) {
                backgroundSizeInPx.add(
                        parsePercent(backgroundSizeParas[i]) * componentSize[i] / 100);
            } else {
                backgroundSizeInPx.add(componentSize[i]);
            }
        }
        // A single token covers both axes. With a 300x400 component, "50%" gives [150, 150],
        // because both values come from the width.
        if (backgroundSizeInPx.size() == 1) {
            backgroundSizeInPx.add(backgroundSizeInPx.get(0));
        }
        return backgroundSizeInPx.toArray(new Integer[backgroundSizeInPx.size()]);
    }

    /**
     * Only whole numbers parse: "50%" gives 50, while "12.5%" throws NumberFormatException.
     */
    private static int parsePercent(String percentPara) throws NumberFormatException{
        return Integer.parseInt(percentPara.replace("%", ""));
    }

    /**
     * Strips the px unit: "200px" gives 200, and a non-integer value throws NumberFormatException.
     */
    private static int parsePixels(String pxPara) throws NumberFormatException{
        return  Integer.parseInt(pxPara.replace("px", ""));
    }

    /**
     * After normalization each token should be a px value; a token that still fails to parse is
     * logged and becomes 0. Only the first two values are returned, as the x and y offsets.
     */
    private static Integer[] getBackgroundPositionInfo(Integer[] componentBackgroundSize,
            Integer[] componentSize, String[] backgroundPosition) {
        String[] normalizedPositionParas = normalizePositionParams(
                componentBackgroundSize, componentSize, backgroundPosition);

        int[] positionInPx = new int[normalizedPositionParas.length];
        int i = 0;
        for (String position : normalizedPositionParas) {
            try {
                if (position.contains("px")) {
                    positionInPx[i] = parsePixels(position);
                } else {
                    positionInPx[i] = parsePercent(position);
                }
            } catch (NumberFormatException e) {
                FastLogUtils.i("getBackgroundPositionInfo - NumberFormatException", e);
                positionInPx[i] = 0;
            }
            i++;
        }
        return new Integer[]{positionInPx[0], positionInPx[1]};
    }

    /**
     * The free space on each axis is component size minus background size, as in CSS
     * background-position, so 100% puts the background flush with the far edge. With a 300 wide
     * component and a 100 wide background, xMappingValue is 200.
     */
    private static String[] normalizePositionParams(
            Integer[] componentBackgroundSize,
            Integer[] componentSize,
            String[] rawPara) {
        ArrayList<String> normalizedPara = new ArrayList<>(Arrays.asList(rawPara));
        // Exactly one flag is set from the raw count; counts above four run no step and return the
        // tokens unchanged.
        boolean shouldExpandSinglePara = rawPara.length == ONE_PARAM;
        boolean shouldFillMissingPara = rawPara.length == TWO_PARAM;
        boolean shouldResolveOffsets = rawPara.length == THREE_PARAM;
        boolean shouldApplyPercentage = rawPara.length == FOUR_PARAM;
        int xMappingValue =
                componentSize[0] - componentBackgroundSize[0];
        int yMappingValue =
                componentSize[1] - componentBackgroundSize[1];

        // Steps run in a fixed chain: one token is expanded to two; three tokens are filled to
        // four; four tokens are reduced to two px offsets; then every path ends in
        // resolvePercentagePositions.
        if (shouldExpandSinglePara) {
            expandSinglePosition(normalizedPara);
            shouldFillMissingPara = true;
        }

        if (shouldResolveOffsets) {
            fillMissingPosition(normalizedPara, xMappingValue, yMappingValue);
            shouldApplyPercentage = true;
        }

        if (shouldApplyPercentage) {
            resolvePositionOffsets(normalizedPara, xMappingValue, yMappingValue);
            shouldFillMissingPara = true;
        }

        if (shouldFillMissingPara) {
            resolvePercentagePositions(normalizedPara, xMappingValue, yMappingValue);
        }

        return normalizedPara.toArray(new String[normalizedPara.size()]);
    }

    private static boolean isCenter(String cssAlign) {
        return cssAlign.contains("center");
    }

    private static boolean isLeftOrRight(String cssAlign) {
        return cssAlign.contains("left") || cssAlign.contains("right");
    }

    private static boolean isTopOrBottom(String cssAlign) {
        return cssAlign.contains("top") || cssAlign.contains("bottom");
    }

    private static boolean isPercent(String param) {
        return param.contains("%");
    }

    private static boolean isPixels(String param) {
        return param.contains("px");
    }

    private static boolean isTopOrLeft(String param) {
        return param.contains("top") || param.contains("left");
    }

    private static boolean isRightOrBottom(String param) {
        return param.contains("right") || param.contains("bottom");
    }

    /**
     * Gives a single token a second one. "left", "right", "center" or a % or px value gets
     * "center" appended; "top" becomes ["center", "top"]. Any other token leaves the list at one
     * element.
     */
    private static void expandSinglePosition(ArrayList<String> normalizedPara) {
        if (isLeftOrRight(normalizedPara.get(0)) || isCenter(normalizedPara.get(0))) {
            normalizedPara.add("center");
        } else if (isTopOrBottom(normalizedPara.get(0))) {
            normalizedPara.add(normalizedPara.get(0));
            normalizedPara.set(0, "center");
        } else if (normalizedPara.get(0).contains("%") || normalizedPara.get(0).contains("px")) {
            normalizedPara.add("center");
        }
    }

    /**
     * Turns a three-token position into an edge and offset pair for each axis, ready for
     * resolvePositionOffsets.
     */
    private static void fillMissingPosition(ArrayList<String> normalizedPara,
                                            int xMappingValue, int yMappingValue) {
        // The third token is not an edge keyword, so it is either "center" or an offset belonging
        // to the second token.
        if (!isTopOrLeft(normalizedPara.get(2)) && !isRightOrBottom(normalizedPara.get(2))) {
            // "left 10px center" drops center, adds the perpendicular edge "top" and then "50%",
            // giving ["left", "10px", "top", "50%"].
            if (isCenter(normalizedPara.get(2))) {
                normalizedPara.remove(2);
                if (!TextUtils.isEmpty(getAlternateEdge(normalizedPara))) {
                    normalizedPara.add(2, getAlternateEdge(normalizedPara));
                }
                normalizedPara.add("50%");
            } else {
                // "center top 10px" replaces center with the perpendicular edge of "top", which is
                // "left", and inserts "50%", giving ["left", "50%", "top", "10px"].
                if (isCenter(normalizedPara.get(0))) {
                    normalizedPara.remove(0);
                    if (!TextUtils.isEmpty(getAlternateEdge(normalizedPara))) {
                        normalizedPara.add(0, getAlternateEdge(normalizedPara));
                    }
                    normalizedPara.add(1, "50%");
                } else {
                    // When the second token is an offset, "0%" goes at the end; otherwise it goes
                    // after the first edge, so "left top 10px" becomes ["left", "0%", "top",
                    // "10px"].
                    if (isPercent(normalizedPara.get(1)) || isPixels(normalizedPara.get(1))) {
                        normalizedPara.add("0%");
                    } else {
                        normalizedPara.add(1, "0%");
                    }
                }
            }
        } else {
            // The third token is an edge with no offset, so "left 10px top" becomes ["left",
            // "10px", "top", "0%"].
            normalizedPara.add("0%");
        }
    }

    /**
     * Reduces four tokens of edge and offset pairs to two pixel offsets measured from the left and
     * top.
     */
    private static void resolvePositionOffsets(ArrayList<String> normalizedPara,
                                               int xMappingValue, int yMappingValue) {
        String tempCoordinateKey;
        String tempCoordinateValue;
        // Puts the horizontal pair first, so "bottom 10px right 20px" becomes ["right", "20px",
        // "bottom", "10px"].
        if (isTopOrBottom(normalizedPara.get(0))) {
            tempCoordinateKey = normalizedPara.get(2);
            tempCoordinateValue = normalizedPara.get(3);
            normalizedPara.set(2, normalizedPara.get(0));
            normalizedPara.set(3, normalizedPara.get(1));

            normalizedPara.set(0, tempCoordinateKey);
            normalizedPara.set(1, tempCoordinateValue);
        }

        // An offset from the left is already measured from the left, so only the keyword is
        // dropped. An offset from the top, or one next to center, is kept as it is.
        if (normalizedPara.get(0).contains("left")) {
            normalizedPara.remove(0);
            if (normalizedPara.get(1).contains("top")
                    || normalizedPara.get(1).contains("center")) {
                normalizedPara.remove(1);
            } else if (normalizedPara.get(1).contains("bottom")) {
                // An offset from the bottom is measured from the top as free space minus offset.
                // With yMappingValue 100, "20%" gives 100 - 20 = 80px and "30px" gives 70px.
                int yPx;
                if (normalizedPara.get(2).contains("px")) {
                    yPx = yMappingValue - Integer.parseInt(normalizedPara.get(2).replace("px", ""));
                } else {
                    int yPercent = Integer.parseInt(normalizedPara.get(2).replace("%", ""));
                    yPx = (int) (yMappingValue - yMappingValue / 100f * yPercent);
                }
                normalizedPara.remove(1);
                normalizedPara.set(1, yPx + "px");
            }
        } else if (normalizedPara.get(0).contains("right")) {
            int xPx;
            if (normalizedPara.get(1).contains("px")) {
                xPx = xMappingValue - Integer.parseInt(normalizedPara.get(1).replace("px", ""));
            } else {
                int xPercent = Integer.parseInt(normalizedPara.get(1).replace("%", ""));
                xPx = (int) (xMappingValue - xMappingValue / 100f * xPercent);
            }
            normalizedPara.remove(0);
            normalizedPara.set(0, xPx + "px");

            if (normalizedPara.get(1).contains("top")
                    || normalizedPara.get(1).contains("center")) {
                normalizedPara.remove(1);
            } else if (normalizedPara.get(1).contains("bottom")) {
                int yPx;
                if (normalizedPara.get(2).contains("px")) {
                    yPx = yMappingValue - Integer.parseInt(normalizedPara.get(2).replace("px", ""));
                } else {
                    int yPercent = Integer.parseInt(normalizedPara.get(2).replace("%", ""));
                    yPx = (int) (yMappingValue - yMappingValue / 100f * yPercent);
                }
                normalizedPara.remove(1);
                normalizedPara.set(1, yPx + "px");
            }
        }
    }

    /**
     * Turns a pair of keywords or percents into px values; tokens already in px pass through.
     * Index 0 is scaled by the x free space and every later index by the y free space.
     */
    private static void resolvePercentagePositions(ArrayList<String> normalizedPara,
                                                   int xMappingValue, int yMappingValue) {
        // Swaps so the horizontal token comes first. "bottom left" becomes ["left", "bottom"], and
        // "center right" becomes ["right", "center"].
        if (isTopOrBottom(normalizedPara.get(0))
                || (isCenter(normalizedPara.get(0)) && isLeftOrRight(normalizedPara.get(1)))) {
            String first = normalizedPara.get(0);
            normalizedPara.set(0, normalizedPara.get(1));
            normalizedPara.set(1, first);
        }

        // Keywords become percents by substring replace: left and top give 0%, right and bottom
        // give 100%, center gives 50%.
        for (int i = 0; i < normalizedPara.size(); i++) {
            String percentPosition;
            if (normalizedPara.get(i).contains("left")) {
                percentPosition = normalizedPara.get(i).replace("left", "0%");
            } else if (normalizedPara.get(i).contains("right")) {
                percentPosition = normalizedPara.get(i).replace("right", "100%");
            } else if (normalizedPara.get(i).contains("top")) {
                percentPosition = normalizedPara.get(i).replace("top", "0%");
            } else if (normalizedPara.get(i).contains("bottom")) {
                percentPosition = normalizedPara.get(i).replace("bottom", "100%");
            } else if (normalizedPara.get(i).contains("center")) {
                percentPosition = normalizedPara.get(i).replace("center", "50%");
            } else {
                continue;
            }
            normalizedPara.set(i, percentPosition);
        }

        // The percentage is multiplied by the free space and then divided by 100 in integer math.
        // With xMappingValue 150, "25%" gives 3750 / 100 = 37px. A background larger than the
        // component gives a negative free space, and so a negative offset.
        for (int i = 0; i < normalizedPara.size(); i++) {
            String result = normalizedPara.get(i);
            if (result.contains("%")) {
                float percentage = Float.parseFloat(result.replace("%", ""));
                int ratio = (int) (i == 0 ? percentage * xMappingValue : percentage * yMappingValue);
                result = ratio / 100 + "px";
                normalizedPara.set(i, result);
            }
        }
    }

    /**
     * Gives the edge keyword on the other axis from the first token. An exact "top" gives "left",
     * an exact "bottom" gives "right", any other token containing top or left gives "top", and any
     * other containing right or bottom gives "bottom". A token with none of these gives an empty
     * string, which callers skip.
     */
    private static String getAlternateEdge(ArrayList<String> params) {
        if (isTopOrLeft(params.get(0))) {
            return params.get(0).equals("top") ? "left" : "top";
        } else if (isRightOrBottom(params.get(0))) {
            return params.get(0).equals("bottom") ? "right" : "bottom";
        } else {
            return "";
        }
    }

    /**
     * Interpolates Integer arrays element by element with one shared IntEvaluator. With fraction
     * 0.5, [0, 100] to [100, 0] gives [50, 50].
     */
    public static class IntArrayEvaluator implements TypeEvaluator<Integer[]> {
        IntEvaluator mEvaluator = new IntEvaluator();

        @Override
        public Integer[] evaluate(float fraction, Integer[] startValue, Integer[] endValue) {
            if (startValue.length == endValue.length) {
                // Cloning the start array gives a result of the same length without changing the
                // keyframe's own array.
                Integer[] clonedArray = startValue.clone();
                for (int i = 0; i < startValue.length; i++) {
                    clonedArray[i] = mEvaluator.evaluate(fraction, startValue[i], endValue[i]);
                }
                return clonedArray;
            } else {
                // Arrays of different lengths cannot be paired element by element, so evaluation
                // throws.
                throw new ArrayIndexOutOfBoundsException();
            }
        }
    }

    /**
     * Maps the frame's opacity onto the View alpha property. A missing or unparseable value parses
     * to NaN and adds no keyframe.
     */
    private static void addOpacityKeyframe(Map<String, List<Keyframe>> keyframesMap, JSONObject jsonObject) {
        double alpha = Attributes.getDouble(jsonObject.getString("opacity"), Double.NaN);
        if (!Double.isNaN(alpha)) {
            float s = 0f;
            if (!keyframesMap.containsKey("alpha")) {
                keyframesMap.put("alpha", new ArrayList<Keyframe>());
            } else {
                s = 1f;
            }
            keyframesMap.get("alpha").add(Keyframe.ofFloat(s, (float) alpha));
        }
    }

    /**
     * An unparseable color still adds a keyframe, with color 0 from the getColor default.
     */
    private static void addBackgroundColorKeyframe(Map<String, List<Keyframe>> keyframesMap,
                                                   JSONObject jsonObject) {
        String backgroundColor = jsonObject.getString("backgroundColor");
        if (!TextUtils.isEmpty(backgroundColor)) {
            float fraction = 0.0f;
            if (!keyframesMap.containsKey("backgroundColor")) {
                keyframesMap.put("backgroundColor", new ArrayList<Keyframe>());
            } else {
                fraction = 1.0f;
            }
            keyframesMap.get("backgroundColor").add(Keyframe.ofInt(fraction,
                    QAResourceUtils.getColor(backgroundColor, 0)));
        }
    }

    /**
     * Runs every property helper on one frame, in a fixed order. Each helper reads only its own
     * keys, so a frame can feed several properties at once.
     */
    private static void addElementKeyframes(
            QAComponent targetComponent,
            QASDKInstance instance,
            AnimatorHolder animatorHolder,
            Map<String, List<Keyframe>> keyframesMap,
            JSONObject jsonObject) {
        addOpacityKeyframe(keyframesMap, jsonObject);
        addBackgroundColorKeyframe(keyframesMap, jsonObject);
        addBackgroundPositionKeyframe(targetComponent, keyframesMap, jsonObject);
        addWidthKeyframes(instance, keyframesMap, jsonObject);
        addHeightKeyframe(instance, keyframesMap, jsonObject);
        applyTransformOrigin(animatorHolder, jsonObject);
        // Rotation, scale and translation keys are read only from a nested transform object; a
        // non-object value is skipped when the cast yields null.
        if (jsonObject.containsKey("transform")) {
            JSONObject transform = IntentChecker.cast(
                    (Object) jsonObject.get("transform"), JSONObject.class, true);
            if (transform != null) {
                addRotationKeyframes(keyframesMap, transform);
                addScaleKeyframes(keyframesMap, transform);
                addTranslationKeyframes(instance, keyframesMap, transform);
            }
        }
    }

    /**
     * Each frame with a transformOrigin sets the origin on the holder again, in frame order.
     */
    private static void applyTransformOrigin(AnimatorHolder animatorHolder,
                                             JSONObject jsonObject) {
        if (jsonObject.containsKey("transformOrigin")) {
            String transformOrigin = jsonObject.getString("transformOrigin");
            animatorHolder.setTransformOrigin(new TransformOrigin(transformOrigin));
        }
    }

    /**
     * Width goes through the instance-aware Attributes.getInt; the -1 default means a missing or
     * unparsed width, or any negative result, adds no keyframe.
     */
    private static void addWidthKeyframes(QASDKInstance instance,
                                          Map<String, List<Keyframe>> keyframesMap,
                                          JSONObject jsonObject) {
        int width = Attributes.getInt(instance, jsonObject.getString("width"), -1);
        if (width >= 0) {
            float fraction = 0.0f;
            if (!keyframesMap.containsKey("width")) {
                keyframesMap.put("width", new ArrayList<Keyframe>());
            } else {
                fraction = 1.0f;
            }

            keyframesMap.get("width").add(Keyframe.ofInt(fraction, width));
        }
    }

    /**
     * Same rule as addWidthKeyframes, for height.
     */
    private static void addHeightKeyframe(QASDKInstance instance,
                                          Map<String, List<Keyframe>> keyframesMap,
                                          JSONObject jsonObject) {
        int height = Attributes.getInt(instance, jsonObject.getString("height"), -1);
        if (height >= 0) {
            float fraction = 0.0f;
            if (!keyframesMap.containsKey("height")) {
                keyframesMap.put("height", new ArrayList<Keyframe>());
            } else {
                fraction = 1.0f;
            }
            keyframesMap.get("height").add(Keyframe.ofInt(fraction, height));
        }
    }

    /**
     * The axis keys run first, so a frame's translateX or translateY keyframe is added before any
     * generic translate value is considered.
     */
    private static void addTranslationKeyframes(
            QASDKInstance instance,
            Map<String, List<Keyframe>> keyframesMap,
            JSONObject styleObject) {
        addTranslationKeyframe(instance, keyframesMap, styleObject, "translateX", "translationX");
        addTranslationKeyframe(instance, keyframesMap, styleObject, "translateY", "translationY");

        // A generic translate applies only to an axis whose own key is missing from this frame.
        addTranslateKeyframe(keyframesMap, styleObject, "translateX", "translationX");
        addTranslateKeyframe(keyframesMap, styleObject, "translateY", "translationY");
    }

    /**
     * Adds the generic translate value to one axis. It is parsed with Attributes.getDouble rather
     * than the instance-aware getFloat used for the axis keys.
     */
    private static void addTranslateKeyframe(
            Map<String, List<Keyframe>> keyframesMap, JSONObject styleObject,
            String direction, String translation) {
        if (styleObject.containsKey("translate") && !styleObject.containsKey(direction)) {
            double translate = Attributes.getDouble(styleObject.getString("translate"), Double.NaN);
            if (!Double.isNaN(translate)) {
                float fraction = 0.0f;
                if (!keyframesMap.containsKey(translation)) {
                    keyframesMap.put(translation, new ArrayList<Keyframe>());
                } else {
                    fraction = 1.0f;
                }
                keyframesMap.get(translation).add(Keyframe.ofFloat(fraction, (float) translate));
            }
        }
    }

    /**
     * scaleX and scaleY each take their own key; scale fills in only the axes that lack one.
     */
    private static void addScaleKeyframes(Map<String, List<Keyframe>> keyframesMap,
                                          JSONObject styleObject) {
        if (styleObject.containsKey("scaleX")) {
            addScaleKeyframe(keyframesMap, styleObject, "scaleX", "scaleX");
        }

        if (styleObject.containsKey("scaleY")) {
            addScaleKeyframe(keyframesMap, styleObject, "scaleY", "scaleY");
        }

        if (styleObject.containsKey("scale")) {
            // dominant tag has higher priority than the general scale tag
            if (!styleObject.containsKey("scaleX")) {
                addScaleKeyframe(keyframesMap, styleObject, "scale", "scaleX");
            }

            if (!styleObject.containsKey("scaleY")) {
                addScaleKeyframe(keyframesMap, styleObject, "scale", "scaleY");
            }
        }
    }

    /**
     * Unlike the other helpers, this one keeps at most two keyframes per scale property. Frames
     * after the second that scale the same axis are dropped.
     */
    private static void addScaleKeyframe(Map<String, List<Keyframe>> keyframesMap,
                                         JSONObject styleObject, String tag, String scale) {
        double fraction = 0.0f;
        double value = Attributes.getDouble(styleObject.getString(tag), Double.NaN);
        if (!Double.isNaN(value)) {
            if (!keyframesMap.containsKey(scale)) {
                keyframesMap.put(scale, new ArrayList<Keyframe>());
            } else {
                fraction = 1.0f;
            }
            List<Keyframe> scaleInfo = keyframesMap.get(scale);
            // With the size check, a third scale frame adds nothing, even though its value parsed.
            if (scaleInfo != null && scaleInfo.size() < 2) {
                scaleInfo.add(Keyframe.ofFloat((float) fraction, (float) value));
            }
        }
    }

    /**
     * Parses one axis key through the instance-aware getFloat; a value FloatUtil reports as
     * undefined, including the NaN default, adds no keyframe.
     */
    private static void addTranslationKeyframe(
            QASDKInstance instance,
            Map<String, List<Keyframe>> keyframesMap,
            JSONObject styleObject,
            String direction,
            String translation) {
        float translate =
                Attributes.getFloat(instance, styleObject.getString(direction), Float.NaN);
        if (!FloatUtil.isUndefined(translate)) {
            float fraction = 0.0f;
            if (!keyframesMap.containsKey(translation)) {
                keyframesMap.put(translation, new ArrayList<Keyframe>());
            } else {
                fraction = 1.0f;
            }

            keyframesMap.get(translation).add(Keyframe.ofFloat(fraction, translate));
        }
    }

    /**
     * Maps rotate, rotateX and rotateY onto the View properties rotation, rotationX and rotationY.
     * A key that is present but unparseable still adds a keyframe at 0 degrees, because
     * parseDegrees returns 0 on failure.
     */
    private static void addRotationKeyframes(Map<String, List<Keyframe>> keyframesMap,
                                             JSONObject transformStyle) {
        // parseDegrees returns 0 for a missing key, so a missing key is read as NaN here and adds
        // no keyframe.
        double rotation = transformStyle.containsKey("rotate")
                ? parseDegrees(transformStyle.getString("rotate")) : Double.NaN;
        if (!Double.isNaN(rotation)) {
            float fraction = 0.0f;
            if (!keyframesMap.containsKey("rotation")) {
                keyframesMap.put("rotation", new ArrayList<Keyframe>());
            } else {
                fraction = 1.0f;
            }

            keyframesMap.get("rotation").add(Keyframe.ofFloat(fraction, (float) rotation));
        }

        double rotationX = transformStyle.containsKey("rotateX")
                ? parseDegrees(transformStyle.getString("rotateX")) : Double.NaN;
        if (!Double.isNaN(rotationX)) {
            float fraction = 0.0f;
            if (!keyframesMap.containsKey("rotationX")) {
                keyframesMap.put("rotationX", new ArrayList<Keyframe>());
            } else {
                fraction = 1.0f;
            }

            keyframesMap.get("rotationX").add(Keyframe.ofFloat(fraction, (float) rotationX));
        }

        double rotationY = transformStyle.containsKey("rotateY")
                ? parseDegrees(transformStyle.getString("rotateY")) : Double.NaN;
        if (!Double.isNaN(rotationY)) {
            float fraction = 0.0f;
            if (!keyframesMap.containsKey("rotationY")) {
                keyframesMap.put("rotationY", new ArrayList<Keyframe>());
            } else {
                fraction = 1.0f;
            }
            keyframesMap.get("rotationY").add(Keyframe.ofFloat(fraction, (float) rotationY));
        }
    }

    /**
     * Reads a degree value as a double: "45deg" gives 45.0, and empty or unparseable text gives 0.
     * Package-visible, unlike the other helpers.
     */
    static double parseDegrees(String degreesString) {
        if (TextUtils.isEmpty(degreesString)) {
            return 0.0d;
        }

        String pureNumberStr = degreesString.trim();
        // Only a trailing deg is stripped; the cut is at its first occurrence, and parseDouble
        // trims any spaces left, so " 90 deg " gives 90.0.
        if (pureNumberStr.endsWith("deg")) {
            pureNumberStr = pureNumberStr.substring(0, pureNumberStr.indexOf("deg"));
        }

        try {
            return Double.parseDouble(pureNumberStr);
        } catch (NumberFormatException e) {
            FastLogUtils.w(TAG, "format error, get double failed.");
        }
        return 0d;
    }
}
