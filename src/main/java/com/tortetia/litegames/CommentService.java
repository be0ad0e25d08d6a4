/*
 * Binder interface for registering and unregistering a callback with a remote comment service.
 * Callers turn an IBinder into a CommentService through Stub.asInterface, which returns the local
 * object in the same process and a Proxy2 otherwise. The proxy marshals each call into a Parcel,
 * and the remote Stub's onTransact unmarshals it and calls the concrete implementation. Both sides
 * must agree on the descriptor string, on code 1 for unregister and on code 2 for register.
 */
package com.tortetia.litegames;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CommentService extends IInterface {
    void registerCallback(MiniGameCallback callback) throws RemoteException;

    void unregisterCallback(MiniGameCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements CommentService {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, so asInterface skips the proxy for callers in the same process.
            attachInterface(this, "com.huawei.appgallery.appcomment.minigame.ICommentService");
        }

        private static class Proxy2 implements CommentService {
            /**
             * Fallback implementation used when a transaction reports it was not handled; it is
             * read through getDefaultImpl.
             */
            public static CommentService sDefaultImpl;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void unregisterCallback(MiniGameCallback minigame) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.appgallery.appcomment.minigame.ICommentService");
                    // A null callback is written as a null binder rather than failing.
                    obtain.writeStrongBinder(minigame != null ? minigame.asBinder() : null);
                    // If transact returns false and a default implementation exists, the call is
                    // handed to that implementation. Otherwise readException rethrows any
                    // exception the remote side wrote into the reply.
                    if (this.remote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().unregisterCallback(minigame);
                    }
                } finally {
                    // Both parcels come from a shared pool and are recycled in finally, so they
                    // are returned even when the call throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void registerCallback(MiniGameCallback minigame) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.huawei.appgallery.appcomment.minigame.ICommentService");
                    obtain.writeStrongBinder(minigame != null ? minigame.asBinder() : null);
                    // Same flow as unregisterCallback, but with transaction code 2.
                    if (this.remote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().registerCallback(minigame);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static CommentService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.huawei.appgallery.appcomment.minigame.ICommentService");
            // The instanceof check guards against a local interface of another type registered
            // under the same descriptor.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof CommentService)) ? new Proxy2(iBinder) : (CommentService) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                // enforceInterface rejects parcels whose token does not match the descriptor the
                // proxy writes.
                parcel.enforceInterface("com.huawei.appgallery.appcomment.minigame.ICommentService");
                unregisterCallback(MiniGameCallback.Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            } else if (i == 2) {
                parcel.enforceInterface("com.huawei.appgallery.appcomment.minigame.ICommentService");
                registerCallback(MiniGameCallback.Stub.asInterface(parcel.readStrongBinder()));
                parcel2.writeNoException();
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("com.huawei.appgallery.appcomment.minigame.ICommentService");
                return true;
            }
        }

        public static CommentService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
