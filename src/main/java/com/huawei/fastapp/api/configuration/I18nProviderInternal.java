/*
 * Resolves i18n template strings against language files that are loaded once, at construction.
 * Text that is not a template is returned unchanged. A template whose key cannot be found becomes
 * an empty string. Later locale changes do not affect an instance, because its file list is never
 * reloaded.
 */
package com.huawei.fastapp.api.configuration;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * I18n provider internal class, used to translate i18n string,
 * which cached locale data while construction.
 * It's extended from {@link I18nProvider}.
 *
 */
public class I18nProviderInternal extends I18nProvider {
    private static final String TAG2 = "I18nProviderInternal";

    private List<JSONObject> languageFiles;

    /**
     * Constructor of I18nProviderInternal
     *
     * @param packageName package name
     */
    public I18nProviderInternal(String packageName) {
        // The inherited no-argument constructor has already run with the last package name, so the
        // field is overwritten here before any files are read.
        this.packageName = packageName;
        // This must follow the assignment above, because getLanguageFiles uses packageName for
        // both the package path and the stored locale. Files are searched in order:
        // language-country, language, other country variants, then defaults.json.
        languageFiles = getLanguageFiles();
        FastLogUtils.d(TAG2, "languageFilesJsonObject:" + languageFiles);
    }

    /**
     * Hides unresolved templates so raw braces are never shown. For example, "${a.b}" and
     * "{{$a.b}}" both become "".
     */
    private String stripUnresolvedTemplate(@NonNull String rawText) {
        if (rawText.startsWith("{{$") && rawText.endsWith("}}")) {
            return "";
        }
        if (rawText.startsWith("${") && rawText.endsWith("}")) {
            return "";
        }
        return rawText;
    }

    /**
     * translateMap
     * @param map map
     * @return map
     */
    public Map<String, String> translateMap(@NonNull Map<String, String> map) {
        // Builds a new map and leaves the input untouched. Keys are kept as they are, and a null
        // or empty value becomes "".
        Map<String, String> temp = new HashMap<>();
        Set<Map.Entry<String, String>> entries = map.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String value = translateValue(entry.getValue());
            temp.put(entry.getKey(), value);
        }
        return temp;
    }

    /**
     * translateKey
     *
     * @param value str
     * @return string
     */
    public String translateValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        if (languageFiles == null || languageFiles.isEmpty()) {
            FastLogUtils.e(TAG2, "languageFilesJsonObject == null || languageFilesJsonObject.isEmpty");
            return stripUnresolvedTemplate(value);
        }

        // Whitespace is removed before the shape checks, so "{{$ menu.title }}" yields the key
        // "menu.title".
        String regularStr = value.replaceAll("\\s", "");
        String i18nKey;
        if (regularStr.startsWith("{{$") && regularStr.endsWith("}}")) {
            i18nKey = regularStr.substring(3, regularStr.length() - 2);
        } else if (regularStr.startsWith("${") && regularStr.endsWith("}")) {
            i18nKey = regularStr.substring(2, regularStr.length() - 1);
        } else {
            return stripUnresolvedTemplate(value);
        }

        // Each dot-separated segment is one level of nesting. For example, "${menu.title}" gives
        // ["menu", "title"], which reads file.menu.title. A key of only dots, as in "${.}", splits
        // to an empty array.
        String[] steps = i18nKey.split("\\.");
        if (steps.length == 0) {
            return stripUnresolvedTemplate(value);
        }

        String result = null;
        // The first file that contains the key wins, so a language-country entry overrides the
        // same key in defaults.json.
        for (JSONObject languageFile : languageFiles) {
            result = lookupString(languageFile, steps);
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            // The strip check uses the original value, so a template padded with outer spaces,
            // such as " ${a} ", is returned as it is.
            return stripUnresolvedTemplate(value);
        }
        return result;
    }
}
