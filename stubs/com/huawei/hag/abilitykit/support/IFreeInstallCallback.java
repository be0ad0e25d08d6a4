// Stand-in for the callback binder interface of the device's free-install service (see
// IFreeInstall): the caller implements Stub and gets download progress and the install result.
package com.huawei.hag.abilitykit.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFreeInstallCallback extends IInterface {
    void onDownloadProgress(int total, int progress) throws RemoteException;

    void onResult(int resultCode) throws RemoteException;

    /**
     * Base of a caller's callback.
     */
    abstract class Stub extends Binder implements IFreeInstallCallback {
        private static final String DESCRIPTOR = "com.huawei.hag.abilitykit.support.IFreeInstallCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
