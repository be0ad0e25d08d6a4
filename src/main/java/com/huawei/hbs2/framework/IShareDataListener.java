package com.huawei.hbs2.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * callback to receive data from current fast app process and other process.
 */
public interface IShareDataListener extends IInterface {
    /**
     * common callback to receive data when activity return
     *
     * @param token token info
     * @param data data info
     * @param type the request type
     */
    void onTransferData(String token, ParcelFileDescriptor data, int type) throws RemoteException;

    /**
     * common callback with some compatible
     *
     * @param type the request type
     * @param data data info
     * @param token token info
     * @param header header for different type
     * @param handleBackKey handle back key flag
     */
    void onTransferOther(String type, String data, String token,
                         Map header, boolean handleBackKey) throws RemoteException;

    /**
     * common callback when activity start success
     *
     * @param type the request type
     */
    void onTransferStart(String type) throws RemoteException;

    /**
     * common callback when activity return string
     *
     * @param token token info
     * @param data data info
     */
    void onTransferDataAsString(String token, String data) throws RemoteException;

    /**
     * common callback when activity return image data for selector
     *
     * @param data data info
     */
    void onTransferImageSrc(List<String> data) throws RemoteException;

    /**
     * callback for host require
     *
     * @param type the request type
     * @param pkgName package name info
     * @param header header for different type
     * @param isFullUpdate full update flag
     * @param isWaitForPreload wait for preload flag
     */
    void onTransferPackage(int type, String pkgName,
                           Map header, boolean isFullUpdate, boolean isWaitForPreload) throws RemoteException;

    /**
     * callback for host require
     *
     * @param type the request type
     * @param pkgName package name info
     * @param packageType package type
     * @param lastPkgName  last package name info
     * @param activityId the activity id
     * @param header header for different type
     * @param isFullUpdate full update flag
     * @param isWaitForPreload wait for preload flag
     */
    void onTransferStreamPackage(int type, String pkgName, int packageType,
                                 String lastPkgName, String activityId,
                                 Map header, boolean isFullUpdate, boolean isWaitForPreload) throws RemoteException;

    /**
     * callback for host require
     *
     * @param type the request type
     * @param pkgName package name info
     * @param packageType package type
     * @param certificates certificates list
     * @param activityId the activity id
     * @param header header for different type
     * @param isFullUpdate full update flag
     * @param isWaitForPreload wait for preload flag
     */
    void onTransferStreamPackageWithCertificates(int type, String pkgName, int packageType,
                                     List<String> certificates, String activityId,
                                     Map header, boolean isFullUpdate, boolean isWaitForPreload) throws RemoteException;
    /**
     * Binder-side base for this interface: a subclass implements the callbacks, and onTransact
     * unpacks incoming parcels into those calls. The case labels in onTransact and the codes
     * passed to transact in Proxy are written as literals, so they must stay equal to these
     * constants. If one side changes without the other, calls reach the wrong method.
     */
    abstract class Stub extends Binder implements IShareDataListener {
        static final int TRANSACTION_onTransferData = 2;
        static final int TRANSACTION_onTransferDataAsString = 3;
        static final int TRANSACTION_onTransferImageSrc = 5;
        static final int TRANSACTION_onTransferOther = 4;
        static final int TRANSACTION_onTransferPackage = 6;
        static final int TRANSACTION_onTransferStart = 1;
        static final int TRANSACTION_onTransferStreamPackage = 7;
        static final int TRANSACTION_onTransferStreamPackageWithCertificates = 8;
        /**
         * Every Proxy call writes this string as the interface token, and onTransact checks it
         * with enforceInterface, so both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.huawei.hbs2.framework.IShareDataListener";
        public Stub() {
            // Registers this object so that queryLocalInterface in the same process finds it;
            // asInterface depends on that.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process gives back the local object, so
         * calls skip parceling. Any other binder is wrapped in a Proxy.
         */
        public static IShareDataListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IShareDataListener) {
                return (IShareDataListener) iInterface;
            }
            return new Proxy(iBinder);
        }

        public static IShareDataListener getDefaultImpl( ) {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept. Later calls, and calls with null, return
         * false and leave the existing default in place.
         */
        public static boolean setDefaultImpl(IShareDataListener iShareDataListener) {
            if (Proxy.sDefaultImpl == null && iShareDataListener != null) {
                Proxy.sDefaultImpl = iShareDataListener;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every code except this one is dispatched below. This code alone is answered with the
            // descriptor string, with no exception header written first.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // A parcel whose interface token is not DESCRIPTOR is rejected before any
                        // argument is read.
                        data.enforceInterface(DESCRIPTOR);
                        this.onTransferStart(data.readString());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        ParcelFileDescriptor parcelFileDescriptor = null;
                        // Reads must follow the order Proxy.onTransferData writes in: token,
                        // presence flag, file descriptor, type.
                        String streamPrefix = data.readString();
                        // A 0 flag means the proxy sent a null descriptor, and nothing is stored
                        // for it. Any other value means the descriptor follows.
                        if (0 != data.readInt()) {
                            parcelFileDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                        }
                        this.onTransferData(streamPrefix, parcelFileDescriptor, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        this.onTransferDataAsString(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so these reads happen in
                        // parameter order, matching the order the proxy writes. Reordering either
                        // the parameters or the writes breaks decoding.
                        this.onTransferOther(data.readString(), data.readString(), data.readString(),
                            data.readHashMap(this.getClass().getClassLoader()), (0 != data.readInt()));
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        this.onTransferImageSrc(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        // Booleans travel as ints, so any non-zero value reads as true. Maps are
                        // read with this class's class loader.
                        this.onTransferPackage(data.readInt(), data.readString(),
                            data.readHashMap(this.getClass().getClassLoader()),
                            (0 != data.readInt()), (data.readInt() != 0));
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        this.onTransferStreamPackage(data.readInt(), data.readString(), data.readInt(),
                            data.readString(), data.readString(),
                            data.readHashMap(this.getClass().getClassLoader()),
                            (0 != data.readInt()), (data.readInt() != 0));
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface(DESCRIPTOR);
                        // This layout matches code 7 except for the fourth field: a string list
                        // here, a single string there. Sending one layout under the other code
                        // misreads every field after it.
                        this.onTransferStreamPackageWithCertificates(data.readInt(), data.readString(), data.readInt(),
                            data.createStringArrayList(), data.readString(),
                            data.readHashMap(this.getClass().getClassLoader()), (0 != data.readInt()),
                            (data.readInt() != 0));
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes fall back to Binder's own handling, which may return
                        // false.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }

        private static class Proxy implements IShareDataListener {
            /**
             * This is static, so one fallback is shared by every Proxy instance. It is set only
             * through Stub.setDefaultImpl.
             */
            public static IShareDataListener sDefaultImpl;
            private IBinder mRemote;
            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            /**
             * common callback to receive data when activity return
             *
             * @param token  token info
             * @param data   data info
             * @param type   the request type
             */
            public void onTransferData(String token, ParcelFileDescriptor data,
                                       int type) throws RemoteException {
                // The first parcel carries the request and the second receives the reply. Both are
                // taken from the platform pool.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(type);
                    // If transact returns false and a default implementation is set, the call runs
                    // locally and returns before the reply is read. With no default set, the reply
                    // is read as usual.
                    if (!this.mRemote.transact(2, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransferData(token, data, type);
                        return;
                    }
                    // Rethrows an exception the remote side recorded in the reply. On success the
                    // stub writes a no-exception header, so nothing is thrown.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact, the fallback or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * common callback with some compatible
             *
             * @param type          the request type
             * @param data          data info
             * @param token         token info
             * @param header       header for different type
             * @param handleBackKey handle back key flag
             */
            public void onTransferOther(String type, String data, String token,
                                        Map header, boolean handleBackKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(data);
                    _data.writeString(token);
                    _data.writeMap(header);
                    _data.writeInt((handleBackKey ? 1 : 0));
                    if (!this.mRemote.transact(4, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransferOther(type, data, token, header, handleBackKey);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * common callback when activity start success
             *
             * @param type the request type
             */
            public void onTransferStart(String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    if (!this.mRemote.transact(1, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransferStart(type);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * common callback when activity return string
             *
             * @param token token info
             * @param data  data info
             */
            public void onTransferDataAsString(String token, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(token);
                    _data.writeString(data);
                    if (!this.mRemote.transact(3, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransferDataAsString(token, data);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * common callback when activity return image data for selector
             *
             * @param data data info
             */
            public void onTransferImageSrc(List<String> data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(data);
                    if (!this.mRemote.transact(5, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransferImageSrc(data);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * callback for host require
             *
             * @param type         the request type
             * @param pkgName      package name info
             * @param header      header for different type
             * @param isFullUpdate full update flag
             * @param isWaitForPreload wait for preload flag
             */
            public void onTransferPackage(int type, String pkgName,
                                          Map header, boolean isFullUpdate,
                                          boolean isWaitForPreload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(pkgName);
                    _data.writeMap(header);
                    _data.writeInt((isFullUpdate ? 1 : 0));
                    _data.writeInt((isWaitForPreload ? 1 : 0));
                    if (!this.mRemote.transact(6, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransferPackage(type, pkgName,
                            header, isFullUpdate, isWaitForPreload);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * callback for host require
             *
             * @param type          the request type
             * @param pkgName       package name info
             * @param packageType   package type
             * @param lastPkgName   last package name info
             * @param activityId    the activity id
             * @param header       header for different type
             * @param isFullUpdate  full update flag
             * @param isWaitForPreload wait for preload flag
             */
            public void onTransferStreamPackage(int type, String pkgName,
                                                int packageType, String lastPkgName, String activityId,
                                                Map header, boolean isFullUpdate,
                                                boolean isWaitForPreload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(pkgName);
                    _data.writeInt(packageType);
                    _data.writeString(lastPkgName);
                    _data.writeString(activityId);
                    _data.writeMap(header);
                    _data.writeInt((isFullUpdate ? 1 : 0));
                    _data.writeInt((isWaitForPreload ? 1 : 0));
                    if (!this.mRemote.transact(7, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransferStreamPackage(type, pkgName, packageType,
                            lastPkgName, activityId, header, isFullUpdate,
                            isWaitForPreload);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * callback for host require
             *
             * @param type          the request type
             * @param pkgName       package name info
             * @param packageType   package type
             * @param certificates   certificates list.
             * @param activityId    the activity id
             * @param header       header for different type
             * @param isFullUpdate  full update flag
             * @param isWaitForPreload wait for preload flag
             */
            public void onTransferStreamPackageWithCertificates(int type, String pkgName, int packageType,
                                                                List<String> certificates, String activityId,
                                                                Map header, boolean isFullUpdate,
                                                                boolean isWaitForPreload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(pkgName);
                    _data.writeInt(packageType);
                    _data.writeStringList(certificates);
                    _data.writeString(activityId);
                    _data.writeMap(header);
                    _data.writeInt((isFullUpdate ? 1 : 0));
                    _data.writeInt((isWaitForPreload ? 1 : 0));
                    if (!this.mRemote.transact(8, _data, _reply, 0)
                        && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTransferStreamPackageWithCertificates(type, pkgName, packageType,
                            certificates, activityId, header, isFullUpdate,
                            isWaitForPreload);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // A proxy hands out the remote binder it wraps, whereas Stub returns itself.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Every method is a no-op, and asBinder returns null, so this cannot be sent over IPC. It can
     * be passed to Stub.setDefaultImpl as the fallback.
     */
    class Default implements IShareDataListener {
        @Override
        public void onTransferData(String token, ParcelFileDescriptor data, int type)
            throws RemoteException {

        }

        @Override
        public void onTransferDataAsString(String token, String type) throws RemoteException {

        }

        @Override
        public void onTransferImageSrc(List<String> data) throws RemoteException {

        }

        @Override
        public void onTransferOther(String type, String data,
                String token, Map header, boolean handleBackKey) throws RemoteException {

        }

        @Override
        public void onTransferPackage(int type, String name, Map header, boolean isFullUpdate,
            boolean isWaitForPreload) throws RemoteException {

        }

        @Override
        public void onTransferStart(String type) throws RemoteException {

        }

        @Override
        public void onTransferStreamPackage(int type, String name, int packageType,
            String lastPkgName, String activityId, Map header, boolean isFullUpdate, boolean isWaitForPreload)
            throws RemoteException {

        }

        @Override
        public void onTransferStreamPackageWithCertificates(int type, String name, int packageType,
            List<String> certificates, String activityId, Map header, boolean isFullUpdate, boolean isWaitForPreload)
            throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
