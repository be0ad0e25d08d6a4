/*
 * Null, empty or any-case "null" give ""; anything else is trimmed, so "  null " yields "null".
 */
package com.tortetia.litegames;

/**
 * 字符串基础处理工具类，空值及 "null" 字符串统一返回空串。
 */
public class StringUtils6 {
    public static String trimToEmpty(String text) {
        String result = "";
        if (text != null && text.length() != 0 && !"null".equalsIgnoreCase(text)) {
            result = text.trim();
        }

        return result;
    }
}
