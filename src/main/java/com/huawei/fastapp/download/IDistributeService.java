/*
 * Defines a Binder interface through which a client asks a download service to start or cancel
 * downloads, register a listener per tunnel, register its own binder with its pid, and fetch a
 * further service binder by type. Callers obtain an IDistributeService from Stub.asInterface. In
 * the same process this is the service object itself; otherwise it is a Proxy that marshals each
 * call into a Parcel and transacts it by number. The remote Stub.onTransact reads the Parcel back
 * in the same field order and calls the matching method. Only getService waits for a reply; the
 * other calls are sent one-way.
 */
package com.huawei.fastapp.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.fastapp.distribute.bean.RpkDownloadRequest;

public interface IDistributeService extends IInterface {
    /**
     * Interface token written first by every Proxy call and checked by onTransact. Both sides must
     * use the same string, or the call is rejected.
     */
    String DESCRIPTOR = "com.huawei.fastapp.download.IDistributeService";

    void cancel(String id) throws RemoteException;

    IBinder getService(int type) throws RemoteException;

    void registerClient(int pid, IBinder client) throws RemoteException;

    void registerListener(String tunnelId, ITransferDataListener listener)
            throws RemoteException;

    void startDownload(RpkDownloadRequest request) throws RemoteException;

    /**
     * No-op implementation: the void calls do nothing, and getService and asBinder return null.
     */
    class Default implements IDistributeService {
        @Override
        public void registerListener(String tunnelId, ITransferDataListener listener) throws RemoteException {
        }

        @Override
        public void cancel(String tunnelId) throws RemoteException {
        }

        @Override
        public IBinder getService(int type) throws RemoteException {
            return null;
        }

        @Override
        public void startDownload(RpkDownloadRequest request) throws RemoteException {
        }

        @Override
        public void registerClient(int pid, IBinder client) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IDistributeService {
        /**
         * Each code must match both the number Proxy passes to transact and the branch in
         * onTransact that handles it.
         */
        static final int TRANSACTION_cancel = 3;

        static final int TRANSACTION_getService = 1;

        static final int TRANSACTION_registerClient = 4;

        static final int TRANSACTION_registerListener = 2;

        static final int TRANSACTION_startDownload = 5;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in the same process
         * returns it and asInterface skips the Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local object when the binder belongs to this
         * process. Otherwise it wraps the binder in a new Proxy on each call.
         */
        public static IDistributeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDistributeService) {
                return (IDistributeService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 through 16777215 are the user call range (FIRST_CALL_TRANSACTION to
            // LAST_CALL_TRANSACTION). For these codes, enforceInterface throws unless the caller's
            // token equals DESCRIPTOR.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // 1598968902 is the interface descriptor query transaction
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == 1) {
                // This is the only branch that writes a reply. It writes the no-exception marker
                // first and then the binder, matching Proxy.getService's readException followed by
                // readStrongBinder.
                IBinder service = getService(data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(service);
                return true;
            } else if (code == 2) {
                // The listener binder is wrapped by ITransferDataListener.Stub.asInterface, so a
                // listener in another process is called through that interface's Proxy.
                registerListener(data.readString(), ITransferDataListener.Stub.asInterface(data.readStrongBinder()));
                return true;
            } else if (code == 3) {
                cancel(data.readString());
                return true;
            } else if (code == 4) {
                registerClient(data.readInt(), data.readStrongBinder());
                return true;
            } else if (code != 5) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Reads the presence flag written by _Parcel.writeParcelable, so a null request
                // arrives as null.
                startDownload(_Parcel.readParcelable(data, RpkDownloadRequest.CREATOR));
                return true;
            }
        }

        /**
         * Client-side marshalling: each method writes the token and arguments in the order
         * onTransact reads them. Parcels are recycled in finally whether or not transact throws.
         */
        private static class Proxy implements IDistributeService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.fastapp.download.IDistributeService";
            }

            @Override
            public void registerListener(String tunnelId, ITransferDataListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _data.writeString(tunnelId);
                    _data.writeStrongInterface(listener);
                    // Flag 1 is FLAG_ONEWAY: transact returns without waiting, so no reply Parcel
                    // is passed and exceptions thrown by the remote method are not reported back.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void cancel(String tunnelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _data.writeString(tunnelId);
                    this.remote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public IBinder getService(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _data.writeInt(type);
                    // Flag 0 blocks until the service replies. readException rethrows any
                    // exception the service wrote into the reply before the binder is read.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startDownload(RpkDownloadRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _Parcel.writeParcelable(_data, request, 0);
                    this.remote.transact(5, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerClient(int pid, IBinder client) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _data.writeInt(pid);
                    _data.writeStrongBinder(client);
                    this.remote.transact(4, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Nullable Parcelable helpers: writeParcelable writes 1 followed by the object, or only 0 for
     * null. readParcelable reads that int and builds the object only when it is non-zero. Both
     * sides must use the pair together, or every later field is read from the wrong offset.
     */
    class _Parcel {
        private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        private static <T extends Parcelable> void writeParcelable(Parcel parcel, T t, int i) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, i);
                return;
            }
            parcel.writeInt(0);
        }
    }
}
