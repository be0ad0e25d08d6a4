/*
 * Defines a Binder interface for starting, queueing, checking and cancelling subpackage updates
 * across processes. A service subclasses SubpackageUpdaterStub and implements the four methods.
 * Clients call asInterface on the received IBinder and get either the local object or a proxy. The
 * proxy writes the descriptor token and arguments into a Parcel and sends them as a numbered
 * transaction, and onTransact on the service side reads them back in the same order and dispatches
 * to the implementation. Codes 1 to 4 map to startUpdate, queueUpdate, checkUpdate and
 * cancelUpdate, so both sides must keep the numbers and argument order in step.
 */
package com.tortetia.litegames;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SubpackageUpdater extends IInterface {
    void startUpdate(String upgradeTaskId, String appId, int subpackageType) throws RemoteException;

    abstract class SubpackageUpdaterStub extends Binder implements SubpackageUpdater {
        /**
         * Interface token that every proxy call writes first and that enforceInterface checks on
         * the receiving side, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.fastapp.module.updater.ISubpackageUpdater";

        private static class SubpackageUpdaterProxy implements SubpackageUpdater {
            /**
             * Fallback implementation that proxy calls use when transact returns false; it is read
             * through getDefaultImpl.
             */
            public static SubpackageUpdater defaultImpl;
            private IBinder remote;

            SubpackageUpdaterProxy(IBinder remote) {
                this.remote = remote;
            }

            public void startUpdate(String upgradeTaskId, String appId, int subpackageType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(upgradeTaskId);
                    _data.writeString(appId);
                    _data.writeInt(subpackageType);
                    // When transact returns false and a default implementation is set, the call is
                    // forwarded to it. Otherwise readException rethrows any exception the remote
                    // side wrote into the reply.
                    if (this.remote.transact(1, _data, _reply, 0) || SubpackageUpdaterStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    SubpackageUpdaterStub.getDefaultImpl().startUpdate(upgradeTaskId, appId, subpackageType);
                } finally {
                    // Both parcels are taken from the pool with obtain and are recycled in
                    // finally, even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void queueUpdate(String upgradeTaskId, String appId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(upgradeTaskId);
                    _data.writeString(appId);
                    if (this.remote.transact(2, _data, _reply, 0) || SubpackageUpdaterStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    SubpackageUpdaterStub.getDefaultImpl().queueUpdate(upgradeTaskId, appId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void checkUpdate(String upgradeTaskId, SubpackageUpdaterListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(upgradeTaskId);
                    // A null listener is sent as a null binder; otherwise its binder is passed so
                    // the service can call back into it.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(3, _data, _reply, 0) || SubpackageUpdaterStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    SubpackageUpdaterStub.getDefaultImpl().checkUpdate(upgradeTaskId, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void cancelUpdate(String upgradeTaskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(upgradeTaskId);
                    if (this.remote.transact(4, _data, _reply, 0) || SubpackageUpdaterStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    SubpackageUpdaterStub.getDefaultImpl().cancelUpdate(upgradeTaskId);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder asBinder() {
                return this.remote;
            }
        }

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface finds it when the
         * binder is used within the same process.
         */
        public SubpackageUpdaterStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process
         * and implements the interface, and a new proxy otherwise.
         */
        public static SubpackageUpdater asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof SubpackageUpdater)) {
                return new SubpackageUpdaterProxy(obj);
            }
            return (SubpackageUpdater) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public static SubpackageUpdater getDefaultImpl() {
            return SubpackageUpdaterProxy.defaultImpl;
        }

        /**
         * After checking the token, reads the arguments in exactly the order the proxy wrote them,
         * calls the implementation and writes a no-exception marker to the reply; unknown codes go
         * to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    startUpdate(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    queueUpdate(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    checkUpdate(data.readString(), SubpackageUpdaterListener2.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    cancelUpdate(data.readString());
                    reply.writeNoException();
                    return true;
                // Answers this code with the descriptor string without checking a token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void cancelUpdate(String upgradeTaskId) throws RemoteException;

    void checkUpdate(String upgradeTaskId, SubpackageUpdaterListener2 listener) throws RemoteException;

    void queueUpdate(String upgradeTaskId, String appId) throws RemoteException;
}
