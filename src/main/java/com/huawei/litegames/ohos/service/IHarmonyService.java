/*
 * Defines a Binder IPC contract with a single call, handleEvent, which takes two strings and
 * returns a string. Stub is the receiving side: it decodes incoming transactions and passes them
 * to the implementor's handleEvent. asInterface gives callers either the local object itself or a
 * Proxy that writes the arguments into Parcels and sends transaction 1. A process-wide default,
 * settable once, answers Proxy calls when transact returns false.
 */
package com.huawei.litegames.ohos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHarmonyService extends IInterface {
    String DESCRIPTOR = "com.huawei.litegames.ohos.service.IHarmonyService";

    public abstract static class Stub extends Binder implements IHarmonyService {
        static final int TRANSACTION_handleEvent = 1;

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object within the
            // same process, so asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IHarmonyService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A binder with no matching local interface is wrapped in a Proxy, so calls to it are
            // marshalled; a local implementor is returned and called directly.
            if ((localInterface == null) || !(localInterface instanceof IHarmonyService)) {
                return new IHarmonyService.Stub.Proxy(obj);
            }

            return ((IHarmonyService) localInterface);
        }

        @Override  // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public static IHarmonyService getDefaultImpl() {
            return IHarmonyService.Stub.Proxy.defaultImpl;
        }

        @Override  // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // For this code, the reply is only the descriptor string; every other code goes
            // through the switch.
            if (code != 1598968902) {
                switch (code) {
                    case 1: {
                        // The token check matches the one the Proxy writes first, and the two
                        // reads must follow its write order: eventName, then eventParams.
                        data.enforceInterface(descriptor);
                        String result = this.handleEvent(data.readString(), data.readString());
                        // Writing the no-exception marker before the result matches the Proxy's
                        // readException followed by readString.
                        reply.writeNoException();
                        reply.writeString(result);
                        return true;
                    }
                    default: {
                        return super.onTransact(code, data, reply, flags);
                    }
                }
            }

            reply.writeString(descriptor);
            return true;
        }

        /**
         * Only the first non-null impl is stored; null returns false and stores nothing, and any
         * call after a successful one throws.
         */
        public static boolean setDefaultImpl(IHarmonyService impl) {
            if (IHarmonyService.Stub.Proxy.defaultImpl == null) {
                if (impl != null) {
                    IHarmonyService.Stub.Proxy.defaultImpl = impl;
                    return true;
                }

                return false;
            }

            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        private static class Proxy implements IHarmonyService {
            private IBinder remote;
            public static IHarmonyService defaultImpl;

            Proxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            @Override  // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override  // com.huawei.litegames.ohos.service.IHarmonyService
            public String handleEvent(String eventName, String eventParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(eventName);
                    data.writeString(eventParams);
                    // The reply is read when the transaction was handled or no default exists;
                    // only a false transact with a default set delegates to it.
                    if (this.remote.transact(1, data, reply, 0) || (IHarmonyService.Stub.getDefaultImpl() == null)) {
                        reply.readException();
                        return reply.readString();
                    }

                    return IHarmonyService.Stub.getDefaultImpl().handleEvent(eventName, eventParams);
                }
                finally {
                    // Both parcels are recycled on every exit path, including exceptions and the
                    // default branch.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

    /**
     * Both methods return null.
     */
    class Default implements IHarmonyService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String handleEvent(String eventName, String eventValue) throws RemoteException {
            return null;
        }
    }
    String handleEvent(String eventName, String eventParams) throws RemoteException;
}
