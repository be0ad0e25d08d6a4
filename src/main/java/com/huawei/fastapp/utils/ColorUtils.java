package com.huawei.fastapp.utils;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.Button;

import com.huawei.android.immersion.ImmersionStyle;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utils for color process logic
 */
public class ColorUtils {
    /**
     * Matchers for color
     */
    private static final Pattern HEX_COLOR_PATTERN = Pattern.
            compile("^#[0-9a-fA-F]{3,9}$");
    private static final Pattern RGBA_COLOR_PATTERN = Pattern.
            compile("^(rgba?[\\(])([\\s]*[0-9%]+[\\s]*),([\\s]*[0-9%]+[\\s]*),(([\\s]*[0-9%]+[\\s]*),)?([\\s]*[0-9.]+[\\s]*)[\\)]$");
    private static final Pattern RGB_COLOR_PATTERN = Pattern.
            compile("^(rgb[\\(])([\\s]*[0-9%]+[\\s]*),([\\s]*[0-9%]+[\\s]*),([\\s]*[0-9.]+[\\s]*)[\\)]$");

    /**
     * LruCache of (String, Integer) tuples
     */
    private static LruCache<String, Integer> colorCache = new LruCache<String, Integer>(1024);

    public static boolean isValidColor(String colorText) {

        // rgb() format is not accepted
        if (RGB_COLOR_PATTERN.matcher(colorText).matches()) {
            return false;
        }

        // Hex format, 3 or 6 digits are rejected, other lengths are accepted
        if (HEX_COLOR_PATTERN.matcher(colorText).matches()) {
            // Lengths count the '#': 4 is "#fff", 7 is "#ff0000". "#ffff" and "#ff000000" pass.
            if (colorText.length() == 4 || colorText.length() == 7) {
                return false;
            }

            return true;
        }

        // CSS color format
        if (RGBA_COLOR_PATTERN.matcher(colorText).matches()) {
            return true;
        } else if (colorText.toLowerCase(Locale.ENGLISH).trim().startsWith("hsla")) {
            // hsla accepted
            return true;
        }

        return false;
    }

    /**
     * 判断指定类是否存在于类路径中
     *
     * @param className 类名
     * @return 是否存在
     */
    private static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    /**
     * 判断系统建议的前景色样式是否为 0；类不存在或调用出错时返回 true
     */
    public static boolean isLightForegroundColor(int color) {
        int style;

        // The class check runs first and the call is wrapped in Throwable so linkage errors fall
        // through to the default.
        boolean isPresent = isClassPresent("com.huawei.android.immersion.ImmersionStyle");

        if (isPresent) {
            FastLogUtils.e("utils", "isExsitOfClass ");
            try {
                style = ImmersionStyle.getSuggestionForgroundColorStyle(color);
                if (style == 0) {
                    FastLogUtils.e("utils", "isExsitOfClass 0");
                    return true;
                } else {
                    FastLogUtils.e("utils", "isExsitOfClass 1");
                    return false;
                }

            } catch (Throwable ex) {
                FastLogUtils.e("utils", "isForgroundColorStyleLight Exception");
            }
        }

        return true;
    }


    /**
     * parseColor
     *
     * @param colorString color in string
     * @return color in integer
     * @see #parseColorOrDefault(String, int)
     */
    public static int parseColor(String colorString) {
        // Integer.MIN_VALUE marks a failed parse.
        return parseColorOrDefault(colorString, Integer.MIN_VALUE);
    }

    /**
     * Convert string to color
     *
     * @param colorString  color in string, will be converted to Android color format.
     * @param defaultColor default to use when convert failed.
     * @return color in integer
     * @see #parseColor(String)
     */
    public static int parseColorOrDefault(String colorString, int defaultColor) {

        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        }

        // cached results
        Integer cachedValue = colorCache.get(colorString);
        if (cachedValue != null) {
            return cachedValue.intValue();
        }

        int value = QAResourceUtils.getColor(colorString, defaultColor);

        if (value != defaultColor) {
            colorCache.put(colorString, value);
        }

        return value;
    }


    /**
     * Get color from main color (maybe null or empty), to reuse secondary color when failed.
     *
     * @param mainColor      main color in string.
     * @param secondaryColor secced color in string.
     * @return parsed color with integer format.
     */
    public static int parseColorWithFallback(String mainColor, String secondaryColor) {
        // The secondary color is parsed on every call. If it fails as well, the result is
        // Integer.MIN_VALUE.
        int defaultWhiteColor = parseColor(secondaryColor);
        return parseColorOrDefault(mainColor, defaultWhiteColor);
    }

    /**
     * 非 EMUI 主题时将系统 alertdialog 的按钮文字设为黑色
     *
     * @param mAlertDialog 对话框
     */
    public static void tintDialogButtons(AlertDialog mAlertDialog) {
        // 尝试修改button颜色
        int hwDefaultCorlorId = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui",
                null, null);
        // getIdentifier returns 0 when the EMUI theme is absent. Call only after the dialog is
        // shown with both buttons set.
        if (hwDefaultCorlorId == 0 && mAlertDialog != null) { // 0,非hwDefaultCorlor
            Button pButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button nButton = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            pButton.setTextColor(Color.parseColor("#ff000000"));
            nButton.setTextColor(Color.parseColor("#ff000000"));
        }
    }
}
