/*
 * Wraps a KeyAttributes so each key-name getter returns an empty string where the wrapped object
 * returns null. Every call delegates to the wrapped object at that moment. CardDataParserBase
 * installs it around caller-supplied attributes, so their key names never reach its JSON lookups
 * as null.
 */
package com.huawei.flexiblelayout.parser.impl;

import com.huawei.flexiblelayout.parser.KeyAttributes;

public final class DataKeysNonNull extends KeyAttributes {
    private final KeyAttributes mKeyAttrs;

    public DataKeysNonNull(KeyAttributes keyAttributes) {
        mKeyAttrs = keyAttributes;
    }

    @Override
    public String children() {
        return toNonNull(mKeyAttrs.children());
    }

    @Override
    public String data() {
        return toNonNull(mKeyAttrs.data());
    }

    @Override
    public String groupId() {
        return toNonNull(mKeyAttrs.groupId());
    }

    @Override
    public String id() {
        return toNonNull(mKeyAttrs.id());
    }

    @Override
    public String layoutUri() {
        return toNonNull(mKeyAttrs.layoutUri());
    }

    @Override
    public String link() {
        return toNonNull(mKeyAttrs.link());
    }

    @Override
    public String name() {
        return toNonNull(mKeyAttrs.name());
    }

    @Override
    public String style() {
        return toNonNull(mKeyAttrs.style());
    }

    @Override
    public String type() {
        return toNonNull(mKeyAttrs.type());
    }

    /**
     * Only null is mapped. Any other value, including an empty string, passes through unchanged.
     */
    private String toNonNull(String s) {
        return s == null ? "" : s;
    }

}
