package com.huawei.ohos.localability;

import java.util.HashMap;
import java.util.Map;

/**
 * form渲染状态枚举
 *
 */
public enum FormState {
    /**
     * 未知
     */
    UNKNOWN(-1),
    /**
     * 默认
     */
    DEFAULT(0),
    /**
     * 就绪
     */
    READY(1);

    /**
     * Keyed by each constant's int value, so fromValue can look a value up without scanning
     * values().
     */
    private static final Map<Integer, FormState> lookupMap = new HashMap<Integer, FormState>();
    // Populate the lookup table on loading time
    static {
        for (FormState typeVal : FormState.values()) {
            lookupMap.put(typeVal.getValue(), typeVal);
        }
    }

    private int value;

    private FormState(int val) {
        value = val;
    }

    /**
     * Get value of FormState
     *
     * @param value value
     * @return FormState element, DEFAULT if the value is unknown
     */
    public static FormState fromValue(int value) {
        // Any value without a constant falls back to DEFAULT, not UNKNOWN; for example,
        // fromValue(5) returns DEFAULT, while fromValue(-1) returns UNKNOWN.
        FormState retVal = lookupMap.get(value);
        if (retVal == null) {
            retVal = DEFAULT;
        }
        return retVal;
    }

    /**
     * getValue
     *
     * @return value int
     */
    public int getValue() {
        return value;
    }
}
