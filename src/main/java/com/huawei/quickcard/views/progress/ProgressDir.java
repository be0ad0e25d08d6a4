package com.huawei.quickcard.views.progress;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.processor.DirProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * progress dir value processor
 */
public class ProgressDir extends DirProcessor<HorizontalProgressView> {
    @Override
    public void setProperty(@NonNull HorizontalProgressView nativeView, String key, QuickCardValue value) {
        String valueString;
        // Null, EMPTY or string-less values fall back to "auto", and the actual direction is then
        // resolved by setAutoDirection.
        if (value == null || QuickCardValue.EMPTY.equals(value) || value.getString() == null) {
            valueString = "auto";
            nativeView.setDirection(valueString);
            setAutoDirection(nativeView);
            return;
        }
        nativeView.setDirection(value.getString());
    }
}
