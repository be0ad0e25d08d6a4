/*
 * Reads animation settings from a JSON object into duration, easing, delay, iteration count and
 * fill values. Each value falls back to a default when its key is missing or its value is
 * rejected. The constructor runs one parser per key in a fixed order. Each parser writes only its
 * own fields, except that easing also owns the cubic-bezier control points. The point array is
 * handed out as a copy, or as an empty array when no cubic-bezier easing was accepted.
 */
package com.huawei.fastapp.api.module.animation;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

/**
 * Animation parameter
 */
public class AnimationOptions {

    private static final String DURATION_KEY = "duration";
    private static final String EASING_KEY = "easing";
    private static final String DELAY_KEY = "delay";
    private static final String ITERATIONS_KEY = "iterations";
    private static final String FILL_KEY = "fill";
    private static final int BEZIER_POINT_COUNT = 4;
    private static final String LINEAR = "linear";
    private static final String EASE_IN = "ease-in";
    private static final String EASE_OUT = "ease-out";
    private static final String EASE_IN_OUT = "ease-in-out";
    private static final String CUBIC_BEZIER = "cubic-bezier";
    private static final String STEPS = "steps";
    private static final String FORWARDS = "forwards";
    private static final String INFINITY = "Infinity";
    /**
     * Only these four keywords survive the final fallback in parseEasing, matched exactly and
     * case-sensitively; any other plain name, for example "ease", becomes linear.
     */
    private String[] mEasingKeywords = { LINEAR, EASE_IN, EASE_OUT, EASE_IN_OUT };

    private long mDuration = 0;
    private String mEasing = "linear";
    private long mDelay = 0;
    // -1 denotes infinite iterations
    private int mIterations = 1;
    private String mFill = "none";
    /**
     * Assigned only in the cubic-bezier branch and cleared by every other easing branch and by the
     * parse-failure path, so it is non-null exactly when mEasing is cubic-bezier.
     */
    private float[] mBezierPoints;

    /**
     * Constructor
     *
     * @param options options  Animation parameter
     */
    public AnimationOptions(JSONObject options) {
        parseOptions(options);
    }

    /**
     * Returns the input itself when it equals one of the keywords; otherwise it returns linear
     * rather than keeping an unknown name.
     */
    private String keepKnownEasing(String[] easingKeywords, String easing) {
        for (String presetEasing : easingKeywords) {
            if (presetEasing.equals(easing)) {
                return easing;
            }
        }
        return LINEAR;
    }

    /**
     * A null object leaves every field at its default: 0 ms duration and delay, linear easing, one
     * iteration and fill none.
     */
    private void parseOptions(JSONObject options) {
        if (options == null) {
            return;
        }

        parseDuration(options);
        parseEasing(options);
        parseDelay(options);
        parseIterations(options);
        parseFill(options);
    }

    private void parseDelay(JSONObject options) {
        if (options.containsKey(DELAY_KEY)) {
            // Zero or negative values are ignored, so the delay stays 0.
            long delay = options.getLongValue(DELAY_KEY);
            if (delay > 0) {
                mDelay = delay;
            }
        }
    }

    private void parseDuration(JSONObject options) {
        if (options.containsKey(DURATION_KEY)) {
            // Zero or negative values are ignored, so the duration stays 0.
            long duration = options.getLongValue(DURATION_KEY);
            if (duration > 0) {
                mDuration = duration;
            }
        }
    }

    private void parseEasing(JSONObject options) {
        if (options.containsKey(EASING_KEY)) {
            String currentEasing = options.getString(EASING_KEY);
            if (currentEasing != null) {
                currentEasing = currentEasing.trim();
                // An indexOf result of 0 acts as a prefix test on the trimmed text.
                if (currentEasing.indexOf(CUBIC_BEZIER) == 0) {
                    // "cubic-bezier" is 12 characters, so this drops the keyword and both
                    // parentheses: "cubic-bezier(0.25, 0.1, 0.25, 1)" becomes "0.25, 0.1, 0.25,
                    // 1", which splits into four parts; Float.parseFloat tolerates the leading
                    // spaces.
                    currentEasing = currentEasing.substring(12).replace("(", "").replace(")", "");
                    String[] params = currentEasing.split(",");
                    // With any other count, the previous easing and points stay unchanged. A
                    // non-numeric value falls back to linear.
                    if (params.length == BEZIER_POINT_COUNT) {
                        try {
                        float x1 = Float.parseFloat(params[0]);
                        float y1 = Float.parseFloat(params[1]);
                        float x2 = Float.parseFloat(params[2]);

                        mBezierPoints = new float[BEZIER_POINT_COUNT];
                        mBezierPoints[0] = x1;
                        mBezierPoints[1] = y1;
                        mBezierPoints[2] = x2;

                        float y2 = Float.parseFloat(params[3]);
                        mBezierPoints[3] = y2;

                        mEasing = CUBIC_BEZIER;
                        } catch (NumberFormatException e) {
                            mBezierPoints = null;
                            mEasing = LINEAR;
                        }
                    }
                } else if (currentEasing.indexOf(STEPS) == 0) {
                    mBezierPoints = null;
                    mEasing = currentEasing;
                } else if (currentEasing.indexOf("step-start") == 0) {
                    mBezierPoints = null;
                    mEasing = "steps(1, jump-start)";
                } else if (currentEasing.indexOf("step-end") == 0) {
                    mBezierPoints = null;
                    mEasing = "steps(1, jump-end)";
                } else {
                    mBezierPoints = null;
                    mEasing = keepKnownEasing(mEasingKeywords, currentEasing);
                }
            }
        }
    }

    private void parseFill(JSONObject options) {
        if (options.containsKey(FILL_KEY)) {
            // Only the exact string forwards is accepted; any other value keeps none.
            if (FORWARDS.equals(options.getString(FILL_KEY))) {
                mFill = FORWARDS;
            }
        }
    }

    private void parseIterations(JSONObject options) {
        if (options.containsKey(ITERATIONS_KEY)) {
            String iterations = options.getString(ITERATIONS_KEY);
            // A present key with a null value, or the string Infinity, means endless repetition
            // and is stored as -1.
            if (iterations == null || iterations.equals(INFINITY)) {
                mIterations = -1;
            } else {
                // Values of 1 or less are ignored and keep the single run: 0 leaves 1, while 3
                // becomes 3.
                int currentIterations = options.getIntValue(ITERATIONS_KEY);
                if (currentIterations > 1) {
                    mIterations = currentIterations;
                }
            }
        }
    }

    public String getEasing() {
        return mEasing;
    }

    public long getDelay() {
        return mDelay;
    }

    public float[] getBezierPoints() {
        if (mBezierPoints != null) {
            return Arrays.copyOf(mBezierPoints, mBezierPoints.length);
        }
        return new float[0];
    }

    public String getFill() {
        return mFill;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getIterations() {
        return mIterations;
    }
}
