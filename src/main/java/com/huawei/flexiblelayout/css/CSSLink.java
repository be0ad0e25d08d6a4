/*
 * A named group of CSSRules keyed by selector string, filled by CSSParser and queried through
 * CSSSelector.
 */
package com.huawei.flexiblelayout.css;

import android.util.ArrayMap;

import java.util.Map;

public class CSSLink {

    private String mName;
    private Map<String, CSSRule> mCssRules = new ArrayMap<>();

    /**
     * A repeated selector replaces the earlier rule.
     */
    void addRule(String ruleName, CSSRule rule) {
        mCssRules.put(ruleName, rule);
    }
    
    public String getName() {
        return mName;
    }

    CSSRule getRule(String selector) {
        return mCssRules.get(selector);
    }

    void setName(String name) {
        this.mName = name;
    }
}
