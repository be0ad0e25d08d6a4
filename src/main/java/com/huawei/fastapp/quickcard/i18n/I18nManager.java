/*
 * Holds one card's i18n configuration and applies it through the Vm's data context. initConfig
 * reads locale, fallbackLocale and messages from the first argument and calls updateLocale with
 * the device locale. updateLocale picks a target locale, and switchLocale copies that locale's
 * messages into the shared JexlContext and validates any $tcFun script it contains. Components
 * register text and attribute expressions by name. applyTextExpressions and applyAttrExpressions
 * re-evaluate those expressions through the Vm and push the results to each component with
 * applyAttrs.
 */
package com.huawei.fastapp.quickcard.i18n;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.JexlInfo;
import org.apache.commons.jexl3.JxltEngine.Expression;

/**
 * I18n data that can be updated quickly and applied to the dom node.
 *
 */
public class I18nManager {
    private static final String TAG = "I18nManager";
    // Configured locale, fallback locale, messages per locale and the locale currently applied
    private String locale;
    private String fallbackLocale;
    private JSONObject messages;
    private String currentLocale;
    private final Vm vm;
    /**
     * This is the Vm's own data context, shared with data bindings, so message keys merged into it
     * land alongside and can overwrite data keys.
     */
    private final JexlContext jexlContext;
    // Cache the expression whose value is text and attribute. Locale ID switching can support later rendering.
    private final Map<QAComponent<View>, Map<String, Expression>> textExpressions;
    private final Map<QAComponent<View>, Map<String, Expression>> attrExpressions;

    public I18nManager(Vm vm) {
        this.vm = vm;
        this.jexlContext = vm.getDataContext();
        textExpressions = new HashMap<>();
        attrExpressions = new HashMap<>();
    }

    private void putExpression(Map<QAComponent<View>, Map<String, Expression>> targetExpressions,
                               QAComponent<View> component, String key, Expression expression) {
        // Registering the same key twice for one component replaces the earlier expression.
        if (targetExpressions.get(component) != null) {
            targetExpressions.get(component).put(key, expression);
        } else {
            Map<String, Expression> expressionMap = new HashMap<>();
            expressionMap.put(key, expression);
            targetExpressions.put(component, expressionMap);
        }
    }

    /**
     * The test is textual: "${$t('a')}" matches, while "x ${$t('a')}" does not, because it does
     * not start with "${".
     */
    public static boolean isI18nExpression(String string) {
        return string.startsWith("${") && string.contains("$t");
    }

    /**
     * Runs over every entry of the locale's messages. Only JexlException from the custom script is
     * caught; the fallback validation below is not wrapped, so its failure propagates.
     */
    private void applyCustomTcFun(JSONObject messages, JexlContext context, String toLocale) {
        // Replace the $tcFun that uses the required locale ID with the custom $tcFun.
        for (String key : messages.keySet()) {
            Object value = messages.get(key);
            if (value instanceof JSONObject) {
                if (((JSONObject) value).containsKey("$tcFun")) {
                    try {
                        String tcFunScript = String.valueOf(((JSONObject) value).get("$tcFun"));
                        I18nParser.validateScript(tcFunScript, context);
                        String info = "locale " + toLocale + " offer custom $tcFun";
                        FastLogUtils.i(TAG, info);
                        FastLogUtils.print2Ide(Log.INFO, info);
                    } catch (JexlException e) {
                        // The fallback $tcFun delegates to $cardMethods.defaultTcFun with the same
                        // two arguments.
                        String tcFunScript = "$tcFun=function(choice, choicesLength) { return " +
                                "$cardMethods.defaultTcFun(choice, choicesLength);};";
                        JexlInfo jexlInfo = e.getInfo();
                        JexlInfo.Detail detail = jexlInfo.getDetail();
                        // The detail may be null, in which case the message simply omits it.
                        String info = "locale " + toLocale + " offer custom $tcFun" + ": " + (
                                detail == null ? "" : detail.toString())
                                + " fail. use default $tcFun";
                        FastLogUtils.e(TAG, info);
                        FastLogUtils.print2Ide(Log.ERROR, info);
                        I18nParser.validateScript(tcFunScript, context);
                    }
                }
            }
        }
    }

    private void applyDomExpressions(Map<QAComponent<View>, Map<String, Expression>> targetExpressions) {
        // Each component's expressions are evaluated into one name-to-value map and applied in a
        // single applyAttrs call.
        for (Entry<QAComponent<View>, Map<String, Expression>> entry : targetExpressions.entrySet()) {
            Map<String, Object> dataMap = new HashMap<>();
            Map<String, Expression> expressionMap = entry.getValue();
            for (Entry<String, Expression> info : expressionMap.entrySet()) {
                try {
                    dataMap.put(info.getKey(), vm.executeExpr(info.getValue()));
                } catch (Exception e) {
                    // The set value is an empty string.
                    dataMap.put(info.getKey(), "");
                    FastLogUtils.e(TAG, "execute expression error [" + info.getValue()
                            + "], set value to empty string instead.");
                }

            }
            QAComponent<?> component = entry.getKey();
            QAComponent<View> viewComponent = (QAComponent<View>) component;
            viewComponent.applyAttrs(dataMap);
        }
    }

    private void mergeData(Map<String, Object> map, JexlContext context) {
        Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            // A clash is only logged; the set below still overwrites the existing value, so the
            // message value wins. Keys from a previously applied locale that the new one lacks
            // stay in the context.
            if (context.has(key)) {
                String info = "your data namespace "
                        + key + " is conflict with i18n namespace! check it!";
                FastLogUtils.e(TAG, info);
                FastLogUtils.print2Ide(Log.ERROR, info);
            }
            context.set(key, entry.getValue());
        }
    }

    private void switchLocale(String toLocale) {
        // Recorded before the existence check, so an undefined locale still becomes current.
        // updateLocale then does not call switchLocale again while the matched locale stays the
        // same.
        currentLocale = toLocale;
        if (!messages.containsKey(toLocale)) {
            String info = "locale code " + toLocale + " is undefined, check it!!";
            FastLogUtils.e(TAG, info);
            FastLogUtils.print2Ide(Log.ERROR, info);
        } else {
            JSONObject data = messages.getJSONObject(toLocale);
            //Merge the messages of the locale into the expression context.
            mergeData(data, jexlContext);
            //Replace the $tcFun that uses the required locale ID with the custom $tcFun.
            applyCustomTcFun(data, jexlContext, toLocale);
        }
    }

    public void initConfig(JSONArray args) {
        // Only the first element is read. messages maps locale codes to objects of message data.
        JSONObject data = args.getJSONObject(0);
        locale = data.getString("locale");
        fallbackLocale = data.getString("fallbackLocale");
        messages = data.getJSONObject("messages");
        updateLocale(Locale.getDefault());
    }

    public void addAttrExpression(QAComponent<View> component, String name, Expression expression) {
        putExpression(attrExpressions, component, name, expression);
    }

    public void addTextExpression(QAComponent<View> component, String name, Expression expression) {
        putExpression(textExpressions, component, name, expression);
    }

    public void applyAttrExpressions() {
        applyDomExpressions(attrExpressions);
    }

    public void applyTextExpressions() {
        applyDomExpressions(textExpressions);
    }

    public void updateLocale(Locale newLocale) {
        // Three cases: with no messages nothing happens; with no fixed locale the device locale is
        // matched, with fallback, through I18nParser; otherwise the configured locale is used.
        if (messages == null) {
            // for template not contain i18n module
            FastLogUtils.d(TAG, "the template is not contain an i18n module");
        } else if (locale == null) {
            String matchedLocale = I18nParser.matchLocale(newLocale, fallbackLocale, messages);
            // A switch happens only when the match differs from the current locale, so repeated
            // calls with the same device locale do nothing.
            if (!TextUtils.equals(matchedLocale, currentLocale)) {
                switchLocale(matchedLocale);
            }
        } else if (currentLocale == null || !currentLocale.equalsIgnoreCase(locale)) {
            switchLocale(messages.containsKey(locale) ? locale : fallbackLocale);
        }
    }
}
