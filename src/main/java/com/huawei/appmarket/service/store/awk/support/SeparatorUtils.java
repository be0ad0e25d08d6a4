/*
 * Turns null into an empty string and replaces each comma and semicolon with SEPARATOR, so "a,b;c"
 * becomes "a#$#b#$#c".
 */
package com.huawei.appmarket.service.store.awk.support;

/**
 * 分隔符处理工具类
 *
 */
public class SeparatorUtils {
    public static final String SEPARATOR = "#$#";

    public static String normalizeSeparators(String title) {
        if (title == null) {
            return "";
        } else {
            return title.replace(",", SEPARATOR).replace(";", SEPARATOR);
        }
    }
}
