/*
 * Defines the Binder callback interface that can be passed to IDistributeService.registerListener
 * to receive query info, share data and game progress. The sending side holds a Proxy from
 * Stub.asInterface, which writes the token and one nullable Parcelable and then transacts one-way
 * by number. The receiving Stub.onTransact rebuilds the object with its CREATOR and calls the
 * matching callback. No method returns a value, so no call waits for or writes a reply.
 */
package com.huawei.fastapp.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.fastapp.distribute.bean.QueryInfo;
import com.huawei.fastapp.distribute.bean.RpkGameProgressData;
import com.huawei.fastapp.distribute.bean.RpkShareData;

public interface ITransferDataListener extends IInterface {
    /**
     * Token written first by every Proxy call and enforced by onTransact. It must equal the string
     * used in Proxy.
     */
    String DESCRIPTOR = "com.huawei.fastapp.download.ITransferDataListener";

    void onGameProgress(RpkGameProgressData rpkGameProgressData) throws RemoteException;

    void onQueryInfo(QueryInfo info) throws RemoteException;

    void onShareData(RpkShareData rpkShareData) throws RemoteException;

    /**
     * No-op listener: every callback ignores its argument, and asBinder returns null.
     */
    class Default implements ITransferDataListener {
        @Override
        public void onQueryInfo(QueryInfo queryInfo) throws RemoteException {
        }

        @Override
        public void onShareData(RpkShareData rpkShareData) throws RemoteException {
        }

        @Override
        public void onGameProgress(RpkGameProgressData rpkGameProgressData) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements ITransferDataListener {
        /**
         * Codes 1 to 3 map to onQueryInfo, onShareData and onGameProgress. Proxy and onTransact
         * must use the same numbers.
         */
        static final int TRANSACTION_onGameProgress = 3;

        static final int TRANSACTION_onQueryInfo = 1;

        static final int TRANSACTION_onShareData = 2;

        /**
         * Lets queryLocalInterface find this object, so asInterface returns it directly within the
         * same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local listener when it lives in this process.
         * Otherwise it returns a fresh Proxy around the binder.
         */
        public static ITransferDataListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ITransferDataListener) {
                return (ITransferDataListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls in the user range must carry this interface's token, or enforceInterface
            // throws before any callback runs.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            // 1598968902 is the interface descriptor query transaction
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == 1) {
                // Each branch reads one nullable Parcelable through _Parcel, so a callback may
                // receive null. Nothing is written to reply, because every Proxy call is one-way.
                onQueryInfo(_Parcel.readParcelable(data, QueryInfo.CREATOR));
                return true;
            } else if (code == 2) {
                onShareData(_Parcel.readParcelable(data, RpkShareData.CREATOR));
                return true;
            } else if (code != 3) {
                return super.onTransact(code, data, reply, flags);
            } else {
                onGameProgress(_Parcel.readParcelable(data, RpkGameProgressData.CREATOR));
                return true;
            }
        }

        /**
         * Sender-side marshalling: each callback writes the token, then the argument with its
         * presence flag, and recycles the Parcel in finally.
         */
        private static class Proxy implements ITransferDataListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.huawei.fastapp.download.ITransferDataListener";
            }

            @Override
            public void onQueryInfo(QueryInfo queryInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.ITransferDataListener");
                    _Parcel.writeParcelable(_data, queryInfo, 0);
                    // One-way (flag 1): the call returns once it is sent, so a slow listener does
                    // not block the sender, and exceptions thrown by the listener are not
                    // returned.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onShareData(RpkShareData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.ITransferDataListener");
                    _Parcel.writeParcelable(_data, data, 0);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGameProgress(RpkGameProgressData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.ITransferDataListener");
                    _Parcel.writeParcelable(_data, data, 0);
                    this.remote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Same presence-flag encoding as in IDistributeService: 1 followed by the object, or 0 for
     * null. The reader creates the object only when the flag is non-zero.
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
