/*
 * Binder interface through which a client registers a named status listener and asks a service to
 * load or unload modules, split into stub and proxy in the usual Android form. The proxy writes
 * each call's arguments into a Parcel under a fixed transaction code: 1 registerListener, 2
 * unload, 3 load, 4 unloadAll. The stub's onTransact reads them back in the same order and calls
 * the matching method. The listener travels as a binder and is rebuilt on the service side with
 * DynamicLoadListenerStub.asInterface, so across processes the service calls back through a proxy.
 */
package com.huawei.quickgame.dynmodule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DynamicLoadService2 extends IInterface {
    void registerListener(String cliName, DynamicLoadListener listener) throws RemoteException;
    void load(String appPkg, String appName, int appVer) throws RemoteException;
    void unload(String cliName) throws RemoteException;
    void unloadAll() throws RemoteException;

    abstract class DynamicLoadServiceStub extends Binder implements DynamicLoadService2 {
        /**
         * Must match on proxy and stub; enforceInterface rejects a parcel whose token differs.
         */
        private static final String DESCRIPTOR = "com.huawei.quickgame.dynmodule.IDynamicLoadService";

        public static DynamicLoadService2 getDefaultImpl() {
            return DynamicLoadService2.DynamicLoadServiceStub.DynamicLoadServiceProxy.sDefaultImpl;
        }

        public DynamicLoadServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DynamicLoadService2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // Returns the local object when it lives in this process, so calls then skip
                // parceling entirely.
                return iin instanceof DynamicLoadService2?(DynamicLoadService2)iin:new DynamicLoadService2.DynamicLoadServiceStub.DynamicLoadServiceProxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A request for the descriptor only gets the descriptor written into the reply; every
            // other code is a method call.
            if(code != 1598968902) {
                String _arg0;
                String _arg1;
                int _arg2;
                // Codes follow this switch, not the order of the interface methods: load is
                // declared second but uses code 3.
                switch(code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    // A null binder yields a null listener, since asInterface returns null for it.
                    DynamicLoadListener listener = DynamicLoadListener.DynamicLoadListenerStub.asInterface(data.readStrongBinder());
                    this.registerListener(_arg0, listener);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    this.unload(_arg0);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readString();
                    _arg1 = data.readString();
                    // Package, name and version are read in the same order the proxy's load writes
                    // them.
                    _arg2 = data.readInt();
                    this.load(_arg0, _arg1, _arg2);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    this.unloadAll();
                    return true;
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class DynamicLoadServiceProxy implements DynamicLoadService2 {
            private IBinder remote;
            public static DynamicLoadService2 sDefaultImpl;

            DynamicLoadServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void registerListener(String cliName, DynamicLoadListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DynamicLoadServiceStub.DESCRIPTOR);
                    _data.writeString(cliName);
                    // A null listener is sent as a null binder rather than failing here.
                    _data.writeStrongBinder(listener != null?listener.asBinder():null);
                    // No reply parcel is passed, so nothing is read back. If transact reports
                    // false and a default implementation is set, the call is repeated on it
                    // locally.
                    boolean _status = this.remote.transact(1, _data, (Parcel)null, 1);
                    if (!_status && DynamicLoadServiceStub.getDefaultImpl() != null) {
                        DynamicLoadServiceStub.getDefaultImpl().registerListener(cliName, listener);
                    }
                } finally {
                    // Recycled in finally, so the parcel goes back to the pool even when transact
                    // throws RemoteException.
                    _data.recycle();
                }
            }

            public void load(String appPkg, String appName, int appVer) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DynamicLoadServiceStub.DESCRIPTOR);
                    _data.writeString(appPkg);
                    _data.writeString(appName);
                    _data.writeInt(appVer);
                    // Code 3 must stay in step with the load case of onTransact.
                    boolean _status = this.remote.transact(3, _data, (Parcel)null, 1);
                    if (!_status && DynamicLoadServiceStub.getDefaultImpl() != null) {
                        DynamicLoadServiceStub.getDefaultImpl().load(appPkg, appName, appVer);
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void unload(String cliName) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DynamicLoadServiceStub.DESCRIPTOR);
                    _data.writeString(cliName);
                    // Code 2 pairs with the unload case in onTransact.
                    boolean _status = this.remote.transact(2, _data, (Parcel)null, 1);
                    if (!_status && DynamicLoadServiceStub.getDefaultImpl() != null) {
                        DynamicLoadServiceStub.getDefaultImpl().unload(cliName);
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void unloadAll() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DynamicLoadServiceStub.DESCRIPTOR);
                    // Only the interface token is written, as unloadAll takes no arguments.
                    boolean _status = this.remote.transact(4, _data, (Parcel)null, 1);
                    if (!_status && DynamicLoadServiceStub.getDefaultImpl() != null) {
                        DynamicLoadServiceStub.getDefaultImpl().unloadAll();
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }

}
