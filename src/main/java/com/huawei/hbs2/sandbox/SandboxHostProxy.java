/*
 * Keeps a reference to the host-side bridge and relays each HostBridge method through it.
 * onHostConnected stores the interface and wakes the threads blocked in waitForHost. A death
 * recipient clears the reference again, but only if the binder that died is still the current one.
 * Only callAddElement, callNative, callNativeComponent and callNativeModule decide for themselves
 * whether to segment; the BySegmentId and addSegment methods are plain relays that expect the
 * segments to be sent by their caller. The fallback passed to invokeOrDefault is null for objects
 * and void calls, false for reportJSAnr and an empty string for the heap snapshot name.
 */
package com.huawei.hbs2.sandbox;

import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

/**
 * Sandbox-side end of the bridge. Every call waits for the host binder and then forwards inside
 * SandboxUtils.invokeOrDefault. Large payloads go first as 102400-unit segments, the size
 * SandboxHostBinder's segment count limit is based on.
 */
public class SandboxHostProxy extends PermissionSettings.HostBridge {
    /**
     * Static, so every proxy instance shares one lock and one wait set, and onHostConnected on any
     * instance wakes the waiters of all of them.
     */
    private static final Object connectLock = new Object();
    /**
     * Volatile, so the unlocked fast path in waitForHost and the call that follows it see a host
     * set on another thread; null while disconnected.
     */
    private volatile PermissionSettings host;

    /**
     * Connected means a host is set and its binder still answers a ping, so a dead host process
     * counts as disconnected even before the death notice clears host.
     */
    private boolean isHostConnected() {
        PermissionSettings current = host;
        return current != null && current.asBinder().pingBinder();
    }

    // Waits up to 10 seconds for the host binder to be connected
    private void waitForHost() throws InterruptedException, TimeoutException {
        if (isHostConnected()) {
            return;
        }

        // The check is repeated under the lock so that a connection arriving between the first
        // check and the wait is not missed, since onHostConnected notifies under the same lock.
        // There is a single wait, and if no host is present afterwards the caller gets a
        // TimeoutException.
        synchronized (connectLock) {
            if (!isHostConnected()) {
                connectLock.wait(10000);
            }

            if (!isHostConnected()) {
                throw new TimeoutException("Host Connection Timeout!");
            }
        }
    }

    /**
     * Plain relay: the HbsArrayBuffer segments must already have been sent under uid, as
     * callNativeModule does before calling this.
     */
    @Override
    public QAJSObject callNativeModuleBySegmentIdWithBuffer(final String instanceId, final String module, final String method, final byte[] dataBuffer, final byte[] optionsBuffer, final long uid) {

        return SandboxUtils.invokeOrDefault(new Callable<QAJSObject>() {
            @Override
            public QAJSObject call() throws Exception {
                waitForHost();
                return host.callNativeModuleBySegmentIdWithBuffer(instanceId, module, method, dataBuffer, optionsBuffer, uid);
            }
        }, null);

    }

    @Override
    public void writeCpLog(final ParcelFileDescriptor parcelFileDescriptor) throws RemoteException {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                host.writeCpLog(parcelFileDescriptor);
                return null;
            }
        }, null);
    }

    /**
     * Falls back to an empty string, while the host itself returns null when it has no SDK
     * manager, so callers can receive either.
     */
    @Override
    public String getHeapSnapshotFileName() {
        return SandboxUtils.invokeOrDefault(new Callable<String>() {
            @Override
            public String call() throws Exception {
                waitForHost();
                return host.getHeapSnapshotFileName();
            }
        }, "");
    }

    @Override
    public void setTimeout(final String instanceId, final String callbackId, final String timeMillis) {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                host.setTimeout(instanceId, callbackId, timeMillis);
                return null;
            }
        }, null);
    }

    @Override
    public void setJsLibSdkVersion(final String sdkVersion) {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                host.setJsLibSdkVersion(sdkVersion);
                return null;
            }
        }, null);
    }

    /**
     * resultBuffer is passed whole; only the argument bytes have travelled as segments under uid.
     */
    @Override
    public QAJSObject callNativeModuleBySegmentIdForArguments(final String instanceId, final String module, final String method, final long uid, final byte[] optionsBuffer, final HbsArrayBuffer resultBuffer) throws RemoteException {

        return SandboxUtils.invokeOrDefault(new Callable<QAJSObject>() {
            @Override
            public QAJSObject call() throws Exception {
                waitForHost();
                return host.callNativeModuleBySegmentIdForArguments(instanceId, module, method, uid, optionsBuffer, resultBuffer);
            }
        }, null);

    }


    @Override
    public void callAddElementBySegmentId(final String instanceId, final String pageName,
                                          final long uid, final String parentRef,
                                          final String index) throws RemoteException {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                host.callAddElementBySegmentId(instanceId, pageName, uid, parentRef, index);
                return null;
            }
        }, null);
    }

    @Override
    public void stopTrack2(String instanceId) {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                host.stopTrack2(instanceId);
                return null;
            }
        }, null);
    }

    /**
     * Each segment becomes a separate host call wrapped in its own invokeOrDefault.
     * callNativeModule sends segments this way, while the other segmenting methods call
     * host.addSegment directly inside their single callable.
     */
    @Override
    public void addSegment(final HbsSegment segment) {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                host.addSegment(segment);
                return null;
            }
        }, null);
    }

    @Override
    public void callAddElement(final String pageName, final String parentRef, final String domStr, final String instanceId, final String index) {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                // Large payloads are sent to the host in segments ahead of the call
                if (SandboxUtils.needsSegmentation(domStr.length())) {
                    HbsSegments hbsSegments = new HbsSegments(domStr, 102400, 0);
                    for (HbsSegment segment : (Iterable<HbsSegment>) hbsSegments) {
                        host.addSegment(segment);
                    }
                    // The id from getId ties this call to the segments just sent, since the host
                    // looks them up by that uid and removes them when it merges.
                    host.callAddElementBySegmentId(pageName, parentRef, hbsSegments.getId(), instanceId, index);
                } else {
                    host.callAddElement(pageName, parentRef, domStr, instanceId, index);
                }
                return null;
            }
        }, null);
    }

    /**
     * Segments tasks the same way callAddElement segments its DOM string, then asks the host to
     * merge them through callNativeBySegmentId; shorter task strings go through callNative
     * unchanged. tasks must be non-null, because its length is read first.
     */
    @Override
    public void callNative(final String instanceId, final String tasks, final String callback) {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                if (SandboxUtils.needsSegmentation(tasks.length())) {
                    HbsSegments hbsSegments = new HbsSegments(tasks, 102400, 0);
                    for (HbsSegment segment : (Iterable<HbsSegment>) hbsSegments) {
                        host.addSegment(segment);
                    }
                    host.callNativeBySegmentId(instanceId, hbsSegments.getId(), callback);
                } else {
                    host.callNative(instanceId, tasks, callback);
                }
                return null;
            }
        }, null);
    }

    /**
     * Whether to segment is decided by the argument byte count; options are always sent whole.
     */
    @Override
    public void callNativeComponent(final String instanceId, final String componentName, final String method, final byte[] arguments, final byte[] options) {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                if (SandboxUtils.needsSegmentation(arguments.length)) {
                    HbsSegments hbsSegments = new HbsSegments(arguments, 102400, 0);
                    for (HbsSegment segment : (Iterable<HbsSegment>) hbsSegments) {
                        // This goes straight to the host, so a failed segment ends the call before
                        // the BySegmentId call is made.
                        host.addSegment(segment);
                    }
                    host.callNativeComponentBySegmentId(instanceId, componentName, method, hbsSegments.getId(), options);
                } else {
                    host.callNativeComponent(instanceId, componentName, method, arguments, options);
                }
                return null;
            }
        }, null);
    }

    /**
     * false is the fallback, the same value the host returns when the instance is not the one
     * being tracked.
     */
    @Override
    public boolean reportJSAnr(final String instanceId, final String stackTrace) {
        return SandboxUtils.invokeOrDefault(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                waitForHost();
                return host.reportJSAnr(instanceId, stackTrace);
            }
        }, false);
    }

    @Override
    public void callNativeBySegmentId(final String instanceId, final long uid, final String callbackId) throws RemoteException {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                host.callNativeBySegmentId(instanceId, uid, callbackId);
                return null;
            }
        }, null);
    }

    @Override
    public void reportJSException(final String instanceId, final String exception, final String stack) {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                host.reportJSException(instanceId, exception, stack);
                return null;
            }
        }, null);
    }

    /**
     * Registers the death recipient before publishing the host. If linkToDeath throws, the error
     * is logged and the host is still installed, and isHostConnected then depends on the ping
     * alone. Setting host and calling notifyAll under connectLock wakes every thread waiting in
     * waitForHost, and each then rechecks isHostConnected.
     */
    public void onHostConnected(@NonNull final IBinder binder) {
        try {
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    // The identity check ensures that the death of an older binder cannot clear a
                    // host installed by a later connection.
                    synchronized (connectLock) {
                        PermissionSettings current = host;
                        if (current != null && current.asBinder() == binder) {
                            onHostDisconnected();
                        }
                    }
                }
            }, 0);
        } catch (RemoteException e) {
            QALogUtils.e("HbsV8HostProxy", "onHostConnected error:" + e.getMessage());
        }
        synchronized (connectLock) {
            host = PermissionSettings.HostBridge.asInterface(binder);
            connectLock.notifyAll();
        }
    }

    /**
     * Only clears the reference; waiting threads are not woken and keep waiting until their
     * timeout or the next connection.
     */
    public void onHostDisconnected() {
        host = null;
    }

    /**
     * There are two paths. Without arrayBuffer, large arguments are segmented and sent through
     * callNativeModuleBySegmentIdForArguments, and small ones are sent inline; a type 6 result is
     * then replaced by the buffer fetched from SandboxBinder. With arrayBuffer, the buffer itself
     * is always segmented and the arguments travel inline through
     * callNativeModuleBySegmentIdWithBuffer.
     */
    @Override
    public QAJSObject callNativeModule(final String instanceId, final String module, final String methodName, final byte[] methodData, final byte[] canvasData, final HbsArrayBuffer arrayBuffer) {
        if (arrayBuffer == null) {
            return SandboxUtils.invokeOrDefault(new Callable<QAJSObject>() {
                @Override
                public QAJSObject call() throws Exception {
                    waitForHost();
                    QAJSObject jsObject = null;
                    if (SandboxUtils.needsSegmentation(methodData.length)) {
                        HbsSegments hbsSegments = new HbsSegments(methodData, 102400, 0);
                        for (HbsSegment segment : (Iterable<HbsSegment>) hbsSegments) {
                            // Uses this proxy's own addSegment, so each segment waits for the host
                            // and is wrapped on its own rather than inside this callable.
                            addSegment(segment);
                        }
                        jsObject = host.callNativeModuleBySegmentIdForArguments(instanceId, module, methodName, hbsSegments.getId(), canvasData, arrayBuffer);
                    } else {
                        jsObject = host.callNativeModule(instanceId, module, methodName, methodData, canvasData, arrayBuffer);
                    }
                    // Type 6 carries the id of a buffer sent separately by the host
                    if (jsObject != null && jsObject.type == 6) {
                        // The cast unboxes the id that the host packed as a Long.
                        jsObject = SandboxBinder.getBuffer((long) jsObject.data);
                    }
                    return jsObject;
                }
            }, null);
        } else {
            // This branch segments outside invokeOrDefault and without waiting for the host first;
            // each addSegment and the final call do their own waiting.
            final HbsSegments hbsSegments = new HbsSegments(arrayBuffer, 102400, 0);
            for (HbsSegment segment : (Iterable<HbsSegment>) hbsSegments) {
                addSegment(segment);
            }
            return callNativeModuleBySegmentIdWithBuffer(instanceId, module, methodName, methodData, canvasData, hbsSegments.getId());
        }
    }

    @Override
    public void callNativeComponentBySegmentId(final String instanceId, final String componentName, final String method, final long uid, final byte[] options) throws RemoteException {
        SandboxUtils.invokeOrDefault(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForHost();
                host.callNativeComponentBySegmentId(instanceId, componentName, method, uid, options);
                return null;
            }
        }, null);
    }

}
