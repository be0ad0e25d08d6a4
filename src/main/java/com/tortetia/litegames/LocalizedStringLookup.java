/*
 * Translates a key through a per-language table chosen by the mapped language code. The key itself
 * comes back when no mapping exists or when the table is missing or empty.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * This class is used for looking up localized text.
 */
public class LocalizedStringLookup  {
    private static final HashMap<String, HashMap<String, String>> languageTextMap = new HashMap<>();

    public LocalizedStringLookup() {
    }

    public static String getLocalizedText(String currentLanguage, String key) {
        String mappedLanguage = PrivacyLanguageHelper.getMappedLanguage(currentLanguage);
        if (TextUtils.isEmpty(mappedLanguage)) {
            return key;
        } else {
            HashMap<String, String> textMap = languageTextMap.get(mappedLanguage);
            if (textMap != null && textMap.size() != 0) {
                // If a non-empty table lacks this key, the result is null, not the key.
                return textMap.get(key);
            } else {
                return key;
            }
        }
    }
}
