/*
 * Turns a raw keyed property value into a QuickCardValue that is never null.
 */
package com.huawei.quickcard.framework.parser;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.value.QuickCardValue;

public interface ValueParser {
    @NonNull
    QuickCardValue parseToValue(String key, Object value);
}
