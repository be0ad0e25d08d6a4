// Stand-in for the security SDK's Anonymizer: masks the middle of a string for logging.
package com.huawei.secure.android.common.anonymization;

public final class Anonymizer {
    private Anonymizer() {
    }

    /** Keeps the first {@code head} and the last {@code tail} characters and masks the rest with '*'. */
    public static String maskCommonString(String str, int head, int tail) {
        if (str == null) {
            return "";
        }
        int h = Math.max(0, head);
        int t = Math.max(0, tail);
        if (str.length() <= h + t) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        sb.append(str, 0, h);
        for (int i = h; i < str.length() - t; i++) {
            sb.append('*');
        }
        sb.append(str, str.length() - t, str.length());
        return sb.toString();
    }
}
