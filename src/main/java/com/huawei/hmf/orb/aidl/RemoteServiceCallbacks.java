/*
 * Binder IPC contract for returning a service request's outcome as an int code plus an optional
 * binder. The stub decodes the callback transaction and calls the subclass's onCallback. The proxy
 * writes the same two values onto the remote binder. asInterface picks the local object or wraps a
 * remote binder. A default implementation can be installed once and takes the call when the remote
 * side does not handle it.
 */
package com.huawei.hmf.orb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteServiceCallbacks extends IInterface {
    /**
     * result may be null, since it is written and read as a plain strong binder.
     */
    void onCallback(int code, IBinder result) throws RemoteException;

    /**
     * Default implementation for RemoteServiceCallbacks.
     */
    public static class NullRemoteServiceCallbacks implements RemoteServiceCallbacks {
        /**
         * The no-op variant has no binder and ignores every callback.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCallback(int code, IBinder result) throws RemoteException {
        }
    }

    abstract public static class RemoteServiceCallbacksStub extends Binder implements RemoteServiceCallbacks {
        /**
         * Equal in value to the broker's request code; the two are told apart only by their
         * different descriptors.
         */
        static final int TRANSACTION_CALLBACK = IBinder.FIRST_CALL_TRANSACTION;
        private static final String DESCRIPTOR = "com.huawei.hmf.orb.aidl.IRemoteServiceCallbacks";

        public static RemoteServiceCallbacks getDefaultImpl() {
            return RemoteServiceCallbacksProxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; every later call returns false.
         */
        public static boolean setDefaultImpl(RemoteServiceCallbacks impl) {
            if (RemoteServiceCallbacksProxy.sDefaultImpl == null && impl != null) {
                RemoteServiceCallbacksProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Same-process binders give back the local object directly; a null binder gives null.
         */
        public static RemoteServiceCallbacks asInterface(IBinder obj) {
            if (obj != null) {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof RemoteServiceCallbacks) {
                    return (RemoteServiceCallbacks) iInterface;
                }
                return new RemoteServiceCallbacksProxy(obj);
            }
            return null;
        }

        public RemoteServiceCallbacksStub() {
            super();
            // Makes this object discoverable through queryLocalInterface under the descriptor.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_CALLBACK:
                    // Rejects a parcel whose interface token differs from the descriptor before
                    // reading the code and binder.
                    data.enforceInterface(DESCRIPTOR);
                    // The code is read before the binder, in the same order the proxy writes them.
                    this.onCallback(data.readInt(), data.readStrongBinder());
                    reply.writeNoException();
                    return true;
            }
            // Any other code falls through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class RemoteServiceCallbacksProxy implements RemoteServiceCallbacks {
            /**
             * A process-wide default shared by every callbacks proxy.
             */
            public static RemoteServiceCallbacks sDefaultImpl;
            private IBinder remote;

            RemoteServiceCallbacksProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onCallback(int code, IBinder result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token, code, and binder are written in exactly the order onTransact
                    // reads them back.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeStrongBinder(result);
                    // When transact reports the code as unhandled and a default implementation
                    // exists, that default receives the same arguments. In every other case
                    // readException surfaces an exception written by the stub.
                    if (!this.remote.transact(TRANSACTION_CALLBACK, _data, _reply, 0)
                            && RemoteServiceCallbacksStub.getDefaultImpl() != null) {
                        RemoteServiceCallbacksStub.getDefaultImpl().onCallback(code, result);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Both parcels are recycled in finally so they return to the pool on success
                    // and on failure.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
