package com.tortetia.litegames;

import java.util.Locale;

/**
 * Brings the names of device features and packages to one form before they are listed, so the
 * same name always reads the same.
 */
public final class FeatureNameUtils {
    private FeatureNameUtils() {
    }

    /**
     * The name without surrounding blanks, in lower case; "" for null.
     */
    public static String normalize(String name) {
        if (name == null) {
            return "";
        }
        return name.trim().toLowerCase(Locale.ENGLISH);
    }
}
