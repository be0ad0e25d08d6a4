/*
 * Script execution context that evaluates script text, reads and writes named values, and can be
 * released and checked for closure.
 */
package com.huawei.flexiblelayout.script;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IScriptContext {

    @Nullable
    Object evaluate(@NonNull String script);

    @Nullable Object get(@NonNull String name);

    boolean isClosed();

    void release();

    void set(@NonNull String name, @Nullable Object value);
}
