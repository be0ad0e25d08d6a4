/*
 * Binder IPC contract for loading a subpackage by app id and url and for registering or removing a
 * listener for an app id. Stub.asInterface turns an IBinder into this interface. In the same
 * process it returns the local Stub; otherwise it returns a Proxy that writes the interface token
 * and arguments into a Parcel and calls transact with a transaction code. On the serving side
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching method. Proxy and onTransact must agree on codes and argument order, and Default
 * supplies empty methods.
 */
package com.huawei.hbs2.module.updater;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ISubpackageUpdater
 */
public interface ISubpackageUpdater extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ISubpackageUpdater {
        /**
         * Token written first by each Proxy call and checked by enforceInterface in onTransact;
         * both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.hbs2.module.updater.ISubpackageUpdater";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order; caller and server must use
         * the same numbering.
         */
        static final int TRANSACTION_loadSubpackage = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this object
         * directly.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISubpackageUpdater interface,
         * generating a proxy if needed.
         */
        public static ISubpackageUpdater asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null match means the binder is in this process, so calls go straight to it
            // without any Parcel.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISubpackageUpdater))) {
                return ((ISubpackageUpdater) iin);
            }
            return new Stub.Proxy(obj);
        }

        public static ISubpackageUpdater getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Sets the fallback that Proxy uses when transact returns false; only the first non-null
         * impl is kept, and later calls return false.
         */
        public static boolean setDefaultImpl(ISubpackageUpdater impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                // Answers a descriptor query without any interface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_loadSubpackage: {
                    // Rejects parcels whose token is not DESCRIPTOR, then reads appId and url in
                    // the order Proxy.loadSubpackage wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    String p0 = data.readString();
                    String p1 = data.readString();
                    this.loadSubpackage(p0, p1);
                    // writeNoException lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String p0 = data.readString();
                    // The listener arrives as a binder and is wrapped by the listener Stub's
                    // asInterface, so a null binder gives a null listener.
                    ISubpackageUpdaterListener p1 = ISubpackageUpdaterListener.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(p0, p1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String p0 = data.readString();
                    this.unregisterCallback(p0);
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder's own handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISubpackageUpdater {
            /**
             * Fallback shared by all proxies, set through Stub.setDefaultImpl.
             */
            public static ISubpackageUpdater sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void loadSubpackage(String appId, String url)
                throws RemoteException {
                // Both parcels come from the pool and are recycled in finally on every path,
                // including the early return and exceptions.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(url);
                    boolean status = mRemote.transact(Stub.TRANSACTION_loadSubpackage, data, reply, 0);
                    // A false result means the remote did not handle the code; the call is then
                    // replayed on the default impl, if one is set, and no reply is read.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().loadSubpackage(appId, url);
                        return;
                    }
                    // Rethrows any exception the remote side recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(String appId, ISubpackageUpdaterListener listener)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    // A null listener is sent as a null binder.
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean status = mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(appId, listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(String appId)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    boolean status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterCallback(appId);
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

    void loadSubpackage(String appId, String url)
        throws RemoteException;

    void registerCallback(String appId, ISubpackageUpdaterListener listener)
        throws RemoteException;

    void unregisterCallback(String appId)
        throws RemoteException;

    /**
     * Empty implementation; asBinder returns null, so it has no Binder behind it.
     */
    class Default implements ISubpackageUpdater {
        @Override
        public void loadSubpackage(String appId, String url)
            throws RemoteException {
        }

        @Override
        public void registerCallback(String appId, ISubpackageUpdaterListener listener)
            throws RemoteException {
        }

        @Override
        public void unregisterCallback(String appId)
            throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
