package com.tortetia.litegames;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the wallet's open service (bound through "com.huawei.nfc.action.OPEN_AIDL_API"),
 * under the descriptor "com.huawei.nfc.sdk.service.IWalletOpenService". Each call hands the wallet a
 * WalletStatusCallback through which it answers. The remote side must use the same descriptor and
 * transaction codes.
 */
public interface WalletOpenService extends IInterface {

    String DESCRIPTOR = "com.huawei.nfc.sdk.service.IWalletOpenService";

    int TRANSACTION_GET_STATUS = IBinder.FIRST_CALL_TRANSACTION;

    int TRANSACTION_REQUEST_UNION_PAY = IBinder.FIRST_CALL_TRANSACTION + 1;

    void getStatus(String event, WalletStatusCallback callback) throws RemoteException;

    void requestUnionPay(Map params, WalletStatusCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements WalletOpenService {

        /**
         * @return the local object when the binder lives in this process, else a proxy that sends
         * each call to the wallet; null for a null binder
         */
        public static WalletOpenService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof WalletOpenService) {
                return (WalletOpenService) local;
            }
            return new Proxy(binder);
        }
    }

    /**
     * Writes each call into a parcel and sends it over the wallet's binder.
     */
    final class Proxy implements WalletOpenService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void getStatus(String event, WalletStatusCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(event);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            send(TRANSACTION_GET_STATUS, data);
        }

        @Override
        public void requestUnionPay(Map params, WalletStatusCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeMap(params);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            send(TRANSACTION_REQUEST_UNION_PAY, data);
        }

        private void send(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
