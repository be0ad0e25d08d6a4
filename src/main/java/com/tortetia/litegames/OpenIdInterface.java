/*
 * Binder interface for the remote service with descriptor "com.heytap.openid.IOpenID", exposing
 * one call that sends three strings and returns a string. Stub.asInterface returns the local
 * object when the binder belongs to this process. Otherwise it wraps the binder in Proxy2, which
 * marshals the call into a Parcel transaction.
 */
package com.tortetia.litegames;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {
    abstract class Stub extends Binder implements OpenIdInterface {
        public static OpenIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            // A local object that does not implement this interface is handled like a remote
            // binder and wrapped in a proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OpenIdInterface)) {
                return new Proxy2(iBinder);
            }
            return (OpenIdInterface) queryLocalInterface;
        }

        private static class Proxy2 implements OpenIdInterface {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.heytap.openid.IOpenID
            public String requestOpenId(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token must come first and the strings must follow in this
                    // order, since the remote side reads them in the same order for transaction
                    // code 1.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled on every path, including when transact throws
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
    String requestOpenId(String first, String second, String third) throws RemoteException;
}
