/*
 * Defines a Binder interface with one call, sendRequest, which passes a RequestInfo and a
 * GameBuoyCallback to a remote service. asInterface returns the local object when the binder
 * answers queryLocalInterface with a GameBuoyService. Otherwise it wraps the IBinder in a proxy.
 * The proxy writes the interface token, a presence flag and the request into a Parcel, adds the
 * callback binder, and transacts code 1. When transact returns false and a default implementation
 * is set, the call is handed to that implementation instead of reading the reply.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GameBuoyService extends IInterface {
    abstract class GameBuoyServiceStub extends Binder implements GameBuoyService {
        private static class GameBuoyServiceProxy implements GameBuoyService {
            public static GameBuoyService defaultImpl;
            private IBinder remote;

            GameBuoyServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public void sendRequest(RequestInfo requestInfo, GameBuoyCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService");
                    // A leading 1 or 0 tells the receiver whether a RequestInfo follows, so a null
                    // request is sent as a single 0 with nothing after it.
                    if (requestInfo != null) {
                        data.writeInt(1);
                        requestInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The callback travels as its binder so the remote side can call back into
                    // this process; a null callback is written as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The default implementation is only consulted when transact itself reports
                    // failure; when transact succeeds, readException rethrows any exception the
                    // remote side wrote into the reply.
                    if (!this.remote.transact(1, data, reply, 0) && GameBuoyServiceStub.getDefaultImpl() != null) {
                        GameBuoyServiceStub.getDefaultImpl().sendRequest(requestInfo, callback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public static GameBuoyService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService");
            // A non-null local interface of the right type means the binder lives in this process,
            // so its methods are called directly with no Parcel marshalling.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof GameBuoyService)) {
                return new GameBuoyServiceProxy(iBinder);
            }
            return (GameBuoyService) queryLocalInterface;
        }

        public static GameBuoyService getDefaultImpl() {
            return GameBuoyServiceProxy.defaultImpl;
        }
    }

    void sendRequest(RequestInfo requestInfo, GameBuoyCallback callback) throws RemoteException;
}
