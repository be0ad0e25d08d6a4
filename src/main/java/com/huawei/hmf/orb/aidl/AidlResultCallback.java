/*
 * A Binder interface, in the usual AIDL shape, that returns a DataBuffer result across processes.
 * Proxy.call marshals the buffer into a Parcel and transacts it to the remote binder. On the other
 * side, Stub.onTransact checks the interface token, rebuilds the buffer and hands it to the
 * subclass's call. A leading int flag says whether a buffer follows, so a null result can pass
 * through. Both ends must agree on the descriptor and the transaction code.
 */
package com.huawei.hmf.orb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hmf.orb.aidl.communicate.DataBuffer;

/**
 * Carries the reply of an orb AIDL call back to the caller.
 */
public interface AidlResultCallback extends IInterface {
    void call(DataBuffer result) throws RemoteException;

    /**
     * Caller side: subclasses implement call, which onTransact dispatches to.
     */
    abstract class Stub extends Binder implements AidlResultCallback {
        static final int TRANSACTION_CALL = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Must be identical on both ends: enforceInterface rejects any parcel whose token differs.
         */
        private static final String DESCRIPTOR = "com.huawei.hmf.orb.aidl.IAidlResultCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local stub in the same process, a proxy otherwise, null for a null binder.
         */
        public static AidlResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process queryLocalInterface returns the Stub itself, so calls skip
            // marshalling; across processes it gives null, and a Proxy is built instead.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof AidlResultCallback) {
                return (AidlResultCallback) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_CALL:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the 1/0 presence flag that Proxy writes before the buffer; a 0 gives
                    // call a null result.
                    DataBuffer result = data.readInt() != 0 ? DataBuffer.CREATOR.createFromParcel(data) : null;
                    this.call(result);
                    // Lets the proxy's readException see that the call completed normally.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlResultCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void call(DataBuffer result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags value 0 makes this a two-way call that blocks until the stub's call
                    // has returned.
                    remote.transact(TRANSACTION_CALL, data, reply, 0);
                    // Rethrows on this side any exception that the stub side recorded in the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool, so they are returned in finally even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
