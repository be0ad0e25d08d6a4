/*
 * Static color helpers for UI code. Color strings are parsed through a shared LRU cache backed by
 * QAResourceUtils. Other helpers tell whether a color string carries alpha, pick a light or dark
 * foreground style through ImmersionStyle when that class loads, and set dialog button text to
 * opaque black when the system EMUI theme is absent.
 */
package com.huawei.fastapp.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.Button;

import com.huawei.android.immersion.ImmersionStyle;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import java.util.Locale;
import java.util.regex.Pattern;

public class ResourceUtils {
    /**
     * Hex form with 3 to 9 digits; hasAlpha treats only lengths 4 and 7, such as "#fff" and
     * "#ffffff", as opaque.
     */
    private static final Pattern COLOR_TYPE_C = Pattern.compile("^#[0-9a-fA-F]{3,9}$");
    /**
     * rgb( or rgba( with three or four comma-separated parts, the last allowing a decimal point.
     */
    private static final Pattern COLOR_TYPE_D = Pattern.compile("^(rgba?[\\(])([\\s]*[0-9%]+[\\s]*),"
        + "([\\s]*[0-9%]+[\\s]*),(([\\s]*[0-9%]+[\\s]*),)?([\\s]*[0-9.]+[\\s]*)[\\)]$");
    /**
     * rgb( with exactly three parts; hasAlpha tests it first because COLOR_TYPE_D also matches
     * "rgb(1,2,3)".
     */
    private static final Pattern COLOR_TYPE_E = Pattern.compile("^(rgb[\\(])([\\s]*[0-9%]+[\\s]*)"
        + ",([\\s]*[0-9%]+[\\s]*),([\\s]*[0-9.]+[\\s]*)[\\)]$");

    /**
     * Keyed by the raw string, so "#FFF" and "#fff" are cached separately.
     */
    private static LruCache<String, Integer> colorsCache = new LruCache<>(1024);

    public static boolean hasAlpha(String color) {
        if (COLOR_TYPE_E.matcher(color).matches()) {
            return false;
        }
        if (COLOR_TYPE_C.matcher(color).matches()) {
            return (color.length() != 4 && color.length() != 7);
        }
        if (COLOR_TYPE_D.matcher(color).matches()) {
            return true;
        }
        // Any other form counts as having alpha only if it starts with "hsla" after lowercasing
        // and trimming; "hsl(...)" gives false.
        color = color.toLowerCase(Locale.ENGLISH);
        if (color.trim().startsWith("hsla")) {
            return true;
        }

        return false;
    }

    private static boolean isExsitOfClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true unless ImmersionStyle loads and suggests a style other than 0; a missing class
     * or any thrown error also yields true.
     */
    public static boolean isForgroundColorStyleLight(int color) {
        if (isExsitOfClass("com.huawei.android.immersion.ImmersionStyle")) {
            FastLogUtils.e("utils", "isExsitOfClass ");
            try {
                int style = ImmersionStyle.getSuggestionForgroundColorStyle(color);
                if (style == 0) {
                    FastLogUtils.e("utils", "isExsitOfClass 0");
                    return true;
                } else {
                    FastLogUtils.e("utils", "isExsitOfClass 1");
                    return false;
                }
            } catch (Throwable e) {
                FastLogUtils.e("utils", "isForgroundColorStyleLight Exception");
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Integer.MIN_VALUE is the fallback when the string is empty or unparsable.
     */
    public static int parseColor(String colorString) {
        return parseColor(colorString, Integer.MIN_VALUE);
    }

    public static void setDialogButtonColor(AlertDialog dialog) {
        int weexEmui = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        // A nonzero identifier means the EMUI theme exists, and the buttons keep their themed
        // colors.
        if (weexEmui != 0) {
            return;
        }

        if (dialog == null) {
            return;
        }
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positive.setTextColor(Color.parseColor("#ff000000"));
        negative.setTextColor(Color.parseColor("#ff000000"));
    }

    public static int parseColor(String colorString, int defaultColor) {
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        }

        // Results are cached per string, up to 1024 entries, except results equal to
        // the default.
        Integer color = colorsCache.get(colorString);

        if (color == null) {
            color = QAResourceUtils.getColor(colorString, defaultColor);
            if (color != defaultColor) {
                colorsCache.put(colorString, color);
            }
        }

        return color;
    }

    /**
     * The default string is parsed first, so an unparsable default leaves Integer.MIN_VALUE as the
     * fallback.
     */
    public static int parseColor(String colorString, String defaultColorString) {
        return parseColor(colorString, parseColor(defaultColorString));
    }

}
