/*
 * Binder interface with one call, sendData, which passes a data holder and a callback object
 * across processes. asInterface returns the local object when the binder lives in this process and
 * otherwise wraps it in a proxy. The proxy writes the arguments into a parcel and sends them with
 * transaction code 1. It then waits for the reply and rethrows any exception the reply carries.
 */
package com.huawei.appmarket.framework.coreservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAppGalleryServiceTransport extends IInterface {

    void sendData(DataHolder dataHolder, FrameworkCallbacks frameworkCallBacks) throws RemoteException;

    public abstract static class IAppGalleryServiceTransportStub extends Binder
                                                                 implements IAppGalleryServiceTransport {

        public static IAppGalleryServiceTransport getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * A null binder gives null. queryLocalInterface with the descriptor returns an object only
         * for a binder in this process, and that path skips marshalling entirely.
         */
        public static IAppGalleryServiceTransport asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iinterface = binder.queryLocalInterface(
                        "com.huawei.appmarket.framework.coreservice.IAppGalleryServiceTransport");
                if (iinterface != null && (iinterface instanceof IAppGalleryServiceTransport)) {
                    return (IAppGalleryServiceTransport) iinterface;
                } else {
                    return new Proxy2(binder);
                }
            }
        }

        private static class Proxy2 implements IAppGalleryServiceTransport {

            private IBinder remote;

            public static IAppGalleryServiceTransport sDefaultImpl;

            Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendData(DataHolder dataHolder, FrameworkCallbacks frameworkCallbacks)
                    throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    // The descriptor token goes first so the receiving side can check which
                    // interface is being called. The argument order after it must match the order
                    // the receiver reads.
                    parcel.writeInterfaceToken(
                            "com.huawei.appmarket.framework.coreservice.IAppGalleryServiceTransport");
                    // A leading int of 1 or 0 marks whether a holder follows, so a null holder is
                    // sent as just the 0.
                    if (dataHolder != null) {
                        parcel.writeInt(1);
                        dataHolder.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    parcel.writeStrongBinder(
                            frameworkCallbacks != null ? frameworkCallbacks.asBinder() : null);
                    // A flags value of 0 makes this a two-way call that blocks until the reply
                    // parcel is filled.
                    boolean flag = remote.transact(1, parcel, parcel1, 0);
                    // Falls back to the default implementation when the remote side did not handle the call
                    if (!flag
                            && IAppGalleryServiceTransport.IAppGalleryServiceTransportStub.getDefaultImpl()
                            != null) {
                        IAppGalleryServiceTransport.IAppGalleryServiceTransportStub.getDefaultImpl()
                                .sendData(dataHolder, frameworkCallbacks);
                    } else {
                        parcel1.readException();
                    }
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

        }

    }

}
