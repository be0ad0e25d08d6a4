/*
 * Keeps one boolean flag per permission name in the DPreference store named
 * FastAppSystemDynamicPermission. The flag marks a permission that should no longer be prompted
 * for. Each call opens a new store handle on the same name.
 */
package com.huawei.fastapp.app.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.storage.dpreference.DPreference;
import com.huawei.fastsdk.ISystemDPListener;

/**
 * dynamic permissions
 *
 */
public class SystemDPListener implements ISystemDPListener {
    private Context context;

    /**
     * constructor
     *
     * @param context Context
     */
    public SystemDPListener(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public boolean checkNoMorePromptsPermission(String permission) {
        DPreference store = new DPreference(context, "FastAppSystemDynamicPermission");
        // A permission that was never recorded reads as false.
        return store.getBoolean(permission, false);
    }

    @Override
    public boolean recordNoMorePromptsPermission(String permission) {
        DPreference store = new DPreference(context, "FastAppSystemDynamicPermission");
        store.putBoolean(permission, true);
        return false;
    }

    @Override
    public boolean removeNoMorePromptsPermission(String permission) {
        DPreference store = new DPreference(context, "FastAppSystemDynamicPermission");
        store.remove(permission);
        // After a removal, the next check reads false, the same as for a permission that was never
        // recorded.
        return true;
    }
}
