/*
 * Rewrites i18n messages that use the legacy $t(...) and $tc(...) call syntax, and chooses which
 * key of a locale JSON serves a given Locale. adaptLegacyStandard splits a message around each
 * call, rewrites each call through parseFunction and buildFunctionCall, which strip quotes and
 * reserialize object options, and then joins the text and the calls back in order.
 * resolveLocaleKey tries an exact language-country key, then a language-script key, then the fixed
 * localeMap, the bare language, and finally the first key sharing the language prefix, falling
 * back to the caller's current locale. runScript and canUseI18n are standalone helpers for running
 * a JEXL script and gating the feature.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlException;
import org.json.JSONException;
import org.json.JSONObject;

public class I18nFunParser {

    /**
     * Script-based codes whose translations live under a country-based key; consulted by
     * resolveLocaleKey and matchMappedLocale.
     */
    private static final Map<String, String> localeMap;

    static {
        localeMap = new HashMap<>(2);
        localeMap.put("my", "my_MM");
        localeMap.put("my_Qaag", "my_ZW");
    }

    /**
     * Returns every non-overlapping match in order, or an empty array when none match.
     */
    private static String[] findMatches(String source, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        List<String> matchList = new ArrayList<>();
        while (matcher.find()) {
            matchList.add(matcher.group());
        }
        String[] matchedResult = new String[matchList.size()];
        return matchList.toArray(matchedResult);
    }

    /**
     * Returns the text between calls. A call ends at its first ')', so arguments containing ')'
     * are cut short. String.split drops trailing empty pieces, so a message made only of calls,
     * such as "$t(a)$t(b)", yields an empty array.
     */
    private static String[] splitFunctions(String source) {
        String splitFunctionRegex = "\\$tc?\\([^\\)]*\\)";
        return source.split(splitFunctionRegex);
    }

    /**
     * Removes any run of leading and trailing single or double quotes, so 'key' becomes key.
     */
    private static String stripQuotes(String parameter) {
        return parameter.replaceAll("^[\"\']+|[\"\']+$", "");
    }

    /**
     * Removes a leading "$t(" or "$tc(" and every trailing ')'.
     */
    private static String stripFunctionSyntax(String parameter) {
        return parameter.replaceAll("^\\$tc?\\(|[)]+$", "");
    }

    /**
     * Trims each parameter. One starting with '{' is parsed as an org.json JSONObject and
     * reserialized, becoming {} when it fails to parse; any other has its surrounding quotes
     * removed. Example: 'greet' and {"n":1} with prefix "$t(" give $t(greet,{"n":1}).
     */
    private static String buildFunctionCall(String[] params, String prefix, String subfix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        for (int i = 0; i < params.length; i++) {
            String param = params[i].trim();
            if (param.startsWith("{")) {
                try {
                    builder.append(new JSONObject(param).toString());
                } catch (JSONException e) {
                    FastLogUtils.e("I18nFunParser", "parse object options failed, check it!");
                    builder.append("{}");
                }
            } else {
                builder.append(stripQuotes(param));
            }
            if (i < params.length - 1) {
                builder.append(",");
            }
        }
        builder.append(subfix);
        return builder.toString();
    }

    /**
     * Looks at everything after the first comma of the whole call: for "$tc('k', {n:1})" the rest
     * "{n:1})" starts with '{', so it counts as options.
     */
    private static boolean hasOptionsArgument(String param) {
        String[] params = param.split(",", 2);
        if (params.length == 2) {
            String optionsArg = params[1].trim();
            return optionsArg.startsWith("{") || optionsArg.startsWith("[");
        }
        return false;
    }

    private static String parseFunction(String expression) {
        String preludePrefix = "$t(";
        String preludeSubfix = ")";
        // Checked first; "$tc(" never matches the singular pattern because '(' must directly
        // follow "$t".
        boolean isSingleFun = isSingularFunction(expression);
        if (isSingleFun) {
            String functionParamLiteral = stripFunctionSyntax(expression);
            // Limit 2 keeps an options object with inner commas as one parameter.
            String[] functionParams = functionParamLiteral.split(",", 2);
            return buildFunctionCall(functionParams, preludePrefix, preludeSubfix);
        }
        boolean isPluralFun = isPluralFunction(expression);
        // Text containing neither call is returned unchanged.
        if (!isPluralFun) {
            return expression;
        }
        preludePrefix = "$tc(";
        String functionParamLiteral = stripFunctionSyntax(expression);
        String[] functionParams;
        // With options right after the key, the call splits into key and options; otherwise it
        // splits into at most key, count and one remaining parameter, so "'apples', 3" gives two
        // parameters.
        if (hasOptionsArgument(expression)) {
            functionParams = functionParamLiteral.split(",", 2);
        } else {
            functionParams = functionParamLiteral.split(",", 3);
        }
        return buildFunctionCall(functionParams, preludePrefix, preludeSubfix);
    }

    /**
     * Sorts the candidate keys so the choice is stable: for prefix zh with keys zh_TW and zh_CN it
     * returns zh_CN. Returns an empty string when nothing matches.
     */
    private static String findPrefixKey(String prefix, com.alibaba.fastjson.JSONObject localeJson) {
        Set<String> keySet = localeJson.keySet();
        if (keySet == null) {
            return "";
        }
        List<String> fuzzyKeys = new ArrayList<>();
        for (String key : keySet) {
            if (!TextUtils.isEmpty(key) && key.startsWith(prefix + "_")) {
                fuzzyKeys.add(key);
            }
        }
        if (fuzzyKeys.isEmpty()) {
            return "";
        }
        Collections.sort(fuzzyKeys);
        return fuzzyKeys.get(0);
    }

    /**
     * False in APK-loader mode, for a null appInfo, or when the app disables i18n.
     */
    public static boolean canUseI18n(AppInfo3 appInfo) {
        return !QAEnvironment.isApkLoader() && appInfo != null && !appInfo.isI18nDisabled();
    }

    public static boolean isPluralFunction(@NonNull String message) {
        // matches() must cover the whole string, so the greedy groups allow text around the call.
        String pluralRegex = "(.*)\\$tc\\((.*)\\)(.*)";
        return message.matches(pluralRegex);
    }

    public static boolean isSingularFunction(@NonNull String message) {
        String singularRegex = "(.*)\\$t\\((.*)\\)(.*)";
        return message.matches(singularRegex);
    }

    /**
     * Returns the mapped key when the JSON has it, else the given fallback key.
     */
    private static String matchMappedLocale(String matchedLangCode, String lang, com.alibaba.fastjson.JSONObject localeJson) {
        FastLogUtils.d("I18nFunParser", "match map lang " + matchedLangCode);
        String mappedLang = localeMap.get(matchedLangCode);
        return localeJson.containsKey(mappedLang) ? mappedLang : lang;
    }

    /**
     * Reached once the exact and mapped lookups fail; curLang is the last resort.
     */
    private static String matchVagueLocale(String lang, String curLang, com.alibaba.fastjson.JSONObject localeJson) {
        FastLogUtils.d("I18nFunParser", "match exactly locale code failed, match vaguely");
        String prefixKey = findPrefixKey(lang, localeJson);
        if (!TextUtils.isEmpty(prefixKey) && localeJson.containsKey(prefixKey)) {
            return prefixKey;
        }
        return curLang;

    }

    /**
     * Example: zh-Hant-TW yields zh_TW and zh_Hant, and if the JSON holds both, the script key
     * zh_Hant is returned. Example: bare my, with a JSON lacking my but holding my_MM, resolves
     * through localeMap to my_MM.
     */
    public static String resolveLocaleKey(Locale locale, String curLocale, @NonNull com.alibaba.fastjson.JSONObject localeJson) {
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        String script = locale.getScript();

        String countryLangCode;
        if (TextUtils.isEmpty(country)) {
            countryLangCode = lang;
        } else {
            // Upper-cases with a fixed locale so the key does not depend on the device's default
            // case rules.
            countryLangCode = lang + '_' + country.toUpperCase(Locale.ENGLISH);
        }

        String matchedLangCode;
        if (TextUtils.isEmpty(script)) {
            matchedLangCode = lang;
        } else {
            matchedLangCode = lang + '_' + script;
        }

        if (localeJson.containsKey(countryLangCode)) {
            if (TextUtils.isEmpty(script)) {
                return countryLangCode;
            }
            if (!localeJson.containsKey(matchedLangCode)) {
                return matchMappedLocale(matchedLangCode, countryLangCode, localeJson);
            }
        } else if (!localeJson.containsKey(matchedLangCode)) {
            // Neither exact key exists and no mapping applies, so try the bare language, then a
            // prefix match.
            if (!localeMap.containsKey(matchedLangCode)) {
                if (localeJson.containsKey(lang)) {
                    return lang;
                }
                return matchVagueLocale(lang, curLocale, localeJson);
            }
            matchedLangCode = localeMap.get(matchedLangCode);
            if (!localeJson.containsKey(matchedLangCode)) {
                matchedLangCode = matchVagueLocale(lang, curLocale, localeJson);
            }
        }
        return matchedLangCode;
    }

    /**
     * Compiles and executes the expression against context; the result is discarded and JEXL
     * errors propagate to the caller.
     */
    public static void runScript(String expression, JexlContext context) throws JexlException {
        ExpressionEngine.getJexlEngine().createScript(expression).execute(context);
    }

    /**
     * Example: "a$t(x)$t(y)" splits to ["a"] and finds two calls, so looping to the larger length
     * emits a, the first call, then the second call with an empty text piece. A leading call keeps
     * a leading empty piece, which keeps text and calls aligned.
     */
    public static String adaptLegacyStandard(String message) {
        FastLogUtils.i("I18nFunParser", "adapt old standard, you should grade up your MinPlatformVersion");
        String[] splits = splitFunctions(message);
        String[] functions = findMatches(message, "\\$tc?\\([^\\)]*\\)");
        StringBuilder builder = new StringBuilder();
        // Only calls and no text, so the rewritten calls are emitted back to back.
        if (splits.length == 0) {
            for (String function : functions) {
                builder.append(parseFunction(function.trim()));
            }
        } else {
            for (int i = 0; i < Math.max(splits.length, functions.length); i++) {
                builder.append(i < splits.length ? splits[i] : "");

                if (i < functions.length) {
                    String function = functions[i];
                    builder.append(parseFunction(function.trim()));
                }
            }
        }
        return builder.toString();
    }
}
