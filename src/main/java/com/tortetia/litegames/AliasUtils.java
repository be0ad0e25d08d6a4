/*
 * Joins a main string and an alias with '@', and splits such a key back into a two-element array
 * of main and alias.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class AliasUtils {
    public static String joinAlias(String main, String alias) {
        String result = "";

        // An empty or null main yields "" even when an alias is given.
        if (!TextUtils.isEmpty(main)) {
            if (TextUtils.isEmpty(alias)) {
                result = main;

            } else {
                result = main + "@" + alias;
            }
        }

        return result;
    }

    // Splits "main@alias" only when the '@' comes before the "://" separator.
    public static String[] splitAlias(@NonNull String key) {
        String[] result = new String[2];

        int idx = key.indexOf("@");
        // Without "://" the second indexOf returns -1, so any key, e.g. "a@b", stays whole with an
        // empty alias.
        if (idx == -1 || idx >= key.indexOf("://")) {
            result[0] = key;
            result[1] = "";
        } else {
            result[0] = key.substring(0, idx);
            result[1] = key.substring(idx + 1);
        }

        return result;
    }
}
