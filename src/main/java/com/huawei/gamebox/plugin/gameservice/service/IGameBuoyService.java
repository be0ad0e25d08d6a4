/*
 * Binder contract for one call, request, which carries a RequestInfo and an ICallback across
 * processes. On the service side, asInterface returns the local object when the binder is in the
 * same process and otherwise wraps it in Proxy2. Proxy2 writes the arguments into a Parcel and
 * sends them with TRANSACTION_request, and onTransact reads them back in the same order and calls
 * the implementation. The descriptor string must be identical in the constructor, asInterface,
 * enforceInterface and writeInterfaceToken, or enforceInterface rejects the call.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGameBuoyService extends IInterface {

    void request(RequestInfo requestInfo, ICallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IGameBuoyService {

        public Stub() {
            this.attachInterface(this, "com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService");
        }

        /**
         * Returns null for a null binder, so callers must check the result before calling request.
         */
        public static IGameBuoyService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin =
                    obj.queryLocalInterface("com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService");
            if (iin != null && iin instanceof IGameBuoyService) {
                return ((IGameBuoyService) iin);
            }
            return new IGameBuoyService.Stub.Proxy2(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Only writes the descriptor string into the reply and does no other work.
                case 1598968902: {
                    reply.writeString("com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService");
                    return true;
                }
                case TRANSACTION_request: {
                    data.enforceInterface("com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService");
                    com.huawei.gamebox.plugin.gameservice.service.RequestInfo requestInfo;
                    // A leading int marks presence: 0 means the proxy sent a null RequestInfo, any
                    // other value means parcel data follows.
                    if ((0 != data.readInt())) {
                        requestInfo = com.huawei.gamebox.plugin.gameservice.service.RequestInfo.CREATOR.createFromParcel(data);
                    } else {
                        requestInfo = null;
                    }
                    com.huawei.gamebox.plugin.gameservice.service.ICallback callback;
                    callback =
                            com.huawei.gamebox.plugin.gameservice.service.ICallback.Stub.asInterface(data.readStrongBinder());
                    request(requestInfo, callback);
                    // Marks the reply as successful; Proxy2 reads this header with readException,
                    // which would rethrow a remote exception instead.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IGameBuoyService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void request(com.huawei.gamebox.plugin.gameservice.service.RequestInfo requestInfo,
                    com.huawei.gamebox.plugin.gameservice.service.ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService");
                    if ((requestInfo != null)) {
                        _data.writeInt(1);
                        requestInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 makes this a blocking two-way call that returns after the service
                    // has replied; both Parcels are recycled in finally even if transact throws.
                    remote.transact(TRANSACTION_request, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Shared by Proxy2 and onTransact; it is the first code available for an interface's own
         * calls.
         */
        static final int TRANSACTION_request = (IBinder.FIRST_CALL_TRANSACTION + 0);

    }
}
