/*
 * Builds a tree of CSSRule objects from JSON under a root rule whose selector is "/". Top-level
 * keys starting with "." whose values are objects become the root's children. Inside those,
 * further dotted keys nest recursively as child rules, and every other key becomes a style
 * declaration.
 */
package com.huawei.appgallery.foundation.ui.css;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class CSSStyleSheet {
    private CSSRule rootRule = new CSSRule("/");

    /**
     * Any exception, such as malformed JSON, yields null. Passing "{}" still gives an empty sheet,
     * because this path skips the emptiness check.
     */
    public static CSSStyleSheet parse(String json) {
        try {
            return new CSSStyleSheet(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public CSSRule getRootRule() {
        return this.rootRule;
    }

    /**
     * A null or empty object gives null rather than an empty sheet.
     */
    public static CSSStyleSheet parse(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return new CSSStyleSheet(json);
    }

    private CSSStyleSheet(JSONObject json) {
        parseRule(json);
    }

    private void parseRule(JSONObject json) {
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // Top-level keys without a leading dot, and dotted keys whose values are not objects,
            // are ignored.
            if (key.startsWith(".")) {
                JSONObject child = json.optJSONObject(key);
                if (child != null) {
                    CSSRule rule = new CSSRule(key.toLowerCase(Locale.US));
                    parseStyle(rule, child);
                    this.rootRule.addChildRule(rule);
                }
            }
        }
    }

    private void parseStyle(CSSRule rule, JSONObject json) {
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (!key.startsWith(".")) {
                // Numbers and booleans are stored as text. For example,
                // {".card":{"color":"#fff",".title":{"size":12}}} gives rule ".card" with color
                // "#fff" and a child ".title" with size "12".
                rule.addStyleDeclaration(key, json.optString(key));
            } else {
                JSONObject child = json.optJSONObject(key);
                if (child != null) {
                    CSSRule childRule = new CSSRule(key.toLowerCase(Locale.US));
                    rule.addChildRule(childRule);
                    parseStyle(childRule, child);
                }
            }
        }
    }
}
