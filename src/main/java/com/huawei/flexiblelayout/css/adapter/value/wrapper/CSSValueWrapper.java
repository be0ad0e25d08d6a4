package com.huawei.flexiblelayout.css.adapter.value.wrapper;

import com.huawei.flexiblelayout.css.adapter.type.CSSValue;

/**
 * Gathers several properties into one value: each property calls its own setter on the value
 * stored under the shared tag.
 *
 * @param <T> the value gathered
 */
public abstract class CSSValueWrapper<T extends CSSValue> {

    private String mPropertyTag;

    private Class<T> mValueClass;

    private String mMethodName;

    /**
     * Sets what this wrapper writes to; returns this so it can be registered in one line.
     */
    public CSSValueWrapper<T> with(String propertyTag, Class<T> valueClass, String methodName) {
        mPropertyTag = propertyTag;
        mValueClass = valueClass;
        mMethodName = methodName;
        return this;
    }

    /**
     * The key the gathered value is stored under in a declaration.
     */
    public String getPropertyTag() {
        return mPropertyTag;
    }

    protected Class<T> getValueClass() {
        return mValueClass;
    }

    protected String getMethodName() {
        return mMethodName;
    }

    /**
     * Applies the raw value to the gathered value, making it when there is none yet.
     */
    public abstract T invoke(T value, Object... args);
}
