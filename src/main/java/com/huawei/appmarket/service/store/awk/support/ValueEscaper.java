/*
 * Replaces each comma and semicolon with #$#, so "a,b;c" becomes "a#$#b#$#c"; null gives an empty
 * string.
 */
package com.huawei.appmarket.service.store.awk.support;

/**
 * 将字段中的逗号和分号替换为#$#
 */
public class ValueEscaper {
    public static String escapeSeparators(String clickPosition) {
        if (clickPosition == null) {
            return "";
        }else {
            return clickPosition.replace(",","#$#").replace(";","#$#");
        }
    }
}
