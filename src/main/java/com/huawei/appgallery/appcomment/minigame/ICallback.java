/*
 * Carries two notifications, a boolean result and a request to open a view, across process
 * boundaries through Android's Binder. A receiver subclasses Stub and implements both methods; a
 * sender wraps a received IBinder with Stub.asInterface and calls the same methods on the returned
 * object. The Proxy writes each call into a Parcel under an interface token and a numeric code,
 * and Stub.onTransact reads it back in the same order and dispatches it. Both sides must use the
 * same descriptor and codes, or the receiver rejects or ignores the call.
 */
package com.huawei.appgallery.appcomment.minigame;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    void onResult(boolean result) throws RemoteException;
    void openView() throws RemoteException;

    /**
     * Receiving side: attaching this object under DESCRIPTOR in the constructor is what lets
     * asInterface recognise it in its own process.
     */
    abstract class Stub extends Binder implements ICallback {
        static final int TRANSACTION_openView = 2;
        static final int TRANSACTION_onResult = 1;
        private static final String DESCRIPTOR = "com.huawei.appgallery.appcomment.minigame.ICallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. If the binder lives in the caller's process,
         * queryLocalInterface returns the Stub itself, so calls run directly without parcelling;
         * otherwise a Proxy marshals every call.
         */
        public static ICallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ICallback) {
                return (ICallback)iInterface;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 and code 2 must match the numbers the Proxy sends; enforceInterface throws if the
         * token the Proxy wrote does not equal DESCRIPTOR, so a call meant for another interface
         * never reaches onResult or openView.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION /* 1598968902 */:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, so any nonzero value, not only 1, is read as
                    // true.
                    onResult(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    openView();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static ICallback getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * One process-wide fallback shared by every Proxy; a second non-null registration throws,
         * while passing null returns false and leaves the slot empty so a later call may still set
         * it.
         */
        public static boolean setDefaultImpl(ICallback impl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                Proxy.defaultImpl = impl;
                return true;
            }

            return false;
        }

        private static class Proxy implements ICallback {
            public static ICallback defaultImpl;

            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(boolean result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                // Parcels come from a shared pool, so the finally block returns both even when the
                // call throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result ? 1 : 0);

                    // Flags 0 make the call wait for the reply. A false result means the remote
                    // did not handle the code, so the registered fallback runs instead; with none
                    // registered, readException runs on the empty reply.
                    if (remote.transact(1, data, reply, 0)) {
                        reply.readException();
                        return;
                    }

                    if (getDefaultImpl() != null) {
                        getDefaultImpl().onResult(result);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void openView() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (remote.transact(2, data, reply, 0)) {
                        reply.readException();
                        return;
                    }

                    if (getDefaultImpl() != null) {
                        getDefaultImpl().openView();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing, and its null binder means it cannot be sent to another process.
     */
    class Default implements ICallback {

        @Override
        public void onResult(boolean result) throws RemoteException {
        }

        @Override
        public void openView() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
