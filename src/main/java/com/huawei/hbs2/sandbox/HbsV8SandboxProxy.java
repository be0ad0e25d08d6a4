/*
 * Stands in for a sandbox that runs in a separately bound service, so callers use the sandbox
 * interface without handling binding or reconnection. connectSandbox binds the service; when the
 * binder arrives, the connection callback links a death recipient and onSandboxConnected stores
 * the stub, registers the host callback and wakes threads blocked on the shared lock. Most
 * interface methods wrap their remote call in SandboxUtils.invokeOrDefault and first call
 * waitForSandbox, which blocks up to 10 seconds for a live stub and otherwise restarts the binding
 * and throws. Payloads that SandboxUtils treats as large are split into segments and loaded one by
 * one before the script call. An unexpected death of the service kills the current process, while
 * disconnectSandbox marks its unbind as intentional so that it does not.
 */
package com.huawei.hbs2.sandbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.JSMonitor;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.bridge.QAParams;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

/**
 * Proxy class of the sandbox. The proxy hides the sandbox lifecycle/connection from the
 * caller.
 */
public class HbsV8SandboxProxy extends HbsV8Sandbox.HbsV8SandboxStub {
    /**
     * Static, so it is shared by every proxy instance: a notifyAll in any instance's
     * onSandboxConnected wakes the waitForSandbox callers of all instances, and each of them then
     * rechecks only its own stub.
     */
    private static final Object sLock = new Object();

    private static final String TAG = "HbsV8SandboxProxy";

    /**
     * Set by the first accepted connectSandbox call and reused by restartSandbox; connectSandbox
     * refuses a different component afterwards, so one proxy serves one service.
     */
    private ComponentName sandboxComponent;

    /**
     * Remote stub, written on the connection and death callbacks and read on caller threads, hence
     * volatile. Null until connected and again after a crash or a lost connection.
     */
    private volatile HbsV8Sandbox sandbox;

    /**
     * Held weakly so the proxy does not keep the binding context alive; once the context has been
     * collected, restartSandbox stops early and disconnectSandbox skips the unbind. Empty until
     * connectSandbox replaces it.
     */
    private WeakReference<Context> contextRef = new WeakReference<>(null);

    // set when the sandbox is unbound on purpose, so its death does not kill this process
    private volatile boolean intentionalDisconnect = false;

    /**
     * the service connection to manage sandbox lifecycle in {@link #connectSandbox(Context,
     * ComponentName)}
     */
    private final ServiceConnection serviceConnection =
            new ServiceConnection() {
                // Death recipient linked in onServiceConnected: it runs when the service's binder
                // dies, clears the stub and the connected flag, and for a death not announced by
                // disconnectSandbox also ends this process.
                private void handleServiceCrash() {
                    QALogUtils.e(TAG, "remote service crashed.");
                    sandbox = null;
                    sandboxConnected = false;
                    if (!intentionalDisconnect) {
                        FastLogUtils.iF(TAG,
                            "peer service was died, kill current process.");
                        Process.killProcess(Process.myPid());
                    }
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    QALogUtils.d(TAG, "onServiceConnected name = " + name);
                    try {
                        // If linking fails the error is only logged and the connection still
                        // proceeds, but a later death of the service would then not reach
                        // handleServiceCrash.
                        service.linkToDeath(this::handleServiceCrash, 0);
                    } catch (RemoteException e) {
                        QALogUtils.e(TAG,
                                "onServiceConnected, RemoteException" + e.getMessage());
                    }
                    // Converts the raw binder to the sandbox interface before handing it over;
                    // onSandboxConnected is what wakes the threads waiting in waitForSandbox.
                    onSandboxConnected(HbsV8Sandbox.HbsV8SandboxStub.asInterface(service));
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // The system calls this when a still-bound service is lost, not after
                    // unbindService; cleanup is shared with onSandboxDisconnected and does not
                    // kill the process.
                    onSandboxDisconnected();
                }
            };

    /**
     * Callback binder registered to the sandbox.
     */
    private final SandboxHostBinder callback = new SandboxHostBinder();

    /**
     * True once bindService has accepted the binding, which can be before the stub arrives; the
     * stub itself is tracked by the sandbox field. Cleared by disconnectSandbox,
     * onSandboxDisconnected and the death callback.
     */
    private volatile boolean sandboxConnected = false;

    /**
     * if it works
     *
     * @return true alive, otherwise false
     */
    private boolean isSandboxAlive() {
        // pingBinder returns false once the remote process is gone, so a stale stub whose service
        // has died counts as not alive even before the death callback clears it.
        return sandbox != null && sandbox.asBinder().pingBinder();
    }

    /**
     * Called when the sandbox service disconnects.
     */
    private void onSandboxDisconnected() {
        QALogUtils.i(TAG, "onSandboxDisconnected");
        // shutdown is tried on the old stub and may fail when the service is already gone, so any
        // Throwable is caught and the state is still cleared in finally.
        try {
            if (sandbox != null) {
                sandbox.shutdown();
            }
        } catch (Throwable t) {
            QALogUtils.e(TAG, "onSandboxDisconnected exception:" + t.getMessage());
        } finally {
            sandboxConnected = false;
            sandbox = null;
            if (JSMonitor.getInstance() != null) {
                JSMonitor.getInstance().stopTrack();
            }
        }
    }

    /**
     * Unbinds and binds the same component again with the stored context; waitForSandbox calls it
     * after a timeout and onSandboxConnected calls it when registering the callback fails. Without
     * a stored component or a live context it only logs and returns.
     */
    private void restartSandbox() {
        if (sandboxComponent == null) {
            QALogUtils.e(TAG,
                    "restartSandbox, sandboxServiceName cannot be null");
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            QALogUtils.e(TAG, "restartSandbox, context is null");
            return;
        }

        // first disconnect the sandbox, then reconnect the sandbox
        disconnectSandbox();
        // Reset after disconnectSandbox set it, so a later death of the new binding is again
        // treated as a crash.
        intentionalDisconnect = false;
        Intent intent = new Intent().setComponent(sandboxComponent);
        if (!sandboxConnected) {
            // bindService only starts the binding; the new stub arrives later through
            // onServiceConnected, which notifies the waiters.
            sandboxConnected = context.bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            QALogUtils.w(TAG,
                "restartSandbox isSandboxConnected =  " + sandboxConnected);
        }
    }

    /**
     * Blocks the caller until the stub is alive. Example: with no stub a caller waits on sLock; if
     * onSandboxConnected notifies after 2 s it rechecks, finds the stub alive and returns. If 10 s
     * pass, or a wake-up comes while the stub is still not alive, it restarts the binding and
     * throws TimeoutException out of the Callable given to invokeOrDefault.
     */
    private void waitForSandbox() throws InterruptedException, TimeoutException {
        if (isSandboxAlive()) {
            return;
        }
        synchronized (sLock) {
            // The wait is not looped, so one wake-up or the timeout leads to a single recheck. If
            // the notify happened between the first check and this wait, the full 10 s pass and
            // the recheck then finds the stub alive.
            sLock.wait(10000); // 10s
            if (!isSandboxAlive()) {
                // restart the sandbox.
                restartSandbox();
                throw new TimeoutException("Sandbox Connection Timeout!");
            }
        }
    }

    @Override
    public void setLogTag(final String tag) throws RemoteException {
        // Pattern shared by the forwarding methods: the lambda waits for the stub and then calls
        // it, and the second argument is the fallback value handed to invokeOrDefault, here null
        // for a void call.
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    sandbox.setLogTag(tag);
                    return null;
                },
                null);
    }

    /**
     * Public entry that installs a stub: it is stored first so that the isRuntimeAlive call below
     * finds it alive and does not wait. Waiters are notified only when registration succeeds; on
     * RemoteException the binding is restarted instead.
     */
    public void onSandboxConnected(HbsV8Sandbox sandbox) {
        try {
            QALogUtils.i(TAG, "onSandboxConnected");
            this.sandbox = sandbox;
            // Registers this proxy's SandboxHostBinder with the remote side; a RemoteException
            // here skips the notify and goes to the catch.
            sandbox.registerCallback(callback);

            // The result is not used; the call forwards isRuntimeAlive to the new stub right after
            // connecting.
            isRuntimeAlive();

            synchronized (sLock) {
                sLock.notifyAll();
            }
        } catch (RemoteException e) {
            QALogUtils.e(TAG, "onSandboxConnected error:" + e.getMessage());
            restartSandbox();
        }
    }

    /**
     * Splits one object into segments, loads each through loadSegment, each load waiting for the
     * sandbox, and returns the segments' id. Uses the same HbsSegments arguments as the
     * large-payload paths of execJS and execJsX.
     */
    public long transferJSObject(QAJSObject object) {
        HbsSegments segments = new HbsSegments<>(object, 102400, 0);
        for (HbsSegment segment : (Iterable<HbsSegment>) segments) {
            loadSegment(segment);
        }
        return segments.getId();
    }

    @Override
    public boolean runWithParams(final String framework, final QAParams params) {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        // An empty framework name passes null to the sandbox; a non-empty name is
                        // first loaded through SandboxUtils.loadFramework, and the call returns
                        // false without a remote call when loading yields empty text. Example:
                        // framework "" gives sandbox.runWithParams(null, params).
                        String initFramework = null;
                        if (!TextUtils.isEmpty(framework)) {
                            initFramework = SandboxUtils.loadFramework(framework);
                            if (TextUtils.isEmpty(initFramework)) {
                                QALogUtils.e(TAG,
                                    "framework is empty, cannot load.");
                                return false;
                            }
                        }
                        return sandbox.runWithParams(initFramework, params);
                    } else {
                        QALogUtils.e(TAG, "initFramework hbsV8Sandbox is null ");
                        return false;
                    }
                },
                false);
    }

    @Override
    public long getRuntimeHandle() throws RemoteException {
        // -1 is the failure value both when the stub is null after waiting and as the
        // invokeOrDefault fallback; the other create and get methods below follow the same
        // convention.
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.getRuntimeHandle();
                    } else {
                        QALogUtils.e(TAG, "createRuntime hbsV8Sandbox is null ");
                        return -1L;
                    }
                },
                -1L);
    }

    @Override
    public void loadSegment(HbsSegment segment) {
        // Also used by transferJSObject, execJS and execJsX for each segment in turn.
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    sandbox.loadSegment(segment);
                    return null;
                },
                null);
    }

    @Override
    public long createContext() throws RemoteException {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.createContext();
                    } else {
                        QALogUtils.e(TAG, "createContext hbsV8Sandbox is null ");
                        return -1L;
                    }
                },
                -1L);
    }

    @Override
    public long createContextX(final long runtimeHandle) throws RemoteException {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.createContextX(runtimeHandle);
                    } else {
                        QALogUtils.e(TAG, "createContextX hbsV8Sandbox is null ");
                        return -1L;
                    }
                },
                -1L);
    }

    @Override
    public boolean destroyFramework() {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.destroyFramework();
                    } else {
                        QALogUtils.e(TAG, "destroyFramework hbsV8Sandbox is null ");
                        return false;
                    }
                },
                false);
    }

    @Override
    public int execJS(final String scriptName,
                      final String script,
                      final String url,
                      final QAJSObject[] objects) {
        // large payloads are sent as segments
        if (!SandboxUtils.isLargePayload(objects)) {
            // Payloads that SandboxUtils.isLargePayload does not class as large go out in a single
            // remote execJS call.
            return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.execJS(scriptName, script, url, objects);
                    } else {
                        QALogUtils.e(TAG, "execJS hbsV8Sandbox is null ");
                        return (-1);
                    }
                },
                (-1));
        }
        // Large payloads: each segment is loaded in order, each load waiting for the sandbox, and
        // the script then runs through runScriptWithTimeout with the segments' id as its last
        // argument.
        try {
            HbsSegments segments = new HbsSegments<>(objects, 102400, 0);
            for (HbsSegment segment : (Iterable<HbsSegment>) segments) { // segment one by one
                loadSegment(segment);
            }
            return runScriptWithTimeout(scriptName, script, url, segments.getId());
        } catch (IllegalArgumentException e) {
            QALogUtils.e(TAG, "execJS Segments: " + e.getMessage());
            // An IllegalArgumentException that reaches here from building or loading the segments
            // ends the call with -1, like the other failures.
            return (-1);
        }
    }

    @Override
    public int execJSService(final String service) throws RemoteException {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.execJSService(service);
                    } else {
                        QALogUtils.e(TAG, "execJSService hbsV8Sandbox is null ");
                        return (-1);
                    }
                },
                (-1));
    }

    @Override
    public int execJsX(long runtimeHandle, String script, String scriptName, String url, QAJSObject[] objects) {
        // large payloads are sent as segments
        if (!SandboxUtils.isLargePayload(objects)) {
            return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.execJsX(runtimeHandle, script, scriptName, url, objects);
                    } else {
                        QALogUtils.e(TAG, "execJsX hbsV8Sandbox is null ");
                        return (-1);
                    }
                },
                (-1));
        }
        try {
            // Same segmenting as execJS, but the segments' id goes to execJsWithTimeout together
            // with the runtime handle.
            HbsSegments segments = new HbsSegments<>(objects, 102400, 0);
            for (HbsSegment segment : (Iterable<HbsSegment>) segments) {
                loadSegment(segment);
            }
            return execJsWithTimeout(runtimeHandle, script, scriptName, url, segments.getId());
        } catch (IllegalArgumentException e) {
            QALogUtils.e(TAG, "execJSX Segments: " + e.getMessage());
            return (-1);
        }
    }

    @Override
    public JSObject executeScript(final String script, final long timeout) throws RemoteException {
        // null is returned both when the stub is missing and as the fallback, so the result alone
        // does not tell the two apart.
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.executeScript(script, timeout);
                    } else {
                        QALogUtils.e(TAG, "executeScript hbsV8Sandbox is null ");
                        return null;
                    }
                },
                null);
    }

    @Override
    public void forceMajorGC() {
        // The void GC, release and init calls only log when the stub is missing, since there is no
        // result to report.
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.forceMajorGC();
                    } else {
                        QALogUtils.e(TAG, "forceMajorGC hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    @Override
    public void forceMajorGCX(final long runtimeHandle) throws RemoteException {
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.forceMajorGCX(runtimeHandle);
                    } else {
                        QALogUtils.e(TAG, "forceMajorGCX hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    @Override
    public void forceMinorGC() {
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.forceMinorGC();
                    } else {
                        QALogUtils.e(TAG, "forceMinorGC hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    @Override
    public boolean isInitialized() {
        // nothing to release when the sandbox is not connected
        if (!sandboxConnected) {
            QALogUtils.i(TAG,
                "HbsV8SandboxProxy:releaseSandbox: sandbox is not connected, return.");
            // Returning here spares an unbound proxy the 10 s wait in waitForSandbox and the
            // restart that would follow it.
            return false;
        }
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.isInitialized();
                    } else {
                        QALogUtils.e(TAG, "releaseSandbox hbsV8Sandbox is null.");
                        return false;
                    }
                },
                false);
    }

    @Override
    public int execJsWithTimeout(long runtimeHandle, String script, String scriptName, String url, long timeout) {
        // Unlike most methods here this calls the stub directly without waitForSandbox, so it
        // depends on a stub already being present; the fallback is -1.
        return SandboxUtils.invokeOrDefault(() -> sandbox.execJsWithTimeout(runtimeHandle, script, scriptName, url, timeout),
                (-1));
    }

    @Override
    public int getUsedHeapSize() {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.getUsedHeapSize();
                    } else {
                        QALogUtils.e(TAG, "getUsedHeapSize hbsV8Sandbox is null ");
                        return (-1);
                    }
                },
                (-1));
    }

    @Override
    public int getUsedHeapSizeX(final long runtimeHandle) throws RemoteException {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.getUsedHeapSizeX(runtimeHandle);
                    } else {
                        QALogUtils.e(TAG, "getUsedHeapSizeX hbsV8Sandbox is null ");
                        return (-1);
                    }
                },
                (-1));
    }

    @Override
    public int runScriptWithTimeout(String script, String scriptName, String url, long timeout) {
        // Also skips waitForSandbox; execJS reaches it only after loading segments, and each of
        // those loads has already waited for the stub.
        return SandboxUtils.invokeOrDefault(
                () -> this.sandbox.runScriptWithTimeout(script, scriptName, url, timeout),
                (-1));
    }

    @Override
    public boolean initFrameworkX(long runtimeHandle, String framework) throws RemoteException {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        // Unlike runWithParams, the framework always goes through loadFramework,
                        // even when empty, and an empty result falls through to false without a
                        // remote call.
                        String finalFramework = SandboxUtils.loadFramework(framework);
                        if (!TextUtils.isEmpty(finalFramework)) {
                            return sandbox.initFrameworkX(runtimeHandle, finalFramework);
                        }
                    } else {
                        QALogUtils.e(TAG, "initFrameworkX hbsV8Sandbox is null ");
                    }
                    return false;
                },
                false);
    }

    @Override
    public void initGlobal(long runtimeHandle, QAParams params) throws RemoteException {
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.initGlobal(
                                runtimeHandle, params);
                    } else {
                        QALogUtils.e(TAG, "initGlobal hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    @Override
    public boolean execJsFromDescriptor(String name, ParcelFileDescriptor fd, QAJSObject[] objects) {

        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.execJsFromDescriptor(name, fd, objects);
                    } else {
                        QALogUtils.e(TAG, "create instance hbsV8Sandbox is null ");
                        return false;
                    }
                },
                false);
    }

    @Override
    public boolean notifyDateTimeConfigurationChange() {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.notifyDateTimeConfigurationChange();
                    } else {
                        QALogUtils.e(TAG,
                                "notifyDateTimeConfigurationChange hbsV8Sandbox is null ");
                        return false;
                    }
                },
                false);
    }

    @Override
    public boolean notifyDateTimeConfigurationChangeX(final long runtimeHandle) throws RemoteException {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.notifyDateTimeConfigurationChangeX(runtimeHandle);
                    } else {
                        QALogUtils.e(TAG,
                                "notifyDateTimeConfigurationChangeX hbsV8Sandbox is null ");
                        return false;
                    }
                },
                false);
    }

    @Override
    public void registerCallback(IBinder callbackBinder) {
        // Forwards any given binder to the remote registerCallback; onSandboxConnected instead
        // registers the proxy's own callback directly on the stub.
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.registerCallback(callbackBinder);
                    } else {
                        QALogUtils.e(TAG,
                                "bindHostConnection hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    @Override
    public boolean registerComponents(final long runtimeHandle, final QAJSObject[] objects) throws RemoteException {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.registerComponents(runtimeHandle, objects);
                    } else {
                        QALogUtils.e(TAG,
                                "registerComponents hbsV8Sandbox is null ");
                        return false;
                    }
                },
                false);
    }

    @Override
    public boolean registerModules(final long runtimeHandle, final QAJSObject[] objects) throws RemoteException {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.registerModules(runtimeHandle, objects);
                    } else {
                        QALogUtils.e(TAG, "registerModules hbsV8Sandbox is null ");
                        return false;
                    }
                },
                false);
    }

    @Override
    public void releaseContext(final long contextId) throws RemoteException {
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.releaseContext(contextId);
                    } else {
                        QALogUtils.e(TAG, "releaseContext hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    @Override
    public void releaseContextX(final long contextId) throws RemoteException {
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.releaseContextX(contextId);
                    } else {
                        QALogUtils.e(TAG, "releaseContextX hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    @Override
    public void releaseRuntime(final long runtimeHandle) throws RemoteException {
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.releaseRuntime(runtimeHandle);
                    } else {
                        QALogUtils.e(TAG, "releaseRuntime hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    @Override
    public boolean isRuntimeAlive() {
        // onSandboxConnected calls this right after storing the stub, so the wait here returns at
        // once in that path.
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.isRuntimeAlive();
                    } else {
                        QALogUtils.e(TAG, "acquireSandbox hbsV8Sandbox is null ");
                        return false;
                    }
                },
                false);
    }

    @Override
    public void takeHeapSnapshot(final String fullPath) {
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.takeHeapSnapshot(fullPath);
                    } else {
                        QALogUtils.e(TAG, "takeHeapSnapshot hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    @Override
    public boolean terminateJS(final String scriptName) {
        return SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        return sandbox.terminateJS(scriptName);
                    } else {
                        QALogUtils.e(TAG, "terminateJS hbsV8Sandbox is null ");
                        return false;
                    }
                },
                false);
    }

    @Override
    public void shutdown() {
        // Asks only the remote side to shut down; it does not unbind, so sandboxConnected stays
        // true until disconnectSandbox or a lost connection clears it.
        SandboxUtils.invokeOrDefault(
                () -> {
                    waitForSandbox();
                    if (sandbox != null) {
                        sandbox.shutdown();
                    } else {
                        QALogUtils.e(TAG,
                                "unbindHostConnection hbsV8Sandbox is null ");
                    }
                    return null;
                },
                null);
    }

    /**
     * Establish the sandbox connection and bind the service.
     *
     * @param context   context used to bind the service
     * @param component name of the sandbox service to control
     */
    public void connectSandbox(@NonNull Context context, @NonNull ComponentName component) {
        QALogUtils.w(TAG, "connectSandbox service is " + component);
        // A binding that was already accepted is not requested twice, and the stored context is
        // left untouched.
        if (sandboxConnected) {
            QALogUtils.w(TAG, "connectSandbox isSandboxConnected:" + sandboxConnected);
            return;
        }
        boolean isServiceChanged = !component.equals(sandboxComponent);
        // The first call stores the component; later calls with an equal component may bind again,
        // but a different one is refused. Example: after connecting to A and disconnecting,
        // connecting to B only logs and returns.
        if (sandboxComponent != null && isServiceChanged) {
            QALogUtils.w(TAG,
                "Please create a new proxy instance for a different sandbox");
            return;
        }
        sandboxComponent = component;
        // Replaces the weak context reference on each accepted call, so restartSandbox and
        // disconnectSandbox use the latest context.
        this.contextRef = new WeakReference<>(context);
        Intent intent = new Intent().setComponent(sandboxComponent);
        Context cxt = contextRef.get();
        // Cleared before binding so that an unexpected death of this new binding kills the
        // process.
        intentionalDisconnect = false;
        if (cxt != null) {

            // BIND_AUTO_CREATE starts the service if needed and BIND_IMPORTANT raises its
            // priority; the return value only says the bind was accepted, and the stub comes later
            // through onServiceConnected.
            sandboxConnected = cxt
                    .bindService(
                            intent,
                            serviceConnection,
                            Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            QALogUtils.w(TAG,
                "connectSandbox isSandboxConnected =  " + sandboxConnected);
        }
    }

    /**
     * Disconnect sandbox connection and unbind service.
     */
    public void disconnectSandbox() {
        QALogUtils.w(TAG, "disconnectSandbox...");
        // A proxy that was never bound, or is already unbound, returns here without touching
        // JSMonitor or the context.
        if (!sandboxConnected) {
            QALogUtils.w(TAG, "disconnectSandbox, sandbox is disconnected");
            return;
        }
        // Cleared first, so the bind check that restartSandbox runs right after this call sees the
        // proxy as unbound.
        sandboxConnected = false;
        JSMonitor.getInstance().stopTrack();
        // Set before unbindService so that, if the service process then dies, the death callback
        // clears state without killing this process. The stub reference itself is not cleared
        // here.
        intentionalDisconnect = true;
        Context ctx = contextRef.get();
        if (ctx != null) {
            // unbindService throws IllegalArgumentException when the connection is not registered;
            // that case is logged and otherwise ignored.
            try {
                ctx.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                FastLogUtils.eF(TAG,
                    "disconnect sandbox failed. service is already disconnect.");
            }
        }
    }
}
