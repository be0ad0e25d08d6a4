package com.huawei.quickcard.utils;

import android.text.TextUtils;

/**
 * 字符串相关工具
 *
 */
public final class StrUtils {
    /**
     * Object类型的判等方法
     *
     * @param lhs 左侧对象
     * @param rhs 右侧对象
     * @return 左右对象是否相等
     */
    public static boolean equals(Object lhs, Object rhs) {
        // Check for reference equality or null
        if (lhs == rhs) {
            return true;
        }

        // Null equals only null. Otherwise the result follows lhs.equals.
        return lhs != null && lhs.equals(rhs);
    }

    /**
     * 判断字符串是否为无效值
     *
     * @param param 待判断参数
     * @return boolean 是否为无效值
     */
    public static boolean isInvalidParam(String param) {
        // The literal texts "null" and "undefined" count as invalid, just like null and "".
        // Whitespace-only text counts as valid.
        return TextUtils.isEmpty(param) || "null".equals(param) || "undefined".equals(param);
    }

    /**
     * 输出一个控件的自描述，主要在调试时广泛使用
     *
     * @param obj 待输出控件
     * @return String 控件的文字描述
     */
    public static String objDesc(Object obj) {
        return obj == null ? "null" : obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode());
    }

    /**
     * 如果"${"开头并且"}"结尾，去掉这两个字符，其他情况不处理；
     *
     * @param rawStr 原始字符串
     * @return String 去掉了开头和结尾字符串的字符串
     */
    public static String strip(String rawStr) {
        // rawStr must not be null. It is not trimmed, so " ${a}" is returned unchanged, unlike
        // QuickCardValue.wrapString.
        if (!rawStr.startsWith("${") || !rawStr.endsWith("}")) {
            return rawStr; // 如果没有开头结尾的修饰，直接返回；
        }

        // A match always has at least 3 characters, so the substring is in range. For example,
        // "${a.b}" gives "a.b" and "${}" gives "".
        return rawStr.substring(2, rawStr.length() - 1); // "${"占2，"}"占1，整体去掉这3个字符；
    }
}
