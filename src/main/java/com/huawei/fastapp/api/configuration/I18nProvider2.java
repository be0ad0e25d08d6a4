/*
 * Resolves i18n placeholders against the language JSON objects that getResourceList returns, which
 * are fetched once in the constructor. translate accepts the {{$a.b}} and ${a.b} forms and splits
 * the key on dots. It asks getStringByPath for each language object in list order and takes the
 * first non-null hit. translateMap applies translate to every value of a map. An unresolved
 * placeholder becomes an empty string, while plain text comes back unchanged.
 */
package com.huawei.fastapp.api.configuration;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class I18nProvider2 extends I18nProvider {
    private List<JSONObject> languageFiles;

    public I18nProvider2(String packageName) {
        this.packageName = packageName;
        // The language list is read only here, so later translate calls never reload it.
        languageFiles = getResourceList();
        FastLogUtils.d("I18nProviderInternal", "languageFilesJsonObject:" + languageFiles);
    }

    /**
     * Returns a new map with the same keys and leaves the input untouched. A null or empty value
     * maps to the empty string.
     */
    public Map<String, String> translateMap(@NonNull Map<String, String> map) {
        Map<String, String> result = new HashMap<>();
        for(Map.Entry<String, String> entry : map.entrySet()){
            String transedStr = translate(entry.getValue());
            result.put(entry.getKey(), transedStr);
        }
        return result;
    }

    public String translate(String resPath) {
        if (TextUtils.isEmpty(resPath)) {
            return "";
        }
        if (languageFiles == null || languageFiles.isEmpty()) {
            FastLogUtils.e("I18nProviderInternal", "languageFilesJsonObject == null || languageFilesJsonObject.isEmpty");
            // Without language data, a placeholder becomes an empty string rather than showing its
            // raw syntax.
            return stripPlaceholder(resPath);
        }
        // Whitespace is removed before matching. For example, "{{$ page.title }}" becomes
        // "{{$page.title}}", substring(3, length - 2) yields "page.title", and the split gives
        // ["page", "title"].
        String trimmedPath = resPath.replaceAll("\\s", "");
        String resPathNoDollor;
        if (trimmedPath.startsWith("{{$") && trimmedPath.endsWith("}}")) {
            resPathNoDollor = trimmedPath.substring(3, trimmedPath.length() - 2);
        } else if (trimmedPath.startsWith("${") && trimmedPath.endsWith("}")) {
            resPathNoDollor = trimmedPath.substring(2, trimmedPath.length() - 1);
        } else {
            return stripPlaceholder(resPath);
        }

        String[] split = resPathNoDollor.split("\\.");
        if (split.length == 0) {
            return stripPlaceholder(resPath);
        }

        String result = null;
        // Earlier language objects take priority: the loop stops at the first one that resolves
        // the key path.
        for (JSONObject languageFile : languageFiles) {
            result = getStringByPath(languageFile, split);
            if (result != null) {
                break;
            }
        }
        if (result == null) {
            return stripPlaceholder(resPath);
        }
        return result;
    }

    /**
     * When the i18n internationalization string cannot be resolved, use this method to strip the {{$resPath}}
     * or ${resPath} placeholder
     * @param originStr : input string
     * @return string that strips the placeholder
     */
    private String stripPlaceholder(@NonNull String originStr) {
        // Checks the original, untrimmed text. "Hello" comes back unchanged, while "${a.b}"
        // becomes "".
        if (originStr.startsWith("{{$") && originStr.endsWith("}}")) {
            return "";
        } else if (originStr.startsWith("${") && originStr.endsWith("}")) {
            return "";
        }
        return originStr;
    }
}
