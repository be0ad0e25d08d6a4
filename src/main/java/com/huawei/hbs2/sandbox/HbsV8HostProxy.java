/*
 * Implements the IHbsV8Host binder interface as a forwarder. Each incoming call is handed to
 * FrameworkCodec.execute, and its callable first blocks until a live remote host is connected,
 * then repeats the same call on that host. The host reference is set by onHostConnected and
 * cleared on binder death or by onHostDisconnected. CONNECT_WAIT_CHANNEL both guards those changes
 * and wakes threads parked in waitForAliveHost. When FrameworkCodec.needsSegmentation reports a
 * payload as too large, PayloadSegmenter splits it, each segment is sent with addSegment, and the
 * matching BySegmentId method is called with the segmenter's id instead of the raw payload.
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

public class HbsV8HostProxy extends IHbsV8Host.Stub {
    private static final String TAG = "HbsV8HostProxy";
    /**
     * Monitor shared by onHostConnected, the death recipient and waitForAliveHost. Assignment and
     * notifyAll happen while holding it, so a waiter cannot miss the wake-up between its locked
     * check and its wait.
     */
    private static final Object CONNECT_WAIT_CHANNEL = new Object();
    private static final long CONNECR_WAIT_TIMEOUT = 10000; // 10s
    /**
     * Limit of 100 * 1024 = 102400 given to every PayloadSegmenter built here; whether a payload
     * is split at all is decided separately by FrameworkCodec.needsSegmentation.
     */
    private static final int MAX_IPC_SIZE_LIMIT = 100 * 1024;

    /**
     * Remote host that all forwarded calls go to; volatile so it can be read without the lock, and
     * null until onHostConnected runs or after a disconnect.
     */
    private volatile IHbsV8Host hbsV8Host;

    private boolean isHostAlive() {
        // Read the field once so a concurrent disconnect cannot null it between the null check and
        // asBinder(); pingBinder then rejects a reference whose process has died.
        IHbsV8Host host = hbsV8Host;
        return host != null && host.asBinder().pingBinder();
    }

    /**
     * Returns at once when the host answers a ping; otherwise waits a single time, for at most
     * 10000 ms or until notifyAll, and throws TimeoutException if the host is still not alive, so
     * the enclosing callable exits before touching hbsV8Host.
     */
    private void waitForAliveHost() throws InterruptedException, TimeoutException {
        if (isHostAlive()) {
            return;
        }
        synchronized (CONNECT_WAIT_CHANNEL) {
            // Re-check under the lock: a connection that arrived after the unlocked check has
            // already notified, so waiting now would sleep the full timeout.
            if (isHostAlive()) {
                return;
            }
            CONNECT_WAIT_CHANNEL.wait(CONNECR_WAIT_TIMEOUT);
            if (!isHostAlive()) {
                throw new TimeoutException("Host Connection Timeout!");
            }
        }
    }

    @Override
    public void addSegment(final HbsSegment segment) {
        // Forwards one segment unchanged; other methods here send segments either through this
        // wrapper or straight to hbsV8Host.
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                hbsV8Host.addSegment(segment);
                return null;
            }
        }, null);
    }

    @Override
    public void callAddElement(final String elementId, final String parentId, final String args, final String type,
        final String optionString) {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                // Only args is measured; elementId, parentId, type and optionString always travel
                // inline, even when args is split.
                if (FrameworkCodec.needsSegmentation(args.length())) {
                    PayloadSegmenter<String> segmenter = new PayloadSegmenter<>(args, MAX_IPC_SIZE_LIMIT, 0);
                    // Segments are sent on the same callable before the BySegmentId call, so the
                    // host has every piece before it is asked to use the id.
                    for (HbsSegment segment : segmenter) {
                        hbsV8Host.addSegment(segment);
                    }
                    hbsV8Host.callAddElementBySegmentId(elementId, parentId, segmenter.getSegmentId(), type,
                        optionString);
                } else {
                    hbsV8Host.callAddElement(elementId, parentId, args, type, optionString);
                }
                return null;
            }
        }, null);
    }

    @Override
    public void callAddElementBySegmentId(final String elementId, final String parentId, final long segmentId,
        final String type, final String optionString) throws RemoteException {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                // The id is forwarded as is, so the segments it names must have reached the host
                // beforehand.
                hbsV8Host.callAddElementBySegmentId(elementId, parentId, segmentId, type, optionString);
                return null;
            }
        }, null);
    }

    @Override
    public void callNative(final String instanceId, final String tasks, final String callback) {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                // Same split as in callAddElement, applied to tasks; instanceId and callback are
                // never segmented.
                if (FrameworkCodec.needsSegmentation(tasks.length())) {
                    PayloadSegmenter<String> segmenter = new PayloadSegmenter<>(tasks, MAX_IPC_SIZE_LIMIT, 0);
                    for (HbsSegment segment : segmenter) {
                        hbsV8Host.addSegment(segment);
                    }
                    hbsV8Host.callNativeBySegmentId(instanceId, segmenter.getSegmentId(), callback);
                } else {
                    hbsV8Host.callNative(instanceId, tasks, callback);
                }
                return null;
            }
        }, null);
    }

    @Override
    public void callNativeBySegmentId(final String instanceId, final long segmentId,
        final String callback) throws RemoteException {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                // Like the other BySegmentId methods, this does no splitting of its own and relies
                // on earlier addSegment calls.
                hbsV8Host.callNativeBySegmentId(instanceId, segmentId, callback);
                return null;
            }
        }, null);
    }

    @Override
    public void callNativeComponent(final String instanceId, final String componentName, final String methodName,
        final byte[] args, final byte[] extraData) {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                // Here args is a byte array, so its length in bytes is what needsSegmentation
                // sees.
                if (FrameworkCodec.needsSegmentation(args.length)) {
                    PayloadSegmenter<byte[]> segmenter = new PayloadSegmenter<>(args, MAX_IPC_SIZE_LIMIT, 0);
                    for (HbsSegment segment : segmenter) {
                        // Segments go through this class's own addSegment, so each one is
                        // scheduled through FrameworkCodec.execute and waits for the host again
                        // rather than being sent directly.
                        addSegment(segment);
                    }
                    hbsV8Host.callNativeComponentBySegmentId(instanceId, componentName, methodName,
                        segmenter.getSegmentId(), extraData);
                } else {
                    hbsV8Host.callNativeComponent(instanceId, componentName, methodName, args, extraData);
                }
                return null;
            }
        }, null);
    }

    @Override
    public void callNativeComponentBySegmentId(final String instanceId, final String componentName,
        final String methodName, final long segmentId,
        final byte[] extraData) throws RemoteException {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                hbsV8Host.callNativeComponentBySegmentId(instanceId, componentName, methodName, segmentId, extraData);
                return null;
            }
        }, null);
    }

    @Override
    public QAJSObject callNativeModule(final String instanceId, final String moduleName, final String methodName,
        final byte[] args, final byte[] extras, final HbsArrayBuffer buffer) {
        // With no buffer, args is measured and possibly segmented; with a buffer, the buffer is
        // segmented instead and args is passed inline.
        if (buffer == null) {
            return FrameworkCodec.execute(new Callable<QAJSObject>() {
                @Override
                public QAJSObject call() throws Exception {
                    waitForAliveHost();
                    final QAJSObject result;
                    if (FrameworkCodec.needsSegmentation(args.length)) {
                        PayloadSegmenter<byte[]> segmenter = new PayloadSegmenter<>(args, MAX_IPC_SIZE_LIMIT, 0);
                        for (HbsSegment segment : segmenter) {
                            addSegment(segment);
                        }
                        // Segmented args use the ForArguments variant, with null in place of an
                        // arguments buffer.
                        result = hbsV8Host.callNativeModuleBySegmentIdForArguments(instanceId, moduleName, methodName,
                            segmenter.getSegmentId(), extras, null);
                    } else {
                        result = hbsV8Host.callNativeModule(instanceId, moduleName, methodName, args, extras, null);
                    }
                    // type 6: the result carries the segment id of a buffer to fetch
                    if (result != null && result.type == 6) {
                        // The cast requires result.data to hold a long; the object returned by
                        // HbsV8SandboxBinder.getBufferBySegmentId replaces the host's reply.
                        return HbsV8SandboxBinder.getBufferBySegmentId((long) result.data);
                    } else {
                        return result;
                    }
                }
            }, null);
        }
        // Buffer path: the buffer is split on the calling thread without a needsSegmentation
        // check, and the type 6 handling above is not applied to this result.
        PayloadSegmenter<HbsArrayBuffer> segmenter = new PayloadSegmenter<>(buffer, MAX_IPC_SIZE_LIMIT, 0);
        for (HbsSegment segment : segmenter) {
            addSegment(segment);
        }
        // Calls this class's own method, so the forwarded call also waits for a live host.
        return callNativeModuleBySegmentId(instanceId, moduleName, methodName, args, extras, segmenter.getSegmentId());
    }

    @Override
    public QAJSObject callNativeModuleBySegmentId(final String instanceId, final String moduleName,
        final String methodName, final byte[] args, final byte[] extras, final long bufferId) {
        return FrameworkCodec.execute(new Callable<QAJSObject>() {
            @Override
            public QAJSObject call() throws Exception {
                waitForAliveHost();
                // Returns the host's reply unchanged, whatever its type.
                return hbsV8Host.callNativeModuleBySegmentId(instanceId, moduleName, methodName, args, extras, bufferId);
            }
        }, null);
    }

    @Override
    public QAJSObject callNativeModuleBySegmentIdForArguments(final String instanceId, final String moduleName,
        final String methodName, final long segmentId, final byte[] args,
        final HbsArrayBuffer argumentsBuffer) throws RemoteException {
        return FrameworkCodec.execute(new Callable<QAJSObject>() {
            @Override
            public QAJSObject call() throws Exception {
                waitForAliveHost();
                return hbsV8Host.callNativeModuleBySegmentIdForArguments(instanceId, moduleName, methodName,
                    segmentId, args, argumentsBuffer);
            }
        }, null);
    }

    @Override
    public String getHeapSnapshotFileName() {
        // Only String-returning method; "" is passed to execute where the void methods pass null.
        return FrameworkCodec.execute(new Callable<String>() {
            @Override
            public String call() throws Exception {
                waitForAliveHost();
                return hbsV8Host.getHeapSnapshotFileName();
            }
        }, "");
    }

    @Override
    public void jsFinished(final String instanceId) {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                hbsV8Host.jsFinished(instanceId);
                return null;
            }
        }, null);
    }

    @Override
    public boolean notifyExceptionalInstance(final String instanceId, final String instanceMessage) {
        // false is passed to execute as the second argument, matching the boolean return.
        return FrameworkCodec.execute(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                waitForAliveHost();
                return hbsV8Host.notifyExceptionalInstance(instanceId, instanceMessage);
            }
        }, false);
    }

    /**
     * Registers death tracking first, then stores the proxy and wakes all waiters under the lock.
     * If linkToDeath throws, the error is only logged and the host is still stored, so a dead
     * binder is caught later by pingBinder in isHostAlive.
     */
    public void onHostConnected(@NonNull final IBinder host) {
        try {
            host.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    synchronized (CONNECT_WAIT_CHANNEL) {
                        IHbsV8Host current = hbsV8Host;
                        // Identity check against the binder that died: if a newer host has already
                        // replaced it, the stale notification leaves that connection in place.
                        if (current != null && current.asBinder() == host) {
                            onHostDisconnected();
                        }
                    }
                }
            }, 0);
        } catch (RemoteException e) {
            QALogUtils.e(TAG, "onHostConnected error:" + e.getMessage());
        }
        synchronized (CONNECT_WAIT_CHANNEL) {
            // Stub.asInterface wraps the raw binder in an IHbsV8Host client used by every
            // forwarded call.
            this.hbsV8Host = Stub.asInterface(host);
            CONNECT_WAIT_CHANNEL.notifyAll();
        }
    }

    /**
     * Clears without taking the lock; the death recipient calls it while holding
     * CONNECT_WAIT_CHANNEL. Later isHostAlive checks see null and make callers wait for the next
     * onHostConnected.
     */
    public void onHostDisconnected() {
        hbsV8Host = null;
    }

    @Override
    public void reportJSException(final String instanceId, final String exception, final String tips) {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                // The three strings are passed through without any segmentation check.
                hbsV8Host.reportJSException(instanceId, exception, tips);
                return null;
            }
        }, null);
    }

    @Override
    public void setJSFrmVersion(final String version) {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                hbsV8Host.setJSFrmVersion(version);
                return null;
            }
        }, null);
    }

    @Override
    public void setTimeoutNative(final String instanceId, final String callback, final String time) {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                // time stays a String here and is forwarded as received.
                hbsV8Host.setTimeoutNative(instanceId, callback, time);
                return null;
            }
        }, null);
    }

    @Override
    public void writeCpLog(final ParcelFileDescriptor fd) throws RemoteException {
        FrameworkCodec.execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                waitForAliveHost();
                // The descriptor is forwarded as received after the host is confirmed alive.
                hbsV8Host.writeCpLog(fd);
                return null;
            }
        }, null);
    }
}
