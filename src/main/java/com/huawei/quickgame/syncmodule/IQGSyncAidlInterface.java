/*
 * Defines a two-method binder interface for syncing data by group, with client-side marshalling in
 * Proxy2 and server-side dispatch in Stub.onTransact. A client calls asInterface on a binder and
 * gets either the local object or a Proxy2. The proxy writes the descriptor token and arguments
 * into a Parcel and sends them with a transaction code. onTransact checks the token, reads the
 * arguments back in the same order and calls the implementation. syncData carries an
 * IReadFileCallBack binder the service can call back on; unhandled transactions fall back to a
 * default set once via setDefaultImpl.
 */
package com.huawei.quickgame.syncmodule;

import android.os.IBinder;
import android.os.RemoteException;

public interface IQGSyncAidlInterface extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder
        implements com.huawei.quickgame.syncmodule.IQGSyncAidlInterface {
        /**
         * Must be identical on both sides: proxies write it as the interface token, and
         * enforceInterface rejects parcels carrying any other value.
         */
        private static final java.lang.String DESCRIPTOR = "com.huawei.quickgame.syncmodule.IQGSyncAidlInterface";
        private static class Proxy2 implements com.huawei.quickgame.syncmodule.IQGSyncAidlInterface {
            private android.os.IBinder mRemote;
            /**
             * Static and shared by every proxy of this interface; it is consulted only when
             * transact returns false.
             */
            public static com.huawei.quickgame.syncmodule.IQGSyncAidlInterface defaultImpl;
            Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void syncData(java.lang.String group,
                com.huawei.quickgame.syncmodule.IReadFileCallBack fileCallBack)
                throws android.os.RemoteException {
                // Both parcels come from the platform pool and are returned to it in finally, even
                // when transact throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.huawei.quickgame.syncmodule.IQGSyncAidlInterface.Stub.DESCRIPTOR);
                    data.writeString(group);
                    // A null callback is sent as a null binder, which the server's
                    // IReadFileCallBack.Stub.asInterface turns back into null.
                    data.writeStrongBinder((fileCallBack != null) ? fileCallBack.asBinder() : null);
                    // Flags 0 makes this a blocking two-way call that waits for the reply parcel.
                    boolean status = mRemote.transact(Stub.TRANSACTION_syncData, data, reply, 0);
                    // A false status means the remote side did not handle the code; if a default
                    // implementation is set, it handles the call and the reply is never read.
                    if (!status
                        && (com.huawei.quickgame.syncmodule.IQGSyncAidlInterface.Stub.getDefaultImpl() != null)) {
                        com.huawei.quickgame.syncmodule.IQGSyncAidlInterface.Stub.getDefaultImpl().syncData(group,
                            fileCallBack);
                        return;
                    }
                    // Rethrows any exception the server wrote into the reply; a normal return on
                    // the server side writes a no-exception marker instead.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSyncDataResult(java.lang.String group, int resultCode)
                throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.huawei.quickgame.syncmodule.IQGSyncAidlInterface.Stub.DESCRIPTOR);
                    // The write order, group then resultCode, must match the reads in the
                    // TRANSACTION_setSyncDataResult case.
                    data.writeString(group);
                    data.writeInt(resultCode);
                    boolean status = mRemote.transact(Stub.TRANSACTION_setSyncDataResult, data, reply, 0);
                    if (!status
                        && (com.huawei.quickgame.syncmodule.IQGSyncAidlInterface.Stub.getDefaultImpl() != null)) {
                        com.huawei.quickgame.syncmodule.IQGSyncAidlInterface.Stub.getDefaultImpl().setSyncDataResult(
                            group, resultCode);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it when the
            // binder is used within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.quickgame.syncmodule.IQGSyncAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.huawei.quickgame.syncmodule.IQGSyncAidlInterface asInterface(android
            .os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Same-process callers get the Stub itself and call it directly with no parcel; a
            // binder from another process has no local interface and is wrapped in a new Proxy2.
            android.os.IInterface ilin = binder.queryLocalInterface(DESCRIPTOR);
            if (ilin != null && (ilin instanceof com.huawei.quickgame.syncmodule.IQGSyncAidlInterface)) {
                return (com.huawei.quickgame.syncmodule.IQGSyncAidlInterface) ilin;
            }
            return new Proxy2(binder);
        }

        /**
         * Returns a default implementation.
         */
        public static com.huawei.quickgame.syncmodule.IQGSyncAidlInterface getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Sets the fallback implementation used when a remote transaction is not handled; may be set only once.
         */
        public static boolean setDefaultImpl(com.huawei.quickgame.syncmodule.IQGSyncAidlInterface impl) {
            // Throws on a second call even if its argument is null; a null first argument returns
            // false and leaves the slot empty, so a later call can still set it.
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl == null) {
                return false;
            }
            Proxy2.defaultImpl = impl;
            return true;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_syncData: {
                    // Throws if the parcel's token is not DESCRIPTOR, so a mismatched caller never
                    // reaches syncData.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String param1;
                    param1 = data.readString();
                    com.huawei.quickgame.syncmodule.IReadFileCallBack param2;
                    // Wraps the incoming binder so the service can call readFileData and
                    // onSyncResult back on the client; a null binder yields a null callback.
                    param2 = com.huawei.quickgame.syncmodule.IReadFileCallBack.Stub.asInterface(data.readStrongBinder());
                    this.syncData(param1, param2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSyncDataResult: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String param1;
                    param1 = data.readString();
                    int param2;
                    param2 = data.readInt();
                    this.setSyncDataResult(param1, param2);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder's own handling; when that returns false,
                    // the proxy uses the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Codes are positional, with syncData first and setSyncDataResult second, and both sides
         * must agree on these offsets.
         */
        static final int TRANSACTION_syncData = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_setSyncDataResult = IBinder.FIRST_CALL_TRANSACTION + 1;
    }

    public void syncData(java.lang.String group, com.huawei.quickgame.syncmodule.IReadFileCallBack
        fileCallBack) throws android.os.RemoteException;
    public void setSyncDataResult(java.lang.String group, int resultCode) throws android.os.RemoteException;
    /**
     * No-op implementation suited to setDefaultImpl; its null binder ties it to no process.
     */
    class Default implements IQGSyncAidlInterface {
        @Override
        public void syncData(java.lang.String group, IReadFileCallBack callback) throws RemoteException {
        }

        @Override
        public void setSyncDataResult(java.lang.String group, int resultCode) throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
