/*
 * Defines a Binder callback with two calls, a visibility change and a finish. Stub runs on the
 * receiving side and sends transaction codes 1 and 2 to its implementation. asInterface returns
 * the local object when the binder is in the same process, otherwise a Proxy2 that writes each
 * call into a Parcel headed by the interface token. Calls are synchronous (flags 0), and both ends
 * must share the descriptor and the codes.
 */
package com.tortetia.litegames;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MiniGameCallback extends IInterface {
    void onStateChanged(boolean isVisible) throws RemoteException;
    void onFinished() throws RemoteException;

    abstract class Stub extends Binder implements MiniGameCallback {
        /**
         * The descriptor is written as each call's token and checked by enforceInterface, so a
         * mismatched caller is rejected.
         */
        private static final String DESCRIPTOR = "com.huawei.appgallery.appcomment.minigame.ICallback";

        public Stub() {
            // Attaching here lets queryLocalInterface return this object itself when the caller is
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static MiniGameCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // Within one process the local object is used directly with no marshalling; across
                // processes a Proxy2 wraps the binder.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (MiniGameCallback) ((iin != null && iin instanceof MiniGameCallback)
                        ? (MiniGameCallback) iin
                        : new MiniGameCallback.Stub.Proxy2(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(
            int code,
            Parcel data,
            Parcel reply,
            int flags)
            throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, answered with the
                // descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, and any nonzero value reads as true.
                    this.onStateChanged(0 != data.readInt());
                    // Writing no exception lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinished:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinished();
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements MiniGameCallback {
            /**
             * This is the fallback used when transact returns false. It is null unless assigned.
             */
            public static MiniGameCallback defaultImpl;
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStateChanged(boolean isVisible) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // This encodes true as 1, matching the decoding in onTransact.
                    data.writeInt(isVisible ? 1 : 0);
                    // When transact succeeds, or no fallback exists, readException rethrows any
                    // exception the remote side reported; otherwise the fallback handles the call
                    // locally.
                    if (this.remote.transact(TRANSACTION_onStateChanged, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onStateChanged(isVisible);
                    }
                } finally {
                    // Both parcels go back to the pool on every path, including a thrown
                    // exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (this.remote.transact(TRANSACTION_onFinished, data, reply, 0)
                            || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onFinished();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_onStateChanged = 1;
        static final int TRANSACTION_onFinished = 2;

        public static MiniGameCallback getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
