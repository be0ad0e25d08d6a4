/*
 * Binder IPC contract with one method, dispatch, which sends a TransportRequest together with an
 * AppGalleryCallback to another process. The proxy writes a presence flag, then the request, then
 * the callback's binder, and transacts code 1. The stub reads them back in the same order, turns
 * the binder into an AppGalleryCallback and calls the subclass's dispatch. Results can then flow
 * back through that callback's own binder. asInterface chooses between the local object and a
 * proxy, and a default implementation is used when the remote does not handle the call.
 */
package com.huawei.appmarket.framework.coreservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppGalleryServiceTransport extends IInterface {
    void dispatch(TransportRequest transportRequest, AppGalleryCallback iAppGalleryCallback) throws RemoteException;

    abstract class AppGalleryServiceTransportStub extends Binder implements AppGalleryServiceTransport {
        public AppGalleryServiceTransportStub() {
            // Registering the descriptor lets queryLocalInterface find this object when the caller
            // is in the same process.
            this.attachInterface(this, "com.huawei.appmarket.framework.coreservice.IAppGalleryServiceTransport");
        }

        public static AppGalleryServiceTransport getDefaultImpl() {
            return AppGalleryServiceTransportStub.AppGalleryServiceTransportProxy.defaultImpl;
        }

        public static AppGalleryServiceTransport asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.appmarket.framework.coreservice.IAppGalleryServiceTransport");
            // A same-process caller gets this object directly, so dispatch runs without parceling.
            if (queryLocalInterface != null && queryLocalInterface instanceof AppGalleryServiceTransport) {
                return (AppGalleryServiceTransport)queryLocalInterface;
            }
            return new AppGalleryServiceTransportProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is dispatch. 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered
            // with the descriptor.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.huawei.appmarket.framework.coreservice.IAppGalleryServiceTransport");
                return true;
            }
            data.enforceInterface("com.huawei.appmarket.framework.coreservice.IAppGalleryServiceTransport");
            TransportRequest transportRequest;
            // A flag of 0 means the caller passed a null request; otherwise the request is rebuilt
            // through TransportRequest.CREATOR.
            if (data.readInt() != 0) {
                transportRequest = TransportRequest.CREATOR.createFromParcel(data);
            } else {
                transportRequest = null;
            }
            // The binder is read after the request, matching the proxy's write order. asInterface
            // turns a null binder into a null callback, a same-process binder into the local
            // object and any other binder into a callback proxy.
            this.dispatch(transportRequest, AppGalleryCallback.AppGalleryCallbackStub.asInterface(data.readStrongBinder()));
            // Writing no exception lets the proxy's readException return normally.
            reply.writeNoException();
            return true;
        }

        private static class AppGalleryServiceTransportProxy implements AppGalleryServiceTransport {
            public static AppGalleryServiceTransport defaultImpl;

            AppGalleryServiceTransportProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void dispatch(TransportRequest transportRequest, AppGalleryCallback iAppGalleryCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.appmarket.framework.coreservice.IAppGalleryServiceTransport");
                    if (transportRequest != null) {
                        // The flag 1 tells the stub that a request body follows; the request is
                        // written with flags 0.
                        data.writeInt(1);
                        transportRequest.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    IBinder binder;
                    if (iAppGalleryCallback != null) {
                        binder = iAppGalleryCallback.asBinder();
                    } else {
                        binder = null;
                    }
                    // The callback goes across as a strong binder so the receiving side can call
                    // back into this process; a null callback is sent as a null binder.
                    data.writeStrongBinder(binder);
                    // If the remote side did not handle code 1 and a default implementation
                    // exists, the same arguments go to it and no reply is read.
                    if (!this.remote.transact(1, data, reply, 0) && AppGalleryServiceTransportStub.getDefaultImpl() != null) {
                        AppGalleryServiceTransportStub.getDefaultImpl().dispatch(transportRequest, iAppGalleryCallback);
                        return;
                    }
                    // Rethrows any exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // The parcels are recycled in finally, so they are released even if transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            private IBinder remote;
        }
    }
}
