/*
 * Defines a Binder call contract with one method, handleEvent, which takes an event string and a
 * content string and returns a string. The nested abstract stub is the receiving side: a subclass
 * implements handleEvent, and onTransact unpacks each incoming parcel, calls it and writes the
 * result into the reply.
 */
package com.huawei.litegames.ohos.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HarmonyServiceApi extends IInterface {

    abstract class HarmonyServiceStub extends Binder implements HarmonyServiceApi {
        public HarmonyServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes in the user range are checked against DESCRIPTOR; system codes such
            // as INTERFACE_TRANSACTION fall outside that range and skip the interface token check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case android.os.IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_handleEvent: {
                    // Arguments are read in the order the caller wrote them: event first, then
                    // content.
                    String _result = this.handleEvent(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    String handleEvent(String event, String content) throws RemoteException;

    String DESCRIPTOR = "com.huawei.litegames.ohos.service.IHarmonyService";

    int TRANSACTION_handleEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
}
