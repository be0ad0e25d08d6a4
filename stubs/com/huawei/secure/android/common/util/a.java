// Stand-in for the security SDK's encoder (obfuscated name a): f makes text safe inside a
// JavaScript string literal (quotes, backslashes, line breaks and "<" escaped as \\uXXXX).
package com.huawei.secure.android.common.util;

public final class a {
    private a() {
    }

    public static String f(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) && c < 128 || c == ' ' || c == ',' || c == '.' || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format(java.util.Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
