/*
 * Maps link names to parsed CSSLinks; addLink chains and replaces an existing link of that name.
 */
package com.huawei.flexiblelayout.css;

import android.util.ArrayMap;

import java.util.Map;

public class CSSDefinition {
    private Map<String, CSSLink> cssLinks = new ArrayMap<>();

    CSSDefinition addLink(String linkName, CSSLink cssLink) {
        cssLinks.put(linkName, cssLink);

        return this;
    }

    public CSSLink getLink(String tag) {
        return cssLinks.get(tag);
    }
}
