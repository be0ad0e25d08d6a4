/*
 * Defines the Binder callback contract a listener uses to receive per-subpackage events: loaded,
 * error, and progress with three int counters. It follows the same Stub/Proxy split as the updater
 * interface. A Stub subclass in the receiving process gets calls through onTransact, which checks
 * the token and unpacks arguments in the order Proxy wrote them. Proxy sends each callback as a
 * blocking transaction and rethrows remote exceptions.
 */
package com.huawei.fastapp.module.updater;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISubpackageUpdaterListener extends IInterface {
    String DESCRIPTOR = "com.huawei.fastapp.module.updater.ISubpackageUpdaterListener";

    void onLoaded(String subpackageName) throws RemoteException;

    void onError(String subpackageName) throws RemoteException;

    void onProgress(String subpackageName, int progress, int loadSize, int totalSize)
            throws RemoteException;

    abstract class Stub extends Binder implements ISubpackageUpdaterListener {
        /**
         * Construct the stub and attach it to the interface.
         *
         */
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface hand back this object unwrapped when the
            // listener is in the caller's process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISubpackageUpdaterListener interface, generating a proxy if needed.
         */
        public static ISubpackageUpdaterListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process yields the Stub itself. Otherwise queryLocalInterface
            // returns null and a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISubpackageUpdaterListener))) {
                return ((ISubpackageUpdaterListener) iin);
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
            // Only the user call range is token-checked. INTERFACE_TRANSACTION, used to query the
            // descriptor, is answered without one.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_onLoaded:
                    // Each callback reads its arguments in the exact order the matching Proxy
                    // method writes them.
                    this.onLoaded(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    this.onError(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress:
                    // Left-to-right argument evaluation reads name, progress, loadSize, totalSize
                    // in that order, matching Proxy.onProgress.
                    this.onProgress(data.readString(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Unrecognised codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * These codes are declared after onTransact but are compile-time constants, so their
         * position has no effect. Their offsets must match on both ends: onProgress is
         * FIRST_CALL_TRANSACTION + 2.
         */
        static final int TRANSACTION_onLoaded = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Forwards all ISubpackageUpdaterListener calls to the remote binder.
         *
         */
        private static class Proxy implements ISubpackageUpdaterListener {
            /**
             * Binder of the remote listener Stub that receives every transact.
             */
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
            public void onLoaded(String subpackageName) throws RemoteException {
                // Parcels are taken from the pool and released in finally even if transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(subpackageName);
                    // Flags 0 makes the call blocking until the listener's onTransact returns, and
                    // readException surfaces any exception it reported.
                    remote.transact(TRANSACTION_onLoaded, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String subpackageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(subpackageName);
                    remote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(String subpackageName, int progress, int loadSize, int totalSize)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Write order must stay name, progress, loadSize, totalSize, since the Stub
                    // reads positionally with no field tags.
                    data.writeString(subpackageName);
                    data.writeInt(progress);
                    data.writeInt(loadSize);
                    data.writeInt(totalSize);
                    remote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

    /**
     * No-op listener whose asBinder returns null, so it has no Binder identity to pass across
     * processes.
     */
    class Default implements ISubpackageUpdaterListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onLoaded(String subpackageName) throws RemoteException {
        }

        @Override
        public void onError(String subpackageName) throws RemoteException {
        }

        @Override
        public void onProgress(String subpackageName, int progress, int loadSize, int totalSize)
                throws RemoteException {
        }
    }
}
