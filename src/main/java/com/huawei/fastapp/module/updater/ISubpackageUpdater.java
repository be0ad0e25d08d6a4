/*
 * Carries four remote calls between processes over Android Binder: a subpackage update keyed by
 * package and subpackage name plus an int type, an uninstall, a listener registration and a
 * cancel. Stub is the receiving side. Its onTransact checks the interface token, reads the
 * arguments in a fixed order and dispatches to the abstract methods. Proxy is the calling side and
 * writes the same arguments in the same order before a blocking transact. asInterface chooses
 * between the in-process object and a Proxy, and Default supplies no-op methods with no binder.
 */
package com.huawei.fastapp.module.updater;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISubpackageUpdater extends IInterface {
    String DESCRIPTOR = "com.huawei.fastapp.module.updater.ISubpackageUpdater";

    void updateSubpackage(String packageName, String subpackageName, int rpkType)
            throws RemoteException;

    void uninstallSubpackage(String packageName, String pluginName) throws RemoteException;

    void registerListener(String packageName, ISubpackageUpdaterListener listener) throws RemoteException;

    void cancelUpdate(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements ISubpackageUpdater {
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION that Stub and Proxy must
         * share. For example, cancelUpdate is FIRST_CALL_TRANSACTION + 3, so renumbering breaks
         * peers built against the old values.
         */
        static final int TRANSACTION_updateSubpackage = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_uninstallSubpackage = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_cancelUpdate = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly when the caller lives in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISubpackageUpdater interface, generating a proxy if
         * needed.
         */
        public static ISubpackageUpdater asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // An in-process binder returns the Stub itself, so calls skip marshalling. A remote
            // binder returns null here and gets wrapped in a Proxy below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISubpackageUpdater))) {
                return ((ISubpackageUpdater) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user call codes are token-checked, so INTERFACE_TRANSACTION, which lies outside
            // that range, reaches the switch without a token. enforceInterface throws if the token
            // the Proxy wrote first does not match DESCRIPTOR.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_updateSubpackage:
                    // Java evaluates arguments left to right, so the reads happen as string,
                    // string, int. This mirrors Proxy.updateSubpackage's write order, and
                    // reordering either side would misread the data.
                    this.updateSubpackage(data.readString(), data.readString(), data.readInt());
                    // Marks the reply as successful so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_uninstallSubpackage:
                    this.uninstallSubpackage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerListener:
                    this.registerListener(data.readString(),
                            ISubpackageUpdaterListener.Stub.asInterface((data.readStrongBinder())));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelUpdate:
                    this.cancelUpdate(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes outside this interface go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Forwards all ISubpackageUpdater calls to the remote binder.
         *
         */
        private static class Proxy implements ISubpackageUpdater {
            /**
             * Binder of the remote Stub; every call below goes through its transact.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void updateSubpackage(String packageName, String subpackageName, int rpkType)
                    throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first because the Stub enforces it before reading
                    // any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(subpackageName);
                    data.writeInt(rpkType);
                    // Flags 0 makes this a blocking two-way call. readException then rethrows any
                    // exception the remote side recorded in the reply.
                    remote.transact(TRANSACTION_updateSubpackage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void uninstallSubpackage(String packageName, String pluginName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(pluginName);
                    remote.transact(TRANSACTION_uninstallSubpackage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(String packageName, ISubpackageUpdaterListener listener)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Writes the listener's binder, or null when listener is null, which the Stub
                    // reads back with readStrongBinder.
                    data.writeStrongInterface(((IInterface) listener));
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancelUpdate(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_cancelUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: every call does nothing and asBinder returns null, so it has no Binder
     * identity to pass across processes.
     */
    class Default implements ISubpackageUpdater {
        @Override
        public void updateSubpackage(String packageName, String subpackageName, int rpkType)
                throws RemoteException {
        }

        @Override
        public void uninstallSubpackage(String packageName, String pluginName) throws RemoteException {
        }

        @Override
        public void registerListener(String packageName, ISubpackageUpdaterListener listener)
                throws RemoteException {
        }

        @Override
        public void cancelUpdate(String packageName) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
