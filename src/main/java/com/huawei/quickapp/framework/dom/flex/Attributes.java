/*
 * Static helpers that turn loose attribute and style values into typed numbers, booleans or
 * strings, with a caller-given fallback. Values arrive as Objects, often strings, and are parsed
 * from their trimmed toString. Null and the empty string count as missing. A failed parse is
 * logged and gives the default rather than throwing. Some helpers strip a unit suffix first (cm,
 * em, px, %), and only the px path converts the number, through the given instance. The nested
 * interfaces hold the key and value strings these maps are looked up with.
 */
package com.huawei.quickapp.framework.dom.flex;

import android.text.TextUtils;

import com.huawei.fastapp.utils.BigDecimalUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * node上属性map、样式style map的工具类
 */
public class Attributes {

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private Attributes() {
    }

    /**
     * Attrs名称
     */
    private static final String TAG = "Attrs";

    /**
     * 将属性字符串转为Boolean
     *
     * @param attrValue          属性值，Boolean或String类型
     * @param defaultValue 默认值
     * @return 返回转换后的Boolean
     */
    public static boolean getBoolean(Object attrValue, Boolean defaultValue) {
        // defaultValue is unboxed to the primitive return value on every fallback path.
        if (isInvalidValue(attrValue)) {
            return defaultValue;
        }
        // Only the exact lower-case text "true" or "false" is recognised, for a Boolean or a
        // String alike, since both print that way; "TRUE", "1" or "yes" fall through to
        // defaultValue.
        if (TextUtils.equals("false", attrValue.toString())) {
            return false;
        }
        if (TextUtils.equals("true", attrValue.toString())) {
            return true;
        }
        return defaultValue;
    }

    /**
     * 将属性字符串转为Cm 以Float类型返回
     *
     * @param attrValue          属性值，Float或String类型
     * @param defaultValue 默认值
     * @return 返回转换后的Cm值
     */
    public static float getCm(Object attrValue, float defaultValue) {
        if (isInvalidValue(attrValue)) {
            return defaultValue;
        }
        // The value is trimmed before the suffix check, so " 2.5cm " becomes "2.5" and then 2.5f.
        // A bare number with no unit parses too, while another unit such as "2.5mm" fails the
        // parse and yields defaultValue.
        String cmText = attrValue.toString().trim();
        if (cmText.endsWith("cm")) {
            cmText = cmText.substring(0, cmText.length() - 2);
        }
        try {
            return Float.parseFloat(cmText);
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "parse cm failed:" + attrValue);
            return defaultValue;
        }
    }

    /**
     * 将属性字符串转为double型数据
     *
     * @param attrValue 属性值，Number类型或String类型的数字
     * @return 转换为double后的属性值, 默认值为NaN
     */
    public static double getDouble(Object attrValue) {
        // The default is NaN widened to double, so test the result with Double.isNaN, because NaN
        // never equals itself.
        return getDouble(attrValue, CSSConstants.UNDEFINED);
    }

    /**
     * 将属性字符串转为double型数据
     *
     * @param attrValue          属性值，Number类型或String类型的数字
     * @param defaultValue 缺省值
     * @return 转换为double后的属性值
     */
    public static double getDouble(Object attrValue, double defaultValue) {
        if (isInvalidValue(attrValue)) {
            return defaultValue;
        }
        // Starting from the default means a failed parse returns it unchanged. No unit is stripped
        // here, so "10px" fails and gives the default.
        double result = defaultValue;
        String strValue = attrValue.toString().trim();
        try {
            result = Double.parseDouble(strValue);
        } catch (NumberFormatException e) {
            /** 异常信息打印 **/
            FastLogUtils.e(TAG, "parse to double failed:" + attrValue);
        }
        return result;
    }

    /**
     * 将属性字符串转为去掉em的Float数据
     *
     * @param attrValue          属性值，Float或String类型
     * @param defaultValue 缺省值
     * @return 返回去掉em单位的Float值
     */
    public static float getEm(Object attrValue, float defaultValue) {
        if (isInvalidValue(attrValue)) {
            return defaultValue;
        }
        // Only a literal "em" suffix is removed, so "1.5em" gives 1.5f, but "1.5rem" leaves
        // "1.5r", which fails and gives defaultValue.
        String emValue = attrValue.toString().trim();
        if (emValue.endsWith("em")) {
            emValue = emValue.substring(0, emValue.length() - 2);
        }
        try {
            return Float.parseFloat(emValue);
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "parse em failed:" + attrValue);
            // 对异常进行处理
        }

        return defaultValue;
    }

    /**
     * 将属性字符串转为float型数据
     *
     * @param attrValue 属性值，Number类型或String类型的数字
     * @return 转换为float后的属性值
     */
    public static float getFloat(QASDKInstance instance, Object attrValue) {
        // The fallback is CSSConstants.UNDEFINED, which is NaN.
        return getFloat(instance, attrValue, CSSConstants.UNDEFINED);
    }

    /**
     * 将属性字符串转为float型数据
     *
     * @param attrValue          属性值，Number类型或String类型的数字
     * @param defaultValue 缺省值
     * @return 转换为float后的属性值
     */
    public static float getFloat(QASDKInstance instance, Object attrValue, float defaultValue) {
        // These two checks match isInvalidValue. A string of only spaces passes them, but it trims
        // to "", the parse fails, and defaultValue is returned.
        if (attrValue == null) {
            return defaultValue;
        }
        if ("".equals(attrValue)) {
            return defaultValue;
        }
        boolean needConvertPxValue = false;
        String strValue = attrValue.toString().trim();
        // Only a "px" suffix triggers conversion. For example, "10px" parses to 10 and then goes
        // through QAViewUtils.getWebPxByWidth2 with the instance, while "10" is returned as 10
        // unconverted.
        if (strValue.endsWith("px")) {
            strValue = strValue.substring(0, strValue.length() - 2);
            needConvertPxValue = true;
        }
        float result = defaultValue;
        try {
            result = Float.parseFloat(strValue);
            // Conversion happens only after a successful parse; when parseFloat throws, result is
            // still the untouched default.
            if (needConvertPxValue) {
                result = QAViewUtils.getWebPxByWidth2(instance, result);
            }
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "parse to float failed:" + attrValue);
        }
        return result;
    }

    /**
     * 将属性字符串转为int型数据
     *
     * @param attrValue 属性值，Number类型或String类型的数字
     * @return 转换为int后的属性值
     */
    public static int getInt(QASDKInstance instance, Object attrValue) {
        return getInt(instance, attrValue, 0);
    }

    /**
     * 将属性字符串转为int型数据
     *
     * @param attrValue          属性值，Number类型或String类型的数字
     * @param defaultValue 缺省值
     * @return 转换为int后的属性值
     */
    public static int getInt(QASDKInstance instance, Object attrValue, int defaultValue) {
        // The int default is widened to float and comes back unchanged on failure. Math.round
        // rounds halves up, so 12.5 gives 13 and -12.5 gives -12. The input "NaN" parses to NaN,
        // which rounds to 0.
        float value = getFloat(instance, attrValue, defaultValue);
        return Math.round(value);
    }

    /**
     * 将属性字符串转为long型数据
     *
     * @param attrValue 属性值，Number类型或String类型的数字
     * @return 转换为long后的属性值
     */
    public static long getLong(Object attrValue) {
        // The fallback is 0.
        return getLong(attrValue, 0L);
    }

    /**
     * 将属性字符串转为long型数据
     *
     * @param attrValue          属性值，Number类型或String类型的数字
     * @param defaultValue 缺省值
     * @return 转换为long后的属性值
     */
    public static long getLong(Object attrValue, long defaultValue) {
        if (isInvalidValue(attrValue)) {
            return defaultValue;
        }
        long result = defaultValue;
        String strValue = attrValue.toString().trim();
        try {
            // Long.parseLong rejects decimals, so a Double 3.0, which prints as "3.0", gives
            // defaultValue; a leading sign such as "+5" is accepted.
            result = Long.parseLong(strValue);
        } catch (NumberFormatException e) {

            /** 异常信息打印 **/
            FastLogUtils.e(TAG, "parse to long failed:" + attrValue);
        }
        return result;
    }

    /**
     * 按分隔符将属性字符串拆分为List<String>数据，前一个字符是数字的分隔符不拆分
     *
     * @param cssString 属性字符串
     * @return 转换后的属性字符串列表
     */
    public static List<String> getParsedTimingValueByDelimiter(String cssString, char delimiter) {
        // cssString must not be null, since it is read with no check.
        List<String> result = new ArrayList<String>();
        char[] es = cssString.toCharArray();
        int begin = 0;
        for (int i = 0; i < es.length; i++) {
            /** 以分隔符作为判断，将属性值解析CSS属性值 **/
            if (es[i] == delimiter && i > 0) {

                /** 分隔符前面是数字，继续循环，否则，将分隔符前面的字符串截取**/
                if (Character.isDigit(es[i - 1])) {
                    continue;
                }
                String value = cssString.substring(begin, i).trim();
                result.add(value);
                begin = i + 1;
            }
        }
        // The last segment is always added, so empty input gives [""] and a trailing delimiter
        // that is not preceded by a digit gives a trailing "".
        String value = cssString.substring(begin).trim();
        result.add(value);
        return result;
    }

    /**
     * 将属性字符串解析为String类型的List
     *
     * @param cssString 属性字符串
     * @return 转换后的属性字符串列表
     */
    public static List<String> getParsedValueByDelimiter(String cssString, String delimiter) {
        // String.split treats the delimiter as a regular expression, so "." or "|" must be
        // escaped. Trailing empty strings are dropped, and the list from Arrays.asList is
        // fixed-size, so add or remove on it throws UnsupportedOperationException.
        String[] values = cssString.split(delimiter);
        return Arrays.asList(values);
    }

    /**
     * 解析表示百分比的属性值并以Float类型返回(由String转出来)
     *
     * @param attrValue          属性值，Float或String类型
     * @param defaultValue 缺省值
     * @return 去掉百分号之后的百分数的值
     */
    public static float getPercent(Object attrValue, float defaultValue) {
        if (isInvalidValue(attrValue)) {
            return defaultValue;
        }
        String percentValue = attrValue.toString().trim();
        // The "%" is optional, so "50" and "50%" take the same path: the number 50 is passed with
        // 100.0F to BigDecimalUtils.divideFloats.
        if (percentValue.endsWith("%")) {
            percentValue = percentValue.substring(0, percentValue.length() - 1);
        }
        try {
            return BigDecimalUtils.divideFloats(Float.parseFloat(percentValue), 100.0F);
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "parse percent failed:" + attrValue);

            // 对异常进行处理
        }
        // This is reached only through the NumberFormatException path, for example "abc%".
        return defaultValue;
    }

    /**
     * 将属性值的数据格式转为String类型
     *
     * @param attrValue 属性值，Object类型
     * @return 转换为String类型后的属性值
     */
    public static String getString(Object attrValue) {
        return getString(attrValue, null);
    }

    /**
     * 将属性值的数据格式转为String类型
     *
     * @param attrValue          属性值，Object类型
     * @param defaultValue 缺省值
     * @return 转换为String类型后的属性值
     */
    public static String getString(Object attrValue, String defaultValue) {
        if (isInvalidValue(attrValue)) {
            return defaultValue;
        }
        // Strings come back as they are, without the trim the numeric helpers apply.
        if (attrValue instanceof String) {
            return (String) attrValue;
        }
        // Other types use their own toString, so an Integer 5 gives "5" and a Boolean gives
        // "true".
        return attrValue.toString();
    }

    /**
     * 判断属性值是否为空
     *
     * @param attrValue 对象
     * @return true : 对象为空，或空字符串，false：不为空
     */
    private static boolean isInvalidValue(final Object attrValue) {
        // "".equals is true only for a String instance, so any other empty object is treated as
        // valid. A string of spaces is also treated as valid here.
        return attrValue == null || "".equals(attrValue);
    }

    /**
     * Build in style names which is defined in JS framework.
     */
    public interface Style {

        /**
         * Interface fields are implicitly public static final, so these are compile-time constants
         * that work as switch labels. Style maps built by Actions.makeStyles store keys without
         * any ":state" suffix, so lookups use these bare names.
         */
        String WIDTH = "width";

        String HEIGHT = "height";

        String BACKGROUND = "background";

        String FLEX = "flex";

        String MARGIN = "margin";

        String PADDING = "padding";

        String POSITION = "position";

        String DISPLAY = "display";

        // Margin
        String MARGIN_LEFT = "marginLeft";

        String MARGIN_RIGHT = "marginRight";

        String MARGIN_TOP = "marginTop";

        String MARGIN_BOTTOM = "marginBottom";

        // Padding
        String PADDING_LEFT = "paddingLeft";

        String PADDING_RIGHT = "paddingRight";

        String PADDING_TOP = "paddingTop";

        String PADDING_BOTTOM = "paddingBottom";

        String LEFT = "left";

        String TOP = "top";

        String RIGHT = "right";

        String BOTTOM = "bottom";

        String ID = "id";

        String BACKGROUND_COLOR = "backgroundColor";

        String BACKGROUND_SIZE = "backgroundSize";

        String BACKGROUND_IMAGE = "backgroundImage";

        // Color.
        String COLOR = "color";

        // Border.
        String BORDER_WIDTH = "borderWidth";

        String BORDER_TOP_WIDTH = "borderTopWidth";

        String BORDER_LEFT_WIDTH = "borderLeftWidth";

        String BORDER_RIGHT_WIDTH = "borderRightWidth";

        String BORDER_BOTTOM_WIDTH = "borderBottomWidth";

        String BORDER_STYLE = "borderStyle";

        String BORDER_COLOR = "borderColor";

        String BORDER_TOP_COLOR = "borderTopColor";

        String BORDER_LEFT_COLOR = "borderLeftColor";

        String BORDER_RIGHT_COLOR = "borderRightColor";

        String BORDER_BOTTOM_COLOR = "borderBottomColor";

        String BORDER_RADIUS = "borderRadius";

        String BORDER_TOP_LEFT_RADIUS = "borderTopLeftRadius";

        String BORDER_TOP_RIGHT_RADIUS = "borderTopRightRadius";

        String BORDER_BOTTOM_LEFT_RADIUS = "borderBottomLeftRadius";

        String BORDER_BOTTOM_RIGHT_RADIUS = "borderBottomRightRadius";

        // Flex.
        String FLEX_DIRECTION = "flexDirection";

        String FLEX_WRAP = "flexWrap";

        String ALIGN_ITEMS = "alignItems";

        String ALIGN_CONTENT = "alignContent";

        String JUSTIFY_CONTENT = "justifyContent";

        String FLEX_GROW = "flexGrow";

        String FLEX_SHRINK = "flexShrink";

        String FLEX_BASIS = "flexBasis";

        // Text.
        String FONT_SIZE = "fontSize";

        String FONT_WEIGHT = "fontWeight";

        String FONT_STYLE = "fontStyle";

        String TEXT_ALIGN = "textAlign";

        String TEXT_DECORATION = "textDecoration";

        String LINE_HEIGHT = "lineHeight";

        // Image.
        String RESIZE_MODE = "resizeMode";

        String ALT = "alt";

        // Legacy attrs.
        String CHECKED = "checked";

        String ACTIVE = "active";

        String DISABLED = "disabled";

        String ENABLE = "enable";

        String STROKE_WIDTH = "strokeWidth";

        /**
         * <p>
         * grid attrs==============================================================================
         */
        String COLUMNS = "columns";

        String COLUMN_SPAN = "columnSpan";

        String LINES = "lines";

        /**
         * <p>
         * Text attrs==============================================================================
         */
        // 文字超出区域处理样式
        String TEXT_OVERFLOW = "textOverflow";

        /**
         * <p>
         * Input attrs==============================================================================
         */
        // 文本占位提示
        String PLACEHOLDER = "placeholder";
        // 占位提示颜色
        String PLACEHOLDER_COLOR = "placeholderColor";
        // slider attrs min、max、value、step 使用time picker、datepicker
        String MIN = "min";
        String MAX = "max";
        String VALUE = "value";
        String STEP = "step";
        String TYPE = "type";

        /**
         * <p>
         * 指示器的颜色
         */
        String INDICATOR_COLOR = "indicatorColor";

        /**
         * <p>
         * 选中指示器颜色
         */
        String INDICATOR_SELECTED_COLOR = "indicatorSelectedColor";

        /**
         * <p>
         * picker 目标值
         */
        String TARGET = "target";

        /**
         * <p>
         * picker-view mode 默认设置里面选择器、可自定义显示内容及样式
         */
        String MODE = "mode";
        /**
         * <p>
         * picker-view-column name 标志列名称
         */
        String NAME = "name";
        /**
         * <p>
         * picker-view-column offset 顶部切换至居中的 item 需要偏移的量
         */
        String OFFSET = "offset";
        /**
         * <p>
         * range 滑块选择器的值范围
         */
        String RANGE = "range";

        String INDICATOR_SIZE = "indicatorSize";

        String INDEX = "index";

        /**
         * The key text is "indicator", which differs from the constant's name.
         */
        String INDICATOR_ENABLED = "indicator";
        String HREF = "href";
        /**
         * <p>
         * progress
         */
        // 百分比
        String PERCENT = "percent";
        // 进度条颜色
        String PROGRESS_COLOR = "progressColor";
        // 获取剩余进度条颜色
        String BLOCK_COLOR = "blockColor";
        // 控制动画参数
        String ANIMATION_TIMING_FUNCTION = "animationTimingFunction";
        String ANIMATION_DELAY = "animationDelay";
        String ANIMATION_DURATION = "animationDuration";
        String ANIMATION_FILL_MODE = "animationFillMode";
        String ANIMATION_ITERATION_COUNT = "animationIterationCount";
        String ANIMATION_KEYFRAMES = "animationKeyframes";
        String TRANSFORM_ORIGIN = "transformOrigin";
        String TRANSFORM = "transform";

        // scroller
        String SCROLL_PAGE = "scrollpage";
        String INTERVAL = "interval";
        String AUTO_PLAY = "autoplay";

        // video
        String SRC = "src";
        String CONTENT = "content";

        // Positon
        String START = "start";
        String END = "end";

        // SWITCH
        String SELECTED = "selected";
        String SELECTED_COLOR = "selectedColor";

        // Refresh
        String REFRESHING = "refreshing";

        // Visibility
        String VISIBILITY = "visibility";
        String SHOW = "show";

        // Opacity
        String OPACITY = "opacity";
    }

    /**
     * Build in style values which is defined in JS framework.
     */
    public interface Display {
        /**
         * These are possible values of the DISPLAY style, not keys.
         */
        String FLEX = "flex";

        String NONE = "none";
    }

    /**
     * image mode
     */
    public interface ImageMode {
        String COVER = "cover";

        String NONE = "none";

        String CONTAIN = "contain";
    }

    /**
     * text type
     */
    public interface TextType {
        String TEXT = "text";

        String HTML = "html";
    }

    /**
     * text overflow
     */
    public interface TextOverflow {
        String ELLIPSIS = "ellipsis";

        String CLIP = "clip";

        String STRING = "string";
    }

    /**
     * Picker type
     */
    public interface PickerType {
        String TEXT = "text";

        String DATE = "date";

        String TIME = "time";
    }

    /**
     * Mode type
     */
    public interface Mode {
        String FIXED = "fixed";

        String SCROLLABLE = "scrollable";
    }

    /**
     * Visibility type
     */
    public interface Visibility {
        String VISIBLE = "visible";

        String HIDDEN = "hidden";
    }

    /**
     * Progress type
     */
    public interface ProgressType {
        String HORIZONTAL = "horizontal";

        String CIRCULAR = "circular";
    }

    /**
     * Position type
     */
    public interface Position {
        String FIXED = "fixed";

        String NONE = "none";
    }

    /**
     * Input types.
     */
    public interface InputType {
        String TEXT = "text";

        String EMAIL = "email";

        String PASSWORD = "password";

        String TIME = "time";

        String DATE = "date";

        String NUMBER = "number";

        String BUTTON = "button";

        String CHECK_BOX = "checkbox";
    }

    public interface Event {

        /**
         * Event names are all lower case, unlike the camelCase style keys.
         */
        String APPEAR = "appear";

        String DISAPPEAR = "disappear";
        /**
         * 手势事件
         **/
        String CLICK = "click";

        String LONGPRESS = "longpress";

        String REFRESH = "refresh";

        String SCROLL_TOP = "scrolltop";

        String SCROLL_BOTTOM = "scrollbottom";

        String SCROLL = "scroll";

        String SWIPE = "swipe";

        // input
        String CHANGE = "change";

        String FULLSCREEN_CHANGE = "fullscreenchange";

        String BLUR = "blur";

        String FOCUS = "focus";
    }

}
