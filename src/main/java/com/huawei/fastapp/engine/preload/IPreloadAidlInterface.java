package com.huawei.fastapp.engine.preload;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPreloadAidlInterface
 */
public interface IPreloadAidlInterface extends IInterface {
    /**
     * preloadQuickApp
     *
     * @param packageName packageName
     * @throws RemoteException RemoteException
     */
    void preloadQuickApp(String packageName) throws RemoteException;

    /**
     * Default implementation for IPreloadAidlInterface.
     * 空函数。
     */
    class Default implements IPreloadAidlInterface {
        /**
         * Default ignores the call, and asBinder returns null, so it cannot be passed to another
         * process.
         */
        @Override
        public void preloadQuickApp(String packageName) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Stub class.
     */
    abstract class Stub extends Binder implements IPreloadAidlInterface {
        /**
         * Proxy and stub must use this exact string. enforceInterface rejects calls whose
         * interface token differs.
         */
        private static final String DESCRIPTOR = "com.huawei.fastapp.engine.preload.IPreloadAidlInterface";

        /**
         * Both ends must agree on this code. Changing it breaks any peer built with the old value.
         */
        static final int TRANSACTION_preloadQuickApp = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * 构造函数
         */
        public Stub() {
            // Registering under the descriptor lets asInterface in the same process return this
            // object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPreloadAidlInterface interface, generating a proxy if needed.
         *
         * @param obj IBinder
         * @return IPreloadAidlInterface
         */
        public static IPreloadAidlInterface asInterface(IBinder obj) {
            // A null binder yields null, not a proxy.
            if (obj == null) {
                return null;
            }
            // In the same process the Stub is returned. Otherwise a proxy sends each call through
            // transact.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local == null || !(local instanceof IPreloadAidlInterface)) {
                return new PreloadAidlInterfaceProxy(obj);
            }
            return (IPreloadAidlInterface) local;
        }

        /**
         * Returns the default implementation of this Binder if it's already been set.
         *
         * @return default implementation of this Binder, null if it's not been set.
         */
        public static IPreloadAidlInterface getDefaultImpl() {
            return PreloadAidlInterfaceProxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation of a Binder to be used when obtaining a proxy for an interface. This can
         * only be called once; each following call throws an exception.
         *
         * @param impl default implementation of this Binder to be set
         * @return boolean for operation result
         */
        public static boolean setDefaultImpl(IPreloadAidlInterface impl) {
            // Only one default per process: any call after one is set throws. A null impl returns
            // false and sets nothing.
            if (PreloadAidlInterfaceProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                PreloadAidlInterfaceProxy.sDefaultImpl = impl;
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
                case TRANSACTION_preloadQuickApp: {
                    dataIn.enforceInterface(DESCRIPTOR);
                    // The package name may be null, because writeString accepts null.
                    String packageName = dataIn.readString();
                    this.preloadQuickApp(packageName);
                    // An empty no-exception reply lets the proxy's readException return normally.
                    dataOut.writeNoException();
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
         * PreloadAidlInterface proxy class to get the relay result.
         */
        private static class PreloadAidlInterfaceProxy implements IPreloadAidlInterface {
            public static IPreloadAidlInterface sDefaultImpl;

            private IBinder remote;

            /**
             * 构造函数
             *
             * @param remote IBinder
             */
            PreloadAidlInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void preloadQuickApp(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // Flags 0 make this call block until the remote returns. If transact returns
                    // false and a default impl is set, the default runs locally.
                    if (!this.remote.transact(Stub.TRANSACTION_preloadQuickApp, data, reply, 0) &&
                            IPreloadAidlInterface.Stub.getDefaultImpl() != null) {
                        IPreloadAidlInterface.Stub.getDefaultImpl().preloadQuickApp(packageName);
                        return;
                    }
                    // Throws here if the remote side reported an exception.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
