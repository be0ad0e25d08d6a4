/*
 * Exposes one remote call, callService, which takes a service name and a parameter string and
 * returns a string over Android Binder IPC. asInterface turns an IBinder into a HarmonyService: it
 * returns the local stub when that stub lives in the same process, and a Proxy otherwise. The
 * Proxy writes the interface token and both strings into a Parcel. The stub's onTransact checks
 * the token, reads the strings back in the same order, runs callService and writes the result into
 * the reply.
 */
package com.huawei.litegames.ohos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HarmonyService extends IInterface {

    abstract class HarmonyServiceStub extends Binder implements HarmonyService {
        private static final String DESCRIPTOR = "com.huawei.litegames.ohos.service.IHarmonyService";
        static final int TRANSACTION_callService = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public HarmonyServiceStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it and asInterface skips building a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IHarmonyService interface, generating a
         * proxy if needed.
         */
        public static HarmonyService asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof HarmonyService)) {
                return (HarmonyService) iInterface;
            }
            return new HarmonyServiceStub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes from FIRST_CALL_TRANSACTION up to 16777215 must carry the DESCRIPTOR token,
            // and enforceInterface throws on a mismatch; system codes such as
            // INTERFACE_TRANSACTION skip this check.
            if ((code >= FIRST_CALL_TRANSACTION) && (code <= 16777215)) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_callService: {
                    // Reads serviceName and then param, the same order Proxy.callService writes
                    // them; changing the order on either side would swap the two arguments.
                    String result = callService(data.readString(), data.readString());
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements HarmonyService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String callService(String serviceName, String param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceName);
                    data.writeString(param);
                    remote.transact(TRANSACTION_callService, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * DESCRIPTOR for IHarmonyService.
     */
    String DESCRIPTOR = "com.huawei.litegames.ohos.service.IHarmonyService";

    /**
     * Call Harmony Service
     * @param serviceName The service name
     * @param param The parameter
     * @return the return value
     * @throws RemoteException Remote call exception
     */
    String callService(String serviceName, String param) throws RemoteException;

    /**
     * Needs no Binder: asBinder and callService both return null, so code holding one must
     * tolerate null results.
     */
    @SuppressWarnings("unused")
    class NullHarmonyService implements HarmonyService {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String callService(String serviceName, String param) throws RemoteException {
            return null;
        }
    }
}
