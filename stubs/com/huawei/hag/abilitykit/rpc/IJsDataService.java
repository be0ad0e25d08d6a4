// Stand-in for the binder interface of the device's ability-gallery service
// (com.huawei.ohos.famanager), which answers the ability kit's JSON requests. That service is not
// rebuilt: only an implementation in this process can be handed back by Stub.asInterface.
package com.huawei.hag.abilitykit.rpc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hag.abilitykit.proguard.ResponseCallback2;

public interface IJsDataService extends IInterface {
    /**
     * Sends one request; cmd names the request kind, and callback gets the reply and its code.
     */
    void dealJsData(int cmd, String request, ResponseCallback2<String> callback);

    /**
     * Base of a service implementation; BaseServiceManager finds asInterface by reflection.
     */
    abstract class Stub extends Binder implements IJsDataService {
        private static final String DESCRIPTOR = "com.huawei.hag.abilitykit.rpc.IJsDataService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the in-process implementation behind the binder, or null for any other binder.
         */
        public static IJsDataService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IJsDataService ? (IJsDataService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
