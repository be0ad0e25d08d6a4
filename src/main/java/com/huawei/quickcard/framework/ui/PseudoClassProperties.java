/*
 * Holds style values per pseudo-class state, each state name mapped to attribute values, with a
 * "normal" state that supplies the values to restore when a state turns off.
 */
package com.huawei.quickcard.framework.ui;

import com.huawei.quickcard.framework.value.QuickCardValue;

import java.util.HashMap;
import java.util.Map;

public class PseudoClassProperties {
    private static final String NORMAL_STATE = "normal";

    private final Map<String, Map<String, QuickCardValue>> styles = new HashMap<>();

    public Map<String, QuickCardValue> getStyles(String attr) {
        return styles.get(attr);
    }

    public void put(String key, String attr, QuickCardValue value) {
        Map<String, QuickCardValue> attrs = styles.get(key);
        if (attrs == null) {
            attrs = new HashMap<>();
            styles.put(key, attrs);
        }
        attrs.put(attr, value);
        // Any attribute set for a non-normal state gets a normal entry, EMPTY unless one exists,
        // so clearing that state has a value to reset to; e.g. put("pressed", "color", red) also
        // adds normal.color = EMPTY.
        if (!NORMAL_STATE.equals(key)) {
            Map<String, QuickCardValue> normalAttrs = styles.get(NORMAL_STATE);
            if (normalAttrs == null) {
                normalAttrs = new HashMap<>();
                styles.put(NORMAL_STATE, normalAttrs);
            }
            if (!normalAttrs.containsKey(attr)) {
                normalAttrs.put(attr, QuickCardValue.EMPTY);
            }
        }
    }

    public Map<String, QuickCardValue> updateAndGetStyles(String key, boolean state) {
        if (state) {
            return styles.get(key);
        } else {
            return styles.get(NORMAL_STATE);
        }
    }
}
