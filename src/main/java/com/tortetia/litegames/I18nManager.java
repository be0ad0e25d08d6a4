/*
 * Loads a template's i18n module and exposes the messages of one locale as variables in the
 * template's JEXL context. init reads locale, fallbackLocale and messages from the first array
 * element, then calls updateLocale. updateLocale picks a code and has loadLocale copy that
 * locale's top-level entries into the context and run any custom $tcFun scripts. Components
 * register expressions per attribute or text function, and applyAttrExpressions and
 * applyTextExpressions evaluate them and push the results with applyAttrs. updateLocale does not
 * re-run those expressions, and keys present only in a previously loaded locale stay in the
 * context.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.JexlInfo;
import org.apache.commons.jexl3.JxltEngine;

public class I18nManager {
    private static final String TAG = "I18nManager";
    /**
     * Locale fixed by the template; when null, updateLocale follows the locale it is given.
     */
    private String localeCode;
    private JSONObject messages;
    private String fallbackLocale;
    /**
     * The code last passed to loadLocale, recorded even when messages has no entry for it.
     */
    private String currentLocale;

    private final AppInfo3 templateContext;
    private final JexlContext jexlContext;

    /**
     * Keyed by component, then by function name; registering the same pair again replaces the
     * earlier expression.
     */
    private final Map<QAComponent<View>, Map<String, JxltEngine.Expression>> textExpressions;

    private final Map<QAComponent<View>, Map<String, JxltEngine.Expression>> attrExpressions;

    public I18nManager(AppInfo3 context) {
        this.templateContext = context;
        this.jexlContext = this.templateContext.getJexlContext();
        this.textExpressions = new HashMap<>();
        this.attrExpressions = new HashMap<>();
    }

    /**
     * Creates a component's inner map on its first registration.
     */
    private void putExpression(Map<QAComponent<View>, Map<String, JxltEngine.Expression>> map, QAComponent<View> component, String function, JxltEngine.Expression expression) {
        if (map.get(component) != null) {
            map.get(component).put(function, expression);
        } else {
            Map<String, JxltEngine.Expression> tempMap = new HashMap<>();
            tempMap.put(function, expression);
            map.put(component, tempMap);
        }
    }

    /**
     * Both conditions are needed: "${$t('a.b')}" passes, "${x}" fails for lacking "$t", and
     * "$t('a')" fails for not starting with "${". A null value throws NullPointerException.
     */
    public static boolean isTemplateExpression(String originValue) {
        return originValue.startsWith("${") && originValue.contains("$t");
    }

    public void putAttrExpression(QAComponent<View> component, String attrName, JxltEngine.Expression expression) {
        putExpression(attrExpressions, component, attrName, expression);
    }

    public void putTextExpression(QAComponent<View> component, String functionName, JxltEngine.Expression expression) {
        putExpression(textExpressions, component, functionName, expression);
    }

    /**
     * Only values that are objects holding a "$tcFun" key are run as scripts; a "$tcFun" string
     * placed directly on the locale object is not run. On a JEXL error, the default script that
     * delegates to $cardMethods.defaultTcFun is installed instead.
     */
    private void applyCustomTcFun(JSONObject i18nObject, JexlContext context, String localeCode){
        for(String key: i18nObject.keySet()){
            Object o = i18nObject.get(key);
            if((o instanceof JSONObject) && ((JSONObject)o).containsKey("$tcFun")){
                try {
                    I18nFunParser.runScript(String.valueOf(((JSONObject)o).get("$tcFun")), context);
                    String msg = "locale "+ localeCode +" offer custom $tcFun";
                    FastLogUtils.i(TAG, msg);
                    FastLogUtils.print2Ide(Log.INFO, msg);
                } catch (JexlException e) {
                    JexlInfo.Detail detail = e.getInfo().getDetail();
                    String msg = "locale "+ localeCode +" offer custom $tcFun: " + (detail == null ? "" : detail.toString()) + " fail. use default $tcFun";
                    FastLogUtils.e(TAG, msg);
                    FastLogUtils.print2Ide(Log.ERROR, msg);
                    I18nFunParser.runScript("$tcFun=function(choice, choicesLength) { return $cardMethods.defaultTcFun(choice, choicesLength);};", context);
                }
            }
        }
    }

    /**
     * A failed evaluation stores an empty string for its key instead of dropping it, so each
     * component still gets a single applyAttrs call with all its keys. Components are visited in
     * HashMap order.
     */
    private void applyExpressions(Map<QAComponent<View>, Map<String, JxltEngine.Expression>> map) {
        for (Map.Entry<QAComponent<View>, Map<String, JxltEngine.Expression>> attrExpressionMap: map.entrySet()) {
            Map<String, Object> tempAttrMap = new HashMap<>();
            for (Map.Entry<String, JxltEngine.Expression> attrExpressionEntry: attrExpressionMap.getValue().entrySet()) {
                try {
                    tempAttrMap.put(attrExpressionEntry.getKey(),
                            this.templateContext.evaluate(attrExpressionEntry.getValue()));
                } catch (Exception e) {
                    tempAttrMap.put(attrExpressionEntry.getKey(), "");
                    FastLogUtils.e(TAG, "execute expression error [" + attrExpressionEntry.getValue() + "], set value to empty string instead.");
                }
            }
            attrExpressionMap.getKey().applyAttrs(tempAttrMap);
        }
    }

    /**
     * Each top-level key becomes a context variable. A clash is logged, but the value is still
     * overwritten, so switching locale also logs this for every key the previous locale had
     * already set.
     */
    private void populateContext(Map<String, Object> source, JexlContext target) {
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            String namespace = entry.getKey();
            if (target.has(namespace)) {
                String msg = "your data namespace " + namespace + " is conflict with i18n namespace! " +
                        "check it!";
                FastLogUtils.e(TAG, msg);
                FastLogUtils.print2Ide(Log.ERROR, msg);
            }
            target.set(namespace, entry.getValue());
        }
    }

    /**
     * currentLocale is set before the existence check. Without a fixed locale, an undefined code
     * is therefore remembered, and updateLocale skips an identical later request.
     */
    private void loadLocale(String localeCode) {
        this.currentLocale = localeCode;
        if (!this.messages.containsKey(localeCode)) {
            String msg = "locale code " + localeCode + " is undefined, check it!!";
            FastLogUtils.e(TAG, msg);
            FastLogUtils.print2Ide(Log.ERROR, msg);
            return;
        }

        JSONObject localeObject = this.messages.getJSONObject(localeCode);
        populateContext(localeObject, this.jexlContext);
        applyCustomTcFun(localeObject, this.jexlContext, localeCode);
    }

    /**
     * Only element 0 is read, so data must hold at least one object. A template without messages
     * leaves messages null, and updateLocale then does nothing.
     */
    public void init(JSONArray data) {
        JSONObject template = data.getJSONObject(0);
        this.localeCode = template.getString("locale");
        this.fallbackLocale = template.getString("fallbackLocale");
        this.messages = template.getJSONObject("messages");
        // The device default locale only matters when the template fixes no locale.
        updateLocale(Locale.getDefault());
    }

    public void applyAttrExpressions() {
        applyExpressions(this.attrExpressions);
    }

    public void applyTextExpressions() {
        applyExpressions(this.textExpressions);
    }

    /**
     * Update the locale of the template. A locale defined by the template takes precedence
     * over the given one; nothing is reloaded when the chosen locale is already loaded.
     *
     * @param locale target locale
     */
    public void updateLocale(Locale locale){
        if (this.messages == null) {
            FastLogUtils.d(TAG, "the template is not contain an i18n module");
            return;
        }
        String code;
        // Without a fixed locale the code comes from resolveLocaleKey. TextUtils.equals treats two
        // nulls as equal, so a null result with nothing loaded yet also returns early.
        if (this.localeCode == null) {
            code = I18nFunParser.resolveLocaleKey(locale, this.fallbackLocale, this.messages);
            if (TextUtils.equals(code, this.currentLocale)) {
                // resolved locale is already loaded
                return;
            }
        } else {
            // The comparison ignores case, so a loaded "en-US" satisfies a fixed "en-us". If the
            // fixed code is missing from messages, the fallback is loaded and currentLocale
            // differs from localeCode, so each later call loads the fallback again.
            if (this.currentLocale != null && this.currentLocale.equalsIgnoreCase(this.localeCode)) {
                return;
            }
            code = this.localeCode;
            if (!this.messages.containsKey(code)) {
                code = this.fallbackLocale;
            }
        }
        loadLocale(code);
    }
}
