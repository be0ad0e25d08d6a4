/*
 * Turns a three-level JSON object into a CSSDefinition. Top-level keys name links, each link's
 * keys are selectors, and each selector maps property names to string values. parse walks the
 * links, parseLink walks the rules, and parseRule feeds each non-empty value to
 * CSSRule.addDeclaration for decoding.
 */
package com.huawei.flexiblelayout.css;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CSSParser {

    public CSSParser(@NonNull Context context) {

    }

    private CSSLink parseLink(String linkName, JSONObject link) {
        // An empty link yields null, so parse leaves it out of the definition.
        if (link == null || link.length() == 0) {
            return null;
        }

        CSSLink cssLink = new CSSLink();
        cssLink.setName(linkName);

        Iterator<String> tags = link.keys();
        String ruleName;
        while (tags.hasNext()) {
            ruleName = tags.next();
            // A selector whose value is not a JSON object is skipped.
            final JSONObject rule = link.optJSONObject(ruleName);
            if (rule != null) {
                CSSRule cssRule = parseRule(rule);
                if (cssRule != null) {
                    cssLink.addRule(ruleName, cssRule);
                }
            }
        }

        return cssLink;
    }

    private CSSRule parseRule(JSONObject rule) {
        if (rule == null || rule.length() == 0) {
            return null;
        }

        CSSRule cssRule = new CSSRule();
        Iterator<String> tags = rule.keys();
        String tag;
        while (tags.hasNext()) {
            tag = tags.next();
            // optString turns a number such as 12 into "12", and empty strings are skipped.
            final String value = rule.optString(tag);
            if (!TextUtils.isEmpty(value)) {
                cssRule.addDeclaration(tag, value);
            }
        }

        return cssRule;
    }

    public CSSDefinition parse(String json) {
        CSSDefinition definition = null;
        try {
            definition = parse(new JSONObject(json));
        } catch (JSONException e) {
        }
        return definition;
    }

    public CSSDefinition parse(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }

        CSSDefinition definition = new CSSDefinition();

        Iterator<String> keys = json.keys();
        String link;
        while (keys.hasNext()) {
            link = keys.next();
            final JSONObject jsonLink = json.optJSONObject(link);
            if (jsonLink == null) {
                continue;
            }

            CSSLink cssLink = parseLink(link, jsonLink);
            if (cssLink != null) {
                definition.addLink(link, cssLink);
            }
        }

        return definition;
    }
}
