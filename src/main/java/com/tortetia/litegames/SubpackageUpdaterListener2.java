/*
 * Binder IPC contract that carries subpackage loaded, error and progress events across processes.
 * Stub is the receiving side: onTransact reads the transaction code and parcel arguments and calls
 * the matching method on the implementation. Proxy2 is the sending side: each method writes the
 * interface token and arguments, transacts with the same code, then reads any exception from the
 * reply. Both sides must agree on the descriptor, on codes 1 for loaded, 2 for error and 3 for
 * progress, and on argument order.
 */
package com.tortetia.litegames;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SubpackageUpdaterListener2 extends IInterface {
    void onError(String subpackageName) throws RemoteException;

    void onLoaded(String subpackageName) throws RemoteException;

    void onProgress(String subpackageName, int total, int complete, int progress) throws RemoteException;

    public abstract class Stub extends Binder implements SubpackageUpdaterListener2 {
        private static final String DESCRIPTOR = "com.huawei.fastapp.module.updater.ISubpackageUpdaterListener";

        /**
         * A null binder yields null. A same-process binder that implements this interface is
         * returned directly; any other binder is wrapped in a Proxy2.
         */
        public static SubpackageUpdaterListener2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && (localInterface instanceof SubpackageUpdaterListener2)) {
                return (SubpackageUpdaterListener2) localInterface;
            }
            return new Proxy2(iBinder);
        }

        /**
         * Fallback that Proxy2 uses when the remote does not handle a transaction; it stays null
         * until something assigns Proxy2.defaultImpl.
         */
        public static SubpackageUpdaterListener2 getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it for
            // in-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Each handled branch first checks the caller's interface token, and
                // enforceInterface throws if it does not match the descriptor.
                data.enforceInterface(DESCRIPTOR);
                onLoaded(data.readString());
            } else if (code == 2) {
                data.enforceInterface(DESCRIPTOR);
                onError(data.readString());
            } else if (code == 3) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the arguments in the order Proxy2.onProgress writes them: name, total,
                // complete, progress.
                onProgress(data.readString(), data.readInt(), data.readInt(), data.readInt());
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Handled calls write a no-exception marker so the proxy's readException returns
            // normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy2 implements SubpackageUpdaterListener2 {
            /**
             * Shared fallback implementation for every proxy, read through Stub.getDefaultImpl.
             */
            public static SubpackageUpdaterListener2 defaultImpl;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onLoaded(String subpackageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(subpackageName);
                    // If the remote handled the call, or no default implementation is set, any
                    // exception the remote wrote is rethrown. Otherwise the default implementation
                    // receives the call locally.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onLoaded(subpackageName);
                    }
                } finally {
                    // Parcels come from a pool, so both are recycled on every path, including when
                    // an exception is thrown.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String subpackageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(subpackageName);
                    // Same flow as onLoaded, using code 2.
                    if (this.remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onError(subpackageName);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(String subpackageName, int total, int complete, int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(subpackageName);
                    data.writeInt(total);
                    data.writeInt(complete);
                    data.writeInt(progress);
                    // Same flow as onLoaded, using code 3, with the three ints written after the
                    // name.
                    if (this.remote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onProgress(subpackageName, total, complete, progress);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
