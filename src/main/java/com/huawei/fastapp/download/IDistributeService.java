package com.huawei.fastapp.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.fastapp.distribute.bean.RpkDownloadRequest;

/**
 * Binder interface of the download service. Transaction codes 1 to 5 and the order of the parcel
 * fields must match in Stub and Proxy in both processes.
 */
public interface IDistributeService extends IInterface {
    String DESCRIPTOR = "com.huawei.fastapp.download.IDistributeService";

    void cancel(String id) throws RemoteException;

    IBinder getService(int type) throws RemoteException;

    void registerClient(int pid, IBinder client) throws RemoteException;

    void registerListener(String tunnelId, ITransferDataListener listener)
            throws RemoteException;

    void startDownload(RpkDownloadRequest request) throws RemoteException;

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
         * These codes are the wire protocol. Renumbering breaks any peer that was built against
         * the current numbers.
         */
        static final int TRANSACTION_cancel = 3;

        static final int TRANSACTION_getService = 1;

        static final int TRANSACTION_registerClient = 4;

        static final int TRANSACTION_registerListener = 2;

        static final int TRANSACTION_startDownload = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object directly when the binder lives in this process, which skips
         * parceling. Otherwise calls go through a Proxy.
         */
        public static IDistributeService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof IDistributeService) {
                return (IDistributeService) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // 1 to 16777215 (0x00FFFFFF) is the Binder user transaction range. Only those calls
            // carry the interface token that is checked here.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            // 1598968902 is the interface descriptor query transaction
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i == 1) {
                // getService is the only two-way call. The no-exception header is written before
                // the binder, and the proxy reads them in that same order.
                IBinder service = getService(parcel.readInt());
                parcel2.writeNoException();
                parcel2.writeStrongBinder(service);
                return true;
            } else if (i == 2) {
                // One-way call: no reply is written, since the proxy passes a null reply parcel.
                registerListener(parcel.readString(), ITransferDataListener.Stub.asInterface(parcel.readStrongBinder()));
                return true;
            } else if (i == 3) {
                cancel(parcel.readString());
                return true;
            } else if (i == 4) {
                registerClient(parcel.readInt(), parcel.readStrongBinder());
                return true;
            } else if (i != 5) {
                // Unknown codes go to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // The read must mirror _Parcel.writeParcelable: an int flag first, then the body
                // only if the flag is non-zero.
                startDownload(_Parcel.readParcelable(parcel, RpkDownloadRequest.CREATOR));
                return true;
            }
        }

        private static class Proxy implements IDistributeService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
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
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    obtain.writeString(tunnelId);
                    obtain.writeStrongInterface(listener);
                    // Flag 1 is FLAG_ONEWAY. The call returns without waiting, and exceptions
                    // thrown remotely never reach the caller.
                    this.remote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void cancel(String tunnelId) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    obtain.writeString(tunnelId);
                    this.remote.transact(3, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public IBinder getService(int type) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    obtain.writeInt(type);
                    // Flag 0 blocks until the reply arrives. readException rethrows a remote
                    // exception before the binder is read.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readStrongBinder();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void startDownload(RpkDownloadRequest request) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _Parcel.writeParcelable(obtain, request, 0);
                    this.remote.transact(5, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void registerClient(int pid, IBinder client) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    obtain.writeInt(pid);
                    obtain.writeStrongBinder(client);
                    this.remote.transact(4, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Null-aware parcel helpers: 0 marks null, and 1 is followed by the object's own fields.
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
