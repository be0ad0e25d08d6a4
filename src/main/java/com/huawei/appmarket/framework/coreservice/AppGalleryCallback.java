/*
 * Binder IPC contract with a single call(Status) method, used to report a Status back across
 * processes. The stub is the receiving side: onTransact reads a Status from the parcel and passes
 * it to the subclass's call. The proxy is the sending side: it writes the Status and transacts
 * code 1 on the remote binder. asInterface returns the local object when the binder lives in the
 * same process, and otherwise wraps it in a proxy.
 */
package com.huawei.appmarket.framework.coreservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppGalleryCallback extends IInterface {
    void call(Status status) throws RemoteException;

    abstract class AppGalleryCallbackStub extends Binder implements AppGalleryCallback {
        public AppGalleryCallbackStub() {
            // Registering the descriptor makes queryLocalInterface with the same string return
            // this object inside its own process.
            this.attachInterface(this, "com.huawei.appmarket.framework.coreservice.IAppGalleryCallback");
        }

        public static AppGalleryCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.appmarket.framework.coreservice.IAppGalleryCallback");
            // In the same process the local object is returned, so call runs directly without
            // parceling.
            if (queryLocalInterface != null && queryLocalInterface instanceof AppGalleryCallback) {
                return (AppGalleryCallback)queryLocalInterface;
            }
            return new AppGalleryCallbackProxy(iBinder);
        }

        public static AppGalleryCallback getDefaultImpl() {
            return AppGalleryCallbackStub.AppGalleryCallbackProxy.defaultImpl;
        }

        public static boolean setDefaultImpl(AppGalleryCallback iAppGalleryCallback) {
            // A default implementation can be set only once: later calls, or a null argument,
            // leave it unchanged and return false.
            if (AppGalleryCallbackStub.AppGalleryCallbackProxy.defaultImpl == null && iAppGalleryCallback != null) {
                AppGalleryCallbackStub.AppGalleryCallbackProxy.defaultImpl = iAppGalleryCallback;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 carries call. The other value handled here is the framework's interface
            // query, which is answered with the descriptor string; any other code goes to Binder's
            // default handling.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.huawei.appmarket.framework.coreservice.IAppGalleryCallback");
                return true;
            }
            data.enforceInterface("com.huawei.appmarket.framework.coreservice.IAppGalleryCallback");
            Status status;
            // A leading int marks whether a Status follows, where 0 means null. This read order
            // must match the proxy's writes.
            if (data.readInt() != 0) {
                status = Status.CREATOR.createFromParcel(data);
            } else {
                status = null;
            }
            this.call(status);
            // Writing no exception lets the proxy's readException return normally.
            reply.writeNoException();
            return true;
        }
        private static class AppGalleryCallbackProxy implements AppGalleryCallback {
            public static AppGalleryCallback defaultImpl;

            AppGalleryCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void call(Status status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.appmarket.framework.coreservice.IAppGalleryCallback");
                    if (status != null) {
                        data.writeInt(1);
                        status.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle the code; in that
                    // case the call is sent to the default implementation if one was set.
                    if (!this.remote.transact(1, data, reply, 0) && AppGalleryCallbackStub.getDefaultImpl() != null) {
                        AppGalleryCallbackStub.getDefaultImpl().call(status);
                        return;
                    }
                    // Rethrows any exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // The parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            private IBinder remote;
        }
    }
}
