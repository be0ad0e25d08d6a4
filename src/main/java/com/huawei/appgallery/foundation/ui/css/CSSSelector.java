/*
 * Finds the direct child of a CSSRule whose selector text equals this selector's lowercased text.
 * Selector strings can also be gathered in a list. A Builder copies an existing selector's list,
 * appends more strings and passes the list to a new selector through the private constructor.
 */
package com.huawei.appgallery.foundation.ui.css;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CSSSelector {
    private List<String> selectArray;
    /**
     * Lowercased with Locale.US, or null when the constructor got null.
     */
    private String selectorText;

    public static class Builder {
        private List<String> selectArray;

        /**
         * The list is copied, so appending to it never changes the source selector. A null list
         * starts the builder empty.
         */
        public Builder(CSSSelector selector) {
            this.selectArray = new ArrayList();
            if (selector.selectArray != null) {
                this.selectArray.addAll(selector.selectArray);
            }
        }

        public Builder(String selector) {
            this.selectArray = new ArrayList();
            this.selectArray.add(selector);
        }

        public CSSSelector build() {
            CSSSelector selector = new CSSSelector();
            // The builder's own list is handed over, not a copy, so a later select on the same
            // builder also changes a selector already built.
            selector.selectArray = this.selectArray;
            return selector;
        }

        public Builder select(String selector) {
            this.selectArray.add(selector);
            return this;
        }
    }

    public CSSSelector(String selectorText) {
        if (selectorText != null) {
            // Locale.US keeps lowercasing the same on every device locale, in the same way
            // CSSStyleSheet lowercases its keys.
            this.selectorText = selectorText.toLowerCase(Locale.US);
        }
    }

    /**
     * Searches only one level below the given rule and returns the first child that matches. It
     * returns null if either argument is null or no child matches.
     */
    private static CSSRule getRule(String selectorText, CSSRule rule) {
        if (!(selectorText == null || rule == null)) {
            for (CSSRule next : rule.getChildCssRule()) {
                if (TextUtils.equals(next.getSelectorText(), selectorText)) {
                    return next;
                }
            }
        }
        return null;
    }

    public CSSRule getRule(CSSRule rule) {
        return getRule(this.selectorText, rule);
    }

    public CSSSelector select(String selector) {
        return new Builder(this).select(selector).build();
    }

    private CSSSelector() {
    }
}
