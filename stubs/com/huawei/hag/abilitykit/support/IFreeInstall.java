// Stand-in for the binder interface of the device's free-install service, which installs an
// ability the device does not hold yet. That service is not rebuilt: only an implementation in
// this process can be handed back by Stub.asInterface.
package com.huawei.hag.abilitykit.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFreeInstall extends IInterface {
    /**
     * Installs the ability that callerInfo (JSON) names; progress and result go to callback.
     */
    void silentInstallSafely(int installType, String callerInfo, IFreeInstallCallback callback)
        throws RemoteException;

    /**
     * Base of a service implementation; BaseServiceManager finds asInterface by reflection.
     */
    abstract class Stub extends Binder implements IFreeInstall {
        private static final String DESCRIPTOR = "com.huawei.hag.abilitykit.support.IFreeInstall";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the in-process implementation behind the binder, or null for any other binder.
         */
        public static IFreeInstall asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IFreeInstall ? (IFreeInstall) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
