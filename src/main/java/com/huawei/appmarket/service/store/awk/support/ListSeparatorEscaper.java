/*
 * Null input gives an empty string; for example, "a,b;c" becomes "a#$#b#$#c".
 */
package com.huawei.appmarket.service.store.awk.support;

/**
 * 将逗号和分号替换为统一的分隔符 "#$#"
 */
public class ListSeparatorEscaper {

    public static String escapeSeparators(String text) {
        if (text == null) {
            return "";
        } else {
            return text.replace(",", "#$#").replace(";", "#$#");
        }
    }
}
