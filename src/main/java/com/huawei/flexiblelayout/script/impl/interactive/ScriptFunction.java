/*
 * Callable that scripts invoke with a variable argument list and that returns any object.
 */
package com.huawei.flexiblelayout.script.impl.interactive;

/**
 * Wrapper script function
 */
public interface ScriptFunction<T> {
    Object invoke(Object... args);
}
