/*
 * A contract for binding a named callback and for registering or unregistering named handlers
 * against a Context, all keyed by a string name.
 */
package com.tortetia.litegames;

import android.content.Context;

public interface ScriptBridge {
    void bindCallback(String name, ExtraMarkerInterface markerInterface);

    void registerHandler(Context context, String name, ExtraMarkerInterface markerInterface);

    void unregisterHandler(Context context, String name);
}
