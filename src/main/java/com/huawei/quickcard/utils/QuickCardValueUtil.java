/*
 * Reports null, or the shared EMPTY instance matched by identity, as invalid.
 */
package com.huawei.quickcard.utils;

import com.huawei.quickcard.framework.value.QuickCardValue;

public class QuickCardValueUtil {
    public static boolean isInvalidValue(QuickCardValue value) {
        return value == null || QuickCardValue.EMPTY.equals(value);
    }
}
