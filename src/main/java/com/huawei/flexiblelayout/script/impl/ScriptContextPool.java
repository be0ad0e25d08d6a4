package com.huawei.flexiblelayout.script.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.JsonObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The named script contexts of the script service, and the json entries that hold script objects.
 * Script objects die with their context, so the entries are removed when the contexts are
 * released.
 */
public final class ScriptContextPool {

    /**
     * The json objects holding a script object, with the key it is stored under. Held weakly, so
     * a json object that is no longer used is not kept for cleaning.
     */
    public static final Map<JsonObj, String> needClean = new WeakHashMap<>();

    private final Map<String, ScriptServiceImpl.ScriptContextImpl> contexts = new HashMap<>();

    /**
     * The context under the name, or null when there is none or it was released.
     */
    @Nullable
    synchronized ScriptServiceImpl.ScriptContextImpl find(@NonNull String name) {
        ScriptServiceImpl.ScriptContextImpl context = contexts.get(name);
        if (context != null && context.isClosed()) {
            contexts.remove(name);
            return null;
        }
        return context;
    }

    synchronized void put(@NonNull String name, @NonNull ScriptServiceImpl.ScriptContextImpl context) {
        contexts.put(name, context);
    }

    /**
     * Releases every named context and removes the script objects from the json that held them.
     */
    void releaseAll() {
        ArrayList<ScriptServiceImpl.ScriptContextImpl> released;
        synchronized (this) {
            released = new ArrayList<>(contexts.values());
            contexts.clear();
        }
        for (ScriptServiceImpl.ScriptContextImpl context : released) {
            context.release();
        }
        synchronized (needClean) {
            for (Map.Entry<JsonObj, String> entry : needClean.entrySet()) {
                entry.getKey().remove(entry.getValue());
            }
            needClean.clear();
        }
    }
}
