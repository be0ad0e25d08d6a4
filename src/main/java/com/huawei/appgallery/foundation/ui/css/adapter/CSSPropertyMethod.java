package com.huawei.appgallery.foundation.ui.css.adapter;

import com.huawei.appgallery.foundation.ui.css.adapter.param.MethodSignature;

import java.util.HashMap;
import java.util.Map;

/**
 * The table of properties an adapter can apply, by property name.
 */
public class CSSPropertyMethod {

    private final Map<String, MethodSignature> signatures = new HashMap<>();

    /**
     * A later add for the same property replaces the earlier one, so an adapter can override what
     * it inherited.
     */
    public void add(String propName, MethodSignature signature) {
        if (propName != null && signature != null && signature.getMethod() != null) {
            signatures.put(propName, signature);
        }
    }

    /**
     * Copies every entry of the parent table, for adapters of view subclasses.
     */
    public void inherit(CSSPropertyMethod parent) {
        if (parent != null) {
            signatures.putAll(parent.signatures);
        }
    }

    public MethodSignature getSignature(String propName) {
        return signatures.get(propName);
    }
}
