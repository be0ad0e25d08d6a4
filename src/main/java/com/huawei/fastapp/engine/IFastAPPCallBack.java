package com.huawei.fastapp.engine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * fastapp callback interface to for result
 */
public interface IFastAPPCallBack extends IInterface {

    /**
     * result callback method
     *
     * @param result result code is returned to caller
     * @param success result {@link Bundle} is returned to caller
     * @throws RemoteException throws RemoteException
     */
    void onResult(int result, Bundle success) throws RemoteException;

    /**
     * Default implementation for IFastAPPCallBack.
     * 空函数。
     */
    class Default implements IFastAPPCallBack {
        /**
         * Default does nothing, and its asBinder returns null, so it has no binder that can be
         * sent to another process.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onResult(int result, Bundle success) throws RemoteException {
        }
    }

    /**
    * Stub class.
    */
    abstract class Stub extends Binder implements IFastAPPCallBack {
        /**
         * Proxy and stub must use this exact string. The proxy writes it as the interface token,
         * and enforceInterface in onTransact rejects any call whose token differs.
         */
        private static final String DESCRIPTOR = "com.huawei.fastapp.engine.IFastAPPCallBack";

        /**
         * Both ends must agree on this code. Changing the offset breaks any peer built with the
         * old value.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * 构造函数
         */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // return it directly inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IFastAPPCallBack interface, generating a proxy if needed.
         *
         * @param obj IBinder
         * @return IFastAPPCallBack object
         */
        public static IFastAPPCallBack asInterface(IBinder obj) {
            // A null binder yields null, not a proxy.
            if (obj == null) {
                return null;
            }

            // In the same process the Stub itself comes back and calls are direct. Otherwise a
            // proxy sends each call through transact.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if ((local == null) || !(local instanceof IFastAPPCallBack)) {
                return new FastAPPCallBackProxy(obj);
            }

            return (IFastAPPCallBack) local;
        }

        /**
         * Returns the default implementation of this Binder if it's already been set.
         *
         * @return default implementation of this Binder, null if it's not been set.
         */
        public static IFastAPPCallBack getDefaultImpl() {
            return FastAPPCallBackProxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation of a Binder to be used when obtaining a proxy for an interface. This can
         * only be called once; each following call throws an exception.
         *
         * @param impl default implementation of this Binder to be set
         * @return boolean for operation result
         */
        public static boolean setDefaultImpl(IFastAPPCallBack impl) {
            // Only one default per process: any call after one is set throws, even a call with
            // null. A null impl leaves it unset and returns false.
            if (FastAPPCallBackProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                FastAPPCallBackProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel dataIn, Parcel dataOut, int flags) throws
                RemoteException {
            switch (code) {
                // Answers a query for which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    dataOut.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    dataIn.enforceInterface(DESCRIPTOR);
                    int result = dataIn.readInt();
                    Bundle success = null;
                    // An int flag comes before the Bundle: 0 means null, and anything else means a
                    // Bundle follows. The proxy writes the same layout in the same order.
                    if (dataIn.readInt() != 0) {
                        success = Bundle.CREATOR.createFromParcel(dataIn);
                    }
                    onResult(result, success);
                    // The Bundle is written back after onResult, so changes the implementation
                    // made to it reach the caller. Flag 1 marks the write as a return value.
                    dataOut.writeNoException();
                    if (success != null) {
                        dataOut.writeInt(1);
                        success.writeToParcel(dataOut, 1);
                    } else {
                        dataOut.writeInt(0);
                    }
                    return true;
                }
                default: {
                    break;
                }
            }
            // Codes not handled here go to Binder's own handling.
            return super.onTransact(code, dataIn, dataOut, flags);
        }

        /**
         * FastAPPCallBack proxy class to get the reply result.
         */
        private static class FastAPPCallBackProxy implements IFastAPPCallBack {
            public static com.huawei.fastapp.engine.IFastAPPCallBack sDefaultImpl;

            private IBinder remote;

            /**
             * 构造函数
             *
             * @param remote IBinder
             */
            FastAPPCallBackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int result, Bundle success) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    if (success != null) {
                        data.writeInt(1);
                        success.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a blocking two-way call. If transact returns false and a
                    // default impl is set, that impl handles the call locally and the reply is not
                    // read.
                    if (!this.remote.transact(Stub.TRANSACTION_onResult, data, reply, 0) &&
                            com.huawei.fastapp.engine.IFastAPPCallBack.Stub.getDefaultImpl() != null) {
                        com.huawei.fastapp.engine.IFastAPPCallBack.Stub.getDefaultImpl().onResult(result, success);
                        return;
                    }
                    // Throws here if the remote side reported an exception.
                    reply.readException();
                    // The reply carries the Bundle back, and it is read into the caller's own
                    // object.
                    if (reply.readInt() != 0) {
                        success.readFromParcel(reply);
                    }
                } finally {
                    // Parcels from obtain() go back to the pool on every path, including
                    // exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

}
