/*
 * Runs on the host side of the sandbox bridge: it takes calls from the sandbox and hands them to
 * QABridgeManager, QASDKManager and JSMonitor. Small payloads arrive inline through callNative,
 * callAddElement, callNativeComponent and callNativeModule. Large ones first arrive as HbsSegment
 * pieces through addSegment, which collects them per uid in segmentsByUid. A later BySegmentId
 * call takes the array for that uid, removes it and merges it back into a string, byte array or
 * HbsArrayBuffer, then forwards it to the matching inline method. Every access to segmentsByUid
 * happens while holding its monitor, so collecting and consuming segments never interleave.
 */
package com.huawei.hbs2.sandbox;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.JSMonitor;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.UnsupportedEncodingException;

/**
 * Extends the same HostBridge base as SandboxHostProxy, so each method here has a counterpart
 * there with identical parameters.
 */
public class SandboxHostBinder extends PermissionSettings.HostBridge {
    private static final String TAG = "HbsV8HostBinder";
    // Segments are cut at 102400 units, so no payload needs more than this many of them
    private static final int MAX_SEGMENT_COUNT = Integer.MAX_VALUE / 102400 + 1;
    // Segments received ahead of a call, collected per uid until the call merges them
    private final LongSparseArray<HbsSegment[]> segmentsByUid = new LongSparseArray<>();

    /**
     * Here the segments carry the HbsArrayBuffer, not the arguments: dataBuffer already holds the
     * JSON argument bytes and goes straight to callNativeModule together with the merged buffer.
     * The entry for uid is removed before merging, so after a failed merge the pieces are gone,
     * and a later call with the same uid finds nothing and returns null.
     */
    @Override
    public QAJSObject callNativeModuleBySegmentIdWithBuffer(final String instanceId, final String module, final String method, final byte[] dataBuffer, final byte[] optionsBuffer, final long uid) {
        // The lock is held through the merge and the module call itself, so addSegment calls from
        // other threads wait until the native module returns.
        synchronized (segmentsByUid) {
            final HbsSegment[] segments = segmentsByUid.get(uid);

            if (segments == null) {
                QALogUtils.e(TAG, "[QABridge] initFramework: No segments with uid " + uid);
                return null;
            }

            final HbsSegments hbsSegments = new HbsSegments(segments);
            segmentsByUid.remove(uid);

            // Merging with HbsArrayBuffer.CREATOR rebuilds the parcelable from the joined pieces,
            // and the cast expects that an HbsArrayBuffer was segmented under this uid.
            final HbsArrayBuffer data = (HbsArrayBuffer) hbsSegments.merge(HbsArrayBuffer.CREATOR);
            if (data == null) {
                QALogUtils.e(TAG, "[QABridge] initFramework: Failed to merge the segments for uid " + uid);
                return null;
            }

            return callNativeModule(instanceId, module, method, dataBuffer, optionsBuffer, data);
        }
    }

    /**
     * Hands the descriptor to QALogUtils, which does the actual writing.
     */
    @Override
    public void writeCpLog(final ParcelFileDescriptor parcelFileDescriptor) throws RemoteException {
        QALogUtils.onWriteCpLog(parcelFileDescriptor);
    }

    /**
     * Returns null rather than a file name when QASDKManager has not been created.
     */
    @Override
    public String getHeapSnapshotFileName() {
        QASDKManager sdkInstance = QASDKManager.getInstance();
        if (sdkInstance == null) {
            QALogUtils.e(TAG, "getHeapSnapshotFileName, QASDKManager instance is null");
            return null;
        }
        return sdkInstance.getHeapSnapshotFileName();
    }

    /**
     * Only forwards the request; the timer and the callback lookup live in QABridgeManager, and
     * without a manager the request is logged and dropped.
     */
    @Override
    public void setTimeout(final String instanceId, final String callbackId, final String timeMillis) {
        final QABridgeManager bm = QABridgeManager.getInstance();
        if (bm == null) {
            QALogUtils.e(TAG, "setTimeoutNative, QABridgeManager instance is null");
            return;
        }
        bm.setTimeout(instanceId, callbackId, timeMillis);
    }

    /**
     * Null or empty versions are ignored, so a value already set in QAEnvironment stays in effect.
     */
    @Override
    public void setJsLibSdkVersion(final String sdkVersion) {
        if (!TextUtils.isEmpty(sdkVersion)) {
            QAEnvironment.setJsLibSdkVersion(sdkVersion);
        }

    }

    /**
     * This is the counterpart of the WithBuffer variant: here the segments hold the JSON argument
     * bytes, while arrayBuffer arrives whole in the call. The same removal-before-merge rule
     * applies, so once the segments have been found, uid has no entry left whether or not the
     * merge succeeds.
     */
    @Override
    public QAJSObject callNativeModuleBySegmentIdForArguments(final String instanceId, final String module, final String method, final long uid,
                                                 final byte[] optionsBuffer, final HbsArrayBuffer arrayBuffer) throws RemoteException {

        synchronized (segmentsByUid) {
            final HbsSegment[] segments = segmentsByUid.get(uid);

            if (segments == null) {
                QALogUtils.e(TAG, "[QABridge] callNativeModuleBySegmentIdForArguments: No segments with uid " + uid);
                return null;
            }

            final HbsSegments hbsSegments = new HbsSegments(segments);
            segmentsByUid.remove(uid);

            // merge() without a creator yields the joined value as is, and the cast to byte[]
            // expects that a byte array was segmented under this uid.
            final byte[] data = (byte[]) hbsSegments.merge();

            if (data == null) {
                QALogUtils.e(TAG, "[QABridge] callNativeModuleBySegmentIdForArguments: Failed to merge the segments for uid " + uid);
                return null;
            }

            return callNativeModule(instanceId, module, method, data, optionsBuffer, arrayBuffer);
        }
    }

    /**
     * The merged segments form the DOM string, which then goes through callAddElement, so its
     * timing and tracing apply as for an inline call.
     */
    @Override
    public void callAddElementBySegmentId(final String instanceId, final String pageName,
                                          final long uid, final String parentRef,
                                          final String index) throws RemoteException {
        synchronized (segmentsByUid) {
            final HbsSegment[] segments = segmentsByUid.get(uid);

            if (segments == null) {
                QALogUtils.e(TAG, "[QABridge] callAddElementBySegmentId: No segments with uid " + uid);
                return;
            }

            final HbsSegments hbsSegments = new HbsSegments(segments);
            segmentsByUid.remove(uid);

            final String data = (String) hbsSegments.merge();

            if (data == null) {
                QALogUtils.e(TAG, "[QABridge] callAddElementBySegmentId: Failed to merge the segments for uid " + uid);
                return;
            }

            callAddElement(instanceId, pageName, data, parentRef, index);
        }
    }

    /**
     * Does nothing when no JSMonitor exists.
     */
    @Override
    public void stopTrack2(String instanceId) {
        if (JSMonitor.getInstance() != null) {
            JSMonitor.getInstance().stopTrack(instanceId);
        }
    }

    /**
     * The first segment seen for a uid fixes the array size from its own count. Later segments for
     * that uid reuse that array, and their counts are not checked. Counts outside 1 to
     * MAX_SEGMENT_COUNT (2147483647 / 102400 = 20971, plus 1, gives 20972) are rejected and
     * nothing is stored. Example: a first segment with id 7 and count 3 creates a three-slot
     * array; a segment with index 3 or a negative index then throws
     * ArrayIndexOutOfBoundsException, which is caught and logged, so only that piece is dropped. A
     * repeated index overwrites the earlier segment.
     */
    @Override
    public void addSegment(final HbsSegment segment) throws RemoteException {
        synchronized (segmentsByUid) {
            final long uid = segment.getId();
            HbsSegment[] segments = segmentsByUid.get(uid);
            if (segments == null) {
                final int count = segment.getCount();
                if (count <= 0 || count > MAX_SEGMENT_COUNT) {
                    QALogUtils.e(TAG, "addSegment: invalid segment count " + count + " for uid " + uid);
                    return;
                }
                segments = new HbsSegment[count];
                segmentsByUid.put(uid, segments);
            }
            try {
                segments[segment.getIndex()] = segment;
            } catch (ArrayIndexOutOfBoundsException exception) {
                QALogUtils.e(TAG, "addSegment: arrayIndexOutOfBoundsException: " + exception.getMessage());
            }
        }
    }

    /**
     * Times DOM creation for a page. The start time is recorded as the instance's first-screen
     * create time before the bridge call, and the elapsed time is reported through callNativeTime
     * afterwards. The SDK instance is looked up by pageName here, not by instanceId. Each early
     * return ends the Trace section itself, so beginSection and endSection stay paired.
     */
    @Override
    public void callAddElement(final String pageName, final String parentRef, final String domStr,
                               final String instanceId, final String index) {
        Trace.beginSection("callAddElement: ", pageName, domStr);
        final long createStartTime = System.currentTimeMillis();

        final QASDKManager sdkInstance = QASDKManager.getInstance();
        if (sdkInstance == null) {
            QALogUtils.e(TAG, "callAddElement, QASDKManager instance is null");
            Trace.endSection();
            return;
        }

        final QASDKInstance weexSDKInstance = sdkInstance.getSDKInstance(pageName);

        // Timing is optional: with no SDK instance for the page, the element is still added, only
        // without first-screen and call timings.
        if (weexSDKInstance != null) {
            weexSDKInstance.firstScreenCreateInstanceTime(createStartTime);
        }

        try {
            final QABridgeManager bm = QABridgeManager.getInstance();
            if (bm == null) {
                QALogUtils.e(TAG, "callAddElement, QABridgeManager instance is null");
                Trace.endSection();
                return;
            }
            bm.callAddElement(pageName, parentRef, domStr, instanceId, index);
        } catch (Throwable e) {
            QALogUtils.e(TAG, "callAddElement, throw error:" + e.getMessage());
        }

        if (weexSDKInstance != null) {
            weexSDKInstance.callNativeTime(System.currentTimeMillis() - createStartTime);
        }

        Trace.endSection();
    }

    /**
     * Follows the same timing and tracing pattern as callAddElement, keyed by instanceId. The
     * tasks string is first passed through SandboxUtils.fromParcelString, and the converted value
     * is what reaches QABridgeManager.callNative.
     */
    @Override
    public void callNative(final String instanceId, final String tasks, final String callback) {
        Trace.beginSection("callNative: ", instanceId, tasks);
        final long startTime = System.currentTimeMillis();

        final String task = SandboxUtils.fromParcelString(tasks);
        final QASDKManager sdkInstance = QASDKManager.getInstance();
        if (sdkInstance == null) {
            QALogUtils.e(TAG, "callNative, QASDKManager instance is null");
            Trace.endSection();
            return;
        }

        final QASDKInstance weexSDKInstance = sdkInstance.getSDKInstance(instanceId);

        if (weexSDKInstance != null) {
            weexSDKInstance.firstScreenCreateInstanceTime(startTime);
        }

        try {
            final QABridgeManager bm = QABridgeManager.getInstance();
            if (bm == null) {
                QALogUtils.e(TAG, "callNative, QABridgeManager instance is null");
                Trace.endSection();
                return;
            }
            bm.callNative(instanceId, task, callback);
        } catch (Throwable e) {
            QALogUtils.e(TAG, "callNative, throw exception:" + e.getMessage());
        }
        if (weexSDKInstance != null) {
            weexSDKInstance.callNativeTime(System.currentTimeMillis() - startTime);
        }

        Trace.endSection();
    }

    /**
     * Arguments arrive as UTF-8 JSON bytes and are parsed into a JSONArray. Options are passed on
     * as raw bytes, unlike in callNativeModule, which parses them. arguments must be non-null.
     */
    @Override
    public void callNativeComponent(final String instanceId, final String componentName,
                                    final String method, final byte[] arguments,
                                    final byte[] options) {
        try {
            final String argumentsString = new String(arguments, "UTF-8");
            JSONArray args = JSON.parseArray(argumentsString);
            final QABridgeManager bm = QABridgeManager.getInstance();
            if (bm == null) {
                QALogUtils.e(TAG, "callNativeComponent, bm is null");
                return;
            }

            bm.callNativeComponent(instanceId, componentName, method, args, options);
        } catch (UnsupportedEncodingException e) {
            QALogUtils.e(TAG, "callNativeComponent:" + e.getMessage());
        }
    }

    /**
     * Returns true only when a JSMonitor exists and is tracking exactly this instance id;
     * otherwise the report is dropped. A null stack trace becomes an empty string before
     * reporting, and tracking is stopped even when QABridgeManager is missing.
     */
    @Override
    public boolean reportJSAnr(String instanceId, String stackTrace) {
        if (instanceId == null) {
            return false;
        }
        JSMonitor monitor = JSMonitor.getInstance();
        if (monitor == null || !monitor.isCurrentInstanceId(instanceId)) {
            return false;
        }
        if (stackTrace == null) {
            stackTrace = "";
        }
        final QABridgeManager bm = QABridgeManager.getInstance();
        if (bm != null) {
            bm.reportJSANR(instanceId, stackTrace);
        }
        monitor.stopTrack(instanceId);
        return true;
    }

    /**
     * Merges the segments into the tasks string and passes it to callNative with componentName as
     * the instance id, so the fromParcelString conversion and timing run on the merged text.
     */
    @Override
    public void callNativeBySegmentId(final String componentName, final long uid, final String callback) throws RemoteException {
        synchronized (segmentsByUid) {
            final HbsSegment[] segments = segmentsByUid.get(uid);

            if (segments == null) {
                QALogUtils.e(TAG, "[QABridge] callNativeBySegmentId: No segments with uid " + uid);
                return;
            }

            final HbsSegments hbsSegments = new HbsSegments(segments);
            segmentsByUid.remove(uid);

            final String data = (String) hbsSegments.merge();

            if (data == null) {
                QALogUtils.e(TAG, "[QABridge] callNativeBySegmentId: Failed to merge the segments for uid " + uid);
                return;
            }

            callNative(componentName, data, callback);
        }
    }

    /**
     * Without a QABridgeManager the report is dropped and nothing is logged.
     */
    @Override
    public void reportJSException(String instanceId, String functionName, String exception) {
        final QABridgeManager bm = QABridgeManager.getInstance();
        if (bm != null) {
            bm.reportJSException(instanceId, functionName, exception);
        }
    }

    /**
     * Turns the UTF-8 argument bytes into a JSONArray, appends the elements of arrayBuffer through
     * SandboxUtils.fillArgs, and calls the module through QABridgeManager. options may be null,
     * which leaves jsonOptions null, but arguments must be non-null.
     */
    @Override
    public QAJSObject callNativeModule(final String instanceId, final String module, final String method, final byte[] arguments, final byte[] options, final HbsArrayBuffer arrayBuffer) {
        final QABridgeManager bm = QABridgeManager.getInstance();
        if (bm == null) {
            QALogUtils.e(TAG, "callNativeModule, bm is null");
            return null;
        }

        String argumentsStr;
        JSONObject jsonOptions = null;
        try {
            argumentsStr = new String(arguments, "UTF-8");
            if (options != null) {
                jsonOptions = JSON.parseObject(new String(options, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            QALogUtils.e(TAG, "callNativeModule:" + e.getMessage());
            return null;
        }
        JSONArray args = JSON.parseArray(argumentsStr);
        // A null parse result is replaced by an empty array, so fillArgs and the module always
        // receive a list.
        if (args == null) {
            args = new JSONArray();
        }
        if (arrayBuffer != null) {
            QALogUtils.e(TAG, "callNativeModule has arraybuffer");
            SandboxUtils.fillArgs(args, arrayBuffer.getElements());
        }
        Object result = bm.callNativeModule(instanceId, module, method, args, jsonOptions);
        QAJSObject qaJSObject = new QAJSObject(result);
        // Buffer results are handed over separately; only their id goes back (type 6)
        if (SandboxUtils.isLargePayload(qaJSObject)) {
            long bufferId = QABridgeManager.getInstance().sendBufferToSandbox(qaJSObject);
            qaJSObject = new QAJSObject(6, Long.valueOf(bufferId));
        }

        return qaJSObject;
    }

    /**
     * Segments hold the argument bytes; after merging they reach callNativeComponent just as in an
     * inline call, while options arrive whole.
     */
    @Override
    public void callNativeComponentBySegmentId(final String instanceId, final String componentName, final String method, final long uid, final byte[] options) throws RemoteException {
        synchronized (segmentsByUid) {
            final HbsSegment[] segments = segmentsByUid.get(uid);

            if (segments == null) {
                QALogUtils.e(TAG, "[QABridge] callNativeComponentBySegmentId: No segments with uid " + uid);
                return;
            }

            final HbsSegments hbsSegments = new HbsSegments(segments);
            segmentsByUid.remove(uid);

            final byte[] data = (byte[]) hbsSegments.merge();

            if (data == null) {
                QALogUtils.e(TAG, "[QABridge] callNativeComponentBySegmentId: Failed to merge the segments for uid " + uid);
                return;
            }

            callNativeComponent(instanceId, componentName, method, data, options);
        }
    }
}
