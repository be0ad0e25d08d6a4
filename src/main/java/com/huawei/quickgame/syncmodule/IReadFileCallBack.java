/*
 * Defines the callback the sync service calls on the client: readFileData passes one file's data
 * and returns an int, and onSyncResult delivers a result code. asInterface yields either the local
 * Stub or a Proxy2 that marshals each call into a Parcel with a transaction code. Stub.onTransact
 * verifies the descriptor, rebuilds the arguments and dispatches to the implementation. A nullable
 * FileDataBean travels as a presence flag followed by its own parcel form. A default
 * implementation, set once with setDefaultImpl, serves calls whose transaction the remote side
 * does not handle.
 */
package com.huawei.quickgame.syncmodule;

import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.quickgame.syncmodule.bean.FileDataBean;

public interface IReadFileCallBack extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements com.huawei.quickgame.syncmodule.IReadFileCallBack {
        /**
         * Written as the token by every proxy call and checked by enforceInterface in onTransact,
         * so both ends must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.huawei.quickgame.syncmodule.IReadFileCallBack";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object directly to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.quickgame.syncmodule.IReadFileCallBack interface,
         * generating a proxy if needed.
         */
        public static com.huawei.quickgame.syncmodule.IReadFileCallBack asInterface(
            android.os.IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            // A non-null local interface means caller and implementation share a process, so no
            // marshalling is needed; otherwise a Proxy2 is created around the binder.
            android.os.IInterface ilin = binder.queryLocalInterface(DESCRIPTOR);
            if (((ilin != null) && (ilin instanceof com.huawei.quickgame.syncmodule.IReadFileCallBack))) {
                return ((com.huawei.quickgame.syncmodule.IReadFileCallBack) ilin);
            }
            return new Proxy2(binder);
        }

        public static com.huawei.quickgame.syncmodule.IReadFileCallBack getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Sets the fallback implementation used when a remote transaction is not handled; may be set only once.
         */
        public static boolean setDefaultImpl(com.huawei.quickgame.syncmodule.IReadFileCallBack impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            // A null argument returns false without storing anything, so a later call with a real
            // implementation can still succeed.
            if ((impl != null)) {
                Proxy2.defaultImpl = impl;
                return true;
            }
            return false;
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
                case TRANSACTION_readFileData: {
                    data.enforceInterface(DESCRIPTOR);
                    com.huawei.quickgame.syncmodule.bean.FileDataBean param1;
                    // Reads the presence flag written by the proxy: 0 means the caller passed
                    // null, and any other value means a FileDataBean follows.
                    if ((0 != data.readInt())) {
                        param1 = com.huawei.quickgame.syncmodule.bean.FileDataBean.CREATOR.createFromParcel(data);
                    } else {
                        param1 = null;
                    }
                    int result = this.readFileData(param1);
                    reply.writeNoException();
                    // The result is written after the no-exception marker, and the proxy reads
                    // them in that same order.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_onSyncResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int param1;
                    // The single int written by the proxy's onSyncResult is read back here
                    // unchanged.
                    param1 = data.readInt();
                    this.onSyncResult(param1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy2 implements com.huawei.quickgame.syncmodule.IReadFileCallBack {
            private android.os.IBinder mRemote;
            /**
             * Static and shared by all proxies of this callback; it is read only when transact
             * reports an unhandled code.
             */
            public static com.huawei.quickgame.syncmodule.IReadFileCallBack defaultImpl;

            Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int readFileData(com.huawei.quickgame.syncmodule.bean.FileDataBean bean)
                throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result;
                result = 0;
                try {
                    data.writeInterfaceToken(com.huawei.quickgame.syncmodule.IReadFileCallBack.Stub.DESCRIPTOR);
                    // Writes 1 followed by the bean's own parcel form, or just 0 for null,
                    // matching the check in onTransact.
                    if ((bean != null)) {
                        data.writeInt(1);
                        bean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = mRemote.transact(Stub.TRANSACTION_readFileData, data, reply, 0);
                    // If the remote side did not handle the code and a default exists, the
                    // default's return value is used and the reply is left unread; otherwise the
                    // reply is expected to hold the exception marker and then the int.
                    if (!status
                        && (com.huawei.quickgame.syncmodule.IReadFileCallBack.Stub.getDefaultImpl() != null)) {
                        result = com.huawei.quickgame.syncmodule.IReadFileCallBack.Stub.getDefaultImpl().readFileData(
                            bean);
                    } else {
                        reply.readException();
                        result = reply.readInt();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void onSyncResult(int result) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(com.huawei.quickgame.syncmodule.IReadFileCallBack.Stub.DESCRIPTOR);
                    data.writeInt(result);
                    // onSyncResult reads nothing back from the reply except a possible exception.
                    boolean status = mRemote.transact(Stub.TRANSACTION_onSyncResult, data, reply, 0);
                    if (!status
                        && (com.huawei.quickgame.syncmodule.IReadFileCallBack.Stub.getDefaultImpl() != null)) {
                        com.huawei.quickgame.syncmodule.IReadFileCallBack.Stub.getDefaultImpl().onSyncResult(
                            result);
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
         * Positional codes: readFileData is first and onSyncResult second, and the proxy and
         * onTransact both rely on these values.
         */
        static final int TRANSACTION_readFileData = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_onSyncResult = IBinder.FIRST_CALL_TRANSACTION + 1;
    }

    public int readFileData(com.huawei.quickgame.syncmodule.bean.FileDataBean bean) throws android.os.RemoteException;
    public void onSyncResult(int result) throws android.os.RemoteException;

    /**
     * No-op fallback whose readFileData returns 0 and whose binder is null.
     */
    class Default implements IReadFileCallBack {
        @Override
        public int readFileData(FileDataBean bean) throws RemoteException {
            return 0;
        }

        @Override
        public void onSyncResult(int result) throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
