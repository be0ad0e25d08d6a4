/*
 * A MutableLiveData whose setValue drops any value equal, by Objects.equals, to the current one,
 * so observers only see real changes.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

public class DistinctLiveData<T> extends MutableLiveData<T> {

    public DistinctLiveData(T t) {
        super(t);
    }

    @Override
    public void setValue(T value) {
        boolean isValueChanged = !Objects.equals(value, getValue());
        if (isValueChanged) {
            super.setValue(value);
        }
    }
}
