/*
 * Declares a Binder interface through which a sandboxed script runtime sends calls across
 * processes: element adds, native, module and component calls, segment and log transfers,
 * exception and ANR reports. HostBridge is the receiving stub: onTransact checks the descriptor,
 * reads each argument in a fixed order and dispatches to the abstract methods a subclass
 * implements. Its nested Proxy is the sending side: it writes the same arguments in the same order
 * into a Parcel and calls transact with a shared numeric code. If the remote side reports the code
 * as unhandled, Proxy calls a process-wide fallback set once through setDefaultImpl. Default is a
 * do-nothing implementation that returns null or false.
 */
package com.huawei.hbs2.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.huawei.quickapp.framework.bridge.QAJSObject;

public interface PermissionSettings extends IInterface {

    /**
     * Server-side stub: a concrete subclass supplies the interface methods, and Binder delivers
     * incoming calls to onTransact, which unpacks them. Calls made in the same process reach the
     * subclass directly, with no parceling, because asInterface returns the local object.
     */
    abstract class HostBridge extends Binder implements PermissionSettings {
        /**
         * Written first in every request by Proxy and checked first by onTransact through
         * enforceInterface, so a parcel built for another interface is refused before any argument
         * is read.
         */
        private static final String DESCRIPTOR = "com.huawei.hbs2.sandbox.PermissionSettings";
        /**
         * Transaction codes shared by Proxy and onTransact. They run from 1,
         * IBinder.FIRST_CALL_TRANSACTION, to 17, and each must map to the same method on both
         * sides. Some codes carry names that differ from the method they carry: code 11 carries
         * stopTrack2, code 10 reportJSAnr, code 7 callNativeModuleBySegmentIdWithBuffer.
         */
        static final int TRANSACTION_addSegment = 12;
        static final int TRANSACTION_callAddElement = 4;
        static final int TRANSACTION_callAddElementBySegmentId = 15;
        static final int TRANSACTION_callNative = 5;
        static final int TRANSACTION_callNativeBySegmentId = 14;
        static final int TRANSACTION_callNativeComponent = 8;
        static final int TRANSACTION_callNativeComponentBySegmentId = 16;
        static final int TRANSACTION_callNativeModule = 6;
        static final int TRANSACTION_callNativeModuleBySegmentId = 7;
        static final int TRANSACTION_callNativeModuleBySegmentIdForArguments = 13;
        static final int TRANSACTION_getHeapSnapshotFileName = 3;
        static final int TRANSACTION_jsFinished = 11;
        static final int TRANSACTION_notifyExceptionalInstance = 10;
        static final int TRANSACTION_reportJSException = 9;
        static final int TRANSACTION_setJSFrmVersion = 1;
        static final int TRANSACTION_setTimeoutNative = 2;
        static final int TRANSACTION_writeCpLog = 17;

        /**
         * Client-side wrapper that asInterface returns for a binder from another process. Each
         * method encodes its arguments in the order its onTransact case decodes them, so changing
         * a write order on one side alone mixes up the fields.
         */
        private static class Proxy implements PermissionSettings {
            /**
             * Fallback shared by every proxy in the process. It is set at most once, through
             * setDefaultImpl, and used only when transact returns false.
             */
            public static PermissionSettings sDefaultImpl;
            /**
             * Binder of the remote stub. Every call is sent through it, and asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * One-way call: it passes no reply parcel and sets FLAG_ONEWAY, so it does not wait
             * for the remote side to run setJsLibSdkVersion and gets no exception back from it.
             */
            public void setJsLibSdkVersion(String version) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(version);
                    // A true result ends the call. Only a false result with a fallback registered
                    // sends the same arguments to getDefaultImpl() in this process.
                    if (mRemote.transact(TRANSACTION_setJSFrmVersion, data, null,
                            IBinder.FLAG_ONEWAY) || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().setJsLibSdkVersion(version);
                } finally {
                    // The request parcel goes back to the pool on every path, including when
                    // transact throws RemoteException. It must not be used after this.
                    data.recycle();
                }
            }

            /**
             * One-way call under code 2 that writes the three strings in the order case 2 reads
             * them back.
             */
            public void setTimeout(String instanceId, String callback, String timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(callback);
                    data.writeString(timeout);
                    if (mRemote.transact(TRANSACTION_setTimeoutNative, data, null, IBinder.FLAG_ONEWAY)
                            || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().setTimeout(instanceId, callback, timeout);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Synchronous call: it obtains a reply parcel and passes flags 0, so transact blocks
             * until the remote side has written a no-exception marker followed by the string.
             */
            public String getHeapSnapshotFileName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String readString;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (mRemote.transact(TRANSACTION_getHeapSnapshotFileName, data, reply, 0)
                            || getDefaultImpl() == null) {
                        // Rethrows any exception the remote side wrote into the reply. The string
                        // is read only after that marker has been consumed.
                        reply.readException();
                        readString = reply.readString();
                        // The string is copied out of the reply before the finally block recycles
                        // both parcels, so returning from inside try stays valid.
                        return readString;
                    }
                    readString = getDefaultImpl().getHeapSnapshotFileName();
                    return readString;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way call under code 4 with five strings, written in the order case 4 reads them.
             */
            public void callAddElement(String instanceId, String ref, String element, String index, String domStr)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(ref);
                    data.writeString(element);
                    data.writeString(index);
                    data.writeString(domStr);
                    if (mRemote.transact(TRANSACTION_callAddElement, data, null, IBinder.FLAG_ONEWAY)
                            || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().callAddElement(instanceId, ref, element, index, domStr);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way call under code 5. The tasks string goes through unchanged and gets no
             * reply.
             */
            public void callNative(String instanceId, String tasks, String callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(tasks);
                    data.writeString(callback);
                    if (mRemote.transact(TRANSACTION_callNative, data, null, IBinder.FLAG_ONEWAY)
                            || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().callNative(instanceId, tasks, callback);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Synchronous call under code 6 that returns the remote QAJSObject, or null. Null byte
             * arrays are allowed because writeByteArray encodes null and createByteArray restores
             * it.
             */
            public QAJSObject callNativeModule(String instanceId, String module, String method, byte[] arguments,
                    byte[] options, HbsArrayBuffer argsBuffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                QAJSObject qAJSObject;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(module);
                    data.writeString(method);
                    data.writeByteArray(arguments);
                    data.writeByteArray(options);
                    // Nullable parcelable convention: an int flag of 1 followed by the object, or
                    // 0 alone. For example, argsBuffer == null writes only 0, and case 6 then
                    // reads 0 and passes null on.
                    if (argsBuffer != null) {
                        data.writeInt(1);
                        argsBuffer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(TRANSACTION_callNativeModule, data, reply, 0)
                            || getDefaultImpl() == null) {
                        reply.readException();
                        // The stub writes 1 plus the object, or 0 when its result was null, so a 0
                        // here gives a null return without reading further.
                        if (reply.readInt() != 0) {
                            qAJSObject = QAJSObject.CREATOR.createFromParcel(reply);
                        } else {
                            qAJSObject = null;
                        }
                        return qAJSObject;
                    }
                    qAJSObject = getDefaultImpl().callNativeModule(instanceId, module, method, arguments,
                            options, argsBuffer);
                    return qAJSObject;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Synchronous even though it returns nothing: it waits for the reply only so that a
             * remote exception reaches the caller through readException.
             */
            public void callNativeComponent(String instanceId, String compRef, String method, byte[] arguments,
                    byte[] options) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(compRef);
                    data.writeString(method);
                    data.writeByteArray(arguments);
                    data.writeByteArray(options);
                    if (mRemote.transact(TRANSACTION_callNativeComponent, data, reply, 0)
                            || getDefaultImpl() == null) {
                        // The reply holds only the exception marker that case 8 writes after
                        // callNativeComponent returns.
                        reply.readException();
                    } else {
                        getDefaultImpl().callNativeComponent(instanceId, compRef, method, arguments, options);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way call under code 9. Because it is one-way, failures in the receiver's
             * reportJSException never come back to the caller.
             */
            public void reportJSException(String instanceId, String groupId, String errorMsgJson)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(groupId);
                    data.writeString(errorMsgJson);
                    if (mRemote.transact(TRANSACTION_reportJSException, data, null, IBinder.FLAG_ONEWAY)
                            || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().reportJSException(instanceId, groupId, errorMsgJson);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Synchronous call under code 10. The condition is written the other way round from
             * its siblings, but the fallback still runs only when transact returns false and a
             * default is registered.
             */
            public boolean reportJSAnr(String instanceId, String errMsgJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(errMsgJson);
                    if (!mRemote.transact(TRANSACTION_notifyExceptionalInstance, data, reply, 0)
                            && getDefaultImpl() != null) {
                        return getDefaultImpl().reportJSAnr(instanceId, errMsgJson);
                    }
                    reply.readException();
                    // Case 10 writes the boolean as 1 or 0, so any nonzero int reads as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way call sent under code 11, the jsFinished code, carrying only the instance id.
             */
            public void stopTrack2(String instanceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    if (mRemote.transact(TRANSACTION_jsFinished, data, null, IBinder.FLAG_ONEWAY)
                            || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().stopTrack2(instanceId);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Synchronous call under code 12, so the caller returns only after the remote
             * addSegment has finished. The segment is written with the same 1/0 null flag that
             * case 12 reads.
             */
            public void addSegment(HbsSegment segment) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (segment != null) {
                        data.writeInt(1);
                        segment.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(TRANSACTION_addSegment, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        getDefaultImpl().addSegment(segment);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Variant of callNativeModule that sends a long segment id in place of the arguments
             * byte array. The long sits before options, matching the read order in case 13.
             */
            public QAJSObject callNativeModuleBySegmentIdForArguments(String instanceId, String module, String method,
                    long argsSegUid, byte[] options, HbsArrayBuffer argsBuffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                QAJSObject qAJSObject;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(module);
                    data.writeString(method);
                    data.writeLong(argsSegUid);
                    data.writeByteArray(options);
                    if (argsBuffer != null) {
                        data.writeInt(1);
                        argsBuffer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 13 is answered in the same form as code 6: an exception marker, then a
                    // 1/0 flag and an optional QAJSObject.
                    if (mRemote.transact(TRANSACTION_callNativeModuleBySegmentIdForArguments, data, reply,
                            0) || getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            qAJSObject = QAJSObject.CREATOR.createFromParcel(reply);
                        } else {
                            qAJSObject = null;
                        }
                        return qAJSObject;
                    }
                    qAJSObject = getDefaultImpl().callNativeModuleBySegmentIdForArguments(instanceId, module,
                            method, argsSegUid, options, argsBuffer);
                    return qAJSObject;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One-way call under code 14. The callback is sent as a long segment id between two
             * strings.
             */
            public void callNativeBySegmentId(String instanceId, long callbackUid, String callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeLong(callbackUid);
                    data.writeString(callback);
                    if (mRemote.transact(TRANSACTION_callNativeBySegmentId, data, null, IBinder.FLAG_ONEWAY)
                            || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().callNativeBySegmentId(instanceId, callbackUid, callback);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way call under code 15. The element is sent as a long id, while the other four
             * fields are strings.
             */
            public void callAddElementBySegmentId(String instanceId, String ref, long elementUid, String index,
                    String domStr) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(ref);
                    data.writeLong(elementUid);
                    data.writeString(index);
                    data.writeString(domStr);
                    if (mRemote.transact(TRANSACTION_callAddElementBySegmentId, data, null, IBinder.FLAG_ONEWAY)
                            || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().callAddElementBySegmentId(instanceId, ref, elementUid, index, domStr);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Unlike callNativeComponent, this id-based variant is one-way, so the caller does not
             * wait and gets no remote exception back.
             */
            public void callNativeComponentBySegmentId(String instanceId, String compRef, String method, long argsSegUid,
                    byte[] options) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(compRef);
                    data.writeString(method);
                    data.writeLong(argsSegUid);
                    data.writeByteArray(options);
                    if (mRemote.transact(TRANSACTION_callNativeComponentBySegmentId, data, null, IBinder.FLAG_ONEWAY)
                            || getDefaultImpl() == null) {
                        return;
                    }
                    getDefaultImpl().callNativeComponentBySegmentId(instanceId, compRef, method, argsSegUid, options);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Sent under code 7. The long id is written last, after both byte arrays, and case 7
             * reads it last.
             */
            public QAJSObject callNativeModuleBySegmentIdWithBuffer(String instanceId, String module, String method, byte[] arguments,
                    byte[] options, long argsSegUid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                QAJSObject qAJSObject;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(module);
                    data.writeString(method);
                    data.writeByteArray(arguments);
                    data.writeByteArray(options);
                    data.writeLong(argsSegUid);
                    // A true transact result, or no fallback, reads the reply in the same 1/0
                    // object form as codes 6 and 13.
                    if (mRemote.transact(TRANSACTION_callNativeModuleBySegmentId, data, reply, 0)
                            || getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            qAJSObject = QAJSObject.CREATOR.createFromParcel(reply);
                        } else {
                            qAJSObject = null;
                        }
                        return qAJSObject;
                    }
                    qAJSObject = getDefaultImpl().callNativeModuleBySegmentIdWithBuffer(instanceId, module, method,
                            arguments, options, argsSegUid);
                    return qAJSObject;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Synchronous call under code 17 that passes a file descriptor across the process
             * boundary. The null flag lets pfd be null.
             */
            public void writeCpLog(ParcelFileDescriptor pfd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (pfd != null) {
                        data.writeInt(1);
                        // Written with flags 0, not the return-value flag, so the write does not
                        // close the caller's descriptor and the caller still owns pfd.
                        pfd.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(TRANSACTION_writeCpLog, data, reply, 0) || getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        getDefaultImpl().writeCpLog(pfd);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process under DESCRIPTOR, and otherwise a new Proxy. A new Proxy is created on every
         * call rather than cached.
         */
        public static PermissionSettings asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface of another type under the same descriptor also gets a Proxy rather
            // than a failing cast.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof PermissionSettings)) {
                return new Proxy(obj);
            } else {
                return (PermissionSettings) queryLocalInterface;
            }
        }

        /**
         * Exposed so Proxy methods can reach the fallback. It stays null until setDefaultImpl
         * succeeds.
         */
        public static PermissionSettings getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * One-shot registration: a second call after a successful one throws
         * IllegalStateException, while passing null returns false and leaves the fallback unset,
         * so a later non-null call can still succeed.
         */
        public static boolean setDefaultImpl(PermissionSettings impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds it
         * for same-process callers.
         */
        public HostBridge() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            QAJSObject _result;
            switch (code) {
                case TRANSACTION_setJSFrmVersion /*1*/:
                    // Throws if the parcel does not begin with this interface's descriptor, so
                    // nothing is decoded from a foreign request.
                    data.enforceInterface(DESCRIPTOR);
                    setJsLibSdkVersion(data.readString());
                    return true;
                case TRANSACTION_setTimeoutNative /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments from left to right, so the nested readString calls
                    // take the fields in the order Proxy wrote them.
                    setTimeout(data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_getHeapSnapshotFileName /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    String _result2 = getHeapSnapshotFileName();
                    // A reply is written only for codes whose Proxy waits for one, and always as
                    // an exception marker before any value.
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_callAddElement /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    callAddElement(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_callNative /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    callNative(data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_callNativeModule /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    byte[] _arg3 = data.createByteArray();
                    byte[] _arg4 = data.createByteArray();
                    // Reads the null flag before the buffer, matching the 1/0 prefix written in
                    // Proxy.callNativeModule.
                    HbsArrayBuffer hbsArrayBuffer = data.readInt() != 0 ? HbsArrayBuffer.CREATOR.createFromParcel(data) : null;
                    _result = callNativeModule(_arg0, _arg1, _arg2, _arg3, _arg4, hbsArrayBuffer);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value.
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_callNativeModuleBySegmentId /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The long segment id is read last, after both byte arrays, as
                    // Proxy.callNativeModuleBySegmentIdWithBuffer writes it.
                    _result = callNativeModuleBySegmentIdWithBuffer(data.readString(), data.readString(), data.readString(), data.createByteArray(), data.createByteArray(), data.readLong());
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_callNativeComponent /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    callNativeComponent(data.readString(), data.readString(), data.readString(), data.createByteArray(), data.createByteArray());
                    // Void but synchronous: the no-exception marker is what lets
                    // Proxy.readException return normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reportJSException /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    reportJSException(data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_notifyExceptionalInstance /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result3 = reportJSAnr(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case TRANSACTION_jsFinished /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    stopTrack2(data.readString());
                    return true;
                case TRANSACTION_addSegment /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    // A 0 flag passes null to addSegment without reading a segment.
                    addSegment(data.readInt() != 0 ? HbsSegment.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_callNativeModuleBySegmentIdForArguments /*13*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the long before options and the flagged buffer last, in the order
                    // Proxy.callNativeModuleBySegmentIdForArguments writes them.
                    _result = callNativeModuleBySegmentIdForArguments(data.readString(), data.readString(), data.readString(), data.readLong(), data.createByteArray(), data.readInt() != 0 ? HbsArrayBuffer.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_callNativeBySegmentId /*14*/:
                    data.enforceInterface(DESCRIPTOR);
                    callNativeBySegmentId(data.readString(), data.readLong(), data.readString());
                    return true;
                case TRANSACTION_callAddElementBySegmentId /*15*/:
                    data.enforceInterface(DESCRIPTOR);
                    callAddElementBySegmentId(data.readString(), data.readString(), data.readLong(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_callNativeComponentBySegmentId /*16*/:
                    data.enforceInterface(DESCRIPTOR);
                    callNativeComponentBySegmentId(data.readString(), data.readString(), data.readString(), data.readLong(), data.createByteArray());
                    return true;
                case TRANSACTION_writeCpLog /*17*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds the descriptor through ParcelFileDescriptor.CREATOR when the flag
                    // is nonzero, and passes null otherwise.
                    writeCpLog(data.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // Answers a query for the interface name with DESCRIPTOR and calls no method.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's handling, whose false result is what makes a
                    // Proxy switch to its registered fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Do-nothing implementation suitable as the setDefaultImpl fallback. Void methods ignore their
     * arguments, and value-returning methods return null or false.
     */
    class Default implements PermissionSettings {
        @Override
        public void addSegment(HbsSegment segment) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Returns null because no binder backs this object, so it cannot be handed across
            // processes.
            return null;
        }

        @Override
        public void callAddElement(String instanceId, String ref, String element, String index, String domStr)
                throws RemoteException {
        }

        @Override
        public void callAddElementBySegmentId(String instanceId, String ref, long elementUid, String index,
                String domStr) throws RemoteException {
        }

        @Override
        public void callNative(String instanceId, String tasks, String callback) throws RemoteException {
        }

        @Override
        public void callNativeBySegmentId(String instanceId, long callbackUid, String callback) throws RemoteException {
        }

        @Override
        public void callNativeComponent(String instanceId, String compRef, String method, byte[] arguments,
                byte[] options) throws RemoteException {
        }

        @Override
        public void callNativeComponentBySegmentId(String instanceId, String compRef, String method, long argsSegUid,
                byte[] options) throws RemoteException {
        }

        @Override
        public QAJSObject callNativeModule(String instanceId, String module, String method, byte[] arguments,
                byte[] options, HbsArrayBuffer argsBuffer) throws RemoteException {
            // A null result matches what a remote caller sees when the stub writes the 0 flag.
            return null;
        }

        @Override
        public QAJSObject callNativeModuleBySegmentIdWithBuffer(String instanceId, String module, String method,
                byte[] arguments, byte[] options, long argsSegUid) throws RemoteException {
            return null;
        }

        @Override
        public QAJSObject callNativeModuleBySegmentIdForArguments(String instanceId, String module, String method,
                long argsSegUid, byte[] options, HbsArrayBuffer argsBuffer) throws RemoteException {
            return null;
        }

        @Override
        public String getHeapSnapshotFileName() throws RemoteException {
            return null;
        }

        @Override
        public void stopTrack2(String instanceId) throws RemoteException {
        }

        @Override
        public boolean reportJSAnr(String instanceId, String errMsgJson) throws RemoteException {
            // False here reads the same as a remote reply of 0 for code 10.
            return false;
        }

        @Override
        public void reportJSException(String instanceId, String groupId, String errorMsgJson)
                throws RemoteException {
        }

        @Override
        public void setJsLibSdkVersion(String version) throws RemoteException {
        }

        @Override
        public void setTimeout(String instanceId, String callback, String timeout) throws RemoteException {
        }

        @Override
        public void writeCpLog(ParcelFileDescriptor pfd) throws RemoteException {
        }
    }

    /**
     * Sent synchronously as code 12. The segment may be null, and the caller waits for completion.
     */
    void addSegment(HbsSegment segment) throws RemoteException;

    /**
     * One-way as code 4, with all five values passed as strings.
     */
    void callAddElement(String instanceId, String ref, String element, String index, String domStr) throws RemoteException;

    void callAddElementBySegmentId(String instanceId, String ref, long elementUid, String index, String domStr) throws RemoteException;

    /**
     * One-way as code 5, and the sender never sees an outcome.
     */
    void callNative(String instanceId, String tasks, String callback) throws RemoteException;

    void callNativeBySegmentId(String instanceId, long callbackUid, String callback) throws RemoteException;

    /**
     * Synchronous as code 8 with no return value, so it surfaces remote exceptions.
     */
    void callNativeComponent(String instanceId, String compRef, String method, byte[] arguments, byte[] options) throws RemoteException;

    void callNativeComponentBySegmentId(String instanceId, String compRef, String method, long argsSegUid, byte[] options) throws RemoteException;

    /**
     * Synchronous as code 6, and the result may be null.
     */
    QAJSObject callNativeModule(String instanceId, String module, String method, byte[] arguments, byte[] options, HbsArrayBuffer hbsArrayBuffer) throws RemoteException;

    /**
     * Travels as code 7, despite the TRANSACTION_callNativeModuleBySegmentId name, with the id
     * argument last.
     */
    QAJSObject callNativeModuleBySegmentIdWithBuffer(String instanceId, String module, String method, byte[] arguments, byte[] options, long argsSegUid) throws RemoteException;

    /**
     * Synchronous as code 13, and the result may be null.
     */
    QAJSObject callNativeModuleBySegmentIdForArguments(String instanceId, String module, String method, long argsSegUid, byte[] options, HbsArrayBuffer hbsArrayBuffer) throws RemoteException;

    /**
     * Synchronous as code 3, returning the string the remote side wrote after its exception
     * marker.
     */
    String getHeapSnapshotFileName() throws RemoteException;

    /**
     * One-way as code 11.
     */
    void stopTrack2(String instanceId) throws RemoteException;

    /**
     * Synchronous as code 10, carrying a boolean back as an int.
     */
    boolean reportJSAnr(String instanceId, String errMsgJson) throws RemoteException;

    void reportJSException(String instanceId, String groupId, String errorMsgJson) throws RemoteException;

    /**
     * One-way as code 1, the first call transaction.
     */
    void setJsLibSdkVersion(String version) throws RemoteException;

    /**
     * One-way as code 2, with all three values as strings.
     */
    void setTimeout(String instanceId, String callback, String timeout) throws RemoteException;

    /**
     * Synchronous as code 17, and the descriptor may be null.
     */
    void writeCpLog(ParcelFileDescriptor pfd) throws RemoteException;
}
