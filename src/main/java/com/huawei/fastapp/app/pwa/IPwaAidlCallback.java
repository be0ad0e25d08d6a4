/*
 * Carries results from a service back to a client over Binder, where each of the three methods
 * reports a string and an int result code. On the calling side a Proxy writes the interface token,
 * the string and then the code into a Parcel, and sends it under that method's transaction code.
 * On the receiving side the Stub checks the token, reads the values back in the same order and
 * calls the local implementation's method. asInterface decides whether a caller gets the local
 * object or a new Proxy, and Default supplies methods that do nothing.
 */
package com.huawei.fastapp.app.pwa;

import android.os.IBinder;

/**
 * IPwaAidlCallback class
 */
public interface IPwaAidlCallback extends android.os.IInterface {
    /**
     * Each proxy call writes this token and onTransact enforces it, so both sides must hold the
     * same string; on a mismatch enforceInterface throws a SecurityException before any method
     * runs.
     */
    String DESCRIPTOR = "com.huawei.fastapp.app.pwa.IPwaAidlCallback";

    /**
     * Description:get manifest result
     *
     * @param urlStr manifest url
     * @param code   result code
     */
    void onManifestResult(java.lang.String urlStr, int code) throws android.os.RemoteException;

    /**
     * Description:install result
     *
     * @param URLStr rpk package name
     * @param code   result code
     */
    void onInstallResult(java.lang.String URLStr, int code) throws android.os.RemoteException;

    /**
     * Description:update result
     *
     * @param pkg  package name
     * @param code result code
     */
    void onUpdateResult(java.lang.String pkg, int code) throws android.os.RemoteException;

    /**
     * Every method here does nothing and asBinder returns null, so code that holds a Default must
     * not expect a binder from it.
     */
    class Default implements IPwaAidlCallback {
        /**
         * Description:get manifest result
         *
         * @param urlStr manifest url
         * @param code   result code
         */
        @Override
        public void onManifestResult(java.lang.String urlStr, int code) throws android.os.RemoteException {
        }

        /**
         * Description:install result
         *
         * @param URLStr rpk package name
         * @param code   result code
         */
        @Override
        public void onInstallResult(java.lang.String URLStr, int code) throws android.os.RemoteException {
        }

        /**
         * Description:update result
         *
         * @param pkg  package name
         * @param code result code
         */
        @Override
        public void onUpdateResult(java.lang.String pkg, int code) throws android.os.RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements com.huawei.fastapp.app.pwa.IPwaAidlCallback {
        /**
         * Construct the stub
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.fastapp.app.pwa.IPwaAidlCallback interface,
         * generating a proxy if needed.
         */
        public static com.huawei.fastapp.app.pwa.IPwaAidlCallback asInterface(android.os.IBinder obj) {
            // A null binder gives back null rather than a Proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            // When the binder belongs to this process, the local object is returned and calls are
            // plain method calls; otherwise the Proxy below sends every call as a transaction,
            // which can throw RemoteException.
            if (((iIn != null) && (iIn instanceof com.huawei.fastapp.app.pwa.IPwaAidlCallback))) {
                return ((com.huawei.fastapp.app.pwa.IPwaAidlCallback) iIn);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * The Proxy sends, and the Stub switches on, these same constants. For example,
         * onUpdateResult travels as FIRST_CALL_TRANSACTION + 2, so renumbering them breaks a peer
         * built with the old values.
         */
        static final int TRANSACTION_onManifestResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onInstallResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onUpdateResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only user-range codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION lie outside this range and skip the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            java.lang.String urlStr;
            java.lang.String url;
            java.lang.String updateUrl;
            int manifestCode;
            int installCode;
            int updateCode;
            // Answering INTERFACE_TRANSACTION with the descriptor lets the other side learn which
            // interface this binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                case TRANSACTION_onManifestResult: {
                    // Reads must follow the Proxy's write order, string first and then int, or the
                    // values come out shifted or misread.
                    urlStr = data.readString();
                    manifestCode = data.readInt();
                    onManifestResult(urlStr, manifestCode);
                    // Marking the reply with no exception lets the Proxy's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInstallResult: {
                    url = data.readString();
                    installCode = data.readInt();
                    onInstallResult(url, installCode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateResult: {
                    updateUrl = data.readString();
                    updateCode = data.readInt();
                    onUpdateResult(updateUrl, updateCode);
                    reply.writeNoException();
                    return true;
                }
                default:
                    break;
            }
            // Codes that no case matches go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.huawei.fastapp.app.pwa.IPwaAidlCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // This returns the wrapped remote binder, not the Proxy itself, so handing it to
                // another process still reaches the original object.
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Description:get manifest result
             *
             * @param urlStr manifest url
             * @param code   result code
             */
            @Override
            public void onManifestResult(java.lang.String urlStr, int code) throws android.os.RemoteException {
                // Both Parcels come from a shared pool, and the finally block returns them even
                // when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(urlStr);
                    data.writeInt(code);
                    // Flags of 0 make this a two-way call, so the caller blocks until the
                    // receiving side's onTransact has finished.
                    remote.transact(com.huawei.fastapp.app.pwa.IPwaAidlCallback.Stub.TRANSACTION_onManifestResult, data,
                            reply, 0);
                    // If the remote side wrote an exception into the reply, it is thrown here;
                    // otherwise the no-exception marker is consumed.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Description:install result
             *
             * @param URLStr rpk package name
             * @param code   result code
             */
            @Override
            public void onInstallResult(java.lang.String URLStr, int code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Whatever string is passed here reaches the receiver as the first argument of
                    // onInstallResult.
                    data.writeString(URLStr);
                    data.writeInt(code);
                    remote.transact(com.huawei.fastapp.app.pwa.IPwaAidlCallback.Stub.TRANSACTION_onInstallResult, data,
                            reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Description:update result
             *
             * @param pkg  package name
             * @param code result code
             */
            @Override
            public void onUpdateResult(java.lang.String pkg, int code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);
                    data.writeInt(code);
                    // The code sent here must match the Stub's onUpdateResult case, or the
                    // receiver hands the call to Binder's default handling.
                    remote.transact(com.huawei.fastapp.app.pwa.IPwaAidlCallback.Stub.TRANSACTION_onUpdateResult, data,
                            reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
