/*
 * Runs in the sandbox process as the Binder service that forwards host IPC calls to one static
 * QABridge, which wraps the native V8 library loaded when the class initializes. Most methods
 * without an X suffix first check that the calling process owns the bridge, using
 * Binder.getCallingPid, and return -1 or false when it does not. Each kind of call holds its own
 * lock object, so calls of one kind run one at a time while different kinds can overlap. Segment
 * storage, buffer lookup and segment-based execution all share BRIDGE_LOCK. acquireSandbox,
 * bindHostConnection, releaseSandbox and unbindHostConnection report the caller's pid to the
 * bridge so it can track the hosts.
 */
package com.huawei.hbs2.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.bridge.JSRuntimeException;
import com.huawei.quickapp.framework.bridge.QABridge;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.bridge.QAParams;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Binders implemented within the sandbox to export native abilities.
 */
public class HbsV8SandboxBinder extends IHbsV8Sandbox.Stub {
    private static final String TAG = "HbsV8SandboxBinder";
    private static final String METHOD_REGISTER_COMPONENTS = "registerComponents";
    private static final String METHOD_REGISTER_MODULES = "registerModules";
    private static final String V8_SO_NAME = "hbsv8";
    /**
     * Static, so every instance of this binder in the process drives the same bridge and the same
     * native state.
     */
    private static final QABridge BRIDGE = new QABridge();
    /**
     * Each lock serializes one kind of call. Some pairs share a lock: forceMajorGC and
     * forceMajorGCX, getUsedHeapSize and getUsedHeapSizeX, releaseContext and releaseContextX.
     */
    private static final Object INIT_FRAMEWORK_LOCK = new Object();
    private static final Object CREATE_CONTEXT_LOCK = new Object();
    private static final Object RELEASE_CONTEXT_LOCK = new Object();
    private static final Object EXECUTE_SCRIPT_LOCK = new Object();
    private static final Object EXEC_JS_LOCK = new Object();
    private static final Object TERMINATE_JS_LOCK = new Object();
    private static final Object EXEC_JS_SERVICE_LOCK = new Object();
    private static final Object TAKE_SNAPSHOT_LOCK = new Object();
    private static final Object FORCE_MAJOR_GC_LOCK = new Object();
    private static final Object FORCE_MIN_GC_LOCK = new Object();
    private static final Object GET_HEAP_SIZE_LOCK = new Object();
    private static final Object DESTROY_FRAMEWORK_LOCK = new Object();
    private static final Object NOTIFY_DATA_TIME_CHANGE_LOCK = new Object();
    /**
     * Guards addSegment, getBufferBySegmentId and execJSBySegmentId, so a segment is not looked up
     * or executed while another is being added.
     */
    private static final Object BRIDGE_LOCK = new Object();
    /**
     * Written only by initFramework while it holds INIT_FRAMEWORK_LOCK. It is volatile so other
     * binder threads read the latest result.
     */
    private volatile boolean isFrameworkInitialized = false;

    // Initialize v8: load hbsv8
    static {
        QALogUtils.d(TAG, "Load HbsV8.so begin");
        // Loads once per process at class initialization, before any BRIDGE call reaches native
        // code. If the library cannot be loaded, class initialization fails and the binder cannot
        // be used.
        System.loadLibrary(V8_SO_NAME);
        // With snapshots enabled, the runtime is set up here ahead of time, and initFramework
        // later uses initFrameworkSnapshot instead of evaluating framework source.
        if (QAEnvironment.isV8SnapshotEnable()) {
            BRIDGE.initRuntime();
        }
        QALogUtils.d(TAG, "Load HbsV8.so end");
    }

    /**
     * Reads the stream to its end and decodes the bytes as UTF-8. A read failure propagates at
     * once. A decoding failure is retried once, then rethrown to the caller.
     */
    private String convertInputStreamToString(final InputStream inputStueam) throws IOException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[8192];
        int len;
        // read returns -1 at end of stream. For example, 20000 bytes arrive as chunks of 8192,
        // 8192 and 3616.
        while ((len = inputStueam.read(bytes)) != -1) {
            outputStream.write(bytes, 0, len);
        }
        String outputString;
        try {
            outputString = outputStream.toString(String.valueOf(StandardCharsets.UTF_8));
        } catch (IOException ioe) {
            FastLogUtils.wF(TAG, "convertInputStreamToString Exception, try other way");
            try {
                outputString = outputStream.toString(StandardCharsets.UTF_8.name());
            } catch (IOException finalException) {
                FastLogUtils.wF(TAG, "convertInputStreamToString Exception, throws");
                throw finalException;
            }
        }
        return outputString;
    }

    /**
     * Static, so code outside the binder can fetch a buffer stored by addSegment. It takes
     * BRIDGE_LOCK so a lookup never interleaves with a segment being added or executed.
     */
    public static QAJSObject getBufferBySegmentId(final long id) {
        synchronized (BRIDGE_LOCK) {
            return BRIDGE.getBuffer(id);
        }
    }

    @Override
    public boolean acquireSandbox() {
        // Inside a binder transaction this is the pid of the remote caller. The bridge uses it to
        // decide which host holds the sandbox.
        int pid = Binder.getCallingPid();
        QALogUtils.w(TAG, "acquireSandbox, hostPid  is " + pid);
        return BRIDGE.onHostAcquireSandbox(pid);
    }

    @Override
    public void addSegment(final HbsSegment segment) throws RemoteException {
        // The segment stays in the bridge and is referenced later by id, through execJSBySegmentId
        // or getBufferBySegmentId.
        synchronized (BRIDGE_LOCK) {
            BRIDGE.addSegment(segment);
        }
    }

    @Override
    public void bindHostConnection(@NonNull final IBinder connection) {
        int pid = Binder.getCallingPid();
        QALogUtils.w(TAG, "bindHostConnection, hostPid is " + pid);
        // Stores the host's binder for this pid. unbindHostConnection reports the disconnect for
        // the same pid.
        BRIDGE.onHostConnected(pid, connection);
    }

    @Override
    public long createContext() throws RemoteException {
        QALogUtils.d(TAG, "createContext");
        synchronized (CREATE_CONTEXT_LOCK) {
            return BRIDGE.createContext();
        }
    }

    @Override
    public long createContextX(final long id) throws RemoteException {
        QALogUtils.d(TAG, "createContextX......");
        // Takes no lock and does no ownership check, unlike createContext.
        return BRIDGE.createContextX(id);
    }

    @Override
    public boolean createInstance(final String instanceId, final ParcelFileDescriptor pfd, final QAJSObject[] args) {

        // Receives the data.
        String js = null;
        // The JS source arrives through a file descriptor rather than in the parcel. It is read
        // fully, then the descriptor is closed on both the failure path and the success path.
        final FileDescriptor fd = pfd.getFileDescriptor();
        String errInfo = null;
        try (final InputStream fis = new FileInputStream(fd)) {
            js = convertInputStreamToString(fis);
        } catch (IOException ex) {
            errInfo = "cannot get stream from share mem.";
        }

        // js stays null only when reading failed, and in that case errInfo has been set.
        if (js == null) {
            FastLogUtils.iF(TAG, errInfo);
            try {
                pfd.close();
            } catch (IOException e) {
                QALogUtils.e(TAG, "close share memory failed:" + e.getMessage());
            }
            return false;
        }

        // The parameters are the instance id, the source, then args[0], so args must have at least
        // one element or indexing throws. The call goes through execJS with a null namespace, so
        // execJS's ownership check applies. Its result is not checked, so true means only that the
        // source was read.
        final QAJSObject[] params = {new QAJSObject(2, instanceId),
            new QAJSObject(3, js), args[0]};
        execJS(instanceId, null, "createInstance", params);

        try {
            pfd.close();
        } catch (IOException e) {
            QALogUtils.e(TAG, "close share memory failed:" + e.getMessage());
        }
        return true;
    }

    @Override
    public long createRuntime() throws RemoteException {
        QALogUtils.d(TAG, "createRuntime......");
        // Passes the snapshot flag so the native runtime is created in the same mode that
        // initFramework will use.
        return BRIDGE.createRuntime(QAEnvironment.isV8SnapshotEnable());
    }

    @Override
    public boolean destroyFramework() {
        QALogUtils.d(TAG, "destroyFramework......");
        // The returned value reports whether the caller owned the bridge, not whether destruction
        // succeeded.
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            synchronized (DESTROY_FRAMEWORK_LOCK) {
                BRIDGE.destroyFramework();
            }
        }
        return owned;
    }

    @Override
    public int execJS(final String instanceId, final String namespace, final String func, final QAJSObject[] args) {
        // func must be non-null, or equals throws. registerComponents and registerModules with a
        // null namespace are accepted from any process. Every other call needs ownership,
        // otherwise -1 is returned without running anything.
        final boolean call1 = namespace == null && func.equals(METHOD_REGISTER_COMPONENTS);
        final boolean call2 = namespace == null && func.equals(METHOD_REGISTER_MODULES);
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());

        // Registration calls are allowed without the ownership check.
        if (call1 || call2 || owned) {
            synchronized (EXEC_JS_LOCK) {
                return BRIDGE.execJS(instanceId, namespace, func, args);
            }
        }
        return -1;
    }

    @Override
    public int execJSBySegmentId(final String instanceId, final String namespace, final String func,
                                 final long segmentId) {
        final boolean call1 = namespace == null && func.equals(METHOD_REGISTER_COMPONENTS);
        final boolean call2 = namespace == null && func.equals(METHOD_REGISTER_MODULES);
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (call1 || call2 || owned) {
            // Uses BRIDGE_LOCK rather than EXEC_JS_LOCK because the script comes from a stored
            // segment, which addSegment may be changing.
            synchronized (BRIDGE_LOCK) {
                return BRIDGE.execJSBySandbox(instanceId, namespace, func, segmentId);
            }
        }
        return -1;
    }

    @Override
    public int execJSBySegmentIdX(final long id, final String instanceId, final String namespace, final String func,
                                  final long segmentId) throws RemoteException {
        // No ownership check and no lock. The caller chooses the runtime through id.
        return BRIDGE.execJSBySandboxX(id, instanceId, namespace, func, segmentId);
    }

    @Override
    public int execJSService(final String js) {
        QALogUtils.d(TAG, "execJSService......");
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            synchronized (EXEC_JS_SERVICE_LOCK) {
                return BRIDGE.execJSService(js);
            }
        }
        return -1;
    }

    @Override
    public int execJsX(final long contextId, final String instanceId, final String namespace, final String func,
                       final QAJSObject[] args) throws RemoteException {
        return BRIDGE.execJsX(contextId, instanceId, namespace, func, args);
    }

    @Override
    public JSObject executeScript(final String js, final long contextId) throws RemoteException {
        synchronized (EXECUTE_SCRIPT_LOCK) {
            try {
                final Object result = BRIDGE.executeScript(js, contextId);
                // Maps the Java type of the result to a JSObject tag: Integer gets 1, Double gets
                // 5, Boolean gets 3, and anything else, including null, gets 6. A
                // JSRuntimeException becomes tag 20 carrying its message instead of an IPC error.
                if (result instanceof Integer) {
                    return new JSObject(1, result);
                } else if (result instanceof Double) {
                    return new JSObject(5, result);
                } else if (result instanceof Boolean) {
                    return new JSObject(3, result);
                } else {
                    return new JSObject(6, result);
                }
            } catch (JSRuntimeException exception) {
                return new JSObject(20, exception.getMessage());
            }
        }
    }

    @Override
    public void forceMajorGC() {
        QALogUtils.d(TAG, "forceMajorGC......");
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            synchronized (FORCE_MAJOR_GC_LOCK) {
                // Any Throwable from the native call is logged and swallowed, so a GC request
                // never fails the binder transaction.
                try {
                    BRIDGE.forceMajorGC();
                } catch (Throwable e) {
                    QALogUtils.e(TAG, "non-existent forceMajorGC");
                }
            }
        }
    }

    @Override
    public void forceMajorGCX(final long runtime) throws RemoteException {
        QALogUtils.d(TAG, "forceMajorGCX......");
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            // Shares the lock with forceMajorGC, so the two major-GC paths never run together.
            synchronized (FORCE_MAJOR_GC_LOCK) {
                try {
                    BRIDGE.forceMajorGCX(runtime);
                } catch (Throwable e) {
                    QALogUtils.e(TAG, "non-existent forceMajorGCX");
                }
            }
        }
    }

    @Override
    public void forceMinorGC() {
        QALogUtils.d(TAG, "forceMinorGC......");
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            synchronized (FORCE_MIN_GC_LOCK) {
                BRIDGE.forceMinorGC();
            }
        }
    }

    @Override
    public int getUsedHeapSize() {
        QALogUtils.d(TAG, "getUsedHeapSize......");
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            synchronized (GET_HEAP_SIZE_LOCK) {
                // An owner gets the bridge's value, while a non-owner gets -1.
                return BRIDGE.getUsedHeapSize();
            }
        }
        return -1;
    }

    @Override
    public int getUsedHeapSizeX(final long runtime) throws RemoteException {
        QALogUtils.d(TAG, "getUsedHeapSizeX......");
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            synchronized (GET_HEAP_SIZE_LOCK) {
                return BRIDGE.getUsedHeapSizeX(runtime);
            }
        }
        return -1;
    }

    @Override
    public boolean initFramework(final String framework, final QAParams params) {
        QALogUtils.d(TAG, "initFramework start with snapshot:" + QAEnvironment.isV8SnapshotEnable());
        long start = System.currentTimeMillis();
        String processed = null;
        // Empty or null source is not processed, and null reaches initFramework. When snapshots
        // are enabled, the processed source is not used at all.
        if (!TextUtils.isEmpty(framework)) {
            processed = FrameworkCodec.process(framework);
        }
        synchronized (INIT_FRAMEWORK_LOCK) {
            // The result is stored in the volatile field and also returned, all under the lock, so
            // two concurrent initializations cannot interleave.
            isFrameworkInitialized = QAEnvironment.isV8SnapshotEnable() ? BRIDGE.initFrameworkSnapshot(params)
                : BRIDGE.initFramework(false, processed, params);
            QALogUtils.d(TAG, String.format(Locale.ENGLISH, "init framework finish, result %s, cost:%d",
                isFrameworkInitialized, System.currentTimeMillis() - start));
            return isFrameworkInitialized;
        }
    }

    @Override
    public boolean initFrameworkX(final long id, final String framework) throws RemoteException {
        QALogUtils.d(TAG, "initFrameworkX......");
        // Unlike initFramework, the source is processed with no emptiness check.
        return BRIDGE.initFrameworkX(id, FrameworkCodec.process(framework));
    }

    @Override
    public void initGlobal(final long id, final QAParams params) throws RemoteException {
        QALogUtils.d(TAG, "initGlobal......");
        BRIDGE.initGlobal(id, params);
    }

    @Override
    public boolean notifyDateTimeConfigurationChange() {
        QALogUtils.d(TAG, "notifyDateTimeConfigurationChange......");
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            synchronized (NOTIFY_DATA_TIME_CHANGE_LOCK) {
                BRIDGE.notifyDateTimeConfigurationChange();
            }
        }
        // Like destroyFramework, returns whether the caller owned the bridge.
        return owned;
    }

    @Override
    public boolean notifyDateTimeConfigurationChangeX(final long runtime) throws RemoteException {
        QALogUtils.d(TAG, "notifyDateTimeConfigurationChangeX......");
        // No ownership check and no lock. The runtime is chosen by the caller.
        return BRIDGE.notifyDateTimeConfigurationChangeX(runtime);
    }

    @Override
    public boolean registerComponents(final long id, final QAJSObject[] compons) throws RemoteException {
        QALogUtils.d(TAG, "registerComponents......");
        return BRIDGE.registerComponents(id, compons);
    }

    @Override
    public boolean registerModules(final long id, final QAJSObject[] modules) throws RemoteException {
        QALogUtils.d(TAG, "registerModules......");
        return BRIDGE.registerModules(id, modules);
    }

    @Override
    public void releaseContext(final long id) throws RemoteException {
        // Shares RELEASE_CONTEXT_LOCK with releaseContextX, so the two release paths never
        // overlap.
        synchronized (RELEASE_CONTEXT_LOCK) {
            BRIDGE.releaseContext(id);
        }
    }

    @Override
    public void releaseContextX(final long id) throws RemoteException {
        synchronized (RELEASE_CONTEXT_LOCK) {
            BRIDGE.releaseContextX(id);
        }
    }

    @Override
    public void releaseRuntime(final long id) throws RemoteException {
        // Runs without a lock and without an ownership check.
        BRIDGE.releaseRuntime(id);
    }

    @Override
    public boolean releaseSandbox() {
        int pid = Binder.getCallingPid();
        QALogUtils.w(TAG, "releaseSandbox, hostPid  is " + pid);
        // The bridge decides from the caller's pid whether the release is accepted and reports
        // that as the result.
        return BRIDGE.onHostReleaseSandbox(pid);
    }

    @Override
    public void setLogLevel(final String logLevel) throws RemoteException {
        // Changes a process-wide JS log level for any caller, with no ownership check.
        QAEnvironment.setJSLogLevel(logLevel);
    }

    @Override
    public void takeHeapSnapshot(final String snapshotPath) {
        QALogUtils.d(TAG, "takeHeapSnapshot......");
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            synchronized (TAKE_SNAPSHOT_LOCK) {
                // Runs only for the owning host, and the call returns nothing either way.
                BRIDGE.takeHeapSnapshot(snapshotPath);
            }
        }
    }

    @Override
    public boolean terminateJS(final String instanceId) {
        QALogUtils.d(TAG, "terminateJS......");
        final boolean owned = BRIDGE.isOwnedBy(Binder.getCallingPid());
        if (owned) {
            synchronized (TERMINATE_JS_LOCK) {
                // The returned value reflects ownership, not whether the instance was running.
                BRIDGE.terminateJS(instanceId);
            }
        }
        return owned;
    }

    @Override
    public void unbindHostConnection() {
        int pid = Binder.getCallingPid();
        QALogUtils.w(TAG, "unbindHostConnection, hostPid is " + pid);
        // Pairs with bindHostConnection. Only the pid is passed, so the bridge must have recorded
        // the connection under that same pid.
        BRIDGE.onHostDisconnected(pid);
    }
}
