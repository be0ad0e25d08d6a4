/*
 * Base property processor whose isImmediate answers false unless a subclass overrides it.
 */
package com.huawei.quickcard.framework.processor;

import android.view.View;

public abstract class AbstractProcessor<T extends View> implements PropertyProcessor<T> {
    @Override
    public boolean isImmediate() {
        return false;
    }
}
