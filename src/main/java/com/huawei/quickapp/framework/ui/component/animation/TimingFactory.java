/*
 * Maps a timing-function string to an Android Interpolator. Keyword names go to the ease family,
 * and an explicit four-value array or a cubic-bezier(...) string goes to CubicBezierInterpolator.
 * steps(...), step-start and step-end go to StepsInterpolator, with the two keywords first
 * rewritten into the steps() form so one parser handles all three. Unparseable or unrecognised
 * input yields a LinearInterpolator rather than null.
 */
package com.huawei.quickapp.framework.ui.component.animation;

import android.text.TextUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;

public class TimingFactory {
    private static final String OPTIONS_EASING_CUBIC = "cubic-bezier";
    private static final String OPTIONS_STEPS = "steps";

    private TimingFactory() {
    }

    public static Interpolator getTiming(String timing, float[] cubicBezier) {
        Interpolator interpolator = null;
        if ("linear".equals(timing)) {
            interpolator = new LinearInterpolator();
        } else if ("ease".equals(timing)) {
            interpolator = new EaseInterpolator();
        } else if ("ease-in".equals(timing)) {
            interpolator = new EaseInInterpolator();
        } else if ("ease-out".equals(timing)) {
            interpolator = new EaseOutInterpolator();
        } else if ("ease-in-out".equals(timing)) {
            interpolator = new EaseInOutInterpolator();
        } else if (OPTIONS_EASING_CUBIC.equals(timing) && cubicBezier != null && cubicBezier.length == 4) {
            interpolator = new CubicBezierInterpolator(cubicBezier[0], cubicBezier[1], cubicBezier[2], cubicBezier[3]);
        } else if (timing.contains("cubic-bezier")) {
            interpolator = prepareCubicInterpolator(timing);
        } else {
            // Strings without 'steps' are accepted only as the two step keywords; anything else,
            // including unknown names, falls back to linear.
            if (!timing.contains(OPTIONS_STEPS)) {
                if ("step-start".equals(timing)) {
                    // step-start becomes steps(1, jump-start), whose single value is 1, so the
                    // output jumps to the end at once; step-end's single value is 0.
                    timing = String.format("%s(1, jump-start)", OPTIONS_STEPS);
                } else if ("step-end".equals(timing)) {
                    timing = String.format("%s(1, jump-end)", OPTIONS_STEPS);
                } else {
                    return new LinearInterpolator();
                }
            }
            interpolator = prepareStepInterpolator(timing);
        }

        return interpolator;
    }

    private static Interpolator prepareCubicInterpolator(String timing) {
        if (TextUtils.isEmpty(timing) || !timing.contains("cubic-bezier") || !timing.contains("(") || !timing.contains(")")) {
            return new LinearInterpolator();
        } else {
            ArrayList<Float> parameters = new ArrayList<>();
            try {
                // The text between the first '(' and the last ')' is taken, so 'cubic-bezier(0.25,
                // 0.1, 0.25, 1)' yields the four floats 0.25, 0.1, 0.25 and 1.
                String cubicBezierParams = timing.substring(timing.indexOf("(") + 1, timing.lastIndexOf(")"));
                // remove whitespace
                cubicBezierParams = cubicBezierParams.replaceAll("\\s", "");
                String[] params = cubicBezierParams.split(",");
                for (String para : params) {
                    float bezierParam = Float.parseFloat(para);
                    parameters.add(bezierParam);
                }
            } catch (NumberFormatException exception) {
                FastLogUtils.w("parser", "format error, get cubic parameters failed.");
            }

            // Any count other than exactly four, including more than four, gives linear.
            if (parameters.size() == 4) {
                return new CubicBezierInterpolator(parameters.get(0), parameters.get(1), parameters.get(2), parameters.get(3));
            } else {
                return new LinearInterpolator();
            }
        }
    }

    private static Interpolator prepareStepInterpolator(String timing) {
        if (TextUtils.isEmpty(timing) || !timing.contains(OPTIONS_STEPS) || !timing.contains("(") || !timing.contains(")")) {
            return new LinearInterpolator();
        } else {
            try {
                String stepParams = timing.substring(timing.indexOf("(") + 1, timing.lastIndexOf(")"));
                // remove whitespace
                stepParams = stepParams.replaceAll("\\s", "");
                String[] params = stepParams.split(",");

                // Example: 'steps(4)' gives count 4 and, with no second parameter, direction end;
                // 'steps(3, jump-both)' gives 3 and JUMP_BOTH.
                int stepsCount = Integer.parseInt(params[0]);
                StepsInterpolator.StepDirection stepDirection = StepsInterpolator.StepDirection.findStepDirection(params.length > 1 ? params[1] : "end");

                return new StepsInterpolator(stepsCount, stepDirection);
            } catch (NumberFormatException exception) {
                FastLogUtils.w("parser", "format error, get steps parameters failed.");
            }
            return new LinearInterpolator();
        }
    }
}
