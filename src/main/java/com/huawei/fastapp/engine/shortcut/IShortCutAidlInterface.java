package com.huawei.fastapp.engine.shortcut;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IShortCutAidlInterface
 */
public interface IShortCutAidlInterface extends IInterface {
    /**
     * createShortcut
     *
     * @param appName      appName
     * @param appShortName appShortName
     * @param filePath     filePath
     * @param callback     callback
     * @throws RemoteException RemoteException
     */
    void createShortcut(String appName, String appShortName, String filePath, IShortCutAidlCallback callback)
        throws RemoteException;

    /**
     * Default implementation for IShortCutAidlInterface.
     * 空函数。
     */
    class Default implements IShortCutAidlInterface {
        /**
         * Default ignores the call and never invokes the callback. asBinder returns null.
         */
        @Override
        public void createShortcut(String appName, String appShortName, String filePath,
                IShortCutAidlCallback callback)
            throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Stub class.
     */
    abstract class Stub extends Binder implements IShortCutAidlInterface {
        /**
         * Proxy and stub must use this exact string. enforceInterface rejects calls whose
         * interface token differs.
         */
        private static final String DESCRIPTOR = "com.huawei.fastapp.engine.shortcut.IShortCutAidlInterface";

        /**
         * Both ends must agree on this code. Changing it breaks any peer built with the old value.
         */
        static final int TRANSACTION_createShortcut = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * 构造函数
         */
        public Stub() {
            // Registering under the descriptor lets asInterface in the same process return this
            // object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ShortCutAidlInterface interface, generating a proxy if needed.
         *
         * @param obj IBinder
         * @return ShortCutAidlInterface
         */
        public static IShortCutAidlInterface asInterface(IBinder obj) {
            // A null binder yields null, not a proxy.
            if (obj == null) {
                return null;
            }
            // In the same process the Stub is returned. Otherwise a proxy sends each call through
            // transact.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local == null || !(local instanceof IShortCutAidlInterface)) {
                return new ShortCutAidlInterfaceProxy(obj);
            }
            return (IShortCutAidlInterface) local;
        }

        /**
         * Returns the default implementation of this Binder if it's already been set.
         *
         * @return default implementation of this Binder, null if it's not been set.
         */
        public static IShortCutAidlInterface getDefaultImpl() {
            return ShortCutAidlInterfaceProxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation of a Binder to be used when obtaining a proxy for an interface. This can
         * only be called once; each following call throws an exception.
         *
         * @param impl default implementation of this Binder to be set
         * @return boolean for operation result
         */
        public static boolean setDefaultImpl(IShortCutAidlInterface impl) {
            // Only one default per process: any call after one is set throws. A null impl returns
            // false and sets nothing.
            if (ShortCutAidlInterfaceProxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                ShortCutAidlInterfaceProxy.sDefaultImpl = impl;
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
                case TRANSACTION_createShortcut: {
                    dataIn.enforceInterface(DESCRIPTOR);
                    // The three strings are read in the proxy's write order: appName,
                    // appShortName, filePath. Any of them may be null.
                    String appName = dataIn.readString();
                    String appShortName = dataIn.readString();
                    String filePath = dataIn.readString();
                    // The callback arrives as a binder. asInterface turns it back into the same
                    // object when it comes from this process, into a proxy when it comes from
                    // another process, and into null when none was sent.
                    IShortCutAidlCallback callback = IShortCutAidlCallback.Stub.asInterface(dataIn
                        .readStrongBinder());
                    this.createShortcut(appName, appShortName, filePath, callback);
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
         * ShortCutAidlInterfaceProxy proxy class to get the relay result.
         */
        private static class ShortCutAidlInterfaceProxy implements IShortCutAidlInterface {
            public static IShortCutAidlInterface sDefaultImpl;

            private IBinder remote;

            /**
             * 构造函数
             *
             * @param remote IBinder
             */
            ShortCutAidlInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void createShortcut(String appName, String appShortName, String filePath, IShortCutAidlCallback
                callback)
                throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appName);
                    data.writeString(appShortName);
                    data.writeString(filePath);
                    // Only the callback's binder crosses the boundary. A null callback is sent as
                    // a null binder, which the stub reads back as null.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Flags 0 make this call block until the remote returns. If transact returns
                    // false and a default impl is set, it gets the same arguments locally.
                    if (!this.remote.transact(Stub.TRANSACTION_createShortcut, data, reply, 0) &&
                            IShortCutAidlInterface.Stub.getDefaultImpl() != null) {
                        IShortCutAidlInterface.Stub.getDefaultImpl().createShortcut(appName, appShortName, filePath,
                            callback);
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
