/*
 * Turns a JSON array of animation keyframes into Android animators on a copy of a QAAnimationSet
 * for one component. parse walks the frames in order. Per-property helpers read opacity,
 * backgroundColor, backgroundPosition, width, height, transformOrigin and transform entries, and
 * append Keyframes to a map shared for the call and keyed by animated property name. The first
 * frame of a property gets fraction 0 and every later one gets 1. Each property with at least two
 * frames becomes a PropertyValuesHolder, and addPropertyAnimator picks either an ObjectAnimator on
 * the host view or a ValueAnimator whose listener writes layout size, background position or
 * background color. Background positions are CSS-style strings, resolved to pixel offsets against
 * the host view and background size before they are keyframed.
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
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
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
 * Static-only helper; all working state lives in the keyframe map and animation set passed between
 * its methods.
 */
public class QAAnimationParser {

    private static final String TAG = "QAAnimationParser";

    static final int UNIT_PX = 1;
    static final int UNIT_PERCENT = 2;
    static final int UNIT_DEG = 1;
    static final int ANCHOR_START = 0;
    static final int ANCHOR_CENTER = 0;
    static final int ANCHOR_END = 3;

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private QAAnimationParser() {

    }

    /**
     * Adds a width keyframe when the frame has a width of zero or more; Attributes.getInt falls
     * back to -1, so a missing or unreadable width is skipped. The first width seen gets fraction
     * 0 and every later one fraction 1, so frames with widths 100, 150, 200 yield (0,100),
     * (1,150), (1,200).
     */
    private static void addWidthKeyframes(QASDKInstance webAppInstance, Map<String, List<Keyframe>> keys,
                                          JSONObject element) {
        int width = Attributes.getInt(webAppInstance, element.getString("width"), -1);
        if (width >= 0) {
            float fraction;
            if (!keys.containsKey("width")) {
                keys.put("width", new ArrayList<Keyframe>());
                fraction = 0f;
            } else {
                fraction = 1f;
            }
            keys.get("width").add(Keyframe.ofInt(fraction, width));
        }
    }

    /**
     * Routes one property to its animator. View properties are animated straight on the host view
     * by ObjectAnimator; size, background position and background color need listeners that push
     * each value into layout or component styling. Keys not listed get no animator.
     */
    private static void addPropertyAnimator(QAComponent component, View hostView, QAAnimationSet animatorSet,
                                            String k, Keyframe[] frames, PropertyValuesHolder valueHolder) {
        switch (k) {
            case "alpha":
            case "rotation":
            case "scaleX":
            case "scaleY":
            case "translationX":
            case "translationY":
            case "translationZ":
            case "rotationX":
            case "rotationY":
                // ObjectAnimator calls the host view's matching setter, such as setTranslationX,
                // with each value of the holder.
                animatorSet.playTogether(new Animator[] {ObjectAnimator.ofPropertyValuesHolder(hostView, valueHolder)});
                break;
            case "height":
                createHeightAnimator(component, hostView, animatorSet, valueHolder);
                break;
            case "width":
                createWidthAnimator(component, hostView, animatorSet, valueHolder);
                break;
            case "backgroundPosition":
                createBackgroundPositionAnimator(component, animatorSet, valueHolder);
                break;
            case "backgroundColor":
                // Gets the raw keyframes rather than the holder, because only their first and last
                // values are used.
                createBackgroundColorAnimator(component, animatorSet, frames);
                break;
            default:
                break;
        }
    }

    /**
     * Animates a 0 to 1 fraction and, on each update, blends the first and last colour keyframes
     * with ArgbEvaluator; any colour keyframes in between are not used. With red, green and blue
     * frames the colour fades from red straight to blue.
     */
    private static void createBackgroundColorAnimator(final QAComponent component, QAAnimationSet animatorSet,
                                                      Keyframe[] framesList) {
        final ValueAnimator paletteAnimator = ValueAnimator.ofFloat(0f, 1f);
        PropertyValuesHolder[] animationArray = paletteAnimator.getValues();
        // Renames the holder's property so the animator is labelled backgroundColor; the listener,
        // not a property setter, applies the value.
        animationArray[0].setPropertyName("backgroundColor");
        final Object startColor = (framesList[0].getValue());
        final Object endColor = (framesList[framesList.length - 1].getValue());
        paletteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                ArgbEvaluator evaluator = new ArgbEvaluator();
                Object color = evaluator.evaluate(fraction, startColor, endColor);
                // ArgbEvaluator returns the packed ARGB int boxed as an Object, so the cast gives
                // the colour set on the component.
                component.setBackgroundColor((int) color);
            }
        });
        animatorSet.playTogether(new Animator[] {paletteAnimator});
    }

    /**
     * Animates Integer[] pixel pairs built with Keyframe.ofObject; the custom evaluator
     * interpolates each axis, since ValueAnimator has no built-in evaluator for arrays.
     */
    private static void createBackgroundPositionAnimator(final QAComponent component, QAAnimationSet animatorSet,
                                                         PropertyValuesHolder valueHolder) {
        final ValueAnimator ani = ValueAnimator.ofPropertyValuesHolder(valueHolder);
        ani.setEvaluator(new BackgroundPositionEvaluator());
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAni) {
                // A value that does not cast to Integer[] is logged and that update is dropped,
                // leaving the last applied position in place.
                Integer[] position = CommonUtils.checkedCast(valueAni.getAnimatedValue(), Integer[].class, true);
                StringBuilder positionStr = new StringBuilder();
                if (position == null) {
                    FastLogUtils.i("disposeBackgroundPositionAni() - position is null.");
                    return;
                }
                for (int i = 0; i < position.length; i++) {
                    // Builds a string such as "40px 12px " from [40, 12]; the trailing space stays
                    // in the string passed on.
                    positionStr = positionStr.append(position[i] + "px ");
                }
                // Passes through Attributes.getString with "0% 0%" as the fallback before styling
                // the component.
                component.setBackgroundPosition(Attributes.getString(positionStr.toString(), "0% 0%"));
            }
        });
        animatorSet.playTogether(new Animator[] {ani});
    }

    /**
     * Drives the host view's height from int keyframes. Each update writes the height to the
     * view's LayoutParams, which must already be set. When the view has a Yoga node, the height
     * also goes to that node and the component's height is marked as defined.
     */
    private static void createHeightAnimator(final QAComponent component, final View hostView,
                                             QAAnimationSet animatorSet, PropertyValuesHolder valueHolder) {
        final ValueAnimator heightAnimator = ValueAnimator.ofPropertyValuesHolder(valueHolder);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = hostView.getLayoutParams();
                layoutParams.height = height;
                hostView.setLayoutParams(layoutParams);
                YogaNode yogaNode = YogaUtil.getYogaNode(hostView);
                if (yogaNode != null) {
                    yogaNode.setHeight(height);
                    component.setHeightDefined(true);
                    // A FastYogaLayout host is asked to lay out again; for any other view only the
                    // Yoga node is marked dirty.
                    if (hostView instanceof FastYogaLayout) {
                        hostView.requestLayout();
                    } else {
                        yogaNode.dirty();
                    }
                }
            }
        });
        animatorSet.playTogether(new Animator[] {heightAnimator});
    }

    /**
     * Mirror of createHeightAnimator for width. On each frame, LayoutParams.width and the Yoga
     * node's width are updated together, and the same FastYogaLayout check decides between
     * requestLayout and dirty.
     */
    private static void createWidthAnimator(final QAComponent component, final View hostView,
                                            QAAnimationSet animatorSet, PropertyValuesHolder valueHolder) {
        final ValueAnimator widthAnimator = ValueAnimator.ofPropertyValuesHolder(valueHolder);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = hostView.getLayoutParams();
                layoutParams.width = width;
                hostView.setLayoutParams(layoutParams);
                YogaNode yogaNode = YogaUtil.getYogaNode(hostView);
                if (yogaNode != null) {
                    yogaNode.setWidth(width);
                    component.setWidthDefined(true);
                    if (hostView instanceof FastYogaLayout) {
                        hostView.requestLayout();
                    } else {
                        yogaNode.dirty();
                    }
                }
            }
        });
        animatorSet.playTogether(new Animator[] {widthAnimator});
    }

    /**
     * Resolves one or two background-size tokens into pixels, one per axis of hostSize. px tokens
     * are parsed, % tokens scale the host size on the same axis with integer division, and any
     * other token, such as auto, takes the whole host size. A single token is copied to both axes:
     * "50%" on a 300x200 host gives [150, 150]. Bad numbers throw NumberFormatException to the
     * caller.
     */
    private static Integer[] parseBackgroundSize(String[] size, Integer[] hostSize) throws NumberFormatException {
        int col = 0;
        ArrayList<Integer> bgSizes = new ArrayList<>();
        while (col < size.length) {
            if (size[col].contains("px")) {
                bgSizes.add(parsePixels(size[col]));
            } else if (size[col].contains("%")) {
                    bgSizes.add(parsePercent(size[col]) * hostSize[col] / 100);
            } else {
                  bgSizes.add(hostSize[col]);
            }
            col++;
        }
        if (bgSizes.size() == 1) {
            bgSizes.add(bgSizes.get(0));
        }
        return bgSizes.toArray(new Integer[bgSizes.size()]);
    }

    /**
     * Normalises a split CSS background-position of one to four tokens into pixel offsets [x, y]
     * of the background inside the host. Percentages and keywords are resolved against the free
     * space, which is host size minus background size per axis, so 100% puts the background's far
     * edge on the host's. Inputs with other token counts come back unchanged.
     */
    private static String[] expandPositionParameters(Integer[] backgroundSize, Integer[] hostSize,
                                                     String[] pos) {
        ArrayList<String> position = new ArrayList<>(Arrays.asList(pos));
        boolean oneToEmpthy = pos.length == 1;
        boolean twoToEmpthy = pos.length == 2;
        boolean threeToEmpthy = pos.length == 3;
        boolean fourToEmpthy = pos.length == 4;
        // Free space per axis; it is negative when the background is larger than the host, which
        // flips the direction of percentage offsets.
        int heightDifference = hostSize[1] - backgroundSize[1];
        int widthDifference = hostSize[0] - backgroundSize[0];
        // One token is widened to two and then handled by the two-token branch, since the length
        // flags were fixed from the input length.
        if (oneToEmpthy) {
            addDefaultCenter(position);
            twoToEmpthy = true;
        }
        // Three tokens are first padded to four (keyword, offset, keyword, offset) so
        // applyHorizontalEdge can treat both forms alike.
        if (threeToEmpthy) {
            completeVerticalPosition(position, widthDifference, heightDifference);
            applyHorizontalEdge(position, widthDifference, heightDifference);
            convertPercentToPixels(position, widthDifference, heightDifference);
        } else if (fourToEmpthy) {
            applyHorizontalEdge(position, widthDifference, heightDifference);
            convertPercentToPixels(position, widthDifference, heightDifference);
        } else if (twoToEmpthy) {
            convertPercentToPixels(position, widthDifference, heightDifference);
        }
        return position.toArray(new String[position.size()]);
    }

    /**
     * Maps the first token's edge to the edge on the other axis at the same end: left to top, top
     * to left, right to bottom, bottom to right. Any other token gives an empty string, which
     * callers check before inserting.
     */
    private static String getOppositeEdge(ArrayList<String> pos) {
        if (isStartEdge(pos.get(0))) {
            return pos.get(0).equals("top") ? "left" : "top";
        } else if (isEndEdge(pos.get(0))) {
            return pos.get(0).equals("bottom") ? "right" : "bottom";
        }
        return "";
    }

    /**
     * Reads an angle in degrees, with or without a deg suffix: "45deg" and " 45 " both give 45.0.
     * Empty input and text that does not parse, such as "1rad", give 0 rather than NaN, so a
     * rotate key that is present always yields a keyframe.
     */
    static double parseAngle(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        value = value.trim();
        if (value.endsWith("deg")) {
            // Cuts at the first deg, so anything after it is dropped along with the unit.
            value = value.substring(0, value.indexOf("deg"));
        }
        double angle = 0;
        try {
            angle = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            FastLogUtils.w("parser", "format error, get double failed.");
        }
        return angle;
    }

    /**
     * Strips every % and parses an integer, so "12.5%" throws NumberFormatException for the caller
     * to handle.
     */
    private static int parsePercent(String value) throws NumberFormatException {
        return Integer.parseInt(value.replace("%", ""));
    }

    /**
     * Expands the tokens to pixel strings, then parses the first two into the [x, y] keyframe
     * value. Tokens containing px are parsed as pixels, and any other token as a bare number once
     * % is removed. A token that still fails to parse becomes 0 instead of aborting the frame, and
     * ["200px", "20px"] gives [200, 20].
     */
    private static Integer[] parseBackgroundPosition(Integer[] backgroundSize, Integer[] hostSize,
                                                     String[] position) {
        String[] pos = expandPositionParameters(backgroundSize, hostSize, position);
        int count = 0;
        int[] bgPositions = new int[pos.length];
        for (String part : pos) {
            try {
                if (part.contains("px")) {
                    bgPositions[count] = parsePixels(part);
                } else {
                    bgPositions[count] = parsePercent(part);
                }
            } catch (NumberFormatException e) {
                FastLogUtils.i("getBackgroundPositionInfo - NumberFormatException", e);
                bgPositions[count] = 0;
            }
            count++;
        }
        return new Integer[] {bgPositions[0], bgPositions[1]};
    }

    /**
     * Same as parsePercent for px: "40px" gives 40, and decimals throw NumberFormatException.
     */
    private static int parsePixels(String value) throws NumberFormatException {
        return Integer.parseInt(value.replace("px", ""));
    }

    /**
     * Host size in web px as [width, height]; both axes go through the width-based conversion. A
     * view that has not been laid out yet reports 0 for both.
     */
    private static Integer[] getHostViewSizeInPx(QAComponent component) {
        return new Integer[] {(int) QAViewUtils.getWebPxByWidth(component.getInstance(),
            component.getHostView().getWidth()), (int) QAViewUtils.getWebPxByWidth(component.getInstance(),
            component.getHostView().getHeight())};
    }

    /**
     * Handles the four-token form keyword, offset, keyword, offset and leaves two tokens,
     * horizontal first. If the first keyword is top or bottom the two pairs are swapped, so [top,
     * 10px, left, 20px] becomes [left, 20px, top, 10px]. A left or top keyword is dropped and its
     * offset kept as measured from the start. Right and bottom offsets are turned into distances
     * from the start by subtracting them from the free space.
     */
    private static void applyHorizontalEdge(ArrayList<String> position, int widthDifference, int heightDifference) {
        if (isVerticalEdge(position.get(0))) {
            String tempPos = position.get(2);
            String tempAnchor = position.get(3);
            position.set(2, position.get(0));
            position.set(3, position.get(1));
            position.set(0, tempPos);
            position.set(1, tempAnchor);
        }
        // left keeps its offset: [left, 20px, top, 10px] ends as [20px, 10px], and percentages are
        // left for convertPercentToPixels.
        if (position.get(0).contains("left")) {
            position.remove(0);
            int tmp = 0;
            if (position.get(1).contains("top") || position.get(1).contains("center")) {
                position.remove(1);
            } else if (position.get(1).contains("bottom")) {
                // A bottom offset counts up from the bottom edge: with 100px of vertical free
                // space, 10px becomes 90px and 25% becomes 100 - 25 = 75px.
                if (position.get(2).contains("px")) {
                    tmp = heightDifference - Integer.parseInt(position.get(2).replace("px", ""));
                } else {
                    tmp = Integer.parseInt(position.get(2).replace("%", ""));
                    tmp = (int) (heightDifference - (float) heightDifference / 100f * (float) tmp);
                }
                position.remove(1);
                position.set(1, tmp + "px");
            }
        } else if (position.get(0).contains("right")) {
            int tmp = 0;
            if (position.get(1).contains("px")) {
                tmp = widthDifference - Integer.parseInt(position.get(1).replace("px", ""));
            } else {
                tmp = Integer.parseInt(position.get(1).replace("%", ""));
                tmp = (int) (widthDifference - (float) widthDifference / 100f * (float) tmp);
            }
            position.remove(0);
            position.set(0, tmp + "px");
            if (position.get(1).contains("top") || position.get(1).contains("center")) {
                position.remove(1);
            } else if (position.get(1).contains("bottom")) {
                if (position.get(2).contains("px")) {
                    tmp = heightDifference - Integer.parseInt(position.get(2).replace("px", ""));
                } else {
                    tmp = Integer.parseInt(position.get(2).replace("%", ""));
                    tmp = (int) (heightDifference - (float) heightDifference / 100f * (float) tmp);
                }
                position.remove(1);
                position.set(1, tmp + "px");
            }
        }
    }

    /**
     * Supplies the missing axis for a single token, defaulting it to center. [left] gives [left,
     * center], [top] gives [center, top] and [10px] gives [10px, center]; a token matching none of
     * these is left alone.
     */
    private static void addDefaultCenter(ArrayList<String> position) {
        if (isHorizontalEdge(position.get(0)) || isCenter(position.get(0))) {
            position.add("center");
        } else if (isVerticalEdge(position.get(0))) {
            position.add(position.get(0));
            position.set(0, "center");
        } else if (position.get(0).contains("%") || position.get(0).contains("px")) {
            position.add("center");
        }
    }

    /**
     * Pads a three-token position to keyword, offset, keyword, offset. A trailing edge keyword
     * gets a 0% offset, so [left, 10px, top] becomes [left, 10px, top, 0%].
     */
    private static void completeVerticalPosition(ArrayList<String> position, int widthDifference, int heightDifference) {
        if (isStartEdge(position.get(2)) || isEndEdge(position.get(2))) {
            position.add("0%");
        } else if (isCenter(position.get(2))) {
            position.remove(2);
            if (!TextUtils.isEmpty(getOppositeEdge(position))) {
                position.add(2, getOppositeEdge(position));
            }
            position.add("50%");
        } else if (isCenter(position.get(0))) {
            position.remove(0);
            if (!TextUtils.isEmpty(getOppositeEdge(position))) {
                position.add(0, getOppositeEdge(position));
            }
            position.add(1, "50%");
        } else if (isPercent(position.get(1)) || isPixel(position.get(1))) {
            // An offset in second place means the third token lacks one, so 0% is appended for it.
            position.add("0%");
        } else {
            // Here the second token is a keyword without an offset, so 0% is inserted after the
            // first: [left, top, 10px] becomes [left, 0%, top, 10px].
            position.add(1, "0%");
        }
    }

    /**
     * Puts the list in [x, y] order and turns every keyword and percentage into pixels. A leading
     * vertical keyword, or center followed by left or right, is moved to the end so the horizontal
     * value comes first. Keywords map to 0%, 50% or 100%. Each percentage is then multiplied by
     * the free space, width at index 0 and height after it: with 200px free width, [right, 20px]
     * gives [200px, 20px], and [center, top] gives [100px, 0px].
     */
    private static void convertPercentToPixels(ArrayList<String> position, int widthDifference, int heightDifference) {
        if (isVerticalEdge(position.get(0)) || (isCenter(position.get(0))
                && isHorizontalEdge(position.get(1)))) {

            position.add(position.get(0));
            position.remove(0);
        }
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
        for (int i = 0; i < position.size(); i++) {
            String tmp = position.get(i);
            if (tmp.contains("%")) {
                int tmpInt = Integer.parseInt(tmp.replace("%", ""));
                // Integer arithmetic truncates: 33% of 200 gives 6600 / 100 = 66.
                int result = i == 0 ? tmpInt * widthDifference / 100 : tmpInt * heightDifference / 100;
                position.set(i, result + "px");
            }
        }
    }

    /**
     * Keyword tests here and below match substrings, not whole tokens, so any token containing the
     * keyword counts.
     */
    private static boolean isCenter(String position) {
        return position.contains("center");
    }

    private static boolean isHorizontalEdge(String string) {
        return string.contains("left") || string.contains("right");
    }

    private static boolean isPercent(String position) {
        return position.contains("%");
    }

    private static boolean isPixel(String position) {
        return position.contains("px");
    }

    /**
     * End edges are right and bottom, the 100% end of each axis.
     */
    private static boolean isEndEdge(String string) {
        return string.contains("right") || string.contains("bottom");
    }

    /**
     * Start edges are top and left, the 0% end of each axis.
     */
    private static boolean isStartEdge(String string) {
        return string.contains("top") || string.contains("left");
    }

    private static boolean isVerticalEdge(String string) {
        return string.contains("top") || string.contains("bottom");
    }

    /**
     * Builds the animation for one component from its keyframe JSON, or returns null when there
     * are no frames, no component or no host view. The prototype is copied with the component and
     * listener, and every frame is read into a map from property name to keyframes. Each property
     * with two or more keyframes then gets its own animator in the returned set. A JSON error
     * stops parsing and is only logged, and the copied set is still returned with the animators
     * added before the error.
     */
    public static QAAnimationSet parse(QASDKInstance webAppInstance, QAAnimationSet prototype,
                                       JSONArray keyFrames, final QAComponent component,
                                       IAnimationListener listener) {
        if (keyFrames == null || keyFrames.size() == 0 || component == null) {
            return null;
        }
        View hostView = component.getHostView();
        if (hostView == null) {
            return null;
        }
        // Property name to keyframes in frame order, shared by every add*Keyframes helper during
        // this call.
        Map<String, List<Keyframe>> keys = new HashMap<>(20);
        QAAnimationSet aniSet = null;
        try {
            aniSet = QAAnimationSet.copyFrom(prototype, component, listener);
            for (int i = 0; i < keyFrames.size(); i++) {
                addElementKeyframes(component, webAppInstance, aniSet, keys, keyFrames.getJSONObject(i));
            }

            String k;
            List<Keyframe> value;
            // HashMap order is unspecified, so properties reach the set in no fixed order.
            for (Map.Entry<String, List<Keyframe>> entry : keys.entrySet()) {
                k = entry.getKey();
                value = entry.getValue();
                // A property seen in only one frame has nothing to animate between and is skipped,
                // so one-frame input yields a set with no animators from this parser.
                if (value.size() < 2) {
                    continue;
                }
                aniSet.setEnded(true);

                // toArray fills frames in place because its length matches the list, so this same
                // array is handed to addPropertyAnimator for the colour case.
                Keyframe[] frames = new Keyframe[value.size()];
                PropertyValuesHolder valueHolder = PropertyValuesHolder.ofKeyframe(k,
                        value.toArray(frames));
                addPropertyAnimator(component, hostView, aniSet, k, frames, valueHolder);
            }
        } catch (JSONException | com.alibaba.fastjson2.JSONException e) {
            FastLogUtils.w("parser", "parse animation failed.");
        }
        return aniSet;
    }

    /**
     * The JSON key is opacity, but the keyframes go under alpha, the View property ObjectAnimator
     * animates. NaN is the fallback that marks a missing or unreadable value.
     */
    private static void addAlphaKeyframes(Map<String, List<Keyframe>> keys, JSONObject element) {
        double alpha = Attributes.getDouble(element.getString("opacity"), Double.NaN);
        if (!Double.isNaN(alpha)) {
            float fraction;
            if (!keys.containsKey("alpha")) {
                keys.put("alpha", new ArrayList<Keyframe>());
                fraction = 0f;
            } else {
                fraction = 1f;
            }
            keys.get("alpha").add(Keyframe.ofFloat(fraction, (float) alpha));
        }
    }

    /**
     * Colours are parsed by QAResourceUtils.getColor with 0 as the fallback, so an unparseable
     * colour still adds a keyframe of 0.
     */
    private static void addBackgroundColorKeyframes(Map<String, List<Keyframe>> keys, JSONObject element) {
        String colorStr = element.getString("backgroundColor");
        if (!TextUtils.isEmpty(colorStr)) {
            float fraction;
            if (!keys.containsKey("backgroundColor")) {
                keys.put("backgroundColor", new ArrayList<Keyframe>());
                fraction = 0f;
            } else {
                fraction = 1f;
            }
            keys.get("backgroundColor").add(Keyframe.ofInt(fraction,
                QAResourceUtils.getColor(colorStr, 0)));
        }
    }

    /**
     * Needs a background size already set on the component, since positions are resolved against
     * the free space left by the background. Without one, or on a NumberFormatException while
     * parsing, the frame adds no position keyframe. Host size is read at parse time, so it
     * reflects the host view's current layout.
     */
    private static void addBackgroundPositionKeyframes(QAComponent component, Map<String, List<Keyframe>> keys,
                                                       JSONObject element) {
        String position = element.getString("backgroundPosition");
        if (TextUtils.isEmpty(position)) {
            return;
        }
        if (TextUtils.isEmpty(component.getBackgroundSize())) {
            return;
        }
        String[] backgroundSize = component.getBackgroundSize().split(" ");
        Integer[] hostViewSize = getHostViewSizeInPx(component);
        Integer[] bgInPx;
        Integer[] posInPx;
        try {
            bgInPx = parseBackgroundSize(backgroundSize, hostViewSize);
            // Position tokens are split on single spaces, so repeated spaces produce empty tokens.
            posInPx = parseBackgroundPosition(bgInPx, hostViewSize, position.split(" "));
        } catch (NumberFormatException e) {
            FastLogUtils.i(TAG, "parseBackgroundPosition - NumberFormatException", e);
            return;
        }
        float fraction;
        if (!keys.containsKey("backgroundPosition")) {
            keys.put("backgroundPosition", new ArrayList<Keyframe>());
            fraction = 0f;
        } else {
            fraction = 1f;
        }
        // The value is an Integer[] of [x, y] pixels, interpolated by BackgroundPositionEvaluator.
        keys.get("backgroundPosition").add(Keyframe.ofObject(fraction, posInPx));
    }

    /**
     * Reads one frame object. Each helper looks for its own key and appends at most one keyframe
     * per property, so a frame may add several properties or none. transformOrigin is set on the
     * animation set itself, once for each frame that has one. Transform entries are read only when
     * they cast to a JSONObject.
     */
    private static void addElementKeyframes(QAComponent component, QASDKInstance webAppInstance,
                                            QAAnimationSet animatorSet, Map<String, List<Keyframe>> keys,
                                            JSONObject element) {
        addAlphaKeyframes(keys, element);
        addBackgroundColorKeyframes(keys, element);
        addBackgroundPositionKeyframes(component, keys, element);
        addWidthKeyframes(webAppInstance, keys, element);
        addHeightKeyframes(webAppInstance, keys, element);
        applyTransformOrigin(animatorSet, element);
        if (element.containsKey("transform")) {
            JSONObject transform = CommonUtils.checkedCast(element.get("transform"), JSONObject.class, true);
            if (transform != null) {
                addRotationKeyframes(keys, transform);
                addScaleKeyframes(keys, transform);
                addTranslationKeyframes(webAppInstance, keys, transform);
            }
        }
    }

    /**
     * Same rules as addWidthKeyframes, for height: values below zero, including the -1 fallback,
     * are skipped.
     */
    private static void addHeightKeyframes(QASDKInstance webAppInstance, Map<String, List<Keyframe>> keys,
                                           JSONObject element) {
        int height = Attributes.getInt(webAppInstance, element.getString("height"), -1);
        if (height >= 0) {
            float fraction;
            if (!keys.containsKey("height")) {
                keys.put("height", new ArrayList<Keyframe>());
                fraction = 0f;
            } else {
                fraction = 1f;
            }
            keys.get("height").add(Keyframe.ofInt(fraction, height));
        }
    }

    /**
     * The raw origin string goes to QAOrigin as is; nothing here checks it.
     */
    private static void applyTransformOrigin(QAAnimationSet animatorSet, JSONObject element) {
        if (element.containsKey("transformOrigin")) {
            String originStr = element.getString("transformOrigin");
            animatorSet.setOrigin(new QAOrigin(originStr));
        }
    }

    /**
     * Reads rotate, rotateX and rotateY into rotation, rotationX and rotationY, each with its own
     * fraction rule. A key that is absent gives NaN and is skipped, while an angle that is present
     * but unreadable becomes 0 through parseAngle and is still added.
     */
    private static void addRotationKeyframes(Map<String, List<Keyframe>> keys, JSONObject transform) {
        double angle = transform.containsKey("rotate")
                ? parseAngle(transform.getString("rotate")) : Double.NaN;
        float fraction;
        if (!Double.isNaN(angle)) {
            if (!keys.containsKey("rotation")) {
                keys.put("rotation", new ArrayList<Keyframe>());
                fraction = 0f;
            } else {
                fraction = 1f;
            }
            keys.get("rotation").add(Keyframe.ofFloat(fraction, (float) angle));
        }
        angle = transform.containsKey("rotateX")
                ? parseAngle(transform.getString("rotateX")) : Double.NaN;
        if (!Double.isNaN(angle)) {
            if (!keys.containsKey("rotationX")) {
                keys.put("rotationX", new ArrayList<Keyframe>());
                fraction = 0f;
            } else {
                fraction = 1f;
            }
            keys.get("rotationX").add(Keyframe.ofFloat(fraction, (float) angle));
        }
        angle = transform.containsKey("rotateY")
                ? parseAngle(transform.getString("rotateY")) : Double.NaN;
        if (!Double.isNaN(angle)) {
            if (!keys.containsKey("rotationY")) {
                keys.put("rotationY", new ArrayList<Keyframe>());
                fraction = 0f;
            } else {
                fraction = 1f;
            }
            keys.get("rotationY").add(Keyframe.ofFloat(fraction, (float) angle));
        }
    }

    /**
     * Axis keys win over the shorthand: scale fills scaleX or scaleY only for an axis whose own
     * key is absent, so {scale: 2, scaleY: 3} gives scaleX 2 and scaleY 3.
     */
    private static void addScaleKeyframes(Map<String, List<Keyframe>> keys, JSONObject transform) {
        if (transform.containsKey("scaleX")) {
            addScaleKeyframe(keys, transform, "scaleX", "scaleX");
        }
        if (transform.containsKey("scaleY")) {
            addScaleKeyframe(keys, transform, "scaleY", "scaleY");
        }
        if (transform.containsKey("scale") && !transform.containsKey("scaleX")) {
            addScaleKeyframe(keys, transform, "scale", "scaleX");
        }
        if (transform.containsKey("scale") && !transform.containsKey("scaleY")) {
            addScaleKeyframe(keys, transform, "scale", "scaleY");
        }
    }

    /**
     * Unlike the other helpers, this stops at two keyframes per axis, so a third scale value is
     * dropped rather than appended at fraction 1.
     */
    private static void addScaleKeyframe(Map<String, List<Keyframe>> keys, JSONObject transform,
                                         String scale, String scaleXY) {
        double scaleValue = Attributes.getDouble(transform.getString(scale), Double.NaN);
        if (!Double.isNaN(scaleValue)) {
            float fraction;
            if (!keys.containsKey(scaleXY)) {
                keys.put(scaleXY, new ArrayList<Keyframe>());
                fraction = 0f;
            } else {
                fraction = 1f;
            }
            List<Keyframe> frames = keys.get(scaleXY);
            if (frames != null && frames.size() < 2) {
                frames.add(Keyframe.ofFloat(fraction, (float) scaleValue));
            }
        }
    }

    /**
     * Per-axis keys are read first through the instance-aware float parser. The translate
     * shorthand is then applied to any axis, Z included, that has no key of its own.
     */
    private static void addTranslationKeyframes(QASDKInstance webAppInstance, Map<String, List<Keyframe>> keys,
                                                JSONObject transform) {
        addTranslationKeyframe(webAppInstance, keys, transform, "translateX", "translationX");
        addTranslationKeyframe(webAppInstance, keys, transform, "translateY", "translationY");
        addTranslationKeyframe(webAppInstance, keys, transform, "translateZ", "translationZ");

        addTranslateKeyframe(keys, transform, "translateX", "translationX");
        addTranslateKeyframe(keys, transform, "translateY", "translationY");
        addTranslateKeyframe(keys, transform, "translateZ", "translationZ");
    }

    /**
     * Shorthand path, taken only when translate exists and this axis key does not. The value is
     * parsed as a plain double, without the instance used for per-axis keys, and goes to the same
     * translation property.
     */
    private static void addTranslateKeyframe(Map<String, List<Keyframe>> keys, JSONObject transform,
                                             String translate, String translation) {
        if (transform.containsKey("translate") && !transform.containsKey(translate)) {
            double translation1 = Attributes.getDouble(transform.getString("translate"), Double.NaN);
            if (!Double.isNaN(translation1)) {
                float fraction;
                if (!keys.containsKey(translation)) {
                    keys.put(translation, new ArrayList<Keyframe>());
                    fraction = 0f;
                } else {
                    fraction = 1f;
                }
                keys.get(translation).add(Keyframe.ofFloat(fraction, (float) translation1));
            }
        }
    }

    /**
     * Reads one per-axis key through Attributes.getFloat with the SDK instance and NaN as the
     * fallback; values that FloatUtil.isUndefined flags are skipped.
     */
    private static void addTranslationKeyframe(QASDKInstance webAppInstance, Map<String, List<Keyframe>> keys,
                                               JSONObject transform, String translate, String translation) {
        float translate1 = Attributes.getFloat(webAppInstance, transform.getString(translate), Float.NaN);
        if (!FloatUtil.isUndefined(translate1)) {
            float fraction;
            if (!keys.containsKey(translation)) {
                keys.put(translation, new ArrayList<Keyframe>());
                fraction = 0f;
            } else {
                fraction = 1f;
            }
            keys.get(translation).add(Keyframe.ofFloat(fraction, translate1));
        }
    }

    /**
     * valueAnimator valueType for BackgroundPositionEvaluator.
     */
    public static class BackgroundPositionEvaluator implements TypeEvaluator<Integer[]> {
        /**
         * Holds no per-call state, so one IntEvaluator serves every evaluation.
         */
        IntEvaluator intEvaluator = new IntEvaluator();

        /**
         * valueAnimator valueType for BackgroundPositionEvaluator.
         *
         * @param fraction    fraction.
         * @param startValue  start value.
         * @param endPosition end Position.
         * @return Integer[] array
         */
        @Override
        public Integer[] evaluate(float fraction, Integer[] startValue, Integer[] endPosition) {
            // Both positions must have the same number of axes; a mismatch throws instead of
            // interpolating.
            if (startValue.length != endPosition.length) {
                throw new ArrayIndexOutOfBoundsException();
            }
            // Clones so the keyframe arrays are never written to. Each axis is IntEvaluator's
            // start + fraction * (end - start), truncated: at 0.5, [0, 10] to [100, 30] gives [50,
            // 20].
            Integer[] ret = startValue.clone();
            for (int i = 0; i < startValue.length; ++i) {
                ret[i] = intEvaluator.evaluate(fraction, startValue[i], endPosition[i]);
            }
            return ret;
        }
    }
}
