/*
 * Binder stub for payment callbacks from another process. onTransact unpacks transaction 1 into
 * onResult with an optional Bundle, and transaction 2 into onPayCallback with a code and a
 * message. Subclasses implement both methods.
 */
package com.tortetia.litegames;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PayCallback extends IInterface {

    public static abstract class PayCallbackStub extends Binder implements PayCallback {
        public PayCallbackStub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, "com.huawei.nfc.sdk.service.IHwPayCallBackService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 2) {
                    // INTERFACE_TRANSACTION
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("com.huawei.nfc.sdk.service.IHwPayCallBackService");
                    return true;
                }
                // Throws if the caller wrote a different interface descriptor, before any argument
                // is read.
                data.enforceInterface("com.huawei.nfc.sdk.service.IHwPayCallBackService");
                onPayCallback(data.readString(), data.readString());
            } else {
                data.enforceInterface("com.huawei.nfc.sdk.service.IHwPayCallBackService");
                // An int flag comes before the Bundle: nonzero means a parcelled Bundle follows,
                // and zero gives null.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onResult(bundle);
            }
            // Written for both handled codes, so the caller reads a success header in the reply.
            reply.writeNoException();
            return true;
        }
    }

    void onPayCallback(String code, String message);

    void onResult(Bundle bundle);
}
