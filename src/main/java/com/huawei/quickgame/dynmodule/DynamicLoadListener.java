/*
 * Binder interface for a single status callback, onLoadStatus(code, msg, errcode), in the usual
 * Android stub and proxy form. The receiving side subclasses DynamicLoadListenerStub, and the
 * calling side turns the IBinder it holds into a DynamicLoadListener with asInterface. The proxy
 * packs the three arguments into a Parcel under transaction code 1. The stub's onTransact unpacks
 * them in the same order and calls the real implementation.
 */
package com.huawei.quickgame.dynmodule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DynamicLoadListener extends IInterface {
    void onLoadStatus(int code, String msg, int errcode) throws RemoteException;

    abstract class DynamicLoadListenerStub extends Binder implements DynamicLoadListener {
        /**
         * Both sides must use this exact string. The constructor attaches it, the proxy writes it
         * as the token, and enforceInterface checks it.
         */
        private static final String DESCRIPTOR = "com.huawei.quickgame.dynmodule.IDynamicLoadListener";
        public static DynamicLoadListener getDefaultImpl() {
            return DynamicLoadListenerStub.DynamicLoadListenerProxy.sDefaultImpl;
        }

        public DynamicLoadListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DynamicLoadListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // In the same process the binder already carries the local object, which is
                // returned directly; otherwise calls go through a proxy over the binder.
                return iin instanceof DynamicLoadListener ? (DynamicLoadListener)iin : new DynamicLoadListenerStub.DynamicLoadListenerProxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This code only asks for the descriptor, which is written into the reply without
            // touching the listener.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        // The read order int, string, int must match the proxy's write order
                        // exactly, or the values arrive shifted.
                        int _arg0 = data.readInt();
                        String _arg1 = data.readString();
                        int _arg2 = data.readInt();
                        this.onLoadStatus(_arg0, _arg1, _arg2);
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class DynamicLoadListenerProxy implements DynamicLoadListener {
            private IBinder remote;
            public static DynamicLoadListener sDefaultImpl;

            DynamicLoadListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onLoadStatus(int code, String msg, int errcode) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DynamicLoadListenerStub.DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(msg);
                    _data.writeInt(errcode);
                    // No reply parcel is given, so nothing is read back. If transact returns false
                    // and a default implementation is set, the call goes to that implementation
                    // instead.
                    boolean _status = this.remote.transact(1, _data, (Parcel)null, 1);
                    if (!_status && DynamicLoadListenerStub.getDefaultImpl() != null) {
                        DynamicLoadListenerStub.getDefaultImpl().onLoadStatus(code, msg, errcode);
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
