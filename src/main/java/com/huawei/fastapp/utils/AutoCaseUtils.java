package com.huawei.fastapp.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.LayoutDirection;
import android.view.View;

import com.facebook.yoga.YogaNode;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.Locale;

/**
 * AutoCaseUtils
 */
public class AutoCaseUtils {

    /**
     * no support
     */
    public static final String NO_SUPPORT = "no support";
    public static final String COLUMNS = "columns";
    public static final String COLUMN_SPAN = "columnSpan";

    /**
     * invalid value
     */
    public static final String INVALID_VALUE = "invalid value";
    private static final String UNDERSCORE = "_";
    private static final String HYPHEN = "-";

    private AutoCaseUtils() {
    }

    /**
     * Obtain the direction property value.
     *
     * @param layoutDirection direction layoutDirection
     * @return direction String
     */
    public static String toDirectionString(int layoutDirection) {
        String direction;
        // Only LayoutDirection.RTL maps to "rtl"; every other value, including inherit and locale,
        // gives "ltr".
        if (layoutDirection == LayoutDirection.RTL) {
            direction = "rtl";
        } else {
            direction = "ltr";
        }
        return direction;
    }

    /**
     * 返回正确的 font-style 属性值
     *
     * @param style 用于表示字体样式的数值
     * @return font-style 字符串，未知数值返回 null
     */
    public static String toFontStyleString(int style) {
        String fontStyle;
        // Unknown style ints return null, not a default style.
        switch (style) {
            case Typeface.NORMAL:
                fontStyle = TextFontStyle.NORMAL;
                break;
            case Typeface.BOLD:
                fontStyle = TextFontStyle.BOLD;
                break;
            case Typeface.ITALIC:
                fontStyle = TextFontStyle.ITALIC;
                break;
            case Typeface.BOLD_ITALIC:
                // This value keeps its underscore ("bold_italic") because it is not passed through
                // normalizeCssName.
                fontStyle = TextFontStyle.BOLD_ITALIC;
                break;
            default:
                fontStyle = null;
                break;
        }

        return fontStyle;
    }

    /**
     * 将样式属性名称中的下划线替换为连字符并转换为小写；
     * 入参为空时，返回原字符串
     *
     * @param originalStr 原始字符串
     * @return INPUT:SPACE_BETWEEN | FLEX_START;
     * OUTPUT:space-between | flex-start;
     */
    public static String normalizeCssName(String originalStr) {
        // Null and "" are returned unchanged, so a null input yields null.
        if (TextUtils.isEmpty(originalStr)) {
            return originalStr;
        }
        String replacedStr = originalStr;
        // 样式命名不能以下划线无分割的形式，如：box_sizing 需替换 为 box-sizing 形式
        replacedStr = replacedStr.replace(UNDERSCORE, HYPHEN);

        // Locale.ENGLISH keeps the lowercasing independent of the device locale. For example,
        // "SPACE_BETWEEN" becomes "space-between" even under a Turkish locale.
        return replacedStr.toLowerCase(Locale.ENGLISH);
    }

    /**
     * convert pixel array value.
     *
     * @param input float array
     * @return float[] after convert
     */
    public static float[] convertPixelArray(QASDKInstance instance, float[] input) {
        // A null input returns null. Otherwise a new array is returned and the caller's array is
        // left untouched.
        float[] result = null;
        if (input != null) {
            result = new float[input.length];
            try {
                System.arraycopy(input, 0, result, 0, input.length);
            } catch (Exception e) {
                FastLogUtils.e("process array copy is denied");
                // If the copy fails, the original array is returned without any px conversion.
                return input;
            }
            for (int i = 0; i < result.length; i++) {
                result[i] = convertRealToPx(instance, result[i]);
            }
        }
        return result;
    }

    /**
     * convert the input value from pixel to centimeter
     *
     * @param input translate px to cm
     * @return translate result
     */
    public static float pixelToCentimeter(QASDKInstance instance, int input) {
        // Negative input or a missing instance or context yields NaN, not 0.
        if (input < 0 || instance == null) {
            return Float.NaN;
        }
        Context context = instance.getContext();
        if (context != null) {
            // Dividing by xdpi gives inches. Scaling by 254, rounding, then dividing by 100
            // converts to centimetres with two decimals. For example, 320 px at xdpi 320 is 1
            // inch, which gives 2.54.
            float result = input / context.getResources().getDisplayMetrics().xdpi;
            result = Math.round(result * 254.0F) / 100.0F;
            // 保留两位小数
            return result;
        }
        return Float.NaN;
    }

    /**
     * Get the 8-bit hex value of the color.
     *
     * @param colorValue ARGB value
     * @return The 8-bit hex value of the color.
     */
    public static String toHexColor(int colorValue) {
        // %08x always gives eight hex digits, even for negative ARGB ints, e.g. 0xFF112233 becomes
        // "ff112233".
        String argb = String.format(Locale.ENGLISH, "%08x", colorValue);
        // argb 是八位的，需要把alpha放在最后面，即 rgba。
        if (argb.length() > 1) {
            // Moves the two alpha digits to the end, so "ff112233" becomes "#112233ff" (rgba
            // order).
            return "#" + argb.substring(2) + argb.substring(0, 2);
        } else {
            FastLogUtils.wF("AutoCaseUtils", "convertHexColor exception");
            return "#00000000";
        }
    }

    /**
     * Convert a real pixel value to a quick app pixel value.
     *
     * @param value real pixel
     * @return quick app pixel
     */
    public static float convertRealToPx(QASDKInstance instance, float value) {
        return QAViewUtils.getQuickAppPxByReal(instance, value);
    }

    /**
     * 返回正确的 visibility 属性值
     *
     * @param visibility 0代表可见，将返回visible，其他值将返回hidden
     * @return visible或hidden字符串
     */
    public static String visibilityToString(int visibility) {
        // Only View.VISIBLE gives "visible"; both INVISIBLE and GONE give "hidden".
        return visibility == View.VISIBLE ? CssVisibilityConstant.VISIBLE : CssVisibilityConstant.HIDDEN;
    }

    /**
     * Obtain the transparent color.
     *
     * @return transparent
     */
    public static int getTransparentColor() {
        return QAResourceUtils.getColor("transparent");
    }

    /**
     * 返回 align-content 属性值的 CSS字符串
     *
     * @param node YogaNode
     * @return "* get values like : flex-start"
     */
    public static String alignContentToString(YogaNode node) {
        if (node != null) {
            // The Yoga enum's string form, such as FLEX_START, becomes the CSS form flex-start. A
            // null node gives null, and the same holds for the sibling getters below.
            return normalizeCssName(node.getAlignContent().toString());
        }
        return null;
    }

    /**
     * 返回正确的 align-items 属性值
     *
     * @param node YogaNode
     * @return "* get values like : flex-start"
     */
    public static String alignItemsToString(YogaNode node) {
        if (node != null) {
            return normalizeCssName(node.getAlignItems().toString());
        }
        return null;
    }

    /**
     * 返回正确的 align-self 属性值
     *
     * @param node YogaNode
     * @return "get values like : flex-start"
     */
    public static String alignSelfToString(YogaNode node) {
        if (node != null) {
            return normalizeCssName(node.getAlignSelf().toString());
        }
        return null;
    }

    /**
     * 返回正确的 CSS -flex-direction 值
     *
     * @param node YogaNode
     * @return "* get values like : row-reverse"
     */
    public static String flexDirectionToString(YogaNode node) {
        if (node != null) {
            return normalizeCssName(node.getFlexDirection().toString());
        }
        return null;
    }

    /**
     * Yoga不支持 FlexWrap
     *
     * @param node YogaNode
     * @return "* get values : no support"
     */
    public static String flexWrapToString(YogaNode node) {
        if (node != null) {
            // Any non-null node reports NO_SUPPORT; only a null node gives null.
            return NO_SUPPORT;
        }
        return null;
    }

    /**
     * 返回正确的 justify-content 的CSS属性值
     *
     * @param node YogaNode
     * @return "* get values like SPACE_BETWEEN:  space-between; 包含下划线的值将被转换为小写字母和连字符"
     */
    public static String justifyContentToString(YogaNode node) {
        if (node != null) {
            return normalizeCssName(node.getJustifyContent().toString());
        }
        return null;
    }

    /**
     * 判断是否大等于 android P
     *
     * @return ==true 大等于 android P
     */
    public static boolean isAndroidPOrLater() {
        // True from API level 28 (Android P) upward.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }

    /**
     * Get the alpha from the rgb according to the input color and alpha.
     *
     * @param color Input old color
     * @param alpha Set alpha
     * @return hex color string like '#rrggbbaa'
     */
    public static String colorWithAlpha(int color, int alpha) {
        // The result is in rgba order, as produced by toHexColor.
        return AutoCaseUtils.toHexColor(QAResourceUtils.multiplyColorAlpha(color, alpha));
    }

    /**
     * LayoutDirectionConstant
     */
    public interface LayoutDirectionConstant {
        /**
         * RTL
         */
        String RTL = "rtl";

        /**
         * LTR
         */
        String LTR = "ltr";
    }

    /**
     * CssVisibilityConstant
     */
    public interface CssVisibilityConstant {
        /**
         * These are the only two strings visibilityToString returns.
         */
        String VISIBLE = "visible";
        String HIDDEN = "hidden";
    }

    /**
     * TextFontStyle
     */
    public interface TextFontStyle {
        /**
         * normal
         */
        String NORMAL = "normal";

        /**
         * bold
         */
        String BOLD = "bold";

        /**
         * italic
         */
        String ITALIC = "italic";

        /**
         * bold italic
         */
        String BOLD_ITALIC = "bold_italic";
    }

    /**
     * TextFontWeight
     */
    public interface TextFontWeight {
        /**
         * font weight
         */
        String FONT_WEIGHT = "fontWeight";

        /**
         * normal
         */
        String NORMAL = "normal";

        /**
         * bold
         */
        String BOLD = "bold";

        /**
         * bolder
         */
        String BOLDER = "bolder";
    }

    /**
     * TextOverflow
     */
    public interface TextOverflow {
        /**
         * ellipsis
         */
        String ELLIPSIS = "ellipsis";

        /**
         * clip
         */
        String CLIP = "clip";
    }

    /**
     * TextDecoration
     */
    public interface TextDecoration {
        /**
         * none
         */
        String NONE = "none";
    }

    /**
     * ListLayoutType
     */
    public interface ListLayoutType {
        /**
         * layoutType
         */
        String LAYOUT_TYPE = "layoutType";
        /**
         * grid
         */
        String GRID = "grid";
        /**
         * stagger
         */
        String STAGGER = "stagger";
    }

    /**
     * FlexDirectionConstant
     */
    public interface FlexDirectionConstant {
        /**
         * flexDirection
         */
        String FLEX_DIRECTION = "flexDirection";
        /**
         * row
         */
        String ROW = "row";
        /**
         * column
         */
        String COLUMN = "column";
        /**
         * row reverse
         */
        String ROW_REVERSE = "row-reverse";
        /**
         * column reverse
         */
        String COLUMN_REVERSE = "column-reverse";
        /**
         * REVERSE_SUFFIX
         */
        String REVERSE_SUFFIX = "-reverse";
    }

    /**
     * CommonCssStylePosition
     */
    public interface CommonCssStylePosition {
        // position
        String POSITION = "position";
        // top
        String TOP = "top";
        // left
        String LEFT = "left";
        // bottom
        String BOTTOM = "bottom";
        // right
        String RIGHT = "right";
    }

    /**
     * CommonCssStyleBackground
     */
    public interface CommonCssStyleBackground {
        // background
        String BACKGROUND = "background";
        // backgroundColor
        String BACKGROUND_COLOR = "backgroundColor";
        // backgroundPosition
        String BACKGROUND_POSITION = "backgroundPosition";
        // backgroundSize
        String BACKGROUND_SIZE = "backgroundSize";
        // backgroundImage
        String BACKGROUND_IMAGE = "backgroundImage";
        // backgroundRepeat
        String BACKGROUND_REPEAT = "backgroundRepeat";
    }

    /**
     * CommonCssStyleColor
     */
    public interface CommonCssStyleColor {
        // color
        String COLOR = "color";
        // opacity
        String OPACITY = "opacity";
    }

    /**
     * CommonCssStyleBorder
     */
    public interface CommonCssStyleBorder {
        // borderTopWidth
        String BORDER_TOP_WIDTH = "borderTopWidth";
        // borderRightWidth
        String BORDER_RIGHT_WIDTH = "borderRightWidth";
        // borderBottomWidth
        String BORDER_BOTTOM_WIDTH = "borderBottomWidth";
        // borderLeftWidth
        String BORDER_LEFT_WIDTH = "borderLeftWidth";
        // rawBorderTopWidth
        String RAW_BORDER_TOP_WIDTH = "rawBorderTopWidth";
        // rawBorderRightWidth
        String RAW_BORDER_RIGHT_WIDTH = "rawBorderRightWidth";
        // rawBorderBottomWidth
        String RAW_BORDER_BOTTOM_WIDTH = "rawBorderBottomWidth";
        // rawBorderLeftWidth
        String RAW_BORDER_LEFT_WIDTH = "rawBorderLeftWidth";
        // borderStyle
        String BORDER_STYLE = "borderStyle";
        // borderTopColor
        String BORDER_TOP_COLOR = "borderTopColor";
        // borderBottomColor
        String BORDER_BOTTOM_COLOR = "borderBottomColor";
        // borderLeftColor
        String BORDER_LEFT_COLOR = "borderLeftColor";
        // borderRightColor
        String BORDER_RIGHT_COLOR = "borderRightColor";
        // borderTopLeftRadius
        String BORDER_TOP_LEFT_RADIUS = "borderTopLeftRadius";
        // borderTopRightRadius
        String BORDER_TOP_RIGHT_RADIUS = "borderTopRightRadius";
        // borderBottomRightRadius
        String BORDER_BOTTOM_RIGHT_RADIUS = "borderBottomRightRadius";
        // borderBottomLeftRadius
        String BORDER_BOTTOM_LEFT_RADIUS = "borderBottomLeftRadius";
        // rawBorderTopLeftRadius
        String RAW_BORDER_TOP_LEFT_RADIUS = "rawBorderTopLeftRadius";
        // rawBorderTopRightRadius
        String RAW_BORDER_TOP_RIGHT_RADIUS = "rawBorderTopRightRadius";
        // rawBorderBottomRightRadius
        String RAW_BORDER_BOTTOM_RIGHT_RADIUS = "rawBorderBottomRightRadius";
        // rawBorderBottomLeftRadius
        String RAW_BORDER_BOTTOM_LEFT_RADIUS = "rawBorderBottomLeftRadius";
    }

    /**
     * ViewLayout
     */
    public interface ViewLayout {
        // width
        String WIDTH = "width";
        // height
        String HEIGHT = "height";
        // minWidth
        String MIN_WIDTH = "minWidth";
        // minHeight
        String MIN_HEIGHT = "minHeight";
        // maxWidth
        String MAX_WIDTH = "maxWidth";
        // maxHeight
        String MAX_HEIGHT = "maxHeight";
        // rawWidth
        String RAW_WIDTH = "rawWidth";
        // rawHeight
        String RAW_HEIGHT = "rawHeight";
        // offsetLeft
        String OFFSET_LEFT = "offsetLeft";
        // offsetRight
        String OFFSET_RIGHT = "offsetRight";
        // offsetTop
        String OFFSET_TOP = "offsetTop";
        // offsetBottom
        String OFFSET_BOTTOM = "offsetBottom";
        // rawOffsetLeft
        String RAW_OFFSET_LEFT = "rawOffsetLeft";
        // rawOffsetRight
        String RAW_OFFSET_RIGHT = "rawOffsetRight";
        // rawOffsetTop
        String RAW_OFFSET_TOP = "rawOffsetTop";
        // rawOffsetBottom
        String RAW_OFFSET_BOTTOM = "rawOffsetBottom";
        // rawLeft
        String RAW_LEFT = "rawLeft";
        // rawRight
        String RAW_RIGHT = "rawRight";
        // rawTop
        String RAW_TOP = "rawTop";
        // rawBottom
        String RAW_BOTTOM = "rawBottom";
        // direction
        String DIRECTION = "direction";
        // baseline
        String BASELINE = "baseline";
        // locationScreenX
        String LOCATION_SCREEN_X = "locationScreenX";
        // locationScreenY
        String LOCATION_SCREEN_Y = "locationScreenY";
    }

    /**
     * ViewFocus
     */
    public interface ViewFocus {
        // disabled
        String DISABLED = "disabled";
        // focused
        String FOCUSED = "focused";
        // focusable
        String FOCUSABLE = "focusable";
        // visibility
        String VISIBILITY = "visibility";
    }
}
