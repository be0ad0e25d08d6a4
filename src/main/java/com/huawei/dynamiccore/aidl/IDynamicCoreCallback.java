/*
 * Defines a Binder callback through which install, abort, delayed install or uninstall, and
 * install-state results for dynamic feature modules reach another process. Stub is the receiving
 * side: onTransact unpacks each call from a parcel and dispatches it to the abstract methods a
 * subclass implements. Its nested Proxy2 is the sending side: each method packs its arguments in
 * the matching order and sends them one-way through the remote IBinder. When a transaction returns
 * false, the proxy falls back to a process-wide default implementation if one is set. asInterface
 * chooses between the local Stub and a new Proxy2, and Default supplies empty callbacks.
 */
package com.huawei.dynamiccore.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 动态功能模块状态回调接口
 */
public interface IDynamicCoreCallback extends IInterface {
    /**
     * 安装动态功能模块调用此接口通知异步安装结果
     *
     * @param statusCode 安装状态码
     * @param bundle
     * @throws RemoteException 远程调用异常
     */
    void onInstallFeature(int statusCode, Bundle bundle) throws RemoteException;

    /**
     * 中断安装调用此接口通知中断结果
     *
     * @param statusCode 中断状态码
     * @param bundle
     * @throws RemoteException 远程调用异常
     */
    void onAbortInstallFeature(int statusCode, Bundle bundle) throws RemoteException;

    /**
     * 延期安装调用此接口通知延期安装结果
     *
     * @param stateBundle
     * @throws RemoteException 远程调用异常
     */
    void onDelayedInstallFeature(Bundle stateBundle) throws RemoteException;

    /**
     * 延期卸载调用此接口通知延期卸载结果
     *
     * @param stateBundle
     * @throws RemoteException 远程调用异常
     */
    void onDelayedUninstallFeature(Bundle stateBundle) throws RemoteException;

    /**
     * 通知指定模块安装状态
     *
     * @param statusCode 安装状态码
     * @param bundle
     * @throws RemoteException 远程调用异常
     */
    void onGetInstallState(int statusCode, Bundle bundle) throws RemoteException;

    /**
     * 通知所有模块安装状态
     *
     * @param bundle
     * @throws RemoteException 远程调用异常
     */
    void onGetAllInstallStates(Bundle bundle) throws RemoteException;
    /**
     * Abstract base a receiver extends to get these callbacks. The transaction codes below are the
     * only thing that selects a method on the other end, so Proxy2 and onTransact must use
     * identical numbers.
     */
    abstract class Stub extends Binder implements IDynamicCoreCallback {
        /**
         * Every proxy call writes this as the interface token, and enforceInterface checks it on
         * receipt, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.dynamiccore.aidl.IDynamicCoreCallback";
        /**
         * Codes 1 to 6 map one to one to the six callbacks. Renumbering them changes which method
         * a peer still using the old numbers reaches.
         */
        static final int TRANSACTION_onInstallFeature = 1;
        static final int TRANSACTION_onAbortInstallFeature = 2;
        static final int TRANSACTION_onDelayedInstallFeature = 3;
        static final int TRANSACTION_onDelayedUninstallFeature = 4;
        static final int TRANSACTION_onGetInstallState = 5;
        static final int TRANSACTION_onGetAllInstallStates = 6;

        private static class Proxy2 implements IDynamicCoreCallback {
            /**
             * Set at most once, through Stub.setDefaultImpl; null means there is no fallback.
             */
            public static IDynamicCoreCallback sDefaultImpl;
            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this proxy, so handing it on passes the
                // real endpoint.
                return mRemote;
            }

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onInstallFeature(int statusCode, Bundle bundle) throws RemoteException {
                // The parcel holds the token, then the status code, then a 1/0 presence flag, with
                // the bundle following only when the flag is 1. onTransact reads in exactly this
                // order, so the two sides must change together.
                Parcel data = Parcel.obtain();
                // Stays null because the call is one-way and nothing is read back.
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(statusCode);
                    // A null bundle is sent as flag 0 alone, so the receiver hands null to its
                    // callback.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, so transact does not wait for the receiver to
                    // run. The call runs locally on the default implementation only when transact
                    // returns false and a default is set.
                    if (mRemote.transact(Stub.TRANSACTION_onInstallFeature, data, reply, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onInstallFeature(statusCode, bundle);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when writing or
                    // transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onAbortInstallFeature(int statusCode, Bundle bundle) throws RemoteException {
                // Same layout and fallback as onInstallFeature, sent with code 2.
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(statusCode);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(Stub.TRANSACTION_onAbortInstallFeature, data, reply, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onAbortInstallFeature(statusCode, bundle);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDelayedInstallFeature(Bundle stateBundle) throws RemoteException {
                // No status code here: the parcel holds only the token, the presence flag and the
                // optional bundle, matching case 3 of onTransact.
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (stateBundle != null) {
                        data.writeInt(1);
                        stateBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(Stub.TRANSACTION_onDelayedInstallFeature, data, reply, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onDelayedInstallFeature(stateBundle);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDelayedUninstallFeature(Bundle stateBundle) throws RemoteException {
                // Same layout as onDelayedInstallFeature, sent with code 4.
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (stateBundle != null) {
                        data.writeInt(1);
                        stateBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(Stub.TRANSACTION_onDelayedUninstallFeature, data, reply, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onDelayedUninstallFeature(stateBundle);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onGetInstallState(int statusCode, Bundle bundle) throws RemoteException {
                // Mirrors onInstallFeature, sent with code 5.
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(statusCode);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(Stub.TRANSACTION_onGetInstallState, data, reply, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onGetInstallState(statusCode, bundle);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onGetAllInstallStates(Bundle bundle) throws RemoteException {
                // Mirrors onDelayedInstallFeature, sent with code 6.
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(Stub.TRANSACTION_onGetAllInstallStates, data, reply, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onGetAllInstallStates(bundle);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Attaching this object under DESCRIPTOR lets queryLocalInterface find it, so inside the
         * same process asInterface returns the stub itself rather than a proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder lives in
         * this process and implements this interface, and otherwise a new Proxy2 on every call.
         */
        public static IDynamicCoreCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDynamicCoreCallback) {
                return (IDynamicCoreCallback) iin;
            }
            return new Proxy2(binder);
        }

        public static IDynamicCoreCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is accepted. Later calls and null arguments
         * return false and leave the existing default in place.
         */
        public static boolean setDefaultImpl(IDynamicCoreCallback impl) {
            if (Proxy2.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy2.sDefaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            // A stub is its own binder, unlike the proxy, which returns the remote one.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel reply, Parcel targetObj, int stub) throws RemoteException {
            // Every other code goes through the switch. This one is answered by writing DESCRIPTOR
            // into targetObj and returning true, without calling any callback.
            if (code != 1598968902) {
                // Starts as null on each call and stays null whenever the presence flag reads 0,
                // for example when the sender passed a null bundle.
                Bundle bundle = null;
                switch (code) {
                    case TRANSACTION_onInstallFeature:
                        // enforceInterface rejects a parcel whose token is not DESCRIPTOR before
                        // any argument is read.
                        reply.enforceInterface(DESCRIPTOR);
                        int statusCode = reply.readInt();
                        // Reads the presence flag the proxy wrote; a nonzero value means a bundle
                        // follows.
                        if (reply.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(reply);
                        }
                        onInstallFeature(statusCode, bundle);
                        // Returning true tells Binder that the code was handled.
                        return true;
                    case TRANSACTION_onAbortInstallFeature:
                        reply.enforceInterface(DESCRIPTOR);
                        int statusCode2 = reply.readInt();
                        if (reply.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(reply);
                        }
                        onAbortInstallFeature(statusCode2, bundle);
                        return true;
                    case TRANSACTION_onDelayedInstallFeature:
                        reply.enforceInterface(DESCRIPTOR);
                        if (reply.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(reply);
                        }
                        onDelayedInstallFeature(bundle);
                        return true;
                    case TRANSACTION_onDelayedUninstallFeature:
                        reply.enforceInterface(DESCRIPTOR);
                        if (reply.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(reply);
                        }
                        onDelayedUninstallFeature(bundle);
                        return true;
                    case TRANSACTION_onGetInstallState:
                        reply.enforceInterface(DESCRIPTOR);
                        int statusCode3 = reply.readInt();
                        if (reply.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(reply);
                        }
                        onGetInstallState(statusCode3, bundle);
                        return true;
                    case TRANSACTION_onGetAllInstallStates:
                        reply.enforceInterface(DESCRIPTOR);
                        if (reply.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(reply);
                        }
                        onGetAllInstallStates(bundle);
                        return true;
                    default:
                        // Codes outside 1 to 6 fall through to Binder's own handling.
                        return super.onTransact(code, reply, targetObj, stub);
                }
            } else {
                targetObj.writeString(DESCRIPTOR);
                return true;
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null. Used as the fallback passed to
     * setDefaultImpl, each of its callbacks does nothing.
     */
    class Default implements IDynamicCoreCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onInstallFeature(int statusCode, Bundle bundle) throws RemoteException {
        }

        @Override
        public void onAbortInstallFeature(int statusCode, Bundle bundle) throws RemoteException {
        }

        @Override
        public void onDelayedInstallFeature(Bundle stateBundle) throws RemoteException {
        }

        @Override
        public void onDelayedUninstallFeature(Bundle stateBundle) throws RemoteException {
        }

        @Override
        public void onGetInstallState(int statusCode, Bundle bundle) throws RemoteException {
        }

        @Override
        public void onGetAllInstallStates(Bundle bundle) throws RemoteException {
        }

    }
}
