/*
 * Receives calls from the sandboxed JavaScript engine over binder and forwards them to the Weex
 * bridge, SDK manager and JS monitor singletons, logging and returning early when a singleton is
 * missing. Segment transfers share the `segments` map: `addSegment` fills one slot per ordinal
 * under a uid, then a matching `*BySegmentId` call removes that uid, merges the pieces and hands
 * the result to the plain method of the same name. All `addSegment` calls for a uid must therefore
 * arrive before the call that consumes it. Module calls also return a value, and oversized results
 * go back to the sandbox by segment id.
 */
package com.huawei.hbs2.sandbox;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSMonitor;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.bridge.WXJSObject;
import com.taobao.weex.utils.Trace;
import com.taobao.weex.utils.WXLogUtils;

import java.io.UnsupportedEncodingException;

/**
 * Host side implementation of the binder service called from the sandbox.
 * Payloads too large for one IPC transfer arrive as segments and are merged here.
 */
public class HbsV8HostBinder extends IHbsV8Host.Stub {
    public static final String TAG = "HbsV8HostBinder";

    /**
     * Maps a segment uid to an array whose length is the `total` of the first segment seen for it,
     * with each slot indexed by ordinal. Entries are removed only by the `*BySegmentId` methods,
     * and every access synchronizes on this object because binder calls can run on several binder
     * pool threads at once.
     */
    private final LongSparseArray<HbsSegment[]> segments = new LongSparseArray<>();

    @Override
    public void addSegment(HbsSegment segment) throws RemoteException {
        // Holding the lock lets a concurrent `*BySegmentId` call observe only a whole store, never
        // a half-created array.
        synchronized (segments) {
            long uid = segment.getUid();
            int total = segment.getTotal();
            int ordinal = segment.getOrdinal();

            // Rejects impossible positions, e.g. total 3 with ordinal 3, or total 0. Such a
            // segment is dropped with only a log and nothing is stored for it.
            if (total <= 0 || ordinal < 0 || ordinal >= total) {
                WXLogUtils.e(TAG, "addSegment: invalid segment total " + total + " or ordinal " + ordinal + " for uid " + uid);
                return;
            }

            //Create segments array for this uid if not already exists.
            HbsSegment[] segs = segments.get(uid);
            // The first segment for a uid fixes the array size, and later segments must agree with
            // it. A repeated ordinal silently replaces the earlier segment in that slot.
            if (segs == null) {
                segs = new HbsSegment[total];
                segments.put(uid, segs);
            } else if (segs.length != total) {
                WXLogUtils.e(TAG, "addSegment: segment total " + total + " does not match " + segs.length + " for uid " + uid);
                return;
            }

            //Put this segment to segment array
            segs[ordinal] = segment;
        }
    }

    @Override
    public void callAddElement(String instanceId, String ref, String dom, String index, String callback) {
        // Every exit after this point reaches `Trace.endSection`: the two early returns call it
        // themselves, and the catch path falls through to the final call.
        Trace.beginSection("callAddElement: ", instanceId, dom);
        long start = System.currentTimeMillis();
        WXSDKManager wxsdkManager = WXSDKManager.getInstance();
        if (wxsdkManager == null) {
            WXLogUtils.e(TAG, "callAddElement, WXSDKManager instance is null");
            Trace.endSection();
            return;
        }
        WXSDKInstance instance = wxsdkManager.getSDKInstance(instanceId);

        if (instance != null) {
            // An unknown instance id gives a null instance. Timing is then skipped, but the
            // element is still forwarded to the bridge.
            instance.firstScreenCreateInstanceTime(start);
        }

        // Any `Throwable` from the bridge is logged and swallowed, so it never travels back to the
        // binder caller and the timing and trace end still run.
        try {
            WXBridgeManager bm = WXBridgeManager.getInstance();
            if (bm == null) {
                WXLogUtils.e(TAG, "callAddElement, WXBridgeManager instance is null");
                Trace.endSection();
                return;
            }
            bm.callAddElement(instanceId, ref, dom, index, callback);
        } catch (Throwable e) {
            WXLogUtils.e(TAG, "callAddElement, throw error:" + e.getMessage());
        }

        if (instance != null) {
            // Records the whole host-side cost, e.g. start 1000 and end 1012 gives 12 ms.
            instance.callNativeTime(System.currentTimeMillis() - start);
        }

        Trace.endSection();
    }

    @Override
    public void callAddElementBySegmentId(String instanceId, String ref, long domSegUid, String index, String callback) throws RemoteException {
        // The lock is held through the merge and the delegated `callAddElement`, so `addSegment`
        // calls for other uids wait until the element has been added.
        synchronized (segments) {
            //Obtain segments according to uid
            HbsSegment[] segs = segments.get(domSegUid);
            if (segs == null) {
                WXLogUtils.e(TAG, "[WXBridge] callAddElementBySegmentId: No segments with uid " + domSegUid);
                return;
            }

            //Merge all segments
            HbsSegments<String> sgts = new HbsSegments<String>(segs);
            // The entry is removed before merging, so a failed merge also discards the segments
            // and the same uid cannot be retried.
            segments.remove(domSegUid);
            String dom = sgts.merge();

            if (dom == null) {
                WXLogUtils.e(TAG, "[WXBridge] callAddElementBySegmentId: Failed to merge the segments for uid " + domSegUid);
                return;
            }

            //Call callAddElement with merged dom
            callAddElement(instanceId, ref, dom, index, callback);
        }
    }

    @Override
    public void callNative(String instanceId, String tasks, String callback) {
        Trace.beginSection("callNative: ", instanceId, tasks);
        long start = System.currentTimeMillis();
        // Tasks arrive compressed and are decompressed before use. The bridge receives the
        // decompressed text, while the trace label shows the raw input.
        String task = HbsV8Util.decompressString(tasks);
        WXSDKManager wxsdkManager = WXSDKManager.getInstance();

        if (wxsdkManager == null) {
            WXLogUtils.e(TAG, "callNative, WXSDKManager instance is null");
            Trace.endSection();
            return;
        }
        WXSDKInstance instance = wxsdkManager.getSDKInstance(instanceId);

        if (instance != null) {
            instance.firstScreenCreateInstanceTime(start);
        }

        try {
            WXBridgeManager bm = WXBridgeManager.getInstance();
            if (bm == null) {
                WXLogUtils.e(TAG, "callNative, WXBridgeManager instance is null");
                Trace.endSection();
                return;
            }
            // Uses the same guard, timing and swallow-and-log pattern as `callAddElement`.
            bm.callNative(instanceId, task, callback);
        } catch (Throwable e) {
            WXLogUtils.e(TAG, "callNative, throw exception:" + e.getMessage());
        }

        if (instance != null) {
            instance.callNativeTime(System.currentTimeMillis() - start);
        }
        Trace.endSection();
    }

    @Override
    public void callNativeBySegmentId(String instanceId, long tasksSegUid, String callback) throws RemoteException {
        // Like `callAddElementBySegmentId`, but the merged string is the compressed tasks, which
        // `callNative` decompresses.
        synchronized (segments) {
            //Obtain segments according to uid
            HbsSegment[] segs = segments.get(tasksSegUid);
            if (segs == null) {
                WXLogUtils.e(TAG, "[WXBridge] callNativeBySegmentId: No segments with uid " + tasksSegUid);
                return;
            }

            //Merge all segments
            HbsSegments<String> sgts = new HbsSegments<String>(segs);
            segments.remove(tasksSegUid);
            String tasks = sgts.merge();

            if (tasks == null) {
                WXLogUtils.e(TAG, "[WXBridge] callNativeBySegmentId: Failed to merge the segments for uid " + tasksSegUid);
                return;
            }

            //Call callNative with merged tasks
            callNative(instanceId, tasks, callback);
        }
    }

    @Override
    public void callNativeComponent(String instanceId, String componentRef, String method, byte[] arguments, byte[] options) {
        try {
            // Arguments are UTF-8 JSON text parsed into an array. Options, unlike in
            // `callNativeModule`, are passed on as raw bytes.
            JSONArray argArray = JSON.parseArray(new String(arguments, "UTF-8"));
            WXBridgeManager bm = WXBridgeManager.getInstance();
            if (bm == null) {
                WXLogUtils.e(TAG, "callNativeComponent, bm is null");
                return;
            }
            bm.callNativeComponent(instanceId, componentRef, method, argArray, options);
        } catch (UnsupportedEncodingException e) {
            WXLogUtils.e(TAG, "callNativeComponent:" + e.getMessage());
        }
    }

    @Override
    public void callNativeComponentBySegmentId(String instanceId, String componentRef, String method, long argsSegUid, byte[] options) throws RemoteException {
        // Merges into a byte array, because `callNativeComponent` expects encoded bytes rather
        // than a string.
        synchronized (segments) {
            //Obtain segments according to uid
            HbsSegment[] segs = segments.get(argsSegUid);
            if (segs == null) {
                WXLogUtils.e(TAG, "[WXBridge] callNativeComponentBySegmentId: No segments with uid " + argsSegUid);
                return;
            }

            //Merge all segments
            HbsSegments<byte[]> sgts = new HbsSegments<byte[]>(segs);
            segments.remove(argsSegUid);
            byte[] args = sgts.merge();

            if (args == null) {
                WXLogUtils.e(TAG, "[WXBridge] callNativeComponentBySegmentId: Failed to merge the segments for uid " + argsSegUid);
                return;
            }

            //Call callNativeComponent with merged args
            callNativeComponent(instanceId, componentRef, method, args, options);
        }
    }

    @Override
    public WXJSObject callNativeModule(String instanceId, String module, String method, byte[] arguments, byte[] options, HbsArrayBuffer arrayBuffer) {
        WXJSObject result = null;
        WXBridgeManager bm = WXBridgeManager.getInstance();
        if (bm == null) {
            WXLogUtils.e(TAG, "callNativeModule, bm is null");
            return null;
        }

        String args;
        JSONObject optObj = null;
        try {
            // Options are optional; when they are absent, `optObj` stays null and the bridge
            // receives null options.
            args = new String(arguments, "UTF-8");
            if (options != null) {
                optObj = JSON.parseObject(new String(options, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            WXLogUtils.e(TAG, "callNativeModule:" + e.getMessage());
            return null;
        }

        JSONArray argsArray = JSON.parseArray(args);
        // fastjson yields null for empty text, so an empty array is substituted and the module
        // always receives a non-null argument list.
        if (argsArray == null) {
            argsArray = new JSONArray();
        }

        // When binary data accompanies the call, `HbsV8Util.mergeExtraData` merges the buffer
        // bytes into the argument array before dispatch.
        if (arrayBuffer != null) {
            WXLogUtils.e(TAG, "callNativeModule has arraybuffer");
            byte[] buffers = arrayBuffer.getArrayBuffer();
            HbsV8Util.mergeExtraData(argsArray, buffers);
        }

        Object callResult = bm.callNativeModule(instanceId, module, method, argsArray, optObj);

        // The raw module result is wrapped first, so the size check in `HbsV8Util.isNeedSegment`
        // runs on the same object that would otherwise be returned.
        result = new WXJSObject(callResult);
        if (HbsV8Util.isNeedSegment(result)) {
            // Large results are sent to the sandbox in segments; only the segment id is returned (type 6)
            long bufferSegmentId = WXBridgeManager.getInstance().sendBufferToSandbox(result);
            return new WXJSObject(6, Long.valueOf(bufferSegmentId));
        }

        return result;
    }

    @Override
    public WXJSObject callNativeModuleBySegmentId(String instanceId, String module, String method, byte[] arguments, byte[] options, long segUid) {
        synchronized (segments) {
            //Obtain segments according to uid
            HbsSegment[] segs = segments.get(segUid);
            if (segs == null) {
                WXLogUtils.e(TAG, "[WXBridge] initFramework: No segments with uid " + segUid);
                return null;
            }

            //Merge all segments
            HbsSegments<HbsArrayBuffer> sgts = new HbsSegments<>(segs);
            segments.remove(segUid);
            HbsArrayBuffer buffer = sgts.merge(HbsArrayBuffer.CREATOR);

            if (buffer == null) {
                WXLogUtils.e(TAG, "[WXBridge] initFramework: Failed to merge the segments for uid " + segUid);
                return null;
            }

            // The module call runs inside the lock, and its result, which may itself be a
            // segment-id object, is returned unchanged.
            return callNativeModule(instanceId, module, method, arguments, options, buffer);

        }
    }

    @Override
    public WXJSObject callNativeModuleBySegmentIdForArguments(String instanceId, String module, String method, long segUid, byte[] options, HbsArrayBuffer buffer) throws RemoteException {
        synchronized (segments) {
            //Obtain segments according to uid
            HbsSegment[] segs = segments.get(segUid);
            if (segs == null) {
                WXLogUtils.e(TAG, "[WXBridge] callNativeModuleBySegmentIdForArguments: No segments with uid " + segUid);
                return null;
            }

            //Merge all segments
            HbsSegments<byte[]> sgts = new HbsSegments<>(segs);
            segments.remove(segUid);
            byte[] args = sgts.merge();

            if (args == null) {
                WXLogUtils.e(TAG, "[WXBridge] callNativeModuleBySegmentIdForArguments: Failed to merge the segments for uid " + segUid);
                return null;
            }

            return callNativeModule(instanceId, module, method, args, options, buffer);
        }

    }

    @Override
    public String getHeapSnapshotFileName() {
        WXSDKManager wxsdkManager = WXSDKManager.getInstance();
        if (wxsdkManager == null) {
            WXLogUtils.e(TAG, "getHeapSnapshotFileName, WXSDKManager instance is null");
            return null;
        }
        // Returns null instead of a name when the SDK manager is unavailable.
        return wxsdkManager.getHeapSnapshotFileName();
    }

    @Override
    public void jsFinished(String instanceId) {
        if (JSMonitor.getInstance() != null) {
            // Ends JS execution tracking for the finished instance. Nothing happens when no
            // monitor exists.
            JSMonitor.getInstance().stopTrack(instanceId);
        }
    }

    @Override
    public boolean notifyExceptionalInstance(String instanceId, String stackTrace) {
        // A null id returns false without consulting the monitor.
        if (instanceId == null) {
            return false;
        }

        JSMonitor instance = JSMonitor.getInstance();
        // Reports only when the monitor is currently tracking this instance id. A null stack trace
        // becomes an empty string, tracking stops and true is returned. In every other case the
        // method returns false and nothing is reported.
        if (instance != null && instance.isCurrentInstanceId(instanceId)) {
            if (stackTrace == null) {
                stackTrace = "";
            }
            if (WXBridgeManager.getInstance() != null) {
                WXBridgeManager.getInstance().reportJSANR(instanceId, stackTrace);
            }
            instance.stopTrack(instanceId);
            return true;
        }
        return false;
    }

    @Override
    public void reportJSException(String instanceId, String func, String exception) {
        WXBridgeManager wxBridgeManager = WXBridgeManager.getInstance();
        if (wxBridgeManager != null) {
            wxBridgeManager.reportJSException(instanceId, func, exception);
        }
    }

    @Override
    public void setJSFrmVersion(String version) {
        // A null or empty version is ignored, leaving the previously set version in place.
        if (!TextUtils.isEmpty(version)) {
            WXEnvironment.setJsLibSdkVersion(version);
        }
    }

    @Override
    public void setTimeoutNative(String callbackId, String time) {
        WXBridgeManager wxBridgeManager = WXBridgeManager.getInstance();
        if (wxBridgeManager == null) {
            WXLogUtils.e(TAG, "setTimeoutNative, WXBridgeManager instance is null");
            return;
        }
        // The time string is passed on unparsed, so the bridge must interpret it.
        wxBridgeManager.setTimeout(callbackId, time);
    }
}
