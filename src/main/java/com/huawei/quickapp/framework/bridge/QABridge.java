/*
 * Connects the JavaScript engine, reached through the native methods declared here, to the Android
 * side, and routes each Java-side call either to a connected sandbox host or to the local
 * managers. Whenever activeHost is non-null, calls are forwarded to it unchanged. Otherwise they
 * are handled in process through QASDKManager, QABridgeManager and JSMonitor. Hosts must connect
 * and acquire the sandbox to become the target, and release it to stop being one. Argument data
 * can arrive in pieces through addSegment; the execJSBySandbox methods and getBuffer then merge
 * each complete set and remove it.
 */
package com.huawei.quickapp.framework.bridge;

import android.os.IBinder;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hbs2.sandbox.HbsArrayBuffer;
import com.huawei.hbs2.sandbox.HbsSegment;
import com.huawei.hbs2.sandbox.HbsSegments;
import com.huawei.hbs2.sandbox.SandboxHostProxy;
import com.huawei.hbs2.sandbox.SandboxUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.common.IQABridge;
import com.huawei.quickapp.framework.common.QAErrorCode;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickapp.framework.utils.Trace;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QABridge implements IQABridge {
    public static final String TAG = "QABridge";
    /**
     * Pid of the host that owns the sandbox, or -1 when no host owns it. It is set by
     * onHostAcquireSandbox and onHostConnected and reset by onHostReleaseSandbox; volatile so
     * every routing check sees the latest owner.
     */
    private volatile int activeHostPid = -1;
    /**
     * When non-null, every routing method forwards its call here and skips the local managers.
     */
    private volatile SandboxHostProxy activeHost = null;
    /**
     * Proxies keyed by host pid. A concurrent map is needed because connect and disconnect run
     * without the lock that onHostAcquireSandbox holds.
     */
    private final Map<Integer, SandboxHostProxy> hbsHostProxies = new ConcurrentHashMap<>();
    /**
     * Partial segment arrays keyed by segment id, with each slot matching a segment's index. Every
     * access synchronizes on this object.
     */
    private final LongSparseArray<HbsSegment[]> segments = new LongSparseArray<>();
    @Override
    public native void initGlobal(long runtimeId, QAParams params);
    @Override
    public native void initGlobal2(long runtimeId, QAParams params);
    public native boolean initRuntime();
    @Override
    public native long createRuntime(boolean isDebugVersion);
    @Override
    public native long createRuntime2(boolean isDebugVersion, QAParams params);
    @Override
    public native long createContext();
    @Override
    public native long createContextX(long runtimeId);
    @Override
    public native void releaseRuntime(long runtimeId);
    @Override
    public native void releaseContext(long contextId);
    @Override
    public native void releaseContextX(long contextId);
    @Override
    public native int execJSService(String jsService);
    @Override
    public native int execJS(String instanceId, String namespace, String functionName, QAJSObject[] args);
    @Override
    public native int execJsX(long runtimeId, String instanceId, String namespace, String functionName, QAJSObject[] args);
    @Override
    public native boolean initFramework(boolean isDebugVersion, String runningConfig, QAParams qaParams);
    public native boolean initFrameworkSnapshot(QAParams qaParams);
    @Override
    public native boolean initFrameworkX(long runtimeId, String runningConfig);
    @Override
    public native boolean registerComponents(long runtimeId, QAJSObject[] args);
    @Override
    public native boolean registerModules(long runtimeId, QAJSObject[] args);
    @Override
    public native void forceMajorGC();
    @Override
    public native void forceMinorGC();
    @Override
    public native int getUsedHeapSize();
    @Override
    public native int getUsedHeapSizeX(long runtimeId);
    @Override
    public native Object executeScript(String script, long runtimeId);
    @Override
    public native void terminateJS(String instanceId);
    @Override
    public native void forceMajorGCX(long runtimeId);

    /**
     * Returns 1 when the call is forwarded to the host, because the host's answer is not used.
     * Locally it returns -2 without a manager, otherwise the bridge manager's result. It stays 1
     * if the bridge manager is absent or throws, and -1 is only logged.
     */
    @Override
    public int callAddElement(String ref, String dom, String index, String methodName,
        String args) {
        Trace.beginSection("callAddElement: ", ref, index);
        int result = 1;
        if (activeHost != null) {
            activeHost.callAddElement(ref, dom, index, methodName, args);
        } else {
            // The start time is taken before the instance lookup so callNativeTime covers the
            // whole local dispatch.
            long doStartTime = System.currentTimeMillis();
            QASDKManager manager = QASDKManager.getInstance();
            if (manager == null) {
                QALogUtils.e(TAG, "callAddElement QASdkManager instance Id is null");
                return -2;
            }
            QASDKInstance instance = manager.getSDKInstance(ref);
            if (instance != null) {
                instance.firstScreenCreateInstanceTime(doStartTime);
            }
            // Throwable is caught so an error in native dispatch never reaches the engine; result
            // then keeps its default of 1.
            try {
                if (QABridgeManager.getInstance() != null) {
                    result =
                            QABridgeManager.getInstance()
                                    .callAddElement(ref, dom, index, methodName, args);
                }
            } catch (Throwable e) {
                QALogUtils.e(TAG, "callNative throw error");
            }
            if (instance != null) {
                instance.callNativeTime(System.currentTimeMillis() - doStartTime);
            }
            if (result == -1) {
                QALogUtils.w(TAG, "callAddElement, destroyInstance :" + ref + " JSF must stop callNative");
            }
        }
        Trace.endSection();
        return result;
    }


    /**
     * A null index returns 1 without dispatching. A decoding failure still dispatches, with a null
     * index string.
     */
    public int callAddElement(String ref, String dom, byte[] index, String methodName, String args) {
        if (index == null) {
            return 1;
        }

        String jsonIndex = null;
        try {
            jsonIndex = new String(index, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            QALogUtils.e(TAG, "[QABridge] callAddElement UnsupportedEncodingException");
        }

        return callAddElement(ref, dom, jsonIndex, methodName, args);
    }

    /**
     * Unlike callAddElement, a missing SDK instance is an error (-2) here, and the trace section
     * is closed before each early return.
     */
    @Override
    public int callNative(String instanceId, String tasks, String callback) {
        Trace.beginSection("callNative: ", instanceId, tasks);
        int result = 1;
        if (activeHost != null) {
            activeHost.callNative(instanceId, tasks, callback);
        } else {
            QASDKManager manager = QASDKManager.getInstance();
            if (manager == null) {
                QALogUtils.e(TAG, "callNative QASdkManager instance Id is null");
                Trace.endSection();
                return -2;
            }
            QASDKInstance instance = manager.getSDKInstance(instanceId);
            if (instance == null) {
                QALogUtils.e(TAG, "callNative the instance Id is null");
                Trace.endSection();
                return -2;
            }
            long doStartTime = System.currentTimeMillis();
            instance.firstScreenCreateInstanceTime(doStartTime);
            try {
                QABridgeManager bridgeManager = QABridgeManager.getInstance();
                if (bridgeManager != null) {
                    result = bridgeManager.callNative(instanceId, tasks, callback);
                }
            } catch (Throwable e) {
                if (QAEnvironment.isApkDebugable()) {
                    QALogUtils.e(TAG, "callNative throw exception");
                }
            }
            // The measured time includes the bridge manager call even when it threw.
            instance.callNativeTime(System.currentTimeMillis() - doStartTime);
            if (result == -1) {
                QALogUtils.w(TAG, "callNative, destroyInstance :" + instanceId + " JSF must stop callNative");
            }
        }
        Trace.endSection();
        return result;
    }

    /**
     * A null task array returns 1 without dispatching. The bytes are decoded as UTF-8 JSON and
     * passed to the string overload.
     */
    public int callNative(String instanceId, byte[] tasks, String callback) {
        if (tasks == null) {
            return 1;
        }
        String jsonTasks = null;
        try {
            jsonTasks = new String(tasks, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            QALogUtils.e(TAG, "callNative UnsupportedEncodingException");
        }
        return callNative(instanceId, jsonTasks, callback);
    }

    /**
     * The host receives the raw argument and option bytes. The local path decodes only the
     * arguments, as a UTF-8 JSON array, and passes options on as bytes.
     */
    @Override
    public void callNativeComponent(String instanceId, String componentName, String methodName,
        byte[] arguments, byte[] options) {
        if (activeHost != null) {
            activeHost.callNativeComponent(instanceId, componentName, methodName, arguments, options);
            return;
        }
        String jsonArguments = null;
        try {
            jsonArguments = new String(arguments, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            QALogUtils.e(TAG, "callNativeComponent UnsupportedEncodingException");
        }

        JSONArray jsonParams = JSON.parseArray(jsonArguments);
        if (QABridgeManager.getInstance() != null) {
            QABridgeManager.getInstance()
                    .callNativeComponent(instanceId, componentName, methodName, jsonParams, options);
        }
    }

    /**
     * Same as the six-argument form, with no array buffers.
     */
    public Object callNativeModule(String instanceId, String module, String methodName,
        byte[] arguments, byte[] options) {
        return callNativeModule(instanceId, module, methodName, arguments, options, null);
    }

    /**
     * On the host path, buffers are wrapped in an HbsArrayBuffer only when present. Locally,
     * arguments become a JSONArray and options, if given, a JSONObject. The buffers are merged
     * into the argument array by SandboxUtils.fillArgs. The result is wrapped in a QAJSObject, so
     * an Integer 3 comes back as NUMBER 3.0.
     */
    @Override
    public Object callNativeModule(String instanceId, String module, String methodName, byte[] arguments, byte[] options,
                             Object[] buffers) {

        if (activeHost != null) {
            HbsArrayBuffer hbsArrayBuffer = null;
            if (buffers != null) {
                hbsArrayBuffer = new HbsArrayBuffer(buffers);
            }
            return activeHost.callNativeModule(instanceId, module, methodName, arguments, options, hbsArrayBuffer);
        }

        String jsonArguments = null;
        JSONObject jsonParams = null;
        try {
            jsonArguments = new String(arguments, "UTF-8");
            if (options != null) {
                jsonParams = JSON.parseObject(new String(options, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            QALogUtils.e(TAG, "callNativeModule UnsupportedEncodingException");
        }

        JSONArray jsonArray = JSON.parseArray(jsonArguments);
        // An empty or unparsable argument string yields null, so an empty array is used and
        // fillArgs and the module call still get an array.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        SandboxUtils.fillArgs(jsonArray, buffers);

        Object result = QABridgeManager.getInstance().callNativeModule(instanceId, module, methodName, jsonArray, jsonParams);
        return new QAJSObject(result);
    }

    /**
     * The delay stays a string here and is passed on unparsed in both paths.
     */
    public void setTimeoutNative(String callbackId, String cbTag, String time) {
        if (activeHost != null) {
            activeHost.setTimeout(callbackId, cbTag, time);
        } else {
            QABridgeManager manager = QABridgeManager.getInstance();
            if (manager == null) {
                QALogUtils.e(TAG, "setTimeoutNative QABridgeManager instance Id is null");
                return;
            }
            manager.setTimeout(callbackId, cbTag, time);
        }
    }

    @Override
    public void reportJSException(String instanceId, String bundleType, String exception) {
        if (activeHost != null) {
            activeHost.reportJSException(instanceId, bundleType, exception);
        } else {
            QABridgeManager manager = QABridgeManager.getInstance();
            if (manager == null) {
                QALogUtils.e(TAG, "reportJSException QABridgeManager instance Id is null");
                return;
            }
            manager.reportJSException(instanceId, bundleType, exception);
        }
    }

    @Override
    public native void takeHeapSnapshot(String fileName);

    /**
     * Returns the host's answer when a host is active. Locally it acts only if JSMonitor is
     * tracking this instance: it reports the ANR, also raises QA_ERR_JS_EXECUTE_ANR on the
     * instance in restriction mode or QUICK_SPRITE run mode, stops tracking and returns true.
     * Every other case returns false.
     */
    public boolean notifyExceptionalInstance(String instanceId, String functionName) {
        if (activeHost != null) {
            return activeHost.reportJSAnr(instanceId, functionName);
        } else if (JSMonitor.getInstance() != null && JSMonitor.getInstance().isCurrentInstanceId(instanceId)) {
            // A null function name becomes "" so both reports receive a non-null name.
            String localFunctionName = functionName != null ? functionName : "";
            if (QABridgeManager.getInstance() != null) {
                QABridgeManager.getInstance().reportJSANR(instanceId, localFunctionName);
            }
            if (QASDKEngine.isRestrictionMode() || QASDKEngine.getRunMode() == QASDKEngine.RunMode.QUICK_SPRITE) {
                if (QASDKManager.getInstance() != null) {
                    QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
                    if (sdkInstance != null) {
                        sdkInstance.onJSException(QAErrorCode.QA_ERR_JS_EXECUTE_ANR.getErrorCode(),
                                sdkInstance.getInstanceId(), localFunctionName);
                    }
                }
            }
            JSMonitor.getInstance().stopTrack();
            return true;
        }
        return false;
    }

    /**
     * Stops whatever JSMonitor is tracking. Unlike the overload with an instance id, it never
     * forwards to the host.
     */
    public void jsFinished() {
        if (JSMonitor.getInstance() != null) {
            JSMonitor.getInstance().stopTrack();
        }
    }

    public void jsFinished(String instanceId) {
        if (activeHost != null) {
            activeHost.stopTrack2(instanceId);
        } else {
            if (JSMonitor.getInstance() != null) {
                JSMonitor.getInstance().stopTrack(instanceId);
            }
        }
    }

    @Override
    public native boolean destroyFramework();

    /**
     * Consumes one complete segment set. The entry is removed before merging, so an id can run at
     * most once, and a missing id or failed merge returns -1. The lock is held through the native
     * execJS call, so addSegment on other threads waits until it returns.
     */
    public int execJSBySandbox(String instanceId, String namespace, String functionName, long segmentId) {
        synchronized (segments) {
            HbsSegment[] hbsSegments = segments.get(segmentId);

            if (hbsSegments == null) {
                return -1;
            } else {
                // This local shadows the field, which is why the map is reached through
                // this.segments.
                HbsSegments segments = new HbsSegments<>(hbsSegments);
                this.segments.remove(segmentId);
                QAJSObject[] objects = (QAJSObject[]) segments.merge(QAJSObject.CREATOR);
                if (objects == null) {
                    return -1;
                }
                return execJS(instanceId, namespace, functionName, objects);
            }
        }
    }

    /**
     * Same as execJSBySandbox, but runs in the runtime given by runtimeId through execJsX.
     */
    public int execJSBySandboxX(long runtimeId, String instanceId, String namespace, String functionName,
        long segmentId) {
        synchronized (segments) {
            HbsSegment[] hbsSegments = segments.get(segmentId);

            if (hbsSegments == null) {
                return -1;
            } else {
                HbsSegments segments = new HbsSegments<>(hbsSegments);
                this.segments.remove(segmentId);
                QAJSObject[] objects = (QAJSObject[]) segments.merge(QAJSObject.CREATOR);
                if (objects == null) {
                    return -1;
                }
                return execJsX(runtimeId, instanceId, namespace, functionName, objects);
            }
        }
    }

    /**
     * Merges the set into a single QAJSObject instead of an array and removes it. Returns null
     * when the id is unknown or the merge gives nothing.
     */
    public QAJSObject getBuffer(long segmentId) {
        synchronized (segments) {
            HbsSegment[] hbsSegments = segments.get(segmentId);
            if (hbsSegments == null) {
                return null;
            } else {
                HbsSegments segments = new HbsSegments<>(hbsSegments);
                this.segments.remove(segmentId);
                QAJSObject object = (QAJSObject) segments.merge(QAJSObject.CREATOR);
                if (object == null) {
                    return null;
                }
                return object;
            }
        }
    }

    /**
     * The first segment seen for an id sizes the array from its own count, and later segments with
     * that id reuse it. A repeated index overwrites the earlier segment. With count 3, indexes 0
     * to 2 are stored and index 3 is logged and dropped. A count of 0 leaves an empty array in the
     * map that rejects every index.
     */
    public void addSegment(HbsSegment segment) {
        synchronized (segments) {
            long id = segment.getId();
            HbsSegment[] hbsSegments = segments.get(id);
            if (hbsSegments == null) {
                int count = segment.getCount();
                if (count < 0) {
                    QALogUtils.e(TAG, "addSegment: invalid segment count " + count);
                    return;
                }
                hbsSegments = new HbsSegment[count];
                segments.put(id, hbsSegments);
            }
            int index = segment.getIndex();
            if (index < 0 || index >= hbsSegments.length) {
                QALogUtils.e(TAG, "addSegment:ArrayIndexOutOfBoundsException: " + index);
                return;
            }
            hbsSegments[index] = segment;
        }
    }

    /**
     * Locally, a null or empty version is ignored. The host receives the value whatever it is.
     */
    public void setJSFrmVersion(String version) {
        if (activeHost != null) {
            activeHost.setJsLibSdkVersion(version);
        } else {
            if (!TextUtils.isEmpty(version)) {
                QAEnvironment.setJsLibSdkVersion(version);
            }
        }
    }

    /**
     * Returns null locally when there is no SDK manager.
     */
    public String getHeapSnapshotFileName() {
        if (activeHost != null) {
            return activeHost.getHeapSnapshotFileName();
        } else {
            QASDKManager manager = QASDKManager.getInstance();
            if (manager == null) {
                QALogUtils.e(TAG, "getHeapSnapshotFileName QASDKManager instance Id is null");
                return null;
            }
            return manager.getHeapSnapshotFileName();
        }
    }

    @Override
    public native boolean notifyDateTimeConfigurationChange();

    @Override
    public native boolean notifyDateTimeConfigurationChangeX(long runtimeId);

    /**
     * True when hostPid currently owns the sandbox. Passing -1 yields true exactly when no host
     * owns it.
     */
    public boolean isOwnedBy(int hostPid) {
        return activeHostPid == hostPid;
    }

    /**
     * The first host to acquire wins and takes its proxy from the map, which is null if that host
     * has not connected. Acquiring again with the same pid returns true. Any other pid gets false
     * until the owner releases.
     */
    public synchronized boolean onHostAcquireSandbox(int hostPid) {
        QALogUtils.i(TAG, "onHostAcquireSandbox hostPid:" + hostPid + ", mActiveHostPid:" + activeHostPid);
        if (activeHostPid == -1) {
            activeHostPid = hostPid;
            activeHost = hbsHostProxies.get(hostPid);
            QALogUtils.setHbsV8HostProxy(activeHost);
            return true;
        } else if (activeHostPid == hostPid) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always creates a fresh proxy for hostPid, replacing any earlier one, and makes it the active
     * host even when another pid holds ownership. The proxy is stored and activated before it is
     * given the binder.
     */
    public void onHostConnected(int hostPid, @NonNull IBinder hostBinder) {
        String errorTip;
        QALogUtils.i(TAG, "onHostConnected hostPid is " + hostPid);
        if (hostPid != activeHostPid) {
            errorTip = "onHostConnected: hostPid = " + hostPid + " activeHostPid = " + activeHostPid;
        }
        SandboxHostProxy hostProxy = new SandboxHostProxy();
        hbsHostProxies.put(hostPid, hostProxy);
        activeHost = hostProxy;
        QALogUtils.setHbsV8HostProxy(activeHost);
        activeHostPid = hostPid;
        hbsHostProxies.get(hostPid).onHostConnected(hostBinder);
    }

    /**
     * Only disconnects and drops the proxy. activeHost and activeHostPid keep their values until
     * onHostReleaseSandbox runs for that pid.
     */
    public void onHostDisconnected(int hostPid) {
        QALogUtils.i(TAG, "onHostDisconnected hostPid is " + hostPid);
        if (hbsHostProxies.get(hostPid) == null) {
            QALogUtils.e(TAG, "onHostDisconnected hbsHostProxies is null ");
            return;
        }

        hbsHostProxies.get(hostPid).onHostDisconnected();
        hbsHostProxies.remove(hostPid);
    }

    /**
     * Unlike acquiring, this is not synchronized. Releasing when no host owns the sandbox returns
     * true, and a non-owner gets false. The owner's proxy stays in hbsHostProxies.
     */
    public boolean onHostReleaseSandbox(int hostPid) {
        QALogUtils.i(TAG, "onHostReleaseSandbox hostPid:" + hostPid + ", mActiveHostPid:" + activeHostPid);
        if (activeHostPid == hostPid) {
            activeHost = null;
            QALogUtils.setHbsV8HostProxy(activeHost);
            activeHostPid = -1;
            return true;
        } else if (activeHostPid == -1) {
            return true;
        } else {
            return false;
        }
    }
}
