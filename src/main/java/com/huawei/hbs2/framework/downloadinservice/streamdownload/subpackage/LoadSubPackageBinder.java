/*
 * Binder endpoint for subpackage updates: clients register one ISubpackageUpdaterListener per
 * package name, and loadSubpackage passes each request to SubPackageManager together with that
 * package's callback.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage;

import android.os.RemoteException;

import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.module.updater.ISubpackageUpdater;
import com.huawei.hbs2.module.updater.ISubpackageUpdaterListener;

import java.util.HashMap;

public class LoadSubPackageBinder extends ISubpackageUpdater.Stub {

    /**
     * Binder calls can arrive on several threads, so each access below synchronizes on this map.
     */
    private HashMap<String, ISubpackageUpdaterListener> updaterListenerMap = new HashMap<>();

    @Override
    public void loadSubpackage(String packageName, String subpackagePath) throws RemoteException {
        LogUtil.info("loadSubpackage: " + packageName);
        ISubpackageUpdaterListener subpackageUpdaterListener;
        synchronized (updaterListenerMap) {
            // Null when no callback is registered for the package; the lock is released before the
            // manager call.
            subpackageUpdaterListener = updaterListenerMap.get(packageName);
        }
        SubPackageManager.getInstance().loadSubPackage(packageName, subpackagePath, subpackageUpdaterListener);
    }

    @Override
    public void registerCallback(String packageName, ISubpackageUpdaterListener subpackageUpdaterListener)
            throws RemoteException {
        LogUtil.info("registerCallback: " + packageName);
        synchronized (updaterListenerMap) {
            // Registering again for the same package replaces the earlier callback.
            updaterListenerMap.put(packageName, subpackageUpdaterListener);
        }
    }

    @Override
    public void unregisterCallback(String packageName) throws RemoteException {
        LogUtil.info("unregisterCallback: " + packageName);
        synchronized (updaterListenerMap) {
            updaterListenerMap.remove(packageName);
        }
    }
}
