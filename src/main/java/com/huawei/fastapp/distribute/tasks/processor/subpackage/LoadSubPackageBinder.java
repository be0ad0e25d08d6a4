/*
 * Binder-side implementation of the subpackage updater interface. Remote callers register one
 * listener per package name, and later update or uninstall requests look that listener up and hand
 * it to the shared game subpackage task, which does the load. The map has its own lock because
 * binder calls can arrive on several threads. The lock is held only for the lookup, so loads and
 * listener callbacks run outside it.
 */
package com.huawei.fastapp.distribute.tasks.processor.subpackage;

import android.os.RemoteException;

import com.huawei.fastapp.distribute.tasks.subpackage.game.GameSubPackageTask;
import com.huawei.fastapp.module.updater.ISubpackageUpdater;
import com.huawei.fastapp.module.updater.ISubpackageUpdaterListener;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;

public class LoadSubPackageBinder extends ISubpackageUpdater.Stub {

    private static final String TAG = "LoadSubPackageBinder";

    /**
     * Holds one listener per package. Registering again for the same package replaces the old
     * listener, and cancelUpdate removes it.
     */
    private HashMap<String, ISubpackageUpdaterListener> listenersByPackage = new HashMap<>();

    @Override
    public void uninstallSubpackage(String packageName, String subpackageName) {
        ISubpackageUpdaterListener listener;
        synchronized (listenersByPackage) {
            listener = listenersByPackage.get(packageName);
        }
        // The listener is null when nothing is registered for the package, and it is passed on
        // unchanged. This path passes true as the third argument, where updateSubpackage passes
        // false.
        GameSubPackageTask.Companion.getGameSubpackageTask().loadSubPackage(packageName,
            subpackageName, true, listener);
    }

    @Override
    public void cancelUpdate(String packageName) throws RemoteException {
        FastLogUtils.i(TAG, "unregisterCallback: " + packageName);
        synchronized (listenersByPackage) {
            listenersByPackage.remove(packageName);
        }
    }

    @Override
    public void updateSubpackage(String packageName, String subpackageName, int rpkType) throws RemoteException {
        FastLogUtils.i(TAG, "loadSubpackage: " + subpackageName);
        ISubpackageUpdaterListener listener;
        synchronized (listenersByPackage) {
            listener = listenersByPackage.get(packageName);
        }
        // For rpkType 1 no load starts. The registered listener gets onError with the subpackage
        // name, and with no listener the request is dropped silently.
        if (rpkType == 1) {
            if (listener == null) {
                return;
            }
            try {
                listener.onError(subpackageName);
            } catch (RemoteException exception) {
                FastLogUtils.e(TAG, "load stream subpackage failed. exception:" + exception.getMessage());
            }
        } else {
            GameSubPackageTask.Companion.getGameSubpackageTask().loadSubPackage(packageName,
                subpackageName, false, listener);
        }
    }

    @Override
    public void registerListener(String packageName, ISubpackageUpdaterListener listener) throws RemoteException {
        FastLogUtils.i(TAG, "registerCallback: " + packageName);
        synchronized (listenersByPackage) {
            listenersByPackage.put(packageName, listener);
        }
    }
}
