package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.directive.BindDirective;
import com.tortetia.litegames.ValueSupplier2;

/**
 * Yields the value of a binding, worked out again on every get and converted.
 */
public class BindingValue<T> implements ValueSupplier2<T> {

    private final BindDirective.Binding binding;
    private final Converter<T> function;

    public BindingValue(BindDirective.Binding binding, Converter<T> function) {
        this.binding = binding;
        this.function = function;
    }

    @Override
    public T get() {
        return function.convert(binding.get());
    }
}
