/*
 * Resolves internationalized card text: it rewrites old-style $t()/$tc() calls into normalized
 * form, fills {name} placeholders from maps, lists, arrays or fastjson objects, picks a plural
 * variant by running $tcFun through the shared ExprEngine, and chooses which locale key of an i18n
 * JSON object to use. The format methods interleave plain-text pieces with placeholder values,
 * matching what splitByRegex with PLACEHOLDER_PATTERN and extractMatches with BRACE_PATTERN
 * produce. All methods are static; the only shared state is the fixed LOCALE_MAP read by the
 * locale matchers.
 */
package com.huawei.fastapp.quickcard.i18n;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.expr.ExprEngine;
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
import org.apache.commons.jexl3.JexlScript;
import org.apache.commons.jexl3.JxltEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适配国际化，解析$t()及$tc()方法调用关联计算
 */
public class I18nParser {
    /**
     * When executed in a context, this script assigns $tcFun there, delegating to
     * $cardMethods.defaultTcFun; selectPluralText calls $tcFun by TC_FUN_NAME and so relies on it
     * being defined in the context it is given.
     */
    public static final String TC_FUN_SCRIPT = "$tcFun=function(choice, choicesLength) "
            + "{ return $cardMethods.defaultTcFun(choice, choicesLength);};";
    /**
     * Matches "$t(" or "$tc(" (the c is optional) up to the first ")", so nested parentheses end
     * the match early; e.g. "$tc('k', 2)" is matched whole.
     */
    public static final String TC_CALL_PATTERN = "\\$tc?\\([^\\)]*\\)";
    /**
     * A brace pair around one or more ASCII letters, digits or underscores, e.g. "{count}"; "{}"
     * and "{a-b}" do not match.
     */
    public static final String PLACEHOLDER_PATTERN = "\\{([a-z]|[A-Z]|[0-9]|_)+\\}";
    /**
     * Matches a single brace, so passing it as the split argument of extractMatches turns "{name}"
     * into "name".
     */
    public static final String BRACE_PATTERN = "\\{|\\}";
    // 函数名 $t
    private static final String T_PREFIX = "$t(";
    public static final String TC_FUN_NAME = "$tcFun";
    private static final String LOG_TAG = "I18nFunParser";
    private static final String TC_PREFIX = "$tc(";

    /**
     * Maps a language or language_script code to a language_COUNTRY key; read by matchLocale and
     * matchMappedLocale, never modified after the static block.
     */
    private static final Map<String, String> LOCALE_MAP = new HashMap<>(2);
    static{
        LOCALE_MAP.put("my", "my_MM");
        LOCALE_MAP.put("my_Qaag", "my_ZW");
    }

    /**
     * 按照正则表达式去切分字符串
     *
     * @param originStr 原始字符串
     * @param pattern   切分的正则表达式
     * @return 分割后的字符串数组
     */
    public static String[] splitByRegex(@NonNull String originStr, String pattern) {
        // String.split drops trailing empty strings, so a text made only of matches yields an
        // empty array: "{name}" gives length 0, while "Hi {name}" gives ["Hi "]. The format
        // methods handle that length-0 case separately.
        return originStr.split(pattern);
    }

    /**
     * 提取符合正则的内容
     *
     * @param pattern 正则表达式
     * @param split 如果有就需要按照split表达式进行分割
     * @return 提取结果
     */
    public static String[] extractMatches(@NonNull String originStr, String pattern, String split) {
        // Each match has every occurrence of the split regex removed when split is non-empty, e.g.
        // "{name}" with BRACE_PATTERN becomes "name".
        Matcher matcher = Pattern.compile(pattern).matcher(originStr);
        List<String> matchList = new ArrayList<>();
        while (matcher.find()) {
            String match = matcher.group();
            if (TextUtils.isEmpty(split)) {
                matchList.add(match);
            } else {
                matchList.add(match.replaceAll(split, ""));
            }
        }
        return matchList.toArray(new String[matchList.size()]);
    }

    private static String[] splitTcCalls(String input) {
        return input.split(TC_CALL_PATTERN);
    }

    /**
     * Only one prefix can apply because "$tc(" does not start with "$t(", and exactly one trailing
     * ")" is removed, e.g. "$tc('k', 2)" becomes "'k', 2".
     */
    private static String stripTcWrapper(String input) {
        String inner = input;
        if (input.startsWith(T_PREFIX)) {
            inner = input.substring(T_PREFIX.length());
        } else if (input.startsWith(TC_PREFIX)) {
            inner = input.substring(TC_PREFIX.length());
        }
        if (inner.endsWith(")")) {
            inner = inner.substring(0, inner.length() - 1);
        }
        return inner;
    }

    /**
     * A $t call keeps at most two arguments (key and rest) so a JSON options argument containing
     * commas stays intact. A $tc call is split into two parts when its first argument is followed
     * by an object or array, otherwise into three; e.g. "$tc('k', 2, {n:1})" gives "'k'", " 2", "
     * {n:1}". Anything that is not a complete call is returned unchanged.
     */
    private static String normalizeTcCall(String input) {
        if (isTCall(input)) {
            String inner = stripTcWrapper(input);
            String[] parts = inner.split(",", 2);
            return buildFunctionCall(parts, T_PREFIX, ")");
        }
        if (isTcCall(input)) {
            String inner = stripTcWrapper(input);
            String[] parts = hasOptionsArg(input) ? inner.split(",", 2) : inner.split(",", 3);
            return buildFunctionCall(parts, TC_PREFIX, ")");
        }
        return input;
    }

    private static boolean hasOptionsArg(String input) {
        // Works on the whole call text, so parts[1] is everything after the first comma; for
        // "$tc('k', {a:1})" it is " {a:1})" and the trimmed value starts with "{".
        String[] parts = input.split(",", 2);
        if (parts.length != 2) {
            return false;
        }
        String second = parts[1].trim();
        return second.startsWith("{") || second.startsWith("[");
    }

    /**
     * Rebuilds prefix + comma-joined trimmed arguments + suffix; e.g. parts "'k'" and " 2" with
     * "$tc(" give "$tc(k,2)".
     */
    private static String buildFunctionCall(String[] args, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        for (int i = 0; i < args.length; i++) {
            String value = args[i].trim();
            // JSONObject 的参数, 如 {} 则需要序列化
            if (value.startsWith("{")) {
                try {
                    // org.json accepts unquoted keys and reserializes with quoted ones, so
                    // "{count: 1}" becomes {"count":1}; a parse failure is logged and replaced by
                    // "{}" so the call stays well-formed.
                    builder.append(new JSONObject(value).toString());
                } catch (JSONException e) {
                    FastLogUtils.e(LOG_TAG, "parse object options failed, check it!");
                    builder.append("{}");
                }
            } else {
                builder.append(trimQuotes(value));
            }
            if (i < args.length - 1) {
                builder.append(",");
            }
        }
        builder.append(suffix);
        return builder.toString();
    }

    private static String trimQuotes(String value) {
        // Removes whole runs of quote characters at each end, not just one matched pair: "\"'a'\""
        // becomes a, and quotes inside the value are kept.
        return value.replaceAll("^[\'\"]+|[\'\"]+$","");
    }

    private static String[] findAllMatches(String input, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(input);
        List<String> matchList = new ArrayList<>();
        while (matcher.find()) {
            matchList.add(matcher.group());
        }
        return matchList.toArray(new String[matchList.size()]);
    }

    /**
     * 对老标准中的 $t()、$tc() 调用参数进行规范化处理
     *
     * @param text 原始字符串
     * @return 标准支持的字符串
     */
    public static String adaptOldStandard(String text) {
        // Pieces of text between calls and the calls themselves are paired by index: texts[i] is
        // written before call i. For "Hi $t('a.b') and $tc('c', 2)" the result is "Hi $t(a.b) and
        // $tc(c,2)". A leading call yields texts[0] = "", which keeps the pairing aligned; a text
        // made only of calls gives no pieces and takes the first branch.
        FastLogUtils.i(LOG_TAG, "adapt old standard, you should grade up your MinPlatformVersion");
        String[] texts = splitTcCalls(text);
        String[] tcCalls = findAllMatches(text, TC_CALL_PATTERN);

        StringBuilder result = new StringBuilder();
        if (texts.length == 0) {
            for (String call : tcCalls) {
                result.append(normalizeTcCall(call.trim()));
            }
        } else {
            for (int i = 0; i < Math.max(texts.length, tcCalls.length); i++) {
                result.append(i < texts.length ? texts[i] : "");
                if (i < tcCalls.length) {
                    result.append(normalizeTcCall(tcCalls[i].trim()));
                }
            }
        }
        return result.toString();
    }

    public static boolean isTcCall(@NonNull String text) {
        // Checks only the prefix and the last character, not that the parentheses balance.
        return text.startsWith(TC_PREFIX) && text.endsWith(")");
    }

    public static boolean isTCall(@NonNull String text) {
        return text.startsWith(T_PREFIX) && text.endsWith(")");
    }

    /**
     * int类型转换,不合法或者空字符串使用默认值,无法转换的输出日志信息
     *
     * @param originStr 转换前的string
     * @param defVal 默认值
     * @return 转后int
     */
    public static int parseIntOrDefault(String originStr, int defVal) {
        // Only the exact lowercase strings "true" and "false" map to 1 and 0. Anything
        // Integer.parseInt rejects, such as "1.0" or "2.5", is logged and yields defVal.
        if (TextUtils.isEmpty(originStr)) {
            return defVal;
        }

        if ("true".equals(originStr)) {
            return 1;
        }

        if ("false".equals(originStr)) {
            return 0;
        }

        try {
            return Integer.parseInt(originStr);
        } catch (NumberFormatException e) {
            FastLogUtils.e(LOG_TAG, originStr + " cannot be cast to a integer!");
        }
        return defVal;
    }

    /**
     * float类型转换,不合法或者空字符串使用默认值,无法转换的输出日志信息
     *
     * @param originStr 转换前的string
     * @param defVal 默认值
     * @return 转后float
     */
    public static float parseFloatOrDefault(String originStr, float defVal) {
        // Same rules as parseIntOrDefault but with Float.parseFloat, so "2.5" parses while "abc"
        // is logged and yields defVal.
        if (TextUtils.isEmpty(originStr)) {
            return defVal;
        }

        if ("true".equals(originStr)) {
            return 1f;
        }

        if ("false".equals(originStr)) {
            return 0f;
        }

        try {
            return Float.parseFloat(originStr);
        } catch (NumberFormatException e) {
            FastLogUtils.e(LOG_TAG, originStr + " cannot be cast to a float value!");
        }
        return defVal;
    }

    public static boolean isArrayLiteral(@NonNull String text) {
        return text.startsWith("[");
    }

    public static boolean hasBracePlaceholder(@NonNull String text) {
        // The pattern is compiled on every call, and a single placeholder anywhere in the text is
        // enough to return true.
        Pattern pattern = Pattern.compile(PLACEHOLDER_PATTERN);

        Matcher matcher = pattern.matcher(text);

        return matcher.find();
    }

    /**
     * Looks up each placeholder by name; a missing key or a null value becomes "". For texts ["Hi
     * ", "!"], placeholders ["name"] and map {name=Ann} the result is "Hi Ann!". For "x{a}{b}",
     * texts are ["x"] and the loop runs twice, giving "x" followed by the values of a and b.
     */
    public static String formatWithMap(@NonNull String[] texts, @NonNull String[] placeholders, Map<Object, Object> placeholderMap) {
        StringBuilder builder = new StringBuilder();
        if (texts.length == 0) {
            for (String placeholder : placeholders) {
                builder.append(getMapValue(placeholderMap, placeholder));
            }
        } else {
            for (int i = 0; i < Math.max(texts.length, placeholders.length); i++) {
                builder.append(i < texts.length ? texts[i] : "");
                if (i < placeholders.length) {
                    builder.append(getMapValue(placeholderMap, placeholders[i]));
                }
            }
        }
        return builder.toString();
    }

    /**
     * 执行$tc模板函数脚本
     *
     * @param scriptString 脚本
     * @param context      模板函数上下文
     * @throws JexlException 脚本解析异常
     */
    public static void validateScript(String scriptString, JexlContext context) throws JexlException {
        // Compiles and runs the script against the context, so assignments such as $tcFun from
        // TC_FUN_SCRIPT are stored in that context. Parse or execution errors are not caught here
        // and reach the caller.
        ExprEngine.getEngine().createScript(scriptString).execute(context);
    }

    /**
     * 按$tcFun的计算结果从以 | 分隔的文案中选择对应文案
     *
     * @param originalStr 以 | 分隔的候选文案
     * @param choice      $tc方法使用的选择数
     * @param expContext    表达式上下文
     * @return 返回值    获取到的最终返回值
     */
    public static String selectPluralText(@NonNull String originalStr, double choice, JexlContext expContext) {
        // Builds a call such as "$tcFun(2.0, 3)"; choice is a double, so it is written with a
        // decimal point. For "no apples | one apple | {count} apples" there are 3 variants, and a
        // result of 2 returns "{count} apples" trimmed.
        String[] messageChoices = originalStr.split("\\|");
        StringBuilder builder = new StringBuilder();
        builder.append(TC_FUN_NAME).append("(").append(choice).append(", ").append(messageChoices.length).append(")");
        try {
            JexlScript yieldScript = ExprEngine.getEngine().createScript(builder.toString());
            // The result goes through String.valueOf and parseIntOrDefault, so a non-integer
            // string such as "1.0" falls back to index 0.
            int yieldIdx = parseIntOrDefault(String.valueOf(yieldScript.execute(expContext)), 0);
            // An index outside the variant range, like a script error below, is logged and also
            // shown in the IDE, and the untouched original string is returned.
            if (yieldIdx < 0 || yieldIdx >= messageChoices.length) {
                String message = "Execute " + TC_FUN_NAME + " failed: " + TC_FUN_NAME + " result " + yieldIdx +
                        " should less than grep template length " + messageChoices.length + ".Check your " + TC_FUN_NAME;
                FastLogUtils.e(LOG_TAG, message);
                FastLogUtils.print2Ide(Log.ERROR, message);
                return originalStr;
            }
            return messageChoices[yieldIdx].trim();
        } catch (JexlException e) {
            String message = "execute " + TC_FUN_NAME + " : " + (e.getInfo() != null ? String.valueOf(e.getInfo().getDetail()) : "") + "} fail.";
            FastLogUtils.e(LOG_TAG, message);
            FastLogUtils.print2Ide(Log.ERROR, message);
            return originalStr;
        }
    }

    /**
     * An index past the end or a null element gives "", so surplus placeholders render as empty
     * text.
     */
    private static String getArrayElement(@NonNull JSONArray formatArray, int i) {
        if (i >= formatArray.size()) {
            return "";
        }
        Object elem = formatArray.get(i);
        return elem != null ? elem.toString() : "";
    }

    /**
     * vm是否可用
     *
     * @param vm vm对象
     * @return true为可用，false为不可用
     */
    public static boolean isVmReady(Vm vm) {
        // Returns false in the APK loader environment, for a null vm or for a destroyed vm, and
        // true otherwise.
        if (QAEnvironment.isApkLoader() || vm == null || vm.isDestroyed()) {
            return false;
        }
        return true;
    }

    private static String getJsonValue(@NonNull com.alibaba.fastjson.JSONObject jsonObject, String key) {
        Object value = jsonObject.get(key);
        return value == null ? "" : value.toString();
    }

    private static String getMapValue(@NonNull Map<Object, Object> placeholderMap, String key) {
        Object value = placeholderMap.get(key);
        return value == null ? "" : value.toString();
    }

    private static <T> String getListValue(@NonNull List<T> placeholderList, int i) {
        if (placeholderList.size() == 0 || i >= placeholderList.size()) {
            return "";
        }
        Object value = placeholderList.get(i);
        return value == null ? "" : value.toString();
    }

    private static String getObjectArrayValue(@NonNull Object[] placeholderList, int i) {
        if (placeholderList.length == 0 || i >= placeholderList.length) {
            return "";
        }
        Object value = placeholderList[i];
        return value == null ? "" : value.toString();
    }

    /**
     * 从上下文中执行表达式
     *
     * @param script  模板
     * @param context 表达式
     * @param needLog 是否需要打印错误日志
     * @return 执行完毕的结构
     */
    public static Object evaluateExpression(@NonNull String script, JexlContext context, boolean needLog) {
        // Only JxltEngine.Exception is caught; it always yields null, and is logged and shown in
        // the IDE only when needLog is true.
        try {
            return ExprEngine.createExpression(script).evaluate(context);
        } catch (JxltEngine.Exception e) {
            if (!needLog) {
                return null;
            }
            String message = "Evaluate expression: ${" + e.getInfo().getDetail().toString() + "} fail.";
            FastLogUtils.e(LOG_TAG, message);
            FastLogUtils.print2Ide(Log.ERROR, message);
            return null;
        }
    }

    /**
     * Fills positionally: the i-th placeholder takes list element i whatever its name, so
     * placeholders ["x", "y"] with list ["a"] yield "a" then "".
     */
    public static <T> String formatWithList(@NonNull String[] texts, @NonNull String[] placeholders, @NonNull List<T> placeholderList) {
        StringBuilder builder = new StringBuilder();
        if (texts.length == 0) {
            for (int i = 0; i < placeholders.length; i++) {
                builder.append(getListValue(placeholderList, i));
            }
        } else {
            for (int i = 0; i < Math.max(texts.length, placeholders.length); i++) {
                builder.append(i < texts.length ? texts[i] : "");
                if (i < placeholders.length) {
                    builder.append(getListValue(placeholderList, i));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Same positional filling as formatWithList, reading from a plain Object array.
     */
    public static String formatWithObjectArray(@NonNull String[] texts, @NonNull String[] placeholders, @NonNull Object[] placeholderList) {
        StringBuilder builder = new StringBuilder();
        if (texts.length == 0) {
            for (int i = 0; i < placeholders.length; i++) {
                builder.append(getObjectArrayValue(placeholderList, i));
            }
        } else {
            for (int i = 0; i < Math.max(texts.length, placeholders.length); i++) {
                builder.append(i < texts.length ? texts[i] : "");
                if (i < placeholders.length) {
                    builder.append(getObjectArrayValue(placeholderList, i));
                }
            }
        }
        return builder.toString();
    }

    /**
     * 替换大括号占位符位置的内容
     *
     * @param texts 占位符之间的文案
     * @param placeholders 大括号内的占位符key
     * @param placeholderJsonObject 用于替换 {text}的json
     * @return 替换完的文本
     */
    public static String formatWithJsonObject(@NonNull String[] texts, @NonNull String[] placeholders, com.alibaba.fastjson.JSONObject placeholderJsonObject) {
        // Fills by name like formatWithMap, reading from the fastjson object; missing or null
        // values become "".
        StringBuilder builder = new StringBuilder();
        if (texts.length == 0) {
            for (String placeholder : placeholders) {
                builder.append(getJsonValue(placeholderJsonObject, placeholder));
            }
        } else {
            for (int i = 0; i < Math.max(texts.length, placeholders.length); i++) {
                builder.append(i < texts.length ? texts[i] : "");
                if (i < placeholders.length) {
                    builder.append(getJsonValue(placeholderJsonObject, placeholders[i]));
                }
            }
        }
        return builder.toString();
    }

    /**
     * 替换大括号占位符位置的内容
     *
     * @param texts 占位符之间的文案
     * @param placeholders 大括号内的占位符key
     * @param placeholderJsonArray 用于替换 {text}的Object数组
     * @return 替换完的文本
     */
    public static String formatWithJsonArray(@NonNull String[] texts, @NonNull String[] placeholders, @NonNull JSONArray placeholderJsonArray) {
        // Fills positionally like formatWithList; indexes past the array size give "".
        StringBuilder builder = new StringBuilder();
        if (texts.length == 0) {
            for (int i = 0; i < placeholders.length; i++) {
                builder.append(getArrayElement(placeholderJsonArray, i));
            }
        } else {
            for (int i = 0; i < Math.max(texts.length, placeholders.length); i++) {
                builder.append(i < texts.length ? texts[i] : "");
                if (i < placeholders.length) {
                    builder.append(getArrayElement(placeholderJsonArray, i));
                }
            }
        }
        return builder.toString();
    }

    /**
     * 匹配当前系统的语言及文案
     *
     * @param locale 当前系统语言环境
     * @param defLang   默认语言
     * @param i18nJson 接入方传递的国际化文案
     * @return 语种编码字符串
     */
    public static String matchLocale(Locale locale, String defLang, @NonNull com.alibaba.fastjson.JSONObject i18nJson) {
        // The country is upper-cased with Locale.ENGLISH and joined with "_"; with no country,
        // matchedLang is just the language, and with no script, scriptLang is too. For a
        // Locale("my") with no "my" key, scriptLang "my" is found in LOCALE_MAP, so "my_MM" is
        // returned if present, else the vague match.
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        String script = locale.getScript();
        String matchedLang = TextUtils.isEmpty(country) ? lang : lang + '_' + country.toUpperCase(Locale.ENGLISH);
        String scriptLang = TextUtils.isEmpty(script) ? lang : lang + '_' + script;
        // With a language_country key present and no script, that key is used. With a script, the
        // order is: script key, then mapped script key, then the country key.
        if (i18nJson.containsKey(matchedLang)) {
            if (TextUtils.isEmpty(script)) {
                return matchedLang;
            }
            if (i18nJson.containsKey(scriptLang)) {
                return scriptLang;
            }
            return matchMappedLocale(scriptLang, matchedLang, i18nJson);
        }
        if (i18nJson.containsKey(scriptLang)) {
            return scriptLang;
        }
        if (LOCALE_MAP.containsKey(scriptLang)) {
            matchedLang = LOCALE_MAP.get(scriptLang);
            if (!i18nJson.containsKey(matchedLang)) {
                return matchVagueLocale(lang, defLang, i18nJson);
            }
            return matchedLang;
        }

        if (i18nJson.containsKey(lang)) {
            return lang;
        }

        return matchVagueLocale(lang, defLang, i18nJson);
    }

    /**
     * Reached only when matchedLang exists but scriptLang does not, and falls back to matchedLang
     * when the mapped key is absent.
     */
    private static String matchMappedLocale(String scriptLang, String matchedLang, com.alibaba.fastjson.JSONObject i18nJson) {
        FastLogUtils.d(LOG_TAG, "match map lang " + scriptLang);
        scriptLang = LOCALE_MAP.get(scriptLang);
        return i18nJson.containsKey(scriptLang) ? scriptLang : matchedLang;
    }

    /**
     * For lang "en" with keys "en_US" and "en_GB" this returns "en_GB"; with no "en_" key it
     * returns defLang.
     */
    private static String matchVagueLocale(String lang, String defLang, com.alibaba.fastjson.JSONObject i18nJson) {
        FastLogUtils.d(LOG_TAG, "match exactly locale code failed, match vaguely");
        lang = findLanguageKey(lang, i18nJson);
        return TextUtils.isEmpty(lang) || !i18nJson.containsKey(lang) ? defLang : lang;
    }

    /**
     * 查找以 lang_ 开头的语种编码，按字母序取第一个
     *
     * @param lang 语言
     * @param i18nJson 国际化文案
     * @return 匹配到的语种编码，无匹配时为空字符串
     */
    private static String findLanguageKey(String lang, com.alibaba.fastjson.JSONObject i18nJson) {
        // The prefix includes the underscore, so lang "en" matches "en_US" but not a key such as
        // "eng".
        Set<String> langs = i18nJson.keySet();
        if (langs == null) {
            return "";
        }

        List<String> multiLanKeys = new ArrayList<>();
        for (String key : langs) {
            if (!TextUtils.isEmpty(key) && key.startsWith(lang + "_")) {
                multiLanKeys.add(key);
            }
        }

        if (multiLanKeys.isEmpty()) {
            return "";
        }
        // 按字母排序，取第一个
        Collections.sort(multiLanKeys);
        return multiLanKeys.get(0);
    }

    public static void logWarning(String msg) {
        // Writes the warning both to the device log and to the IDE output.
        FastLogUtils.w(LOG_TAG, msg);
        FastLogUtils.print2Ide(Log.WARN, msg);
    }
}
