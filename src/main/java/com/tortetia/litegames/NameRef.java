/*
 * Holds an optional name and resolves it to a CSSRule through a ResourceNode lookup.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.css.CSSRule;

public class NameRef {
    private String name;

    private NameRef(String name) {
        if (name != null) {
            this.name = name;
        }

    }

    public static NameRef of(String name) {
        return new NameRef(name);
    }

    public CSSRule resolve(ResourceNode r) {
        CSSRule result = null;
        // Returns null without any lookup when either the node or the name is null.
        if (r != null && this.name != null) {
            result = r.findEntry(this.name);
        }

        return result;
    }

}
