/*
 * Declares a Binder interface for a download distribution service, together with the code that
 * carries its calls between processes. A client gets an implementation through Stub.asInterface.
 * In the same process that is the local object; otherwise it is a Proxy2 that writes each call
 * into a Parcel and sends it with transact. On the service side, Stub.onTransact reads the parcel
 * in the same order and dispatches to the abstract methods a subclass implements. Calls route
 * correctly only if both sides agree on the descriptor string, the transaction codes and the field
 * order.
 */
package com.tortetia.litegames;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.fastapp.distribute.bean.RpkDownloadRequest;

public interface IDistributeService extends IInterface {
    // 获取Binder服务
    IBinder getService(int serviceCode) throws RemoteException;

    // 注册监听
    void registerCallback(String packageName, TransferDataListener transferDataListener)
            throws RemoteException;
    void cancelDownload(String taskId) throws RemoteException;

    void attachBinder(int serviceCode, IBinder binder) throws RemoteException;

    void startDownload(RpkDownloadRequest request) throws RemoteException;

    /**
     * A service subclasses Stub and implements the five methods; the Binder framework then
     * delivers incoming calls to onTransact.
     */
    abstract class Stub extends Binder implements IDistributeService {
        /**
         * These codes are the contract between Proxy2 and onTransact. Renumbering one side alone
         * sends calls to the wrong method.
         */
        static final int TRANSACTION_getService = 1;
        static final int TRANSACTION_registerCallback = 2;
        static final int TRANSACTION_cancelDownload = 3;
        static final int TRANSACTION_attachBinder = 4;
        static final int TRANSACTION_startDownload = 5;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, so they skip parceling.
            attachInterface(this, "com.huawei.fastapp.download.IDistributeService");
        }

        /**
         * Returns null for a null binder. A local match is cast directly, and any other binder is
         * wrapped in a new Proxy2.
         */
        public static IDistributeService
                asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.huawei.fastapp.download.IDistributeService");
            if (iInterface != null && iInterface instanceof IDistributeService) {
                return (IDistributeService) iInterface;
            } else {
                return new Proxy2(binder);
            }
        }

        public static IDistributeService getDefaultImpl() {
            return Proxy2.DEFAULT_IMPL;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each branch checks the interface token first, then reads arguments in exactly the order
         * the matching Proxy2 method wrote them.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same string that
                // attachInterface registered.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.huawei.fastapp.download.IDistributeService");
                    return true;
                case TRANSACTION_getService: {
                    data.enforceInterface("com.huawei.fastapp.download.IDistributeService");
                    IBinder binder = getService(data.readInt());
                    // Only getService writes a reply, because it is the only call sent
                    // synchronously. The one-way calls are sent with no reply parcel.
                    reply.writeNoException();
                    reply.writeStrongBinder(binder);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface("com.huawei.fastapp.download.IDistributeService");
                    String packageName = data.readString();
                    TransferDataListener transferDataListener = TransferDataListener.TransferDataListenerStub.asInterface(data.readStrongBinder());
                    registerCallback(packageName, transferDataListener);
                    return true;
                }
                case TRANSACTION_cancelDownload: {
                    data.enforceInterface("com.huawei.fastapp.download.IDistributeService");
                    String taskId = data.readString();
                    cancelDownload(taskId);
                    return true;
                }
                case TRANSACTION_attachBinder: {
                    data.enforceInterface("com.huawei.fastapp.download.IDistributeService");
                    int serviceId = data.readInt();
                    IBinder binder = data.readStrongBinder();
                    attachBinder(serviceId, binder);
                    return true;
                }
                case TRANSACTION_startDownload: {
                    data.enforceInterface("com.huawei.fastapp.download.IDistributeService");
                    RpkDownloadRequest request;
                    // The leading int is a presence marker written by Proxy2.startDownload. For
                    // example, 0 means the request was null, so nothing else is read.
                    if (data.readInt() != 0) {
                        request = RpkDownloadRequest.CREATOR.createFromParcel(data);
                    } else {
                        request = null;
                    }
                    startDownload(request);
                    return true;
                }
                default:
                    break;
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IDistributeService {
            /**
             * When this is non-null, every proxy method delegates to it if transact returns false.
             */
            public static IDistributeService DEFAULT_IMPL;
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder getService(int serviceCode) throws RemoteException {
                // Both parcels come from a pool and are recycled in finally, so they are returned
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _ret;
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _data.writeInt(serviceCode);
                    // Flag 0 makes this a blocking call that fills _reply.
                    boolean _status = remote.transact(Stub.TRANSACTION_getService, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getService(serviceCode);
                    }
                    // readException rethrows an exception written by the service before the binder
                    // is read, so _ret is read only on success.
                    _reply.readException();
                    _ret = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _ret;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(String packageName, TransferDataListener transferDataListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _data.writeString(packageName);
                    _data.writeStrongBinder((transferDataListener != null) ? transferDataListener.asBinder() : null);
                    // Flag 1 is FLAG_ONEWAY: the call returns without waiting, and no reply parcel
                    // is used. Remote exceptions therefore do not reach the caller.
                    boolean _status = remote.transact(Stub.TRANSACTION_registerCallback, _data, null, 1);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(packageName, transferDataListener);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void cancelDownload(String taskId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _data.writeString(taskId);
                    boolean _status = remote.transact(Stub.TRANSACTION_cancelDownload, _data, null, 1);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().cancelDownload(taskId);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void attachBinder(int serviceCode, IBinder binder) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    _data.writeInt(serviceCode);
                    _data.writeStrongBinder(binder);
                    boolean _status = remote.transact(Stub.TRANSACTION_attachBinder, _data, null, 1);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().attachBinder(serviceCode, binder);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void startDownload(RpkDownloadRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.fastapp.download.IDistributeService");
                    // Writes 1 before the request body, or 0 for null, matching the marker that
                    // onTransact checks.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote.transact(Stub.TRANSACTION_startDownload, _data, null, 1);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startDownload(request);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
