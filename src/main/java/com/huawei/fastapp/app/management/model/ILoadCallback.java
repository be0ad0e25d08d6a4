package com.huawei.fastapp.app.management.model;

import com.huawei.fastapp.app.databasemanager.InstalledAppItem;

import java.util.List;

/**
 * Both methods run on the main thread while the manager holds its lock. Returning true unregisters
 * the callback.
 */
public interface ILoadCallback {
    /**
     * callback called when the list is loaded
     * @param result load list result
     * @return true to unregister this callback
     */
    boolean onListUpdated(List<InstalledAppItem> result);

    /**
     * callback called when a record is removed
     * @param packageName remove package name
     * @param id app id of the removed package
     * @return true to unregister this callback
     */
    boolean onRecordRemoved(String packageName, String id);
}
