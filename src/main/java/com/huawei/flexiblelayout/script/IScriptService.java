/*
 * Hands out script contexts, optionally by name, looks up existing named ones, and closes the
 * service.
 */
package com.huawei.flexiblelayout.script;

import androidx.annotation.Nullable;

public interface IScriptService {

    @Nullable IScriptContext acquireContext();

    @Nullable IScriptContext acquireContext(String name);

    void close();

    @Nullable IScriptContext findContext(String name);
}
