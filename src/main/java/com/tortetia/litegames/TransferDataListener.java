/*
 * Defines a Binder callback interface with three one-way calls that carry a query result, share
 * data or game progress object between processes. On the receiving side, the stub decodes incoming
 * transactions and invokes the matching abstract method. On the calling side, asInterface returns
 * either the local object or a proxy that writes the same parcel layout and sends it. Both sides
 * must agree on the descriptor token and on transaction codes 1 to 3, so changing either on one
 * side breaks the other.
 */
package com.tortetia.litegames;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.fastapp.distribute.bean.QueryInfo;
import com.huawei.fastapp.distribute.bean.RpkGameProgressData;
import com.huawei.fastapp.distribute.bean.RpkShareData;

public interface TransferDataListener extends IInterface {

    abstract class TransferDataListenerStub extends Binder implements TransferDataListener {
        /**
         * The proxy writes this string as the interface token and enforceInterface checks it in
         * onTransact, so both sides must use the same value.
         */
        private static final String DESCRIPTOR = "com.huawei.fastapp.download.ITransferDataListener";

        /**
         * These codes must match the literal values tested in onTransact: 1 is the query result, 2
         * is share data and 3 is game progress.
         */
        static final int TRANSACTION_onQueryResult = 1;
        static final int TRANSACTION_onShareData = 2;
        static final int TRANSACTION_onGameProgress = 3;

        public TransferDataListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static TransferDataListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the stub itself
            // and calls skip parceling. Otherwise a proxy wraps the remote binder.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof TransferDataListener) {
                return (TransferDataListener) iInterface;
            }
            return new TransferDataListenerProxy(binder);
        }

        public static TransferDataListener getDefaultImpl() {
            return TransferDataListenerProxy.defaultImpl;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            RpkGameProgressData rpkGameProgressData = null;
            RpkShareData rpkShareData = null;
            QueryInfo queryInfo = null;

            // INTERFACE_TRANSACTION is answered by writing the descriptor. Codes 1 to 3 are
            // decoded below, and any other code goes to Binder's default handling.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != 1) {
                    if (code != 2) {
                        if (code != 3) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        data.enforceInterface(DESCRIPTOR);

                        // A leading int of 0 means the sender passed null, so the callback
                        // receives null. Any other value means a parcelable follows.
                        if (data.readInt() != 0) {
                            rpkGameProgressData = RpkGameProgressData.CREATOR.createFromParcel(data);
                        }
                        onGameProgress(rpkGameProgressData);
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        rpkShareData = RpkShareData.CREATOR.createFromParcel(data);
                    }
                    onShareData(rpkShareData);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);

                if (data.readInt() != 0) {
                    queryInfo = QueryInfo.CREATOR.createFromParcel(data);
                }
                onQueryResult(queryInfo);
                return true;
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        /**
         * Client-side implementation that turns each call into a transaction on the remote binder.
         */
        private static class TransferDataListenerProxy implements TransferDataListener {
            public static TransferDataListener defaultImpl;
            private IBinder remote;

            TransferDataListenerProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override // com.tortetia.litegames.TransferDataListener
            public void onQueryResult(QueryInfo queryInfo) throws RemoteException {
                // The parcel layout is the interface token, then either 1 followed by the object
                // or 0 for null, which matches what onTransact reads.
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (queryInfo != null) {
                        obtain.writeInt(1);
                        queryInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }

                    // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is used and the call does
                    // not wait for the receiver. If transact returns false and a default
                    // implementation is set, the call is handed to that implementation instead.
                    if (remote.transact(TRANSACTION_onQueryResult, obtain, null, 1) || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().onQueryResult(queryInfo);
                } finally {
                    // The parcel is recycled in finally so it goes back to the pool even when
                    // transact throws.
                    obtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.tortetia.litegames.TransferDataListener
            public void onShareData(RpkShareData rpkShareData) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (rpkShareData != null) {
                        obtain.writeInt(1);
                        rpkShareData.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }

                    if (remote.transact(TRANSACTION_onShareData, obtain, null, 1) || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().onShareData(rpkShareData);
                } finally {
                    obtain.recycle();
                }
            }

            @Override // com.tortetia.litegames.TransferDataListener
            public void onGameProgress(RpkGameProgressData rpkGameProgressData) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(DESCRIPTOR);
                    if (rpkGameProgressData != null) {
                        obtain.writeInt(1);
                        rpkGameProgressData.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }

                    // Same fallback rule as onQueryResult: a false result from transact reaches
                    // the default implementation only when one is set.
                    if (remote.transact(TRANSACTION_onGameProgress, obtain, null, 1) || getDefaultImpl() == null) return;
                    getDefaultImpl().onGameProgress(rpkGameProgressData);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }

    void onQueryResult(QueryInfo queryInfo) throws RemoteException;

    void onShareData(RpkShareData rpkShareData) throws RemoteException;

    void onGameProgress(RpkGameProgressData rpkGameProgressData) throws RemoteException;
}
