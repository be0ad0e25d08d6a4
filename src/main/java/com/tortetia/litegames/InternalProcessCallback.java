/*
 * Binder interface through which a remote process delivers a service name, an integer code and a
 * result string. Stub is the receiving side: it registers its descriptor and unpacks transaction 1
 * into onResult. Proxy2 is the sending side and packs the same three values in the same order.
 * asInterface chooses between the two.
 */
package com.tortetia.litegames;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InternalProcessCallback extends IInterface {
    abstract class Stub extends Binder implements InternalProcessCallback {
        private static class Proxy2 implements InternalProcessCallback {
            private IBinder remote;

            @Override
            public void onResult(String str, int i, String str2) throws RemoteException {
                // The data parcel carries the descriptor, then service, code and result, matching
                // the read order in onTransact. Both parcels return to the pool in finally, even
                // when transact throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.tortetia.litegames.icp.IInternalProcessCallback");
                    obtain.writeString(str);
                    obtain.writeInt(i);
                    obtain.writeString(str2);
                    // Flags 0 make this a blocking two-way call, so readException can rethrow an
                    // exception that the receiving side reported.
                    remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                }finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            Proxy2(IBinder remote) {
                this.remote = remote;
            }
        }
        public Stub()
        {
            attachInterface(this, "com.tortetia.litegames.icp.IInternalProcessCallback");
        }

        /**
         * Returns null for a null binder, the local object when it implements this interface, and
         * a Proxy2 over the binder otherwise.
         */
        public static InternalProcessCallback asInterface(IBinder iBinder)
        {
            if(iBinder == null)
            {
                return null;
            }else
            {
                android.os.IInterface iInterface = iBinder.queryLocalInterface("com.tortetia.litegames.icp.IInternalProcessCallback");
                if(iInterface == null || !(iInterface instanceof InternalProcessCallback))
                    return new Proxy2(iBinder);
                return (InternalProcessCallback)iInterface;
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int i1)
            throws RemoteException
        {
            // Codes from 1 to 0xffffff must carry the matching descriptor, or enforceInterface
            // throws; any code other than 1 falls through to Binder's default handling.
            if(i >= 1 && i <= 0xffffff)
                parcel.enforceInterface("com.tortetia.litegames.icp.IInternalProcessCallback");
            // 0x5f4e5446 is IBinder.INTERFACE_TRANSACTION
            if(i != 0x5f4e5446)
                switch(i)
                {

                case 1:
                    onResult(parcel.readString(), parcel.readInt(), parcel.readString());
                    parcel1.writeNoException();
                    return true;
                }
            else
            {
                parcel1.writeString("com.tortetia.litegames.icp.IInternalProcessCallback");
                return true;
            }
            return super.onTransact(i, parcel, parcel1, i1);
        }
    }

    public void onResult(String service, int code, String result)
            throws RemoteException;
}
