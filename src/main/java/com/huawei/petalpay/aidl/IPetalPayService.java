/*
 * Binder interface for a single remote call, startPay, which sends two strings and returns a
 * PayState or null. Callers get an instance through Stub.asInterface, which returns the local Stub
 * in-process or a Proxy that writes the arguments to a Parcel and transacts. The service side
 * subclasses Stub, whose onTransact reads the arguments back in the same order and writes the
 * result. Default returns null for everything.
 */
package com.huawei.petalpay.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IPetalPayService extends IInterface {
    PayState startPay(String order, String paramId) throws RemoteException;
    static abstract class Stub extends Binder implements IPetalPayService {
        private static  class Proxy implements IPetalPayService {
            /**
             * Shared by all proxies and set once through setDefaultImpl; used only when transact
             * returns false.
             */
            public static IPetalPayService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public PayState startPay(String orderInfo, String paramId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayState _ret;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(orderInfo);
                    _data.writeString(paramId);
                    // If the binder reports the call as unhandled and a default implementation
                    // exists, that implementation answers; otherwise readException rethrows any
                    // error written by the service.
                    if (!this.mRemote.transact(TRANSACTION_startPay, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        _ret = Stub.getDefaultImpl().startPay(orderInfo, paramId);
                    } else {
                        _reply.readException();
                        // A leading 1 means a PayState follows and 0 means null, matching what
                        // onTransact writes.
                        if (_reply.readInt() != 0) {
                            _ret = PayState.CREATOR.createFromParcel(_reply);
                        } else {
                            _ret = null;
                        }
                    }
                } finally {
                    // Recycled in finally so the pooled parcels are returned even when the call
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }
        }
        public static final String DESCRIPTOR = "com.huawei.petalpay.aidl.IPetalPayService";
        public static final int TRANSACTION_startPay = FIRST_CALL_TRANSACTION;

        public static IPetalPayService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null value is stored; later calls, and any call with null, return
         * false.
         */
        public static boolean setDefaultImpl(IPetalPayService itf) {
            if (Proxy.sDefaultImpl == null) {
                if (itf != null) {
                    Proxy.sDefaultImpl = itf;
                    return true;
                }
            }
            return false;
        }
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPetalPayService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the Stub itself is returned, so calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IPetalPayService)) {
                return (IPetalPayService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }



        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_startPay) {
                // For other codes, the interface query is answered with DESCRIPTOR and anything
                // else goes to Binder.
                if (code == INTERFACE_TRANSACTION) {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Arguments are read in the order the Proxy wrote them: the order string first, then
            // paramId.
            PayState _result = startPay(data.readString(), data.readString());
            reply.writeNoException();
            if (_result != null) {
                reply.writeInt(1);
                _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
    }

    class Default implements IPetalPayService {
        @Override
        public IBinder asBinder() {
            return null;
        }
        @Override
        public PayState startPay(String orderInfo, String paramId) {
            return null;
        }
    }
}
