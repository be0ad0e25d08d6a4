/*
 * Formats localized text for the `$t` template function by substituting values from an option into
 * a message. Options that are already JSON objects, JSON arrays, maps or lists go straight to
 * `I18nUtils.tFormat`. Any other option goes to a subclass hook when `isNeedExtension` is
 * overridden. Otherwise it goes to `formatDefault`, which serializes the option through the shared
 * expression context and formats with the parsed result. Every path that cannot format returns the
 * original text unchanged.
 */
package com.huawei.quickcard.export;

import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.elexecutor.IExpressionContext;
import com.huawei.quickcard.utils.I18nUtils;
import com.huawei.quickcard.utils.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ExportFunction
 */
public class ExportFunction {
    protected static final String TAG = "ExportFunction";
    protected final IExpressionContext expressionContext;

    /**
     * public constructor
     *
     * @param context expressionContext
     */
    public ExportFunction(IExpressionContext context) {
        expressionContext = context;
    }

    /**
     * Stores the option in the context under `$temp` and evaluates `JSON.stringify($temp)` there,
     * then dispatches on the result's first character. For example, an option `{n: 2}` stringifies
     * to `{"n":2}` and is formatted as a JSON object. A string option stringifies to a quoted text
     * and falls through to the unsupported case.
     */
    protected String formatDefault(IExpressionContext expCtx, String content, Object option) {
        long sTime = System.nanoTime();
        if (expCtx == null) {
            CardLogUtils.w(TAG, "expression context is null, can not format i18n anyway");
            return content;
        }
        expCtx.set("$temp", option);
        Object object = expCtx.evaluate("JSON.stringify($temp)");
        // Clears the temporary slot so the option object does not stay reachable from the context
        // after this call.
        expCtx.set("$temp", "");
        String rst = null;
        if (object instanceof String) {
            rst = object.toString();
        }
        if (rst == null) {
            CardLogUtils.w(TAG, "format option is not supported");
            return content;
        }
        if (rst.startsWith("{")) {
            rst = I18nUtils.tFormat(content, JsonUtils.createJsonObject(rst));
            CardLogUtils.d(TAG, "invoke $t with format json object cost time =" + (System.nanoTime() - sTime) + " ns");
            return rst;
        }
        if (rst.startsWith("[")) {
            rst = I18nUtils.tFormat(content, JsonUtils.createJsonArray(rst));
            CardLogUtils.d(TAG, "invoke $t with format json array cost time =" + (System.nanoTime() - sTime) + " ns");
            return rst;
        }
        CardLogUtils.w(TAG, "format String option is not supported");
        return content;
    }

    /**
     * public function $t, formats i18n text with the given option
     *
     * @param text text
     * @param option option
     * @return ret
     */
    public Object t(Object text, Object option) {
        CardLogUtils.d(TAG, "invoke $t function");
        // Non-string text, and string text with a null option, are returned as the same object
        // without formatting.
        if (!(text instanceof String)) {
            return text;
        }
        String res = text.toString();
        if (option == null) {
            return text;
        }
        if (option instanceof JSONObject) {
            return I18nUtils.tFormat(res, (JSONObject) option);
        }
        if (option instanceof JSONArray) {
            return I18nUtils.tFormat(res, (JSONArray) option);
        }
        if (option instanceof Map) {
            return I18nUtils.tFormat(res, (Map) option);
        }
        if (option instanceof List) {
            return I18nUtils.tFormat(res, (List) option);
        }
        // Subclasses turn this on to take every option type not matched above instead of the
        // expression-context path.
        if (isNeedExtension()) {
            return extensionI18nFormat(res, option);
        }

        return formatDefault(expressionContext, res, option);
    }

    protected String extensionI18nFormat(String content, Object option) {
        return content;
    }

    protected boolean isNeedExtension() {
        return false;
    }
}
