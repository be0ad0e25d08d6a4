/*
 * Binder IPC contract through which a caller asks another process for a service and gets the
 * answer back through a callbacks binder. The stub decodes incoming transactions and passes them
 * to the subclass's requestService. The proxy writes calls onto a remote binder. asInterface
 * returns the local object in the same process and wraps the binder in a proxy otherwise. A
 * process-wide default implementation can be installed once and is used when the remote binder
 * does not handle the transaction.
 */
package com.huawei.hmf.orb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hmf.orb.aidl.impl.GetServiceRequest;

/**
 * AIDL broker. This makes a bridge between remote processes.
 * RemoteServiceBroker provides a RPC interface to connect target.
 *
 */
public interface RemoteServiceBroker extends IInterface {
    /**
     * The request may arrive as null, because the stub passes null when the sender marked it
     * absent.
     */
    void requestService(GetServiceRequest request, RemoteServiceCallbacks callback) throws RemoteException;

    /**
     * Default implementation for RemoteServiceBroker.
     */
    public static class NullRemoteServiceBroker implements RemoteServiceBroker {
        /**
         * Ignores every request and has no binder.
         */
        @Override
        public void requestService(GetServiceRequest req, RemoteServiceCallbacks cb) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract public static class RemoteServiceBrokerStub extends Binder implements RemoteServiceBroker {
        /**
         * The only transaction code this interface handles besides INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_REQUEST = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Both sides must use the same descriptor: the proxy writes it as the interface token, and
         * enforceInterface in onTransact rejects a parcel carrying a different token.
         */
        private static final String DESCRIPTOR = "com.huawei.hmf.orb.aidl.IRemoteServiceBroker";

        public static RemoteServiceBroker getDefaultImpl() {
            return RemoteServiceBrokerProxy.sDefaultImpl;
        }

        /**
         * Write-once: the first non-null implementation wins, and later calls return false without
         * replacing it.
         */
        public static boolean setDefaultImpl(RemoteServiceBroker impl) {
            if (RemoteServiceBrokerProxy.sDefaultImpl == null && impl != null) {
                RemoteServiceBrokerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * A null binder gives null. A binder whose owner lives in this process returns the local
         * object, so calls skip marshalling.
         */
        public static RemoteServiceBroker asInterface(IBinder obj) {
            if (obj != null) {
                IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof RemoteServiceBroker) {
                    return (RemoteServiceBroker) iInterface;
                }
                return new RemoteServiceBrokerProxy(obj);
            }
            return null;
        }

        public RemoteServiceBrokerStub() {
            // Registering the descriptor is what lets queryLocalInterface in asInterface find this
            // object.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_REQUEST:
                    data.enforceInterface(DESCRIPTOR);
                    GetServiceRequest req;
                    // The leading int is a presence marker written by the proxy: 1 means a
                    // GetServiceRequest follows, and 0 means the request was null.
                    if (data.readInt() != 0) {
                        req = GetServiceRequest.CREATOR.createFromParcel(data);
                    } else {
                        req = null;
                    }
                    // The callback binder is read after the request, which matches the order the
                    // proxy writes them in.
                    this.requestService(req,
                            RemoteServiceCallbacks.RemoteServiceCallbacksStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class RemoteServiceBrokerProxy implements RemoteServiceBroker {
            private IBinder remote;

            /**
             * Shared by all proxies in the process, and read through getDefaultImpl.
             */
            public static RemoteServiceBroker sDefaultImpl;

            RemoteServiceBrokerProxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requestService(GetServiceRequest req, RemoteServiceCallbacks cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The write order of token, presence marker, optional request, and callback
                    // binder must match the reads in onTransact.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (req != null) {
                        _data.writeInt(1);
                        req.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    // transact returns false when the remote side does not handle the code. Only
                    // then, and only if a default implementation is installed, is the call
                    // replayed locally. Otherwise readException rethrows any exception the stub
                    // reported.
                    if (!remote.transact(TRANSACTION_REQUEST, _data, _reply, 0)
                            && RemoteServiceBrokerStub.getDefaultImpl() != null) {
                        RemoteServiceBrokerStub.getDefaultImpl().requestService(req, cb);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Recycling happens in finally, so both parcels go back to the pool even when
                    // the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
