/*
 * Supplies a value on demand by passing the stored argument to the converter.
 */
package com.huawei.flexiblelayout;

import com.tortetia.litegames.ValueSupplier2;

public class DeferredValue<T> implements ValueSupplier2<T> {

    private final Object arg;
    private final Converter<T> function;

    public DeferredValue(Object arg, Converter<T> function) {
        this.arg = arg;
        this.function = function;
    }

    @Override
    public T get() {
        // Converts afresh on every call; the result is not cached.
        return function.convert(arg);
    }
}
