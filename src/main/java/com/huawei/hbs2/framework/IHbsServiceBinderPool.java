/*
 * Declares the binder pool's calls together with their IPC plumbing. Stub.asInterface turns an
 * IBinder into this interface. For a remote binder, each Proxy method writes its arguments into a
 * Parcel under a transaction code and calls transact. On the service side, Stub.onTransact reads
 * the same fields in the same order and calls the subclass's implementation. Both ends must agree
 * on the descriptor, on codes 1 to 9 and on the field order of every call, so changing one end
 * alone breaks the other. Every call is synchronous, and an exception thrown by the service is
 * rethrown to the caller through readException.
 */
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
 * Binder pool of the HBS service: hands out the service's other binders by type and keeps the
 * data listener of each package.
 */
public interface IHbsServiceBinderPool extends IInterface {
    /**
     * @param type 1 for the service messenger, 2 for the sub-package updater
     * @return the binder, or null when there is none of that type
     */
    IBinder getIBinder(int type) throws RemoteException;

    /**
     * Registers the listener that gets the shared data of the package.
     *
     * @param packageName package name
     * @param callback listener
     */
    void registerCallback(String packageName, IShareDataListener callback) throws RemoteException;

    /**
     * @param packageName package name
     */
    void unregisterCallback(String packageName) throws RemoteException;

    /**
     * Hands a downloaded package of the id on to its data listener.
     *
     * @param packageName id of the listener
     * @param percentage progress or error code
     * @param path package path
     */
    void transferPackage(String packageName, int percentage, String path) throws RemoteException;

    /**
     * Hands a shared file descriptor of the url on to the listener of packageName.
     */
    void transferShareFd(String url, String packageName, ParcelFileDescriptor parcelFileDescriptor,
        int percentage) throws RemoteException;

    /**
     * Hands the image uris to prefetch on to the listener of url.
     */
    void transferImageSrc(List<String> uris, String url) throws RemoteException;

    /**
     * Hands any other fetched data (action, file, headers) on to the listener of url.
     */
    void transferOther(String action, String url, String data, String filePath, Map data1, boolean flag)
        throws RemoteException;

    /**
     * Hands a streamed package on to the listener of queueKey.
     */
    void transferStreamPackage(String queueKey, int errorCode, String path, int mode, String md5,
        String bundleName) throws RemoteException;

    /**
     * Hands a streamed package and its signing certificates on to the listener of queueKey.
     */
    void transferStreamPackageWithCertificates(String queueKey, int errorCode, String path, int mode,
        List<String> certificates, String bundleName) throws RemoteException;

    /**
     * Binder-side base: a subclass implements the methods, and onTransact unpacks incoming parcels
     * into those calls. The Proxy writes the same codes.
     */
    abstract class Stub extends Binder implements IHbsServiceBinderPool {
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION and the lowest code free
         * for user calls. Each Proxy method sends the code that the matching case of onTransact
         * handles.
         */
        static final int TRANSACTION_getIBinder = 1;
        static final int TRANSACTION_registerCallback = 2;
        static final int TRANSACTION_unregisterCallback = 3;
        static final int TRANSACTION_transferPackage = 4;
        static final int TRANSACTION_transferShareFd = 5;
        static final int TRANSACTION_transferImageSrc = 6;
        static final int TRANSACTION_transferOther = 7;
        static final int TRANSACTION_transferStreamPackage = 8;
        static final int TRANSACTION_transferStreamPackageWithCertificates = 9;
        /**
         * Every Proxy call writes this token first and enforceInterface checks it; asInterface
         * also looks up the local object by it.
         */
        private static final String DESCRIPTOR = "com.huawei.hbs2.framework.IHbsServiceBinderPool";

        /**
         * attachInterface registers this object under the descriptor, so that queryLocalInterface
         * in asInterface returns it to callers in the same process and no parcels are used for
         * them.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder of this process the local object, any other binder a
         * Proxy.
         */
        public static IHbsServiceBinderPool asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IHbsServiceBinderPool) {
                return (IHbsServiceBinderPool) iInterface;
            }
            // A binder from another process has no local interface, so every call on it goes
            // through transact.
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder; the Proxy returns the remote binder instead.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a query for the descriptor without calling any method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getIBinder:
                    // enforceInterface throws SecurityException when the parcel does not start
                    // with this descriptor, so a parcel meant for another interface is refused
                    // before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    IBinder binder = this.getIBinder(data.readInt());
                    // The no-exception marker goes before the result, matching the Proxy's
                    // readException then readStrongBinder; a null binder from getIBinder is
                    // written as null.
                    reply.writeNoException();
                    reply.writeStrongBinder(binder);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder and is turned back into an
                    // IShareDataListener before the call.
                    this.registerCallback(data.readString(),
                        IShareDataListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_transferPackage:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the Proxy's
                    // write order: the name, then the int, then the path.
                    this.transferPackage(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_transferShareFd: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    String packageName = data.readString();
                    // The marker mirrors the Proxy: 0 means no descriptor, anything else means one
                    // follows. The percentage is read after the descriptor because it was written
                    // last.
                    ParcelFileDescriptor fd = data.readInt() != 0
                        ? ParcelFileDescriptor.CREATOR.createFromParcel(data) : null;
                    this.transferShareFd(url, packageName, fd, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transferImageSrc:
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArrayList reads what writeStringList wrote; a null list arrives
                    // as null.
                    this.transferImageSrc(data.createStringArrayList(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_transferOther:
                    data.enforceInterface(DESCRIPTOR);
                    this.transferOther(data.readString(), data.readString(), data.readString(), data.readString(),
                        data.readHashMap(Stub.class.getClassLoader()), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_transferStreamPackage:
                    data.enforceInterface(DESCRIPTOR);
                    this.transferStreamPackage(data.readString(), data.readInt(), data.readString(), data.readInt(),
                        data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_transferStreamPackageWithCertificates:
                    data.enforceInterface(DESCRIPTOR);
                    // The same layout as code 8, except that the fifth field is a list of
                    // certificates instead of the md5 string.
                    this.transferStreamPackageWithCertificates(data.readString(), data.readInt(), data.readString(),
                        data.readInt(), data.createStringArrayList(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes go to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Used for a binder in another process: each method packs its arguments into a pooled
         * Parcel, calls transact and then checks the reply.
         */
        private static class Proxy implements IHbsServiceBinderPool {
            /**
             * Every call goes through this binder, and asBinder returns it.
             */
            private final IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder getIBinder(int type) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, also when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // Flag 0 makes the call synchronous: transact blocks until the service's
                    // onTransact returns.
                    mRemote.transact(TRANSACTION_getIBinder, _data, _reply, 0);
                    // Rethrows any exception the service wrote in place of the no-exception
                    // marker, so it must come before the result is read.
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(String packageName, IShareDataListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Only the listener's binder crosses the process boundary; a null callback is
                    // sent as a null binder.
                    _data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    mRemote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void transferPackage(String packageName, int percentage, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(percentage);
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_transferPackage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void transferShareFd(String url, String packageName, ParcelFileDescriptor parcelFileDescriptor,
                int percentage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    _data.writeString(packageName);
                    // A 1 or 0 marker tells onTransact whether a descriptor follows, since
                    // writeToParcel needs an instance.
                    if (parcelFileDescriptor != null) {
                        _data.writeInt(1);
                        // With flags 0 the descriptor is not closed after writing, so the caller
                        // keeps its copy and its ownership.
                        parcelFileDescriptor.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(percentage);
                    mRemote.transact(TRANSACTION_transferShareFd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void transferImageSrc(List<String> uris, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList also accepts null, which the service side reads back as
                    // null.
                    _data.writeStringList(uris);
                    _data.writeString(url);
                    mRemote.transact(TRANSACTION_transferImageSrc, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void transferOther(String action, String url, String data, String filePath, Map data1,
                boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(action);
                    _data.writeString(url);
                    _data.writeString(data);
                    _data.writeString(filePath);
                    // Each key and value is written with writeValue, so each must be a type Parcel
                    // can write, or a RuntimeException is thrown before transact.
                    _data.writeMap(data1);
                    // A boolean is sent as 1 or 0 and read back as nonzero.
                    _data.writeInt(flag ? 1 : 0);
                    mRemote.transact(TRANSACTION_transferOther, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void transferStreamPackage(String queueKey, int errorCode, String path, int mode, String md5,
                String bundleName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order queueKey, errorCode, path, mode, md5, bundleName must match case 8
                    // of onTransact.
                    _data.writeString(queueKey);
                    _data.writeInt(errorCode);
                    _data.writeString(path);
                    _data.writeInt(mode);
                    _data.writeString(md5);
                    _data.writeString(bundleName);
                    mRemote.transact(TRANSACTION_transferStreamPackage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void transferStreamPackageWithCertificates(String queueKey, int errorCode, String path, int mode,
                List<String> certificates, String bundleName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(queueKey);
                    _data.writeInt(errorCode);
                    _data.writeString(path);
                    _data.writeInt(mode);
                    // In this variant the certificate list takes the place of md5.
                    _data.writeStringList(certificates);
                    _data.writeString(bundleName);
                    mRemote.transact(TRANSACTION_transferStreamPackageWithCertificates, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // A remote binder has no local interface, so asInterface on the binder returned
                // here makes a new Proxy.
                return mRemote;
            }
        }
    }
}
