/*
 * Presents a ScriptEngine whose get, set, evaluate and function calls go to a ScriptRuntime, while
 * listener registration and the closed state go to the wrapped engine.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class DelegatingScriptEngine implements ScriptEngine {

    /**
     * Receives only setListener and isClosed calls.
     */
    @NonNull
    private final ScriptEngine wrapped;
    @NonNull
    private final ScriptRuntime helper;

    DelegatingScriptEngine(@NonNull ScriptEngine wrapped, @NonNull ScriptRuntime helper) {
        this.wrapped = wrapped;
        this.helper = helper;
    }

    @Nullable
    @Override
    public Object get(@NonNull String name) {
        return helper.getValue(name);
    }

    @Nullable
    @Override
    public <T> T getTyped(@NonNull String name, Class<T> clazz) {
        return helper.getTypedValue(name, clazz);
    }

    @Override
    public void set(@NonNull String name, @Nullable Object object) {
        helper.setValue(name, object);
    }

    @Nullable
    @Override
    public Object evaluate(@NonNull String script) {
        return helper.evaluateScript(script);
    }

    @Override
    public Object callFunction(@NonNull String functionName, Object... args) {
        return helper.invokeFunction(functionName, args);
    }

    @Override
    public void setListener(TypeCoercer listener) {
        wrapped.setListener(listener);
    }

    @Override
    public boolean isClosed() {
        return wrapped.isClosed();
    }

    /**
     * Destroys the runtime but leaves the wrapped engine alone, so isClosed still reports the
     * wrapped engine's state after release.
     */
    public void release() {
        helper.destroy();
    }
}
