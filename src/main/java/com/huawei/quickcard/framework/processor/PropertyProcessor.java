package com.huawei.quickcard.framework.processor;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * Turns one kind of card property into a value and applies that value to a view.
 */
public interface PropertyProcessor<T extends View> {
    /**
     * Parses the raw property value of the card into the value that setProperty applies.
     */
    QuickCardValue parseToValue(String name, Object value);

    void setProperty(@NonNull T view, String name, QuickCardValue value);

    /**
     * True when the property must be applied at once instead of with the batched render
     * commands.
     */
    boolean isImmediate();
}
