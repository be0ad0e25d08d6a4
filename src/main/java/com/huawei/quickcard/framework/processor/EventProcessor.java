/*
 * Declares applyEvent, which receives a view, an event name and a function name.
 */
package com.huawei.quickcard.framework.processor;

import android.view.View;

import androidx.annotation.NonNull;

public interface EventProcessor<T extends View> {
    void applyEvent(@NonNull T view, String event, String funcName);
}
