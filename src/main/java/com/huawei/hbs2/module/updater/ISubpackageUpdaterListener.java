/*
 * Binder IPC contract through which subpackage load events reach a listener: onLoaded with an app
 * id, onError with a message, and onProgress with an app id and three ints. A Proxy, obtained by
 * passing the listener's binder to Stub.asInterface, writes each call into a Parcel and sends it
 * with transact. The listener side extends Stub, whose onTransact checks the interface token,
 * reads the values back in the order written and dispatches to the method. For a binder in the
 * same process asInterface returns the local object, so no Parcel is used.
 */
package com.huawei.hbs2.module.updater;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ISubpackageUpdaterListener
 */
public interface ISubpackageUpdaterListener extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ISubpackageUpdaterListener {
        /**
         * Interface token shared by Proxy writes and onTransact checks; a parcel with any other
         * token is rejected.
         */
        private static final String DESCRIPTOR = "com.huawei.hbs2.module.updater.ISubpackageUpdaterListener";

        /**
         * Codes are assigned in method order from FIRST_CALL_TRANSACTION and must match between
         * Proxy and onTransact.
         */
        static final int TRANSACTION_onLoaded = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface find this object locally and skip the
            // proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISubpackageUpdaterListener interface,
         * generating a proxy if needed.
         */
        public static ISubpackageUpdaterListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISubpackageUpdaterListener))) {
                return ((ISubpackageUpdaterListener) iin);
            }
            return new Stub.Proxy(obj);
        }

        public static ISubpackageUpdaterListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null fallback is accepted; it is used when a Proxy's transact returns
         * false.
         */
        public static boolean setDefaultImpl(ISubpackageUpdaterListener impl) {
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
                // Descriptor queries are answered before any token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLoaded: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    this.onLoaded(appId);
                    reply.writeNoException();
                    return true;
                }
                // The error text is the only value carried by this call.
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String error = data.readString();
                    this.onError(error);
                    reply.writeNoException();
                    return true;
                }
                // Reads the string and three ints in the order Proxy.onProgress writes appId,
                // state, progress and total, and passes them on in that same order.
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    int progress = data.readInt();
                    int code1 = data.readInt();
                    int code2 = data.readInt();
                    this.onProgress(appId, progress, code1, code2);
                    reply.writeNoException();
                    return true;
                }
                // Codes not listed here fall back to Binder's default handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISubpackageUpdaterListener {
            /**
             * One fallback shared by every proxy of this interface.
             */
            public static ISubpackageUpdaterListener sDefaultImpl;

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
            public void onLoaded(String appId)
                throws RemoteException {
                // Pooled parcels are returned in finally, whether the call succeeds, falls back or
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    boolean status = mRemote.transact(Stub.TRANSACTION_onLoaded, data, reply, 0);
                    // If the remote did not handle the call, it is repeated on the fallback when
                    // one exists, and the reply is skipped.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onLoaded(appId);
                        return;
                    }
                    // Surfaces an exception written into the reply by the remote side.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String error)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(error);
                    boolean status = mRemote.transact(Stub.TRANSACTION_onError, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(error);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(String appId, int state, int progress, int total)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    // The three ints are written after appId in this order; onTransact reads them
                    // back in the same sequence.
                    data.writeInt(state);
                    data.writeInt(progress);
                    data.writeInt(total);
                    boolean status = mRemote.transact(Stub.TRANSACTION_onProgress, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onProgress(appId, state, progress, total);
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

    void onLoaded(String appId)
        throws RemoteException;

    void onError(String error)
        throws RemoteException;

    void onProgress(String appId, int state, int progress, int total)
        throws RemoteException;

    /**
     * Empty listener whose asBinder returns null, so it cannot be sent as a binder.
     */
    class Default implements ISubpackageUpdaterListener {
        @Override
        public void onLoaded(String appId)
            throws RemoteException {
        }

        @Override
        public void onError(String error)
            throws RemoteException {
        }

        @Override
        public void onProgress(String appId, int state, int progress, int total)
            throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
