package com.tortetia.litegames;

import androidx.annotation.Nullable;

/**
 * Looks up ScriptEngine entries by name through two lookups that may return null, and can be
 * closed.
 */
public interface KeyValueStore2 {
    @Nullable
    ScriptEngine getRecord(String name);

    @Nullable
    ScriptEngine findRecord(String name);

    void close();

}
