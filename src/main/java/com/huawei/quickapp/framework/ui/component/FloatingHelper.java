/*
 * Keeps a string-keyed map of Floating instances and finds the nearest Floating for a component by
 * checking the component itself, then each ancestor in turn.
 */
package com.huawei.quickapp.framework.ui.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Internal helper for get {@link Floating}
 */
public class FloatingHelper {

    private Map<String, Floating> floatingMap = new HashMap<>();

    public Floating get(String floatingKey){
        return floatingMap.get(floatingKey);
    }

    public void put(String floatingKey, Floating floating){
        // A second put with the same key replaces the earlier Floating; get returns null for
        // unknown keys.
        floatingMap.put(floatingKey, floating);
    }

    /**
     * Returns null when neither the component nor any ancestor implements Floating; the component
     * must not be null.
     */
    public Floating getFloating(QAComponent component) {
        if (component instanceof Floating) {
            return (Floating) component;
        }
        QAComponent parent = component.getParent();
        while (parent != null) {
            if (parent instanceof Floating) {
                return (Floating) parent;
            }
            parent = parent.getParent();
        }

        return null;
    }
}
