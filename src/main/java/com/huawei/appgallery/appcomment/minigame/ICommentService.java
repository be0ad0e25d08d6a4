/*
 * Lets a client in another process ask for two permission checks, one for commenting and one for
 * approving, handing along an ICallback through which the answer comes back. The client turns the
 * service's IBinder into an object with Stub.asInterface and calls it; the Proxy writes the
 * callback as a binder into a Parcel, and the service's Stub.onTransact rebuilds it with
 * ICallback.Stub.asInterface before calling the implementation. The service then reports back
 * through that callback, so results arrive as separate transactions rather than in this call's
 * reply.
 */
package com.huawei.appgallery.appcomment.minigame;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommentService extends IInterface {
    void checkApprovePermission(ICallback callback) throws RemoteException;
    void checkCommentPermissions(ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ICommentService {
        /**
         * These values are the wire codes, and the Proxy uses the same literals 1 and 2, so
         * changing one side alone misroutes calls.
         */
        static final int TRANSACTION_checkApprovePermission = 2;
        static final int TRANSACTION_checkCommentPermissions = 1;
        private static final String DESCRIPTOR = "com.huawei.appgallery.appcomment.minigame.ICommentService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub itself for a same-process binder, and a
         * marshalling Proxy for anything else.
         */
        public static ICommentService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ICommentService) {
                return (ICommentService)iInterface;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION /* 1598968902 */:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder read here becomes a null callback, because asInterface returns
                    // null for it, so implementations must allow a missing callback. A binder from
                    // another process becomes an ICallback Proxy, so calling it sends a
                    // transaction back to the client.
                    checkCommentPermissions(ICallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    checkApprovePermission(ICallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static ICommentService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Sets the single static fallback used by all proxies of this interface; a second non-null
         * set throws, and null is refused with false.
         */
        public static boolean setDefaultImpl(ICommentService impl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                Proxy.defaultImpl = impl;
                return true;
            }

            return false;
        }

        private static class Proxy implements ICommentService {
            /**
             * Static, so one value serves every Proxy in the process until the process ends.
             */
            public static ICommentService defaultImpl;

            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void checkCommentPermissions(ICallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The callback is sent as its binder, not copied, so the service talks to the
                    // client's live object; a null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);

                    // Flags 0 block until the service replies; readException then rethrows any
                    // exception the service wrote. If transact returns false the fallback handles
                    // the call, and without one readException runs on the empty reply.
                    if (remote.transact(1, data, reply, 0)) {
                        reply.readException();
                        return;
                    }

                    if (getDefaultImpl() != null) {
                        getDefaultImpl().checkCommentPermissions(callback);
                        return;
                    }

                    reply.readException();
                } finally {
                    // Both pooled parcels go back even if the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkApprovePermission(ICallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);

                    if (remote.transact(2, data, reply, 0)) {
                        reply.readException();
                        return;
                    }

                    if (getDefaultImpl() != null) {
                        getDefaultImpl().checkApprovePermission(callback);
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

    /**
     * An implementation that ignores both requests, so the callback is never invoked, and whose
     * null binder cannot be sent across processes.
     */
    class Default implements ICommentService {

        @Override
        public void checkCommentPermissions(ICallback callback) throws RemoteException {
        }

        @Override
        public void checkApprovePermission(ICallback callback) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
