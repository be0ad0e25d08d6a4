package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 字符串拼接工具类（如：含分隔符/前缀/后缀的列表拼接、数组拼接）
 */
public class StringJoinUtils {

    /**
     * 将List用指定分隔符拼接为字符串
     *
     * @param list      待拼接列表
     * @param separator 分隔符（可null，null时按空字符串处理）
     * @return 拼接后的字符串，列表为空返回空字符串
     */
    @NonNull
    public static String join(List<String> list, @Nullable String separator) {
        // Same as joinWithAffixes with no prefix or suffix, e.g. [a, b] with "," gives "a,b".
        return joinWithAffixes(list, separator, null, null);
    }

    /**
     * 将List拼接为字符串，支持自定义元素前缀/后缀及分隔符
     *
     * @param list      待拼接列表
     * @param separator 元素间分隔符（可null）
     * @param prefix    元素前缀（可null）
     * @param suffix    元素后缀（可null）
     * @return 拼接后的字符串，列表为空返回空字符串
     */
    @NonNull
    public static String joinWithAffixes(List<String> list, @Nullable String separator, @Nullable String prefix,
                                         @Nullable String suffix) {
        // A null or empty list returns "" before the list is copied to an array.
        if (list == null || list.isEmpty()) {
            return "";
        }
        String[] array = list.toArray(new String[0]);
        return joinArrayWithAffixes(array, separator, prefix, suffix);
    }

    /**
     * 将字符串数组用指定分隔符拼接为字符串
     *
     * @param array     待拼接数组
     * @param separator 分隔符（可null，null时按空字符串处理）
     * @return 拼接后的字符串，数组为空返回空字符串
     */
    @NonNull
    public static String joinArray(@Nullable String[] array, @Nullable String separator) {
        return joinArrayWithAffixes(array, separator, null, null);
    }

    /**
     * 将字符串数组拼接为字符串, 并支持元素前/后缀拼接
     *
     * @param array     待拼接数组
     * @param separator 元素间分隔符（可null）
     * @param prefix    元素前缀（可null）
     * @param suffix    元素后缀（可null）
     * @return 拼接后的字符串，数组为空返回空字符串
     */
    @NonNull
    public static String joinArrayWithAffixes(@Nullable String[] array, @Nullable String separator,
                                              @Nullable String prefix, @Nullable String suffix) {
        // Null or empty input gives an empty string, never null.
        if (array == null || array.length == 0) {
            return "";
        }

        String safeSeparator = NullSafeUtils.nullToEmpty(separator);
        String safePrefix = NullSafeUtils.nullToEmpty(prefix);
        String safeSuffix = NullSafeUtils.nullToEmpty(suffix);

        StringBuilder sb = new StringBuilder();
        // 第一个元素前缀
        sb.append(safePrefix).append(array[0]).append(safeSuffix);

        // Starting at 1 keeps the separator strictly between elements, while prefix and suffix
        // wrap every element, e.g. [a, b] with ",", "[", "]" gives "[a],[b]".
        for (int i = 1; i < array.length; i++) {
            sb.append(safeSeparator);

            // A null element is appended as the text "null", as Java string concatenation does.
            String prefixSep = safePrefix + array[i] + safeSuffix;
            sb.append(prefixSep);
        }

        return sb.toString();
    }
}
