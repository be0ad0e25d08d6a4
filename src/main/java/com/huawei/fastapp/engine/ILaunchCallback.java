/*
 * Carries a launch outcome across processes over Binder, as either a success signal or a failure
 * code with a message. Callers turn an IBinder into an ILaunchCallback with Stub.asInterface. In
 * the same process this returns the Stub subclass itself; otherwise it returns a proxy that writes
 * each call into a Parcel. On the receiving side Stub.onTransact reads the Parcel back and calls
 * the subclass's onSuccess or onFail. Proxy and stub must agree on the descriptor, the transaction
 * codes and the order of arguments.
 */
package com.huawei.fastapp.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ILaunchCallback
 */
public interface ILaunchCallback extends IInterface {

    /**
     * onSuccess
     *
     * @throws RemoteException RemoteException
     */
    void onSuccess() throws RemoteException;

    /**
     * onFail
     *
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     * @throws RemoteException RemoteException
     */
    void onFail(int errorCode, String errorMsg) throws RemoteException;

    /**
     * Default implementation for ILaunchCallback.
     * 空函数。
     */
    class Default implements ILaunchCallback {
        @Override
        public void onSuccess() throws RemoteException {
        }

        @Override
        public void onFail(int errorCode, String errorMsg) throws RemoteException {
        }

        /**
         * Returns null because Default is a plain object with no Binder behind it.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Stub class.
     */
    abstract class Stub extends Binder implements ILaunchCallback {
        /**
         * The proxy writes this string as the interface token and the stub checks it with
         * enforceInterface, so both sides must hold the same value.
         */
        private static final String DESCRIPTOR = "com.huawei.fastapp.engine.ILaunchCallback";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so onSuccess is FIRST_CALL_TRANSACTION +
         * 0 and onFail is + 1; renumbering changes the wire protocol for both sides.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_onFail = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * 构造函数
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process finds it and asInterface can skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILaunchCallback interface, generating a proxy if needed.
         *
         * @param obj IBinder
         * @return ILaunchCallback
         */
        public static ILaunchCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Gives a non-null result only when the binder lives in this process; a foreign binder
            // gets wrapped in a new proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if ((local == null) || !(local instanceof ILaunchCallback)) {
                return new LaunchCallbackProxy(obj);
            }
            return (ILaunchCallback) local;
        }

        /**
         * Returns the default implementation of this Binder if it's already been set.
         *
         * @return default implementation of this Binder, null if it's not been set.
         */
        public static ILaunchCallback getDefaultImpl() {
            return LaunchCallbackProxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation of a Binder to be used when obtaining a proxy for an interface. This can
         * only be called once; each following call throws an exception.
         *
         * @param impl default implementation of this Binder to be set
         * @return boolean for operation result
         */
        public static boolean setDefaultImpl(ILaunchCallback impl) {
            // Only a non-null value counts as set, so after setDefaultImpl(null) returns false, a
            // later call with a real callback still succeeds instead of throwing.
            if (LaunchCallbackProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                LaunchCallbackProxy.sDefaultImpl = impl;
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
            // INTERFACE_TRANSACTION lets a remote caller ask which interface this binder
            // implements, and the reply is the descriptor.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    dataOut.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    // Checks the interface token before any arguments are read, so a Parcel meant
                    // for another interface is rejected.
                    dataIn.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    dataOut.writeNoException();
                    return true;
                }
                case TRANSACTION_onFail: {
                    dataIn.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy writes them, int before String;
                    // swapping either side corrupts the call.
                    int errorCode = dataIn.readInt();
                    String errorMsg = dataIn.readString();
                    onFail(errorCode, errorMsg);
                    dataOut.writeNoException();
                    return true;
                }
                default: {
                    break;
                }
            }
            // Codes this switch does not handle fall through to Binder's own handling.
            return super.onTransact(code, dataIn, dataOut, flags);
        }

        /**
         * LaunchCallback proxy class to get the relay result.
         */
        private static class LaunchCallbackProxy implements ILaunchCallback {
            /**
             * One static shared by every proxy instance, filled only through Stub.setDefaultImpl.
             */
            public static com.huawei.fastapp.engine.ILaunchCallback sDefaultImpl;

            private IBinder remote;

            /**
             * 构造函数
             *
             * @param remote IBinder
             */
            LaunchCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The default callback is used only when transact returns false and a default
                    // has been set; otherwise readException rethrows any exception the remote side
                    // reported.
                    if (!this.remote.transact(Stub.TRANSACTION_onSuccess, data, reply, 0) && com.huawei.fastapp
                            .engine.ILaunchCallback.Stub.getDefaultImpl() != null) {
                        com.huawei.fastapp.engine.ILaunchCallback.Stub.getDefaultImpl().onSuccess();
                        return;
                    }
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Write order here must match the read order in onTransact: the token, then
                    // the code, then the message.
                    data.writeInt(errorCode);
                    data.writeString(errorMag);
                    if (!this.remote.transact(Stub.TRANSACTION_onFail, data, reply, 0) && com.huawei.fastapp
                            .engine.ILaunchCallback.Stub.getDefaultImpl() != null) {
                        com.huawei.fastapp.engine.ILaunchCallback.Stub.getDefaultImpl().onFail(errorCode,
                            errorMag);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

}
