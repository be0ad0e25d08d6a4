package com.huawei.fastapp.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.yoga.YogaNode;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.Locale;

/**
 * Utility class(unordered) are collected here to solve specific related tasks.
 */
public class StyleUtils {

    public StyleUtils() {
    }

    /**
     * Get pattern style string.
     *
     * @param pattern pattern.
     * @return pattern, kebab style string
     */
    public static String toKebabCase(String pattern) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(pattern)) {
            return pattern;
        }
        // "FLEX_START" becomes "flex-start". Lower-casing uses an English locale, so the result
        // does not depend on the device locale.
        pattern = pattern.replace("_", "-");
        return pattern.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Get pattern font style string.
     *
     * @param pattern pattern.
     * @return font style string
     */
    public static String toFontStyle(int pattern) {
        // Unknown style values return null, not a default name.
        switch (pattern) {
            case Typeface.NORMAL:
                return "normal";
            case Typeface.BOLD:
                return "bold";
            case Typeface.ITALIC:
                return "italic";
            case Typeface.BOLD_ITALIC:
                return "bold_italic";
            default:
                return null;
        }
    }

    /**
     * Formats an ARGB int as CSS "#RRGGBBAA". For 0x80FF0000, "%08x" gives "80ff0000" and the
     * result is "#ff000080".
     */
    public static String toHexColor(int pattern) {
        String hexColor = String.format(Locale.ENGLISH, "%08x", pattern);
        if (hexColor.length() > 1) {
            // The first two hex digits are the alpha byte, which is moved to the end.
            String tmp = hexColor.substring(0, 2);
            hexColor = "#" + hexColor.substring(2) + tmp;
        } else {
            FastLogUtils.wF("AutoCaseUtils", "convertHexColor exception");
            hexColor = "#00000000";
        }
        return hexColor;
    }

    /**
     * get css style Direction string.
     *
     * @param direction direction.
     * @return css style Direction string
     */
    public static String toDirection(int direction) {
        // Only 1 maps to "rtl". Every other value, including unknown ones, gives "ltr".
        if (direction == 1) {
            return "rtl";
        }
        return "ltr";
    }

    /**
     * Returns a new converted array and leaves the input untouched. Null gives null. If the copy
     * throws, the input array comes back unconverted.
     */
    public static float[] toQuickAppPxArray(QASDKInstance instance, float[] borders) {
        if (borders != null) {
            int length = borders.length;
            float[] result = new float[length];
            try {
                System.arraycopy(borders, 0, result, 0, length);
            } catch (Exception e) {
                FastLogUtils.e("process array copy is denied");
                return borders;
            }
            for (int i = 0; i < length; i++) {
                result[i] = toQuickAppPx(instance, result[i]);
            }

            return result;
        } else {
            return null;
        }
    }

    public static float pxToCentimeter(QASDKInstance instance, int pattern) {
        float result = 0;
        // Negative input, a null instance or a null context all give NaN.
        if (pattern >= 0) {
            if (instance == null) {
                return Float.NaN;
            }
            Context context = instance.getContext();
            if (context != null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Pixels divided by xdpi give inches, and 254 / 100 turns inches into centimetres
                // rounded to two decimals. For example, 320 px at an xdpi of 320 gives round(254)
                // / 100 = 2.54.
                result = Math.round(pattern / metrics.xdpi * 254.0F) / 100F;
            } else {
                return Float.NaN;
            }
        } else {
            result = Float.NaN;
        }
        return result;
    }

    public static float toQuickAppPx(QASDKInstance instance, float valueInRealPx) {
        return QAViewUtils.getQuickAppPxByReal(instance, valueInRealPx);
    }

    public static String toVisibility(int visibility) {
        // INVISIBLE and GONE both map to "hidden".
        if (visibility == View.VISIBLE) {
            return "visible";
        } else {
            return "hidden";
        }
    }

    public static int transparentColor() {
        return QAResourceUtils.getColor("transparent");
    }

    /**
     * get align content
     *
     * @param yogaNode yogaNode
     * @return align content
     */
    public static String alignContentName(YogaNode yogaNode) {
        // The enum's toString text is kebab-cased. A null node gives null.
        return yogaNode != null ? StyleUtils.toKebabCase(yogaNode.getAlignContent().toString()) : null;
    }

    /**
     * get align items
     *
     * @param yogaNode yogaNode
     * @return align items
     */
    public static String alignItemsName(YogaNode yogaNode) {
        return yogaNode != null ? StyleUtils.toKebabCase(yogaNode.getAlignItems().toString()) : null;
    }

    /**
     * get align self
     *
     * @param yogaNode yogaNode
     * @return align self
     */
    public static String alignSelfName(YogaNode yogaNode) {
        return yogaNode != null ? StyleUtils.toKebabCase(yogaNode.getAlignSelf().toString()) : null;
    }

    /**
     * get flex direction
     *
     * @param yogaNode yogaNode
     * @return flex direction
     */
    public static String flexDirectionName(YogaNode yogaNode) {
        return yogaNode != null ? StyleUtils.toKebabCase(yogaNode.getFlexDirection().toString()) : null;
    }

    /**
     * get unsupported name
     *
     * @param yogaNode yogaNode
     * @return unsupported name
     */
    public static String unsupportedName(YogaNode yogaNode) {
        // Any non-null node gets the same fixed text.
        return yogaNode != null ? "no support" : null;
    }

    public static String justifyContentName(YogaNode yogaNode) {
        return yogaNode != null ? StyleUtils.toKebabCase(yogaNode.getJustifyContent().toString()) : null;
    }

    /**
     * whether the device runs Android P or later
     *
     * @return true if the SDK level is P or higher
     */
    public static boolean isAndroidPOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static String colorWithAlpha(int color, int alpha) {
        // The alpha is applied to the color first, so the result is "#RRGGBBAA" with the new
        // alpha.
        return toHexColor(QAResourceUtils.multiplyColorAlpha(color, alpha));
    }
}
