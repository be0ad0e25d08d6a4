/*
 * Defines a one-method Binder interface that sends a named event with a JSON parameter string to
 * another process, together with an IInternalProcessCallback for the answer. On the calling side,
 * Proxy writes the token, the two strings and the callback's binder, then blocks on transaction 1.
 * On the receiving side, Stub reads them back in the same order, turns the binder into a callback
 * through IInternalProcessCallback.Stub.asInterface and calls handleEvent. The default-impl hooks
 * and Default mirror those of IInternalProcessCallback.
 */
package com.tortetia.litegames.icp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInternalProcessService extends IInterface {
    String DESCRIPTOR = "com.tortetia.litegames.icp.IInternalProcessService";

    void handleEvent(String eventName, String paramJson, IInternalProcessCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IInternalProcessService {
        static final int TRANSACTION_handleEvent = 1;

        public Stub() {
            attachInterface(this, "com.tortetia.litegames.icp.IInternalProcessService");
        }

        public static IInternalProcessService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // A binder from this process returns the service itself, so handleEvent is called
            // directly and the callback object is passed as is.
            IInterface local = binder.queryLocalInterface("com.tortetia.litegames.icp.IInternalProcessService");
            if (local != null && local instanceof IInternalProcessService)
                return (IInternalProcessService) local;
            return new Proxy(binder);
        }

        public static IInternalProcessService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Accepts one non-null impl; passing null returns false, and a call once one is set throws
         * IllegalStateException.
         */
        public static boolean setDefaultImpl(IInternalProcessService impl) {
            if (Proxy.defaultImpl == null) {
                if (impl != null) {
                    Proxy.defaultImpl = impl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For this code only the descriptor is written back; code 1 is handleEvent, and any
            // other code goes to Binder's default handling.
            if (code != 1598968902) {
                if (code != 1)
                    return super.onTransact(code, data, reply, flags);
                data.enforceInterface("com.tortetia.litegames.icp.IInternalProcessService");
                // The callback binder is read last, matching Proxy. A null binder yields a null
                // callback through asInterface, and a remote one yields a callback Proxy that
                // reaches back to the caller's process.
                handleEvent(data.readString(), data.readString(), IInternalProcessCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            reply.writeString("com.tortetia.litegames.icp.IInternalProcessService");
            return true;
        }

        private static class Proxy implements IInternalProcessService {
            public static IInternalProcessService defaultImpl;

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void handleEvent(String eventName, String paramJson, IInternalProcessCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder callbackBinder;
                    data.writeInterfaceToken("com.tortetia.litegames.icp.IInternalProcessService");
                    data.writeString(eventName);
                    data.writeString(paramJson);
                    // A null callback is sent as a null binder, which the receiving Stub turns
                    // back into null.
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }
                    data.writeStrongBinder(callbackBinder);
                    // Blocks until the remote returns. If code 1 is not handled and a default impl
                    // is set, the call goes to that impl in this process.
                    boolean handled = this.remote.transact(1, data, reply, 0);
                    if (!handled && IInternalProcessService.Stub.getDefaultImpl() != null) {
                        IInternalProcessService.Stub.getDefaultImpl().handleEvent(eventName, paramJson, callback);
                        return;
                    }
                    // Surfaces an exception written by the remote handleEvent.
                    reply.readException();
                } finally {
                    // The parcels are recycled on every exit path.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
    class Default implements IInternalProcessService {
        @Override
        public IBinder asBinder() {
            // Has no binder, and its handleEvent does nothing, so the callback it receives is not
            // called.
            return null;
        }

        @Override
        public void handleEvent(String eventName, String paramJson, IInternalProcessCallback callback) throws RemoteException {}
    }
}
