/*
 * Builds StaticLayout instances from androidx direction heuristics by mapping each compat
 * heuristic to its platform counterpart. Construction is retried once when it fails with an
 * IllegalArgumentException whose message contains utext_close. Any other IllegalArgumentException
 * reaches the caller, and so does a failure of the retry.
 */
package com.huawei.fastapp.textlayoutbuilder.proxy;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * StaticLayoutProxy 代理 android.text.StaticLayout以处理部分异常
 */
public class StaticLayoutProxy {
    private static final String UTEXT_CLOSE_MESSAGE = "utext_close";

    /**
     * Filled with six compat-to-platform pairs in the static block and only read afterwards.
     */
    private static final Map<TextDirectionHeuristicCompat, TextDirectionHeuristic> directionMap = new HashMap<>();

    static {
        directionMap.put(TextDirectionHeuristicsCompat.LTR, TextDirectionHeuristics.LTR);
        directionMap.put(TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR, TextDirectionHeuristics.FIRSTSTRONG_LTR);
        directionMap.put(TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL, TextDirectionHeuristics.FIRSTSTRONG_RTL);
        directionMap.put(TextDirectionHeuristicsCompat.ANYRTL_LTR, TextDirectionHeuristics.ANYRTL_LTR);
        directionMap.put(TextDirectionHeuristicsCompat.LOCALE, TextDirectionHeuristics.LOCALE);
        directionMap.put(TextDirectionHeuristicsCompat.RTL, TextDirectionHeuristics.RTL);
    }

    /**
     * Any heuristic outside the six mapped constants, null included, falls back to
     * FIRSTSTRONG_LTR.
     */
    public static TextDirectionHeuristic getDirectionHeuristic(TextDirectionHeuristicCompat direction) {
        if (directionMap.containsKey(direction)) {
            return directionMap.get(direction);
        }
        return TextDirectionHeuristics.FIRSTSTRONG_LTR;
    }

    public static StaticLayout create(CharSequence text, int start, int end,
                                      TextPaint paint, int width,
                                      Layout.Alignment alignment,
                                      float spacingMult, float spacingAdd,
                                      boolean includePad,
                                      TextUtils.TruncateAt ellipsize,
                                      int ellipsizedWidth, int maxLines,
                                      TextDirectionHeuristicCompat direction) {

        StaticLayout layout;
        try {
            // The mapped platform heuristic replaces the compat one; every other argument passes
            // through unchanged.
            layout = new StaticLayout(text, start, end, paint, width, alignment, getDirectionHeuristic(direction), spacingMult, spacingAdd, includePad, ellipsize, ellipsizedWidth, maxLines);
        } catch (IllegalArgumentException e) {
            // Only this message triggers the retry, which uses identical arguments and has no
            // guard of its own, so a second failure propagates.
            if (e.getMessage().contains(UTEXT_CLOSE_MESSAGE)) {
                layout = new StaticLayout(text, start, end, paint, width, alignment, getDirectionHeuristic(direction), spacingMult, spacingAdd, includePad, ellipsize, ellipsizedWidth, maxLines);
            } else {
                throw e;
            }
        }
        return layout;
    }
}
