package com.tortetia.litegames;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the wallet service answers, under the descriptor
 * "com.huawei.nfc.sdk.service.IWalletStatusCallback". The remote side must use the same descriptor
 * and transaction code.
 */
public interface WalletStatusCallback extends IInterface {

    String DESCRIPTOR = "com.huawei.nfc.sdk.service.IWalletStatusCallback";

    int TRANSACTION_ON_RESULT = IBinder.FIRST_CALL_TRANSACTION;

    void onResult(int resultCode, Bundle bundle);

    public static abstract class Stub extends Binder implements WalletStatusCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_ON_RESULT) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int resultCode = data.readInt();
            // A leading int of 0 marks a null Bundle; any other value means the Bundle follows.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            onResult(resultCode, bundle);
            reply.writeNoException();
            return true;
        }
    }
}
