/*
 * Looks up a CSSLink rule by an exact selector string.
 */
package com.huawei.flexiblelayout.css;

public class CSSSelector {

    private String mSelector;

    private CSSSelector(String selector) {
        if (selector != null) {
            this.mSelector = selector;
        }
    }

    public static CSSSelector build(String selector) {
        return new CSSSelector(selector);
    }

    public CSSRule getRule(CSSLink link) {
        // A null link, a null selector or an unknown selector gives null.
        if (link != null && mSelector != null) {
            return link.getRule(mSelector);
        }

        return null;
    }

}
