/*
 * The Binder interface through which a module host receives a DataBuffer request together with a
 * callback for its reply. Proxy.asyncCall writes the request, guarded by a presence flag, followed
 * by the callback's binder. Stub.onTransact reads both back in that order and passes them to the
 * subclass's asyncCall. The callback crosses as a live binder, so the host can answer later
 * through AidlResultCallback rather than in this transaction's reply.
 */
package com.huawei.hmf.orb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hmf.orb.aidl.communicate.DataBuffer;

/**
 * The service a module host binds out: takes a request and answers it through the callback.
 */
public interface AidlService extends IInterface {
    void asyncCall(DataBuffer request, AidlResultCallback callback) throws RemoteException;

    /**
     * Host side: subclasses implement asyncCall, which onTransact dispatches to.
     */
    abstract class Stub extends Binder implements AidlService {
        /**
         * Has the same value as AidlResultCallback's code; the two interfaces carry different
         * descriptors, so the codes do not clash.
         */
        static final int TRANSACTION_ASYNC_CALL = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Must be identical on both ends: enforceInterface rejects any parcel whose token differs.
         */
        private static final String DESCRIPTOR = "com.huawei.hmf.orb.aidl.IAidlService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local stub in the same process, a proxy otherwise, null for a null binder.
         */
        public static AidlService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof AidlService) {
                return (AidlService) iInterface;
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
                case TRANSACTION_ASYNC_CALL:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the 1/0 presence flag that Proxy writes; a 0 gives asyncCall a null
                    // request.
                    DataBuffer request = data.readInt() != 0 ? DataBuffer.CREATOR.createFromParcel(data) : null;
                    // The callback binder is read after the request because Proxy writes it after
                    // the request; asInterface turns it into a proxy when it comes from another
                    // process.
                    this.asyncCall(request, AidlResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void asyncCall(DataBuffer request, AidlResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, and asInterface on the far side
                    // then returns null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags value 0 blocks until the stub's asyncCall returns; the actual answer
                    // travels later through the callback.
                    remote.transact(TRANSACTION_ASYNC_CALL, data, reply, 0);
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
