/*
 * Binder plumbing for the download-status callback. An implementer extends Stub, whose onTransact
 * unpacks incoming calls; asInterface turns a received IBinder into either the local object or a
 * Proxy that packs each call into a Parcel. Both sides must use the same token, transaction codes
 * and argument order, because the parcels carry no field names.
 */
package com.huawei.appmarket.service.externalservice.distribution.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that the app gallery's service calls across processes when the status of a download
 * task changes. A media app registers it through RegisterDownloadCallbackIPCRequest.
 */
public interface IDownloadCallback extends IInterface {
    /**
     * The key the callback is registered under, or null to register it under the caller.
     */
    String getDownloadRegisterKey() throws RemoteException;

    /**
     * Tells the new status and progress of the app with the given package name.
     */
    void refreshAppStatus(String packageName, int type, int status, int progress) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCallback {
        /**
         * Interface token written by the proxy and checked by enforceInterface; if it differs on
         * one side, every call fails with a SecurityException.
         */
        private static final String DESCRIPTOR =
                "com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback";

        static final int TRANSACTION_GET_DOWNLOAD_REGISTER_KEY = 1;

        static final int TRANSACTION_REFRESH_APP_STATUS = 2;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
            // callers in the same process get it directly and skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local hit means the caller shares this process; otherwise the binder is remote and
            // every call goes through Proxy and transact.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDownloadCallback) {
                return (IDownloadCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The standard descriptor query needs no interface-token check and just answers
                // with the token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_GET_DOWNLOAD_REGISTER_KEY:
                    data.enforceInterface(DESCRIPTOR);
                    String key = getDownloadRegisterKey();
                    // The no-exception header must come before the result, because the proxy's
                    // readException reads it first and only then reads the key string.
                    reply.writeNoException();
                    reply.writeString(key);
                    return true;
                case TRANSACTION_REFRESH_APP_STATUS:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three readInt calls yield
                    // type, status and progress in the order the proxy wrote them.
                    refreshAppStatus(data.readString(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder, which answers false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDownloadCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getDownloadRegisterKey() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_GET_DOWNLOAD_REGISTER_KEY, data, reply, 0);
                    // Rethrows on this side an exception the remote side wrote into the reply;
                    // only then is the key read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void refreshAppStatus(String packageName, int type, int status, int progress)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(type);
                    data.writeInt(status);
                    data.writeInt(progress);
                    // Flag 0 makes this a two-way call, so the caller blocks until
                    // refreshAppStatus has returned in the other process.
                    remote.transact(TRANSACTION_REFRESH_APP_STATUS, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
