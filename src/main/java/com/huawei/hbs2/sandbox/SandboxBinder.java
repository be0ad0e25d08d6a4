/*
 * Exposes one process-wide native JavaScript bridge to remote callers over Binder by forwarding
 * each interface method to the static QABridge. Many methods first call isOwnedBy with the
 * caller's pid and, when it fails, return -1 or false or do nothing. Others, mostly the X variants
 * and the handle-based calls, forward with no such check. Static lock objects serialize calls of
 * the same kind across binder threads. The host lifecycle is driven by pid: registerCallback
 * reports a connection, isRuntimeAlive an acquire, isInitialized a release and shutdown a
 * disconnect.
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
 * sandbox binder
 */
public class SandboxBinder extends HbsV8Sandbox.HbsV8SandboxStub {
    /**
     * Shared by every instance and binder thread; being static lets the class initializer prepare
     * it once per process.
     */
    private static final QABridge bridge = new QABridge();
    /**
     * Each lock serializes one kind of bridge call. Calls sharing a lock exclude each other, such
     * as segmentLock for getBuffer, loadSegment and runScriptWithTimeout, or gcLock for both major
     * GC calls. Calls under different locks may run at the same time.
     */
    private static final Object initLock = new Object();
    private static final Object contextLock = new Object();
    private static final Object releaseLock = new Object();
    private static final Object executeLock = new Object();
    private static final Object execLock = new Object();
    private static final Object terminateLock = new Object();
    private static final Object serviceLock = new Object();
    private static final Object snapshotLock = new Object();
    private static final Object gcLock = new Object();
    private static final Object minorGcLock = new Object();
    private static final Object heapLock = new Object();
    private static final Object destroyLock = new Object();
    private static final Object dateTimeLock = new Object();
    private static final Object segmentLock = new Object();
    /**
     * Written under initLock by runWithParams; volatile makes the latest result visible to other
     * binder threads.
     */
    private volatile boolean frameworkReady = false;

    static {
        // Runs once at class load, before any instance exists. If the library cannot load, class
        // initialization fails and the binder cannot be created.
        QALogUtils.d("HbsV8SandboxBinder", "Load HbsV8.so begin");
        System.loadLibrary("hbsv8");
        // With snapshots on, the runtime is prepared eagerly here, and runWithParams later takes
        // the snapshot path that does not use the script text.
        if (QAEnvironment.isV8SnapshotEnable()) {
            bridge.initRuntime();
        }
        QALogUtils.d("HbsV8SandboxBinder", "Load HbsV8.so end");
    }

    /**
     * read input stream
     *
     * @param inputStream stream
     * @return the constructed string
     * @throws IOException if there is error returned
     */
    private String readStream(InputStream inputStream) throws IOException {
        // Reads until read returns -1, then decodes all bytes at once, so a multibyte UTF-8
        // sequence split across two chunks is still decoded whole. A 20,000-byte stream takes
        // reads of 8192, 8192 and 3616 bytes. An empty stream gives an empty string. The stream is
        // not closed here; the caller owns it.
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        // The charset is passed by name, and toString(String) can throw, so both attempts are
        // guarded and a second failure is rethrown to the caller.
        try {
            return result.toString(String.valueOf(StandardCharsets.UTF_8));
        } catch (IOException ioe) {
            FastLogUtils.wF("HbsV8SandboxBinder", "convertInputStreamToString Exception, try other way");
            try {
                return result.toString(StandardCharsets.UTF_8.name());
            } catch (IOException e) {
                FastLogUtils.wF("HbsV8SandboxBinder", "convertInputStreamToString Exception, throws");
                throw e;
            }
        }
    }

    /**
     * Static, and under segmentLock, so a buffer is never fetched while loadSegment or
     * runScriptWithTimeout holds that lock.
     */
    public static QAJSObject getBuffer(long segment) {
        synchronized (segmentLock) {
            return bridge.getBuffer(segment);
        }
    }

    @Override
    public void setLogTag(String logTag) throws RemoteException {
        // Forwards the tag as the JS log level, with no ownership check.
        QAEnvironment.setJSLogLevel(logTag);
    }

    @Override
    public boolean runWithParams(String jsMerged, QAParams params) {
        QALogUtils.d("HbsV8SandboxBinder", "initFramework start with snapshot:" +
            QAEnvironment.isV8SnapshotEnable());
        long startTime = System.currentTimeMillis();
        // Null or empty input leaves the script null; otherwise it is decoded with
        // fromParcelString before the lock is taken.
        String jsMergedValue = null;
        if (!TextUtils.isEmpty(jsMerged)) {
            jsMergedValue = SandboxUtils.fromParcelString(jsMerged);
        }
        synchronized (initLock) {
            // Snapshot mode ignores the decoded script. The other path passes false and the
            // script, which may be null.
            frameworkReady = QAEnvironment.isV8SnapshotEnable() ? bridge.initFrameworkSnapshot(params)
                : bridge.initFramework(false, jsMergedValue, params);
            QALogUtils.d("HbsV8SandboxBinder", String.format(Locale.ENGLISH,
                "init framework finish, result %s, cost:%d",
                frameworkReady, (System.currentTimeMillis() - startTime)));
            return frameworkReady;
        }
    }

    @Override
    public long getRuntimeHandle() throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "createRuntime......");
        return bridge.createRuntime(QAEnvironment.isV8SnapshotEnable());
    }

    @Override
    public void loadSegment(HbsSegment segment) throws RemoteException {
        synchronized (segmentLock) {
            bridge.addSegment(segment);
        }
    }

    @Override
    public long createContext() throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "createContext");
        synchronized (contextLock) {
            return bridge.createContext();
        }
    }

    @Override
    public long createContextX(long runtimeId) throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "createContextX......");
        return bridge.createContextX(runtimeId);
    }

    @Override
    public boolean destroyFramework() {
        QALogUtils.d("HbsV8SandboxBinder", "destroyFramework......");
        QABridge qabridge = bridge;
        // The value returned is the ownership check, not anything reported by the destroy itself.
        boolean ownedBy = qabridge.isOwnedBy(Binder.getCallingPid());
        if (ownedBy) {
            synchronized (destroyLock) {
                qabridge.destroyFramework();
            }
        }
        return ownedBy;
    }

    @Override
    public int execJS(String jsonParams, String instanceId, String method, QAJSObject[] params) {
        // A null instanceId with registerComponents or registerModules passes for any caller;
        // every other call needs ownership or gets -1. For example, (null, "registerModules") from
        // another pid proceeds, but ("1", "registerModules") returns -1. A null method with a null
        // instanceId throws.
        boolean registerComponent = instanceId == null && method.equals("registerComponents");
        boolean registerModules = instanceId == null && method.equals("registerModules");
        QABridge qaBridge = bridge;
        boolean ownedBy = qaBridge.isOwnedBy(Binder.getCallingPid());
        if (!registerComponent && !registerModules && !ownedBy) {
            return -1;
        }
        synchronized (execLock) {
            return qaBridge.execJS(jsonParams, instanceId, method, params);
        }
    }

    @Override
    public int execJSService(String jsonParams) {
        QALogUtils.d("HbsV8SandboxBinder", "execJSService......");
        QABridge qaBridge = bridge;
        // Non-owners get -1 without the service call running.
        if (qaBridge.isOwnedBy(Binder.getCallingPid())) {
            synchronized (serviceLock) {
                return qaBridge.execJSService(jsonParams);
            }
        }
        return -1;
    }

    @Override
    public int execJsX(long handle, String jsonParams, String instanceId, String method, QAJSObject[] params)
            throws RemoteException {
        // No lock and no ownership check, unlike execJS.
        return bridge.execJsX(handle, jsonParams, instanceId, method, params);
    }

    @Override
    public JSObject executeScript(String script, long runtimeId) throws RemoteException {
        // A JSRuntimeException becomes a type-20 object carrying its message. Other results are
        // tagged by Java type: Integer 1, Double 5, Boolean 3, and anything else, null included,
        // 6.
        synchronized (executeLock) {
            Object value;
            try {
                value = bridge.executeScript(script, runtimeId);
            } catch (JSRuntimeException ex) {
                return new JSObject(20, ex.getMessage());
            }

            if (value instanceof Integer) {
                return new JSObject(1, value);
            } else if (value instanceof Double) {
                return new JSObject(5, value);
            } else if (value instanceof Boolean) {
                return new JSObject(3, value);
            } else {
                return new JSObject(6, value);
            }
        }
    }

    @Override
    public void forceMajorGC() {
        QALogUtils.d("HbsV8SandboxBinder", "forceMajorGC......");
        QABridge qabridge = bridge;
        if (qabridge.isOwnedBy(Binder.getCallingPid())) {
            synchronized (gcLock) {
                // Any Throwable from the bridge, errors included, is logged and swallowed, so the
                // remote caller sees a normal return.
                try {
                    qabridge.forceMajorGC();
                } catch (Throwable ex) {
                    QALogUtils.e("HbsV8SandboxBinder", "non-existent forceMajorGC");
                }
            }
        }
    }

    @Override
    public void forceMajorGCX(long handle) throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "forceMajorGCX......");
        QABridge qabridge = bridge;
        if (qabridge.isOwnedBy(Binder.getCallingPid())) {
            // Uses the same gcLock as forceMajorGC, so major collections on different handles
            // still run one at a time.
            synchronized (gcLock) {
                try {
                    qabridge.forceMajorGCX(handle);
                } catch (Throwable ex) {
                    QALogUtils.e("HbsV8SandboxBinder", "non-existent forceMajorGCX");
                }
            }
        }
    }

    @Override
    public void forceMinorGC() {
        QALogUtils.d("HbsV8SandboxBinder", "forceMinorGC......");
        QABridge hBridge = bridge;
        if (hBridge.isOwnedBy(Binder.getCallingPid())) {
            synchronized (minorGcLock) {
                // No catch here, unlike the major GC calls, so a failure reaches the binder
                // thread.
                hBridge.forceMinorGC();
            }
        }
    }

    @Override
    public boolean isInitialized() {
        // Returns whatever onHostReleaseSandbox reports for the caller's pid.
        int callingPid = Binder.getCallingPid();
        QALogUtils.w("HbsV8SandboxBinder", "releaseSandbox, hostPid  is " + callingPid);
        return bridge.onHostReleaseSandbox(callingPid);
    }

    @Override
    public int execJsWithTimeout(long handle, String jsonParams, String instanceId, String method, long timeout)
            throws RemoteException {
        // Forwarded directly with the timeout, with no lock and no ownership check.
        return bridge.execJSBySandboxX(handle, jsonParams, instanceId, method, timeout);
    }

    @Override
    public int getUsedHeapSize() {
        QALogUtils.d("HbsV8SandboxBinder", "getUsedHeapSize......");
        QABridge qaBridge = bridge;
        // Non-owners get -1.
        if (qaBridge.isOwnedBy(Binder.getCallingPid())) {
            synchronized (heapLock) {
                return qaBridge.getUsedHeapSize();
            }
        }
        return -1;
    }

    @Override
    public int getUsedHeapSizeX(long handle) throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "getUsedHeapSizeX......");
        QABridge qaBridge = bridge;
        if (qaBridge.isOwnedBy(Binder.getCallingPid())) {
            synchronized (heapLock) {
                return qaBridge.getUsedHeapSizeX(handle);
            }
        }
        return -1;
    }

    @Override
    public int runScriptWithTimeout(String script, String instanceId, String method, long handle) {
        // Same gate as execJS, but it runs under segmentLock rather than execLock. It can
        // therefore overlap execJS but not segment loading or getBuffer.
        boolean registerComponent = instanceId == null && method.equals("registerComponents");
        boolean registerModules = instanceId == null && method.equals("registerModules");
        QABridge qaBridge = bridge;
        boolean ownedBy = qaBridge.isOwnedBy(Binder.getCallingPid());
        if (!registerComponent && !registerModules && !ownedBy) {
            return -1;
        }
        synchronized (segmentLock) {
            return qaBridge.execJSBySandbox(script, instanceId, method, handle);
        }
    }

    @Override
    public boolean initFrameworkX(long handle, String jsMergedPath) throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "initFrameworkX......");
        // The path is decoded without an empty check, unlike runWithParams.
        return bridge.initFrameworkX(handle, SandboxUtils.fromParcelString(jsMergedPath));
    }

    @Override
    public void initGlobal(long handle, QAParams params) throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "initGlobal......");
        bridge.initGlobal(handle, params);
    }

    @Override
    public boolean execJsFromDescriptor(String id, ParcelFileDescriptor fd, QAJSObject[] params) {
        // params must hold at least one element, since params[0] is passed on. The call returns
        // false only when reading fails and true otherwise, whatever execJS returns. That includes
        // -1 for a non-owner, because createInstance with a null instanceId is not one of the open
        // methods.
        FileDescriptor fileDescriptor = fd.getFileDescriptor();
        String content;
        // 通过文件描述符创建文件流，并使用文件流操作文件
        try (ParcelFileDescriptor descriptor = fd; FileInputStream inputStream = new FileInputStream(fileDescriptor)) {
            content = readStream(inputStream);
        } catch (IOException ex) {
            FastLogUtils.iF("HbsV8SandboxBinder", "cannot get stream from share mem.");
            return false;
        }
        // The id goes as jsonParams, and the arguments are a type-2 id, the type-3 file content
        // and the caller's first parameter.
        execJS(id, null, "createInstance", new QAJSObject[] {
            new QAJSObject(2, id),
            new QAJSObject(3, content),
            params[0]
        });
        try {
            // A failure to close is only logged and does not change the result.
            fd.close();
        } catch (IOException ex) {
            QALogUtils.e("HbsV8SandboxBinder", "close share memory failed:" + ex.getMessage());
        }
        return true;
    }

    @Override
    public boolean notifyDateTimeConfigurationChange() {
        QALogUtils.d("HbsV8SandboxBinder", "notifyDateTimeConfigurationChange......");
        QABridge qaBridge = bridge;
        // Returns the ownership check, whether or not a notification was sent.
        boolean ownedBy = qaBridge.isOwnedBy(Binder.getCallingPid());
        if (ownedBy) {
            synchronized (dateTimeLock) {
                qaBridge.notifyDateTimeConfigurationChange();
            }
        }
        return ownedBy;
    }

    @Override
    public boolean notifyDateTimeConfigurationChangeX(long handle) throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "notifyDateTimeConfigurationChangeX......");
        // No ownership check, unlike the non-X variant.
        return bridge.notifyDateTimeConfigurationChangeX(handle);
    }

    @Override
    public void registerCallback(@NonNull IBinder callBack) {
        // Passes the caller's pid and binder to onHostConnected.
        int callingPid = Binder.getCallingPid();
        QALogUtils.w("HbsV8SandboxBinder", "bindHostConnection, hostPid is " + callingPid);
        bridge.onHostConnected(callingPid, callBack);
    }

    @Override
    public boolean registerComponents(long handle, QAJSObject[] components) throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "registerComponents......");
        // Forwarded without a lock or a check, as is registerModules below.
        return bridge.registerComponents(handle, components);
    }

    @Override
    public boolean registerModules(long handle, QAJSObject[] modules) throws RemoteException {
        QALogUtils.d("HbsV8SandboxBinder", "registerModules......");
        return bridge.registerModules(handle, modules);
    }

    @Override
    public void releaseContext(long contextId) throws RemoteException {
        // Shares releaseLock with releaseContextX, so the two release calls never overlap.
        synchronized (releaseLock) {
            bridge.releaseContext(contextId);
        }
    }

    @Override
    public void releaseContextX(long handle) throws RemoteException {
        synchronized (releaseLock) {
            bridge.releaseContextX(handle);
        }
    }

    @Override
    public void releaseRuntime(long runtimeId) throws RemoteException {
        // Forwarded without a lock.
        bridge.releaseRuntime(runtimeId);
    }

    @Override
    public boolean isRuntimeAlive() {
        // Returns whatever onHostAcquireSandbox reports for the caller's pid.
        int callingPid = Binder.getCallingPid();
        QALogUtils.w("HbsV8SandboxBinder", "acquireSandbox, hostPid  is " + callingPid);
        return bridge.onHostAcquireSandbox(callingPid);
    }

    @Override
    public void takeHeapSnapshot(String saveFilePath) {
        QALogUtils.d("HbsV8SandboxBinder", "takeHeapSnapshot......");
        QABridge qaBridge = bridge;
        // The path is passed as given, and non-owners are ignored with no signal.
        if (qaBridge.isOwnedBy(Binder.getCallingPid())) {
            synchronized (snapshotLock) {
                qaBridge.takeHeapSnapshot(saveFilePath);
            }
        }
    }

    @Override
    public boolean terminateJS(String jsonParams) {
        QALogUtils.d("HbsV8SandboxBinder", "terminateJS......");
        QABridge qaBridge = bridge;
        // Returns the ownership check, not a termination result.
        boolean ownedBy = qaBridge.isOwnedBy(Binder.getCallingPid());
        if (ownedBy) {
            synchronized (terminateLock) {
                qaBridge.terminateJS(jsonParams);
            }
        }
        return ownedBy;
    }

    @Override
    public void shutdown() {
        int callingPid = Binder.getCallingPid();
        // Reports the caller's pid to onHostDisconnected.
        QALogUtils.w("HbsV8SandboxBinder", "unbindHostConnection, hostPid is " + callingPid);
        bridge.onHostDisconnected(callingPid);
    }
}
