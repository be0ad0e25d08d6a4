/*
 * Defines a Binder interface for driving a V8 script sandbox that can live in another process,
 * together with its receiving stub, its sending proxy and a no-op default. A caller gets an
 * HbsV8Sandbox from HbsV8SandboxStub.asInterface. In the same process that is the stub object
 * itself; otherwise it is a Proxy2 that writes the interface token and the arguments into a
 * Parcel, sends them under a fixed transaction number and reads the result back. On the receiving
 * side, HbsV8SandboxStub.onTransact maps each number to one interface method, reads the arguments
 * in exactly the order the proxy wrote them, and writes a no-exception header before any result.
 * When the remote side reports a code as unhandled, each proxy method falls back to the
 * process-wide default, which setDefaultImpl can set once.
 */
package com.huawei.hbs2.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.bridge.QAParams;

/**
 * Every method declares RemoteException because a call through Proxy2 crosses a Binder transaction
 * that can fail in transport. The abstract stub leaves all bodies to a concrete subclass on the
 * serving side.
 */
public interface HbsV8Sandbox extends IInterface {
    /**
     * Sent as transaction 33. A null segment travels as a single 0 presence flag and reaches the
     * serving implementation as null.
     */
    void loadSegment(HbsSegment hbsSegment) throws RemoteException;

    void registerCallback(IBinder host) throws RemoteException;

    /**
     * Sent as transaction 6. The descriptor is optional and is prefixed by a presence flag. The
     * args array goes as a typed array, so a null array arrives as null.
     */
    boolean execJsFromDescriptor(String instanceId, ParcelFileDescriptor parcelFileDescriptor, QAJSObject[] args) throws RemoteException;

    /**
     * Sent as transaction 23. The int the implementation returns comes back to the caller
     * unchanged.
     */
    int execJS(String instanceId, String namespace, String function, QAJSObject[] args) throws RemoteException;

    /**
     * Sent as transaction 24. Its arguments travel as a single long argsSegUid instead of an
     * object array.
     */
    int runScriptWithTimeout(String instanceId, String namespace, String function, long argsSegUid) throws RemoteException;

    /**
     * Sent as transaction 16. It has the same layout as runScriptWithTimeout with a leading
     * contextId.
     */
    int execJsWithTimeout(long contextId, String instanceId, String namespace, String function, long argsSegUid) throws RemoteException;

    /**
     * Sent as transaction 21. The only method whose result is a nullable Parcelable: a presence
     * flag comes first, then the object.
     */
    JSObject executeScript(String script, long contextId) throws RemoteException;

    void forceMajorGC() throws RemoteException;

    void forceMinorGC() throws RemoteException;

    /**
     * Sent as transaction 31. It has no arguments beyond the interface token.
     */
    int getUsedHeapSize() throws RemoteException;

    /**
     * Sent as transaction 32. It is the per-runtime form of getUsedHeapSize.
     */
    int getUsedHeapSizeX(long runtimeId) throws RemoteException;

    /**
     * Sent as transaction 22. The boolean result travels as an int, and any nonzero value means
     * true.
     */
    boolean notifyDateTimeConfigurationChange() throws RemoteException;

    void setLogTag(String logLevel) throws RemoteException;

    /**
     * Sent as transaction 2. The reply carries only the exception header.
     */
    void shutdown() throws RemoteException;

    boolean isRuntimeAlive() throws RemoteException;

    /**
     * Sent as transaction 25. A single string is the whole payload.
     */
    int execJSService(String javascript) throws RemoteException;

    /**
     * Sent as transaction 15. It has the same layout as execJS, with a leading contextId.
     */
    int execJsX(long contextId, String instanceId, String namespace, String function, QAJSObject[] args) throws RemoteException;

    boolean isInitialized() throws RemoteException;

    /**
     * Sent as transaction 5. params is optional and flag-prefixed, and framework is a plain string
     * that may be null.
     */
    boolean runWithParams(String framework, QAParams params) throws RemoteException;

    void takeHeapSnapshot(String filename) throws RemoteException;

    boolean terminateJS(String id) throws RemoteException;

    /**
     * Sent as transaction 8. It returns a long.
     */
    long getRuntimeHandle() throws RemoteException;

    /**
     * Sent as transaction 9. It returns the long the implementation produced.
     */
    long createContextX(long runtimeId) throws RemoteException;

    boolean initFrameworkX(long runtimeId, String framework) throws RemoteException;

    /**
     * Sent as transaction 10. The runtime id goes before the optional params.
     */
    void initGlobal(long runtimeId, QAParams params) throws RemoteException;

    boolean registerComponents(long runtimeId, QAJSObject[] args) throws RemoteException;

    boolean registerModules(long runtimeId, QAJSObject[] args) throws RemoteException;

    boolean notifyDateTimeConfigurationChangeX(long runtimeId) throws RemoteException;

    void forceMajorGCX(long runtimeId) throws RemoteException;

    /**
     * Sent as transaction 18. It is the no-argument counterpart of createContextX.
     */
    long createContext() throws RemoteException;

    /**
     * Transactions 19 and 20 carry the same single long, so only the code tells releaseContext and
     * releaseContextX apart.
     */
    void releaseContext(long contextId) throws RemoteException;

    void releaseContextX(long contextId) throws RemoteException;

    boolean destroyFramework() throws RemoteException;

    /**
     * Sent as transaction 17. It is void and carries one long.
     */
    void releaseRuntime(long runtimeId) throws RemoteException;

    /**
     * Receiving end of the interface. Dispatch goes by number alone, so read each TRANSACTION_
     * name only as a label for its value: for example, TRANSACTION_acquireSandbox (3) reaches
     * isRuntimeAlive, and TRANSACTION_bindHostConnection (1) reaches registerCallback.
     */
    abstract class HbsV8SandboxStub extends Binder implements HbsV8Sandbox {
        /**
         * The interface token. Every proxy request starts with it, every case checks it with
         * enforceInterface, and attachInterface and asInterface key the local lookup on it.
         * Changing it on only one side makes every call fail that check.
         */
        private static final String DESCRIPTOR = "com.huawei.hbs2.sandbox.HbsV8Sandbox";
        /**
         * Only the values 31 to 34 are used as case labels through these constants. All other
         * cases, and every Proxy2 call, use bare literals, so renumbering one of those constants
         * alone changes nothing on the wire.
         */
        static final int TRANSACTION_acquireSandbox = 3;
        static final int TRANSACTION_addSegment = 33;
        static final int TRANSACTION_bindHostConnection = 1;
        static final int TRANSACTION_createContext = 18;
        static final int TRANSACTION_createContextX = 9;
        static final int TRANSACTION_createInstance = 6;
        static final int TRANSACTION_createRuntime = 8;
        static final int TRANSACTION_destroyFramework = 7;
        static final int TRANSACTION_execJS = 23;
        static final int TRANSACTION_execJSBySegmentId = 24;
        static final int TRANSACTION_execJSBySegmentIdX = 16;
        static final int TRANSACTION_execJSService = 25;
        static final int TRANSACTION_execJsX = 15;
        static final int TRANSACTION_executeScript = 21;
        static final int TRANSACTION_forceMajorGC = 28;
        static final int TRANSACTION_forceMajorGCX = 29;
        static final int TRANSACTION_forceMinorGC = 30;
        static final int TRANSACTION_getUsedHeapSize = 31;
        static final int TRANSACTION_getUsedHeapSizeX = 32;
        static final int TRANSACTION_initFramework = 5;
        static final int TRANSACTION_initFrameworkX = 11;
        static final int TRANSACTION_initGlobal = 10;
        static final int TRANSACTION_notifyDateTimeConfigurationChange = 22;
        static final int TRANSACTION_notifyDateTimeConfigurationChangeX = 14;
        static final int TRANSACTION_registerComponents = 13;
        static final int TRANSACTION_registerModules = 12;
        static final int TRANSACTION_releaseContext = 19;
        static final int TRANSACTION_releaseContextX = 20;
        static final int TRANSACTION_releaseRuntime = 17;
        static final int TRANSACTION_releaseSandbox = 4;
        static final int TRANSACTION_setLogLevel = 34;
        static final int TRANSACTION_takeHeapSnapshot = 27;
        static final int TRANSACTION_terminateJS = 26;
        static final int TRANSACTION_unbindHostConnection = 2;

        /**
         * attachInterface registers this object under DESCRIPTOR. That is what lets
         * queryLocalInterface, in the same process, hand back the stub itself rather than a proxy.
         */
        public HbsV8SandboxStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object that is not an HbsV8Sandbox is treated like a
         * remote binder and wrapped in a Proxy2, so callers always receive this interface type.
         */
        public static HbsV8Sandbox asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof HbsV8Sandbox)) {
                return new Proxy2(binder);
            }
            return (HbsV8Sandbox) queryLocalInterface;
        }

        /**
         * The stub is itself the Binder, so it returns this. Proxy2 returns the remote binder
         * instead.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Handled codes return true. Unknown codes go to Binder.onTransact; its false result is
         * what makes a Proxy2 on the other side fall back to the default implementation. If an
         * implementation method throws, the exception leaves before writeNoException runs, so no
         * success header is written for that call.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION. That query is answered with the
            // descriptor alone, and no token is read from data for it.
            if (code != 1598968902) {
                // Declared outside the switch because only the loadSegment case fills it. It stays
                // null when the caller sent the "absent" flag.
                HbsSegment hbsSegment = null;
                switch (code) {
                    case 1:
                        // The token check comes first in each case. A mismatch throws before any
                        // argument is read, so a wrongly addressed request never reaches an
                        // implementation method.
                        data.enforceInterface(DESCRIPTOR);
                        // The host binder is handed over as received. What registerCallback keeps
                        // from it is up to the implementation.
                        registerCallback(data.readStrongBinder());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        shutdown();
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isRuntimeAlive = isRuntimeAlive();
                        reply.writeNoException();
                        // Booleans travel as int 1 or 0. The proxy reads any nonzero value as
                        // true.
                        reply.writeInt(isRuntimeAlive ? 1 : 0);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        boolean isInitialized = isInitialized();
                        reply.writeNoException();
                        reply.writeInt(isInitialized ? 1 : 0);
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        // The read order must match Proxy2.runWithParams: string, presence flag,
                        // and then QAParams only for a nonzero flag. With flag 0 no QAParams bytes
                        // follow, so reading one would consume whatever comes next.
                        String framework = data.readString();
                        QAParams params = null;
                        if (data.readInt() != 0) {
                            params = QAParams.CREATOR.createFromParcel(data);
                        }
                        boolean runWithParams = runWithParams(framework, params);
                        reply.writeNoException();
                        reply.writeInt(runWithParams ? 1 : 0);
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        String instanceId = data.readString();
                        ParcelFileDescriptor parcelFileDescriptor = null;
                        // The same presence-flag pattern, here for the file descriptor. With flag
                        // 0 the implementation receives a null descriptor.
                        if (data.readInt() != 0) {
                            parcelFileDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                        }
                        // Java evaluates arguments left to right, so createTypedArray runs after
                        // the descriptor has been read, matching the proxy's write order. An array
                        // written as null comes back as null here.
                        boolean execJsFromDescriptor = execJsFromDescriptor(instanceId, parcelFileDescriptor, data.createTypedArray(QAJSObject.CREATOR));
                        reply.writeNoException();
                        reply.writeInt(execJsFromDescriptor ? 1 : 0);
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        boolean destroyFramework = destroyFramework();
                        reply.writeNoException();
                        reply.writeInt(destroyFramework ? 1 : 0);
                        return true;
                    case 8:
                        data.enforceInterface(DESCRIPTOR);
                        // Long results go out with writeLong, matching the proxy's readLong.
                        // Writing an int here would desynchronise the reply.
                        long getRuntimeHandle = getRuntimeHandle();
                        reply.writeNoException();
                        reply.writeLong(getRuntimeHandle);
                        return true;
                    case 9:
                        data.enforceInterface(DESCRIPTOR);
                        long createContextX = createContextX(data.readLong());
                        reply.writeNoException();
                        reply.writeLong(createContextX);
                        return true;
                    case 10:
                        data.enforceInterface(DESCRIPTOR);
                        // runtimeId is read before the flag because Proxy2.initGlobal writes the
                        // long first.
                        long runtimeId = data.readLong();
                        QAParams globalParams = null;
                        if (data.readInt() != 0) {
                            globalParams = QAParams.CREATOR.createFromParcel(data);
                        }
                        // For void methods the reply carries only the no-exception header. The
                        // proxy reads nothing after readException.
                        initGlobal(runtimeId, globalParams);
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface(DESCRIPTOR);
                        // The reads happen in argument order, long then string, which is the
                        // proxy's write order. Reordering the parameters in this call would also
                        // reorder the reads.
                        boolean initFrameworkX = initFrameworkX(data.readLong(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(initFrameworkX ? 1 : 0);
                        return true;
                    case 12:
                        data.enforceInterface(DESCRIPTOR);
                        boolean registerModules = registerModules(data.readLong(), data.createTypedArray(QAJSObject.CREATOR));
                        reply.writeNoException();
                        reply.writeInt(registerModules ? 1 : 0);
                        return true;
                    case 13:
                        data.enforceInterface(DESCRIPTOR);
                        boolean registerComponents = registerComponents(data.readLong(), data.createTypedArray(QAJSObject.CREATOR));
                        reply.writeNoException();
                        reply.writeInt(registerComponents ? 1 : 0);
                        return true;
                    case 14:
                        data.enforceInterface(DESCRIPTOR);
                        boolean notifyDateTimeConfigurationChangeX = notifyDateTimeConfigurationChangeX(data.readLong());
                        reply.writeNoException();
                        reply.writeInt(notifyDateTimeConfigurationChangeX ? 1 : 0);
                        return true;
                    case 15:
                        data.enforceInterface(DESCRIPTOR);
                        // Left-to-right evaluation makes these reads consume long, string, string,
                        // string and then typed array. That is exactly the sequence Proxy2.execJsX
                        // writes.
                        int execJsX = execJsX(data.readLong(), data.readString(), data.readString(), data.readString(), data.createTypedArray(QAJSObject.CREATOR));
                        reply.writeNoException();
                        reply.writeInt(execJsX);
                        return true;
                    case 16:
                        data.enforceInterface(DESCRIPTOR);
                        // It has the same layout as case 15 up to the strings, but ends with a
                        // long argsSegUid in place of a typed array.
                        int execJsWithTimeout = execJsWithTimeout(data.readLong(), data.readString(), data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        reply.writeInt(execJsWithTimeout);
                        return true;
                    case 17:
                        data.enforceInterface(DESCRIPTOR);
                        releaseRuntime(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 18:
                        data.enforceInterface(DESCRIPTOR);
                        long createContext = createContext();
                        reply.writeNoException();
                        reply.writeLong(createContext);
                        return true;
                    case 19:
                        data.enforceInterface(DESCRIPTOR);
                        releaseContext(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 20:
                        data.enforceInterface(DESCRIPTOR);
                        releaseContextX(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 21:
                        data.enforceInterface(DESCRIPTOR);
                        // The script string comes before contextId here, which is the reverse of
                        // the long-first order of the X methods. Both sides must keep it.
                        JSObject executeScript = executeScript(data.readString(), data.readLong());
                        reply.writeNoException();
                        // A null result becomes a 0 flag with nothing after it. Otherwise flag 1
                        // is followed by the object, written with flag 1
                        // (Parcelable.PARCELABLE_WRITE_RETURN_VALUE) to mark it as a return value.
                        if (executeScript != null) {
                            reply.writeInt(1);
                            executeScript.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 22:
                        data.enforceInterface(DESCRIPTOR);
                        boolean notifyDateTimeConfigurationChange = notifyDateTimeConfigurationChange();
                        reply.writeNoException();
                        reply.writeInt(notifyDateTimeConfigurationChange ? 1 : 0);
                        return true;
                    case 23:
                        data.enforceInterface(DESCRIPTOR);
                        // It has the same layout as case 15 without the leading long, so the first
                        // read here is a string.
                        int execJS = execJS(data.readString(), data.readString(), data.readString(), data.createTypedArray(QAJSObject.CREATOR));
                        reply.writeNoException();
                        reply.writeInt(execJS);
                        return true;
                    case 24:
                        data.enforceInterface(DESCRIPTOR);
                        // The strings are followed by a long segment uid, read last to match
                        // Proxy2.runScriptWithTimeout.
                        int runScriptWithTimeout = runScriptWithTimeout(data.readString(), data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        reply.writeInt(runScriptWithTimeout);
                        return true;
                    case 25:
                        data.enforceInterface(DESCRIPTOR);
                        int execJSService = execJSService(data.readString());
                        reply.writeNoException();
                        reply.writeInt(execJSService);
                        return true;
                    case 26:
                        data.enforceInterface(DESCRIPTOR);
                        // terminateJS receives the string id as sent, including null.
                        boolean terminateJS = terminateJS(data.readString());
                        reply.writeNoException();
                        reply.writeInt(terminateJS ? 1 : 0);
                        return true;
                    case 27:
                        data.enforceInterface(DESCRIPTOR);
                        // The filename string goes to the implementation unchanged. The reply has
                        // no payload.
                        takeHeapSnapshot(data.readString());
                        reply.writeNoException();
                        return true;
                    case 28:
                        data.enforceInterface(DESCRIPTOR);
                        forceMajorGC();
                        reply.writeNoException();
                        return true;
                    case 29:
                        data.enforceInterface(DESCRIPTOR);
                        forceMajorGCX(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 30:
                        data.enforceInterface(DESCRIPTOR);
                        forceMinorGC();
                        reply.writeNoException();
                        return true;
                    // From here on the labels use the constants. Their values, 31 to 34, equal the
                    // literals the proxy sends for these four methods.
                    case TRANSACTION_getUsedHeapSize /*31*/:
                        data.enforceInterface(DESCRIPTOR);
                        int usedHeapSize = getUsedHeapSize();
                        reply.writeNoException();
                        reply.writeInt(usedHeapSize);
                        return true;
                    case TRANSACTION_getUsedHeapSizeX /*32*/:
                        data.enforceInterface(DESCRIPTOR);
                        int usedHeapSizeX = getUsedHeapSizeX(data.readLong());
                        reply.writeNoException();
                        reply.writeInt(usedHeapSizeX);
                        return true;
                    // loadSegment is called even when the flag was 0, so the implementation then
                    // receives null.
                    case TRANSACTION_addSegment /*33*/:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            hbsSegment = HbsSegment.CREATOR.createFromParcel(data);
                        }
                        loadSegment(hbsSegment);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setLogLevel /*34*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The single string in the request goes straight to setLogTag, although
                        // this code's constant is named for a log level.
                        setLogTag(data.readString());
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes end here. Binder's default handling decides the result,
                        // and a false result triggers the proxy-side fallback.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // The descriptor is the whole reply, with no exception header, as the interface
                // query expects.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * The client side. Each method obtains two pooled Parcels, writes the token and the
         * arguments, calls transact with flags 0 (a two-way call that blocks until the reply
         * arrives), and recycles both Parcels in finally, so they go back to the pool on every
         * path, including a thrown RemoteException.
         */
        private static class Proxy2 implements HbsV8Sandbox {
            /**
             * Static, so it is shared by every proxy in the process. It is assigned only through
             * HbsV8SandboxStub.setDefaultImpl.
             */
            public static HbsV8Sandbox defaultImpl;
            /**
             * The binder given by asInterface. All requests go through it, and asBinder exposes
             * it.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transaction 1. The host is written as a strong binder, so the remote side receives a
             * reference to the same object, not a copy of its state.
             */
            public void registerCallback(IBinder host) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeStrongBinder(host);
                    // transact returns false when the remote onTransact did not handle the code.
                    // Only then, and only when a default is set, the call goes to the default
                    // instead. Otherwise readException rethrows any exception the remote side
                    // recorded in the reply header.
                    if (this.remote.transact(1, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().registerCallback(host);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void shutdown() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // Transaction 2. Like other void calls, it reads only the header afterwards.
                    if (this.remote.transact(2, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().shutdown();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isRuntimeAlive() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // The fallback test is written inverted compared with the void methods but
                    // means the same thing: delegate only if transact returned false and a default
                    // exists.
                    if (!this.remote.transact(3, data, reply, 0) && HbsV8SandboxStub.getDefaultImpl() != null) {
                        return HbsV8SandboxStub.getDefaultImpl().isRuntimeAlive();
                    }
                    // The exception header precedes the result, so readException must run before
                    // readInt. Skipping it would read the header as the boolean.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isInitialized() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // Transaction 4. Any nonzero int in the reply becomes true.
                    if (!this.remote.transact(4, data, reply, 0) && HbsV8SandboxStub.getDefaultImpl() != null) {
                        return HbsV8SandboxStub.getDefaultImpl().isInitialized();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean runWithParams(String framework, QAParams params) throws RemoteException {
                // result starts true and is cleared on a zero reply. The outcome matches the other
                // boolean methods: nonzero means true.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeString(framework);
                    if (params != null) {
                        data.writeInt(1);
                        // Flags 0 marks params as an argument, not a return value. The stub
                        // rebuilds it with QAParams.CREATOR after seeing flag 1.
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(5, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() == 0) {
                            result = false;
                        }
                        return result;
                    }
                    // The fallback receives the caller's original objects, not copies rebuilt from
                    // the Parcel.
                    boolean runWithParams = HbsV8SandboxStub.getDefaultImpl().runWithParams(framework, params);
                    return runWithParams;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Transaction 6. The descriptor is written with flags 0, which, for a
             * ParcelFileDescriptor, leaves the caller's descriptor open, so closing it stays the
             * caller's job.
             */
            public boolean execJsFromDescriptor(String instanceId, ParcelFileDescriptor parcelFileDescriptor, QAJSObject[] args) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeString(instanceId);
                    if (parcelFileDescriptor != null) {
                        data.writeInt(1);
                        parcelFileDescriptor.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // args must follow the descriptor and its flag, because the stub reads the
                    // typed array last.
                    data.writeTypedArray(args, 0);
                    if (this.remote.transact(6, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    boolean execJsFromDescriptor = HbsV8SandboxStub.getDefaultImpl().execJsFromDescriptor(instanceId, parcelFileDescriptor, args);
                    return execJsFromDescriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean destroyFramework() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // Transaction 7. It has no arguments, and the result is a flag int.
                    if (!this.remote.transact(7, data, reply, 0) && HbsV8SandboxStub.getDefaultImpl() != null) {
                        return HbsV8SandboxStub.getDefaultImpl().destroyFramework();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public long getRuntimeHandle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // Transaction 8. The long is returned exactly as the remote wrote it. With the
                    // Default fallback installed, an unhandled code yields 0L instead.
                    if (this.remote.transact(8, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readLong();
                    }
                    long getRuntimeHandle = HbsV8SandboxStub.getDefaultImpl().getRuntimeHandle();
                    return getRuntimeHandle;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public long createContextX(long runtimeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(runtimeId);
                    // Transaction 9. runtimeId is the only argument, and the reply's long is the
                    // result.
                    if (this.remote.transact(9, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readLong();
                    }
                    long createContextX = HbsV8SandboxStub.getDefaultImpl().createContextX(runtimeId);
                    return createContextX;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void initGlobal(long runtimeId, QAParams params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(runtimeId);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Transaction 10. Nothing beyond the header is read back, and the fallback
                    // receives runtimeId and params as given.
                    if (this.remote.transact(10, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().initGlobal(runtimeId, params);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean initFrameworkX(long runtimeId, String framework) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(runtimeId);
                    data.writeString(framework);
                    // Transaction 11. runtimeId is written before framework, the order the stub's
                    // reads expect.
                    if (!this.remote.transact(11, data, reply, 0) && HbsV8SandboxStub.getDefaultImpl() != null) {
                        return HbsV8SandboxStub.getDefaultImpl().initFrameworkX(runtimeId, framework);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean registerModules(long runtimeId, QAJSObject[] args) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(runtimeId);
                    data.writeTypedArray(args, 0);
                    // Transaction 12. registerComponents has the identical layout under 13, so
                    // swapping the two codes would silently call the other method.
                    if (!this.remote.transact(12, data, reply, 0) && HbsV8SandboxStub.getDefaultImpl() != null) {
                        return HbsV8SandboxStub.getDefaultImpl().registerModules(runtimeId, args);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean registerComponents(long runtimeId, QAJSObject[] args) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(runtimeId);
                    data.writeTypedArray(args, 0);
                    // Transaction 13. It is the same long-plus-typed-array layout as
                    // registerModules.
                    if (!this.remote.transact(13, data, reply, 0) && HbsV8SandboxStub.getDefaultImpl() != null) {
                        return HbsV8SandboxStub.getDefaultImpl().registerComponents(runtimeId, args);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean notifyDateTimeConfigurationChangeX(long runtimeId) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(runtimeId);
                    // Transaction 14. It is the per-runtime counterpart of transaction 22.
                    if (!this.remote.transact(14, data, reply, 0) && HbsV8SandboxStub.getDefaultImpl() != null) {
                        return HbsV8SandboxStub.getDefaultImpl().notifyDateTimeConfigurationChangeX(runtimeId);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int execJsX(long contextId, String instanceId, String namespace, String function, QAJSObject[] args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(contextId);
                    data.writeString(instanceId);
                    data.writeString(namespace);
                    data.writeString(function);
                    data.writeTypedArray(args, 0);
                    // Transaction 15. The int result is returned as sent, without interpretation.
                    if (this.remote.transact(15, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int execJsX = HbsV8SandboxStub.getDefaultImpl().execJsX(contextId, instanceId, namespace, function, args);
                    return execJsX;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int execJsWithTimeout(long contextId, String instanceId, String namespace, String function, long argsSegUid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(contextId);
                    data.writeString(instanceId);
                    data.writeString(namespace);
                    data.writeString(function);
                    data.writeLong(argsSegUid);
                    // Transaction 16. Five values are written: long, three strings, and a long,
                    // matching the stub's five reads in one call.
                    if (this.remote.transact(16, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int execJsWithTimeout = HbsV8SandboxStub.getDefaultImpl().execJsWithTimeout(contextId, instanceId, namespace, function, argsSegUid);
                    return execJsWithTimeout;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void releaseRuntime(long runtimeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(runtimeId);
                    // Transaction 17. It is fire-and-wait: the call returns once the remote side
                    // has replied, even though there is no value.
                    if (this.remote.transact(17, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().releaseRuntime(runtimeId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public long createContext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // Transaction 18. Only the token is sent.
                    if (this.remote.transact(18, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readLong();
                    }
                    long createContext = HbsV8SandboxStub.getDefaultImpl().createContext();
                    return createContext;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void releaseContext(long contextId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(contextId);
                    // Transaction 19. It shares its layout with releaseContextX under 20.
                    if (this.remote.transact(19, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().releaseContext(contextId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void releaseContextX(long contextId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(contextId);
                    // Transaction 20. It has the same single-long payload as releaseContext.
                    if (this.remote.transact(20, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().releaseContextX(contextId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public JSObject executeScript(String script, long contextId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeString(script);
                    data.writeLong(contextId);
                    if (this.remote.transact(21, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        // A flag int decides the result: 0 gives null; otherwise JSObject.CREATOR
                        // reads the object the stub wrote after flag 1.
                        return reply.readInt() != 0 ? JSObject.CREATOR.createFromParcel(reply) : null;
                    }
                    JSObject executeScript = HbsV8SandboxStub.getDefaultImpl().executeScript(script, contextId);
                    return executeScript;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean notifyDateTimeConfigurationChange() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // Transaction 22. It carries no arguments, and the reply is a flag int.
                    if (!this.remote.transact(22, data, reply, 0) && HbsV8SandboxStub.getDefaultImpl() != null) {
                        return HbsV8SandboxStub.getDefaultImpl().notifyDateTimeConfigurationChange();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int execJS(String instanceId, String namespace, String function, QAJSObject[] args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(namespace);
                    data.writeString(function);
                    data.writeTypedArray(args, 0);
                    // Transaction 23. The layout is three strings and then the typed array, which
                    // may be null.
                    if (this.remote.transact(23, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int execJS = HbsV8SandboxStub.getDefaultImpl().execJS(instanceId, namespace, function, args);
                    return execJS;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int runScriptWithTimeout(String instanceId, String namespace, String function, long argsSegUid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeString(instanceId);
                    data.writeString(namespace);
                    data.writeString(function);
                    data.writeLong(argsSegUid);
                    // Transaction 24. The trailing long replaces the typed array that execJS
                    // sends.
                    if (this.remote.transact(24, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int runScriptWithTimeout = HbsV8SandboxStub.getDefaultImpl().runScriptWithTimeout(instanceId, namespace, function, argsSegUid);
                    return runScriptWithTimeout;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int execJSService(String javascript) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeString(javascript);
                    // Transaction 25. One string out, one int back.
                    if (this.remote.transact(25, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int execJSService = HbsV8SandboxStub.getDefaultImpl().execJSService(javascript);
                    return execJSService;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean terminateJS(String id) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeString(id);
                    // Transaction 26. A nonzero reply int maps to true.
                    if (!this.remote.transact(26, data, reply, 0) && HbsV8SandboxStub.getDefaultImpl() != null) {
                        return HbsV8SandboxStub.getDefaultImpl().terminateJS(id);
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void takeHeapSnapshot(String filename) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeString(filename);
                    // Transaction 27. The filename string is the only payload.
                    if (this.remote.transact(27, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().takeHeapSnapshot(filename);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void forceMajorGC() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // Transaction 28. It has no arguments and no result.
                    if (this.remote.transact(28, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().forceMajorGC();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void forceMajorGCX(long runtimeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(runtimeId);
                    // Transaction 29. It is the per-runtime form of transaction 28.
                    if (this.remote.transact(29, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().forceMajorGCX(runtimeId);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void forceMinorGC() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // Transaction 30. The layout is the same as forceMajorGC, and only the code
                    // differs.
                    if (this.remote.transact(30, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().forceMinorGC();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getUsedHeapSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // Transaction 31. The reply int is returned unchanged.
                    if (this.remote.transact(31, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int usedHeapSize = HbsV8SandboxStub.getDefaultImpl().getUsedHeapSize();
                    return usedHeapSize;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getUsedHeapSizeX(long runtimeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeLong(runtimeId);
                    // Transaction 32. runtimeId is written after the token and read back as the
                    // stub's first value.
                    if (this.remote.transact(32, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    int usedHeapSizeX = HbsV8SandboxStub.getDefaultImpl().getUsedHeapSizeX(runtimeId);
                    return usedHeapSizeX;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void loadSegment(HbsSegment hbsSegment) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    // The presence flag comes before the segment. The stub leaves its hbsSegment
                    // null unless it reads a nonzero flag.
                    if (hbsSegment != null) {
                        data.writeInt(1);
                        hbsSegment.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(33, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().loadSegment(hbsSegment);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setLogTag(String logLevel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HbsV8SandboxStub.DESCRIPTOR);
                    data.writeString(logLevel);
                    // Transaction 34. The string goes out unchanged and the stub passes it to
                    // setLogTag.
                    if (this.remote.transact(34, data, reply, 0) || HbsV8SandboxStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        HbsV8SandboxStub.getDefaultImpl().setLogTag(logLevel);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Reads the static field on every call. Proxy methods call this twice, once to test for
         * null and once to delegate. The second read cannot be null because setDefaultImpl never
         * clears the field and nothing else in this interface writes it.
         */
        public static HbsV8Sandbox getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * A second call throws even if it passes null. A first call with null returns false and
         * leaves the field unset, so a later non-null call still succeeds.
         */
        public static boolean setDefaultImpl(HbsV8Sandbox impl) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy2.defaultImpl = impl;
                return true;
            }
        }
    }

    /**
     * No-op implementation: void methods do nothing, and the others return false, 0, 0L or null.
     * asBinder returns null, so no binder backs it. It suits HbsV8SandboxStub.setDefaultImpl, where it turns
     * calls the remote side does not handle into these neutral results instead of errors.
     */
    class Default implements HbsV8Sandbox {
        /**
         * false here, like a remote that replied 0, so callers cannot tell an unhandled code from
         * a runtime that reported itself not alive.
         */
        @Override
        public boolean isRuntimeAlive() throws RemoteException {
            return false;
        }

        @Override
        public void loadSegment(HbsSegment hbsSegment) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void registerCallback(IBinder host) throws RemoteException {
        }

        /**
         * 0L is returned as the context id. A caller that passes it on to releaseContext gets
         * another no-op here.
         */
        @Override
        public long createContext() throws RemoteException {
            return 0L;
        }

        @Override
        public long createContextX(long runtimeId) throws RemoteException {
            return 0L;
        }

        @Override
        public boolean execJsFromDescriptor(String instanceId, ParcelFileDescriptor parcelFileDescriptor, QAJSObject[] args) throws RemoteException {
            return false;
        }

        /**
         * Returns 0L, the same value a proxy would return if the remote side wrote zero.
         */
        @Override
        public long getRuntimeHandle() throws RemoteException {
            return 0L;
        }

        @Override
        public boolean destroyFramework() throws RemoteException {
            return false;
        }

        /**
         * Returns 0, indistinguishable from a remote execJS whose implementation returned 0.
         */
        @Override
        public int execJS(String instanceId, String namespace, String function, QAJSObject[] args) throws RemoteException {
            return 0;
        }

        @Override
        public int runScriptWithTimeout(String instanceId, String namespace, String function, long argsSegUid) throws RemoteException {
            return 0;
        }

        @Override
        public int execJsWithTimeout(long contextId, String instanceId, String namespace, String function, long argsSegUid) throws RemoteException {
            return 0;
        }

        @Override
        public int execJSService(String javascript) throws RemoteException {
            return 0;
        }

        @Override
        public int execJsX(long contextId, String instanceId, String namespace, String function, QAJSObject[] args) throws RemoteException {
            return 0;
        }

        /**
         * null matches what a proxy returns when the remote side wrote flag 0, so callers handle
         * both cases on the same path.
         */
        @Override
        public JSObject executeScript(String script, long contextId) throws RemoteException {
            return null;
        }

        @Override
        public void forceMajorGC() throws RemoteException {
        }

        @Override
        public void forceMajorGCX(long runtimeId) throws RemoteException {
        }

        @Override
        public void forceMinorGC() throws RemoteException {
        }

        /**
         * Reports 0 as the used heap size whenever this default answers.
         */
        @Override
        public int getUsedHeapSize() throws RemoteException {
            return 0;
        }

        @Override
        public int getUsedHeapSizeX(long runtimeId) throws RemoteException {
            return 0;
        }

        /**
         * Returns false, so a caller cannot tell it from a remote runWithParams that reported
         * failure.
         */
        @Override
        public boolean runWithParams(String framework, QAParams params) throws RemoteException {
            return false;
        }

        @Override
        public boolean initFrameworkX(long runtimeId, String framework) throws RemoteException {
            return false;
        }

        @Override
        public void initGlobal(long runtimeId, QAParams params) throws RemoteException {
        }

        @Override
        public boolean notifyDateTimeConfigurationChange() throws RemoteException {
            return false;
        }

        @Override
        public boolean notifyDateTimeConfigurationChangeX(long runtimeId) throws RemoteException {
            return false;
        }

        @Override
        public boolean registerComponents(long runtimeId, QAJSObject[] args) throws RemoteException {
            return false;
        }

        @Override
        public boolean registerModules(long runtimeId, QAJSObject[] args) throws RemoteException {
            return false;
        }

        @Override
        public void releaseContext(long contextId) throws RemoteException {
        }

        @Override
        public void releaseContextX(long contextId) throws RemoteException {
        }

        @Override
        public void releaseRuntime(long runtimeId) throws RemoteException {
        }

        /**
         * false, so code that waits for initialization through this default never sees it become
         * true.
         */
        @Override
        public boolean isInitialized() throws RemoteException {
            return false;
        }

        @Override
        public void setLogTag(String logLevel) throws RemoteException {
        }

        @Override
        public void takeHeapSnapshot(String filename) throws RemoteException {
        }

        @Override
        public boolean terminateJS(String id) throws RemoteException {
            return false;
        }

        /**
         * No effect; the call returns normally even though nothing is shut down.
         */
        @Override
        public void shutdown() throws RemoteException {
        }
    }
}
