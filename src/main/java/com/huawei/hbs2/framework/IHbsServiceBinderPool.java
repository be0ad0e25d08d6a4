package com.huawei.hbs2.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder pool of the HBS service: hands out the service's other binders by type and keeps the
 * data listener of each package.
 */
public interface IHbsServiceBinderPool extends IInterface {
    /**
     * @param type 1 for the service messenger, 2 for the sub-package updater
     * @return the binder, or null when there is none of that type
     */
    IBinder getIBinder(int type) throws RemoteException;

    /**
     * Registers the listener that gets the shared data of the package.
     *
     * @param packageName package name
     * @param callback listener
     */
    void registerCallback(String packageName, IShareDataListener callback) throws RemoteException;

    /**
     * @param packageName package name
     */
    void unregisterCallback(String packageName) throws RemoteException;

    /**
     * Binder-side base: a subclass implements the methods, and onTransact unpacks incoming parcels
     * into those calls. The Proxy writes the same codes.
     */
    abstract class Stub extends Binder implements IHbsServiceBinderPool {
        static final int TRANSACTION_getIBinder = 1;
        static final int TRANSACTION_registerCallback = 2;
        static final int TRANSACTION_unregisterCallback = 3;
        private static final String DESCRIPTOR = "com.huawei.hbs2.framework.IHbsServiceBinderPool";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder of this process the local object, any other binder a
         * Proxy.
         */
        public static IHbsServiceBinderPool asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IHbsServiceBinderPool) {
                return (IHbsServiceBinderPool) iInterface;
            }
            return new Proxy(iBinder);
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
                case TRANSACTION_getIBinder:
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = this.getIBinder(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(binder);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    this.registerCallback(data.readString(),
                        IShareDataListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHbsServiceBinderPool {
            private final IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder getIBinder(int type) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeInt(type);
                    mRemote.transact(TRANSACTION_getIBinder, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readStrongBinder();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void registerCallback(String packageName, IShareDataListener callback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(packageName);
                    obtain.writeStrongBinder(callback == null ? null : callback.asBinder());
                    mRemote.transact(TRANSACTION_registerCallback, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void unregisterCallback(String packageName) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    obtain.writeString(packageName);
                    mRemote.transact(TRANSACTION_unregisterCallback, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
