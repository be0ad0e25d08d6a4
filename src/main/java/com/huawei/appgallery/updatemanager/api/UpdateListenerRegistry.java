/*
 * Registers a tab info holder or an update listener under a string key; removeUpdateListener takes
 * that same key.
 */
package com.huawei.appgallery.updatemanager.api;

import com.tortetia.litegames.TabInfoHolder;
import com.tortetia.litegames.UpdateListener;

public interface UpdateListenerRegistry {
    void addUpdateListener(String key, TabInfoHolder tabInfoHolder);

    void addUpdateCallback(String key, UpdateListener updateListener);

    void removeUpdateListener(String key);
}
