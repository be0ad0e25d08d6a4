package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

public class DistinctLiveData<T> extends MutableLiveData<T> {

    public DistinctLiveData(T t) {
        super(t);
    }

    @Override
    public void o(T value) {
        boolean isValueChanged = !Objects.equals(value, f());
        if (isValueChanged) {
            super.o(value);
        }
    }
}
