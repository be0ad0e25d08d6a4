/*
 * Acts as the single bridge hook between native code and the JavaScript engine. Outbound events
 * are wrapped in a Runnable that calls QABridgeManager.invokeExecJS: app show, hide, destroy,
 * screen change, page not found, locale change, script errors and synchronous UI events.
 * Per-instance events run on that instance's JsRuntime thread when one exists, otherwise on the
 * bridge's own queue. Of the inbound hooks, callTask and callNativeModule dispatch to components,
 * callAddElement reports prefetch mode and reportJSException forwards errors as appError.
 * callNative, callNativeComponent and the invoke hooks only log in debuggable builds and return
 * defaults. Three per-package maps link onAppHide, recordAdClickTime and onAppShow, so that
 * durations after a return to the foreground can be reported or suppressed after ad clicks.
 */
package com.huawei.fastapp.core;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.commons.bi.IBiNormAdapter;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.tortetia.litegames.JsRuntime;
import com.tortetia.litegames.JsRuntimeManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.IBridgeMangerHooks;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.common.QAErrorCode;
import com.huawei.quickapp.framework.common.QARefreshData;
import com.huawei.quickapp.framework.common.QARuntimeException;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.utils.QAJsonUtils;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridge Manager.
 *
 */
public final class FastBridgeManager implements IBridgeMangerHooks {
    private static final String TAG = "FastBridge";

    private static final String APP_ERROR_EVENT = "appError";

    private static final String URI_KEY = "uri";

    private static final String MESSAGE_KEY = "message";

    private static final String STACK_KEY = "stack";

    /**
     * Serves two roles. It is the total wait, in milliseconds, for a field component to appear in
     * callNativeModule. It is also the largest gap between ad click and hide that onAppShow still
     * treats as ad-caused.
     */
    private static final int MAX_WAIT_MS = 1000;

    /**
     * onAppShow suppresses the duration report only while the ad-caused hide count is at most this
     * value.
     */
    private static final int MAX_AD_CLICK_COUNT = 3;

    /**
     * Eagerly created; getInstance always returns this one object.
     */
    private static final FastBridgeManager instance = new FastBridgeManager();

    /**
     * elapsedRealtime of the latest hide per package; onAppShow consumes and removes it, and
     * onAppDestroy drops it.
     */
    private final Map<String, Long> hideTimes = new HashMap<>();

    /**
     * elapsedRealtime of the latest ad click per package, set by recordAdClickTime and removed in
     * onAppShow and onAppDestroy.
     */
    private final Map<String, Long> adClickTimes = new HashMap<>();

    /**
     * Counts hides that happened while an ad click was on record for the package. onAppShow reads
     * it but does not remove it, so it keeps growing across show cycles.
     */
    private final Map<String, Integer> hideCounts = new HashMap<>();

    private void callJSEvent(final String methodName, final String instanceId, final Object... args) {
        // With no arguments nothing is posted at all, so an event needs at least one argument to
        // reach the script side.
        if (args == null || args.length == 0) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Object> list = new ArrayList<>();
                    for (Object object : args) {
                        list.add(object);
                    }
                    // The script side receives a one-element JSON array holding method and args.
                    // For example, fireEventSync with ref "5" and type "click" sends method
                    // "fireEventSync" and args ["5", "click", data, domChanges].
                    Object[] value = new Object[1];
                    QAHashMap jsonObject = new QAHashMap();
                    jsonObject.put("method", methodName);
                    jsonObject.put("args", list);
                    value[0] = jsonObject;
                    QAJSObject[] jsObjects = new QAJSObject[] {
                            new QAJSObject(2, instanceId),
                            new QAJSObject(3, QAJsonUtils.fromObjectToJSONString(value))};
                    // String.valueOf turns a null id into the text "null" rather than passing null
                    // on.
                    String safeId = String.valueOf(instanceId);
                    QABridgeManager.getInstance().invokeExecJS(safeId, null, "callJS", jsObjects, true);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "asyncCallJSEventWithResult ");
                }
            }
        };

        // Runs the task on the instance's own script thread when a runtime is registered for this
        // id, and falls back to the shared bridge queue otherwise.
        JsRuntime jsRuntime = JsRuntimeManager.getInstance().getRuntimeById(instanceId);
        if (jsRuntime != null) {
            jsRuntime.postToThread(task);
        } else {
            QABridgeManager.getInstance().post(task);
        }
    }

    private boolean isMainThread() {
        // Looper.myLooper returns null on threads without a looper, so those count as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Lifecycle events carry no instance id and are always posted to the bridge queue. The event
     * type is the invoked function and the package name is the only argument.
     */
    private void callAppLifecycle(final String type, final String packageName) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (QAEnvironment.isApkDebugable()) {
                        FastLogUtils.d(TAG, type + " >>>> packageName:" + packageName);
                    }
                    QAJSObject[] jsObjects = new QAJSObject[] {new QAJSObject(2, packageName)};
                    QABridgeManager.getInstance().invokeExecJS("", null, type, jsObjects, true);
                } catch (Throwable cause) {
                    FastLogUtils.e(TAG, "[FastBridgeManager] " + type + " " + cause.getCause());
                }
            }
        };
        QABridgeManager.getInstance().post(task);
    }

    private void reportModuleCallAsync(final String methodName, final String moduleName) {
        // Counting runs on the shared executor, so the calling bridge thread is not held up by the
        // bookkeeping.
        FastAPPExecutor.getExecutor().execute(() -> countModuleCall(methodName, moduleName));
    }

    /**
     * Sends an appError call whose second argument is JSON with message and stack keys; the
     * instance id only picks the thread and is not part of the call.
     */
    private void callAppError(
            String instanceId, final String message, final String stack, final String packageName) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (QAEnvironment.isApkDebugable()) {
                        FastLogUtils.d("destroyApp >>>> packageName:" + packageName);
                    }
                    QAJSObject[] jsObjects = new QAJSObject[] {new QAJSObject(2, packageName), null};
                    HashMap<String, String> map = new HashMap<>(2);
                    map.put(MESSAGE_KEY, message);
                    map.put(STACK_KEY, stack);
                    jsObjects[1] = new QAJSObject(3, QAJsonUtils.fromObjectToJSONString(map));
                    QABridgeManager.getInstance().invokeExecJS("", null, APP_ERROR_EVENT, jsObjects, true);
                } catch (Throwable cause) {
                    FastLogUtils.e("[QABridgeManager] destroyApp " + cause.getCause());
                }
            }
        };
        JsRuntime jsRuntime = JsRuntimeManager.getInstance().getRuntimeById(instanceId);
        if (jsRuntime != null) {
            jsRuntime.postToThread(task);
        } else {
            QABridgeManager.getInstance().post(task);
        }
    }

    /**
     * getInstance
     *
     * @return FastBridgeManager
     */
    public static FastBridgeManager getInstance() {
        return instance;
    }

    /**
     * Counts only while the app is in the background. Each call adds one to the method's tally, so
     * a second getLocation call stores 2, and the method is mapped to the latest module name seen
     * for it. Errors are logged and swallowed.
     */
    private static void countModuleCall(String methodName, String moduleName) {
        try {
            if (QuickAppInfo.getInstance().isInBackGround()) {
                HashMap<String, Integer> typeCountInBackGround = QuickAppInfo.getInstance().getTypeCounts();
                HashMap<String, String> classNameInBackGround = QuickAppInfo.getInstance().getStringParams();
                int count = 1;
                if (typeCountInBackGround.containsKey(methodName)) {
                    count += typeCountInBackGround.get(methodName);
                }
                typeCountInBackGround.put(methodName, count);
                classNameInBackGround.put(methodName, moduleName);
                FastLogUtils.d(TAG, "reportCallModuleMethodInBackGround method: " + methodName);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "countCallModuleMethodInBackGround exception" + e.getMessage());
        }
    }

    /**
     * callScreenChange
     *
     * @param packageName packageName
     * @param screenType screenType
     */
    public void callScreenChange(final String packageName, final String screenType) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (QAEnvironment.isApkDebugable()) {
                        FastLogUtils.d(TAG, "callScreenChange >>>> packageName:" + packageName);
                    }
                    QAJSObject[] jsObjects = new QAJSObject[] {
                            new QAJSObject(2, packageName),
                            new QAJSObject(2, screenType)};
                    QABridgeManager.getInstance().invokeExecJS("", null, "appScreenChange", jsObjects, true);
                } catch (Throwable cause) {
                    FastLogUtils.e(TAG, "[FastBridgeManager] callScreenChange " + cause.getCause());
                }
            }
        };
        QABridgeManager.getInstance().post(task);
    }

    /**
     * callPageNotFound
     *
     * @param packageName packageName
     * @param uri uri
     */
    public void callPageNotFound(final String packageName, final String uri) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (QAEnvironment.isApkDebugable()) {
                        FastLogUtils.d(TAG, "callPageNoFound >>>> pageName:" + uri);
                    }
                    QAJSObject[] jsObjects = new QAJSObject[] {new QAJSObject(2, packageName), null};
                    HashMap<String, String> map = new HashMap<>();
                    map.put(URI_KEY, uri);
                    jsObjects[1] = new QAJSObject(3, QAJsonUtils.fromObjectToJSONString(map));
                    QABridgeManager.getInstance().invokeExecJS("", null, "appPageNotFound", jsObjects, true);
                } catch (Throwable cause) {
                    FastLogUtils.e(TAG, "[FastBridgeManager] callPageNoFound " + cause.getCause());
                }
            }
        };
        QABridgeManager.getInstance().post(task);
    }

    /**
     * onAppDestroy
     *
     * @param packageName packageName
     */
    public void onAppDestroy(final String packageName) {
        // Ad and hide timestamps are dropped before appDestroy is queued, so a later onAppShow for
        // this package reports no duration.
        hideTimes.remove(packageName);
        adClickTimes.remove(packageName);
        callAppLifecycle("appDestroy", packageName);
    }

    @Override
    public boolean callNative(String instanceId, String tasks, String callback) {
        if (QAEnvironment.isApkDebugable()) {
            StringBuilder sb = new StringBuilder(50);
            sb.append("[FastBridgeManager] callNative >>>> instanceId:");
            sb.append(instanceId);
            sb.append(", tasks:");
            sb.append(tasks);
            sb.append(", callback:");
            sb.append(callback);
            FastLogUtils.d(TAG, sb.substring(0));
            sb.setLength(0);
        }
        return false;
    }

    @Override
    public ResultObject callNativeComponent(
            String instanceId, String ref, String method, JSONArray args, Object options) {
        ResultObject result = new ResultObject();
        if (QAEnvironment.isApkDebugable()) {
            StringBuilder sb = new StringBuilder(50);
            sb.append("[FastBridgeManager] callNativeComponent >>>> instanceId:");
            sb.append(instanceId);
            sb.append(", componentRef:");
            sb.append(ref);
            sb.append(", method:");
            sb.append(method);
            sb.append(", arguments:");
            sb.append(args);
            FastLogUtils.d(TAG, sb.substring(0));
            sb.setLength(0);
        }
        return result;
    }

    @Override
    public boolean callTask(String instanceId, JSONObject task) {
        if (QAEnvironment.isApkDebugable()) {
            StringBuilder sb = new StringBuilder(50);
            sb.append("[FastBridgeManager] callNative::callTask >>>> instanceId:");
            sb.append(instanceId);
            sb.append(", task:");
            sb.append(task.toJSONString());
            FastLogUtils.d(TAG, sb.substring(0));
            sb.setLength(0);
        }

        // Only tasks with no module and component "moduleComp" are handled. The component is found
        // by the task's ref and given its method and args; true is returned only when that
        // component exists.
        if (task.get("module") == null && task.get("component") != null && "moduleComp".equals(task.getString("component"))) {
            QAComponent comp = QASDKManager.getInstance().findComponent(instanceId,
                    CommonUtils.checkedCast(task.get("ref"), String.class, true));
            if (comp != null) {
                comp.invoke(CommonUtils.checkedCast(task.get("method"), String.class, true),
                        CommonUtils.checkedCast(task.get("args"), JSONArray.class, true));
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean callAddElement(String instanceId, String ref, String dom, String index, String callback) {
        if (QAEnvironment.isApkDebugable()) {
            StringBuilder sb = new StringBuilder(50);
            sb.append("[FastBridgeManager] callNative::callAddElement >>>> instanceId:");
            sb.append(instanceId);
            sb.append(", ref:");
            sb.append(ref);
            sb.append(", dom:");
            sb.append(dom);
            sb.append(", callback:");
            sb.append(callback);
            FastLogUtils.d(TAG, sb.substring(0));
            sb.setLength(0);
        }

        // Returns false for an unknown instance, otherwise whether that instance is in prefetch
        // mode.
        QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
        if (sdkInstance == null) {
            return false;
        }

        return sdkInstance.isPrefetchMode();
    }

    @Override
    public ResultObject callNativeModule(
            String instanceId, String moduleName, String method, JSONArray args, Object options) {
        ResultObject result = new ResultObject();
        if (QAEnvironment.isApkDebugable()) {
            StringBuilder sb = new StringBuilder(50);
            sb.append("[FastBridgeManager] callNativeModule >>>> instanceId:");
            sb.append(instanceId);
            sb.append(", module:");
            sb.append(moduleName);
            sb.append(", method:");
            sb.append(method);
            sb.append(", arguments:");
            sb.append(args);
            FastLogUtils.d(TAG, sb.substring(0));
            sb.setLength(0);
        }

        // Counted before any filtering, so dom calls and calls rejected further down are included.
        reportModuleCallAsync(method, moduleName);

        try {
            // dom calls return an empty result with called left false.
            if ("dom".equals(moduleName)) {
                return result;
            }
            // The module filter is consulted only for system.ai while the agreement is not
            // accepted. The call stops here only when the filter reports that it handled the call.
            if ("system.ai".equals(moduleName) && !AgreementUtil.INST.isAgreed() &&
                    ModuleFilter.handleUnsupportedModule(instanceId, moduleName, method, args, result)) {
                return result;
            }

            // Without a JSONObject of options, null included, nothing is dispatched and called
            // stays false.
            if (options == null || !(options instanceof JSONObject)) {
                return result;
            }

            JSONObject object = (JSONObject) options;
            // moduleComp takes precedence over fieldComp when both keys are present.
            if (object.get("moduleComp") != null) {
                result.result = FastModuleManager.callCompModuleMethod(instanceId, object.getString("ref"), moduleName, method, args);
                result.called = true;
            } else if (object.get("fieldComp") != null) {
                QAComponent fieldComp = QASDKManager.getInstance().findComponent(instanceId, object.getString("ref"));
                int time = 0;
                // Polls every 10 ms, so at most 100 retries and roughly one second of blocking on
                // the calling thread before giving up with called still false. An interrupt during
                // sleep lands in the catch below.
                while (fieldComp == null && time < MAX_WAIT_MS) {
                    // retry until the component is found or the wait limit is reached
                    Thread.sleep(10);
                    fieldComp = QASDKManager.getInstance().findComponent(instanceId, object.getString("ref"));
                    time += 10;
                }

                if (fieldComp != null) {
                    result.result = fieldComp.invoke(method, args);
                    result.called = true;
                }
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "[FastBridgeManager] callNative exception", e);
        }

        return result;
    }

    @Override
    public void reportJSException(String instanceId, String function, String exception) {
        if (QAEnvironment.isApkDebugable()) {
            FastLogUtils.e(TAG, "[FastBridgeManager] reportJSException >>>> instanceId:" + instanceId + ", exception function:" + function + ", exception:" + exception);
        }
        String errorMsg = QAErrorCode.QA_ERR_JS_EXECUTE.getErrorMsg();
        AppLifecycleManager common = AppLifecycleManager.instance;
        callAppError(instanceId, errorMsg, exception,
                common.getTopPackageInfo() != null ? common.getTopPackageInfo().getPackageName() : null);
    }

    @Override
    public void invokeExecJS(
            String instanceId, String namespace, String method, QAJSObject[] args, boolean reserved) {
        // Only logs in debuggable builds; no script call is made from here.
        if (QAEnvironment.isApkDebugable()) {
            StringBuilder sb = new StringBuilder(50);
            sb.append("[FastBridgeManager] callJS >>>> instanceId:");
            sb.append(instanceId);
            sb.append("function:");
            sb.append(method);
            FastLogUtils.d(TAG, sb.substring(0));
            sb.setLength(0);
        }
    }

    @Override
    public void invokeCreateInstance(String instanceId, JSONObject options, String data) {
        if (QAEnvironment.isApkDebugable()) {
            FastLogUtils.d(
                    TAG,
                    "[FastBridgeManager] createInstance >>>> instanceId:"
                            + instanceId
                            + ", options:, data:"
                            + data);
        }
    }

    @Override
    public void invokeRefreshInstance(String instanceId, QARefreshData data) {
        // In debuggable builds data is dereferenced for logging, so it must be non-null there.
        if (QAEnvironment.isApkDebugable()) {
            FastLogUtils.d(TAG, "[FastBridgeManager] refreshInstance >>>> instanceId:" + instanceId +
                    ", data:" + data.data + ", isDirty:" + data.isDirty);
        }
    }

    /**
     * fireEventSync
     *
     * @param instanceId instanceId
     * @param ref ref
     * @param type type
     * @param data data
     * @param domChanges domChanges
     */
    public void fireEventSync(
            final String instanceId,
            final String ref,
            final String type,
            final Map<String, Object> data,
            final Map<String, Object> domChanges) {
        // An empty id, ref or type is ignored silently, before the thread check.
        if (TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(ref) || TextUtils.isEmpty(type)) {
            return;
        }

        // Callers on any other thread get a QARuntimeException. The event itself is queued by
        // callJSEvent, so this returns before the script handles it.
        if (!isMainThread()) {
            throw new QARuntimeException("fireEventSync must be called by main thread");
        }

        callJSEvent("fireEventSync", instanceId, ref, type, data, domChanges);
    }

    /**
     * onAppHide
     *
     * @param packageName packageName
     */
    public void onAppHide(final String packageName) {
        // The hide time is stored first, so onAppShow can measure the background duration even
        // when appHide is not sent.
        hideTimes.put(packageName, SystemClock.elapsedRealtime());

        // Each hide while an ad click is on record adds one to the count, starting at 1.
        if (adClickTimes.containsKey(packageName)) {
            if(hideCounts.containsKey(packageName)) {
                hideCounts.put(packageName, hideCounts.get(packageName) + 1);
            } else {
                hideCounts.put(packageName, 1);
            }
        }

        AppLifecycleManager common = AppLifecycleManager.instance;
        if (common.getTopPackageInfo() != null) {
            // appHide is sent only when getMinPlatformVersion() is at least 1065; the hide time is
            // recorded either way.
            if (common.getTopPackageInfo().getMinPlatformVersion() >= 1065) {
                callAppLifecycle("appHide", packageName);
            }
        } else {
            FastLogUtils.w(TAG, "packageInfo is null when call appHide");
        }
    }

    /**
     * recordAdClickTime
     *
     * @param packageName packageName
     */
    public void recordAdClickTime(final String packageName) {
        // Empty or null names are logged and ignored; a new click overwrites the previous time.
        if(TextUtils.isEmpty(packageName)) {
            FastLogUtils.w(TAG, "packageName is null when call recordAdClickTime");
            return;
        }
        adClickTimes.put(packageName, SystemClock.elapsedRealtime());
    }

    /**
     * onAppShow
     *
     * @param activity activity
     * @param packageName packageName
     */
    public void onAppShow(Activity activity, final String packageName) {
        AppLifecycleManager common = AppLifecycleManager.instance;
        if (common.getTopPackageInfo() != null) {
            // Same version gate as appHide; appShow is queued before the duration is measured.
            if (common.getTopPackageInfo().getMinPlatformVersion() >= 1065) {
                callAppLifecycle("appShow", packageName);
            }
        } else {
            FastLogUtils.w(TAG, "packageInfo is null when call appShow");
        }

        // Nothing is measured or reported unless a matching hide was recorded.
        if (hideTimes.containsKey(packageName)) {
            Long hideTime = hideTimes.get(packageName);
            // duration is the time spent hidden; adClickToRpkHideTimeInterval, computed below, is
            // how long after the click the hide came.
            long duration = SystemClock.elapsedRealtime() - hideTime;

            boolean adClickCauseRpkHide = adClickTimes.containsKey(packageName);
            long adClickToRpkHideTimeInterval = 0;
            if(adClickCauseRpkHide) {
                adClickToRpkHideTimeInterval = hideTime - adClickTimes.get(packageName);
            }
            Integer adClickCauseRpkHideCount = hideCounts.get(packageName);
            FastLogUtils.d(TAG, "packageName：" + packageName +
                    ", adClickCauseRpkHide：" + adClickCauseRpkHide +
                    ", adClickCauseRpkHideCount：" + adClickCauseRpkHideCount +
                    ", adClickToRpkHideTimeInterval：" + adClickToRpkHideTimeInterval);
            // Both records are cleared before reporting, so each hide is reported at most once;
            // hideCounts is kept.
            hideTimes.remove(packageName);
            adClickTimes.remove(packageName);

            IBiNormAdapter biAdapter = QASDKManager.getInstance().getmBiNormAdapter();
            if (biAdapter != null) {
                // Suppressed when an ad click preceded the hide, the count is at most 3 and the
                // hide came within 1000 ms of the click. For example, a click at 10,000 ms and a
                // hide at 10,400 ms with count 1 gives interval 400 and no report. A hide at
                // 11,500 ms gives 1,500 and is reported with the ad flag true.
                if(adClickCauseRpkHide && adClickCauseRpkHideCount != null &&
                        adClickCauseRpkHideCount <= MAX_AD_CLICK_COUNT &&
                        adClickToRpkHideTimeInterval <= MAX_WAIT_MS) {
                    return;
                }
                biAdapter.reportDuration(activity, packageName, duration, adClickCauseRpkHide);
            }
        }
    }

    /**
     * updateLocale
     *
     * @param instanceId instanceId
     * @param packageName packageName
     * @param locale locale
     */
    public void updateLocale(final String instanceId, final String packageName, final JSONObject locale) {

        // The locale is serialized to JSON and sent as the single argument of updateLocale for
        // this instance.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (QAEnvironment.isApkDebugable()) {
                        FastLogUtils.d(TAG, "updateLocale >>>> packageName:" + packageName);
                    }
                    QAJSObject[] jsObjects = new QAJSObject[] {
                            new QAJSObject(3, QAJsonUtils.fromObjectToJSONString(locale))};
                    QABridgeManager.getInstance().invokeExecJS(instanceId, null, "updateLocale", jsObjects, true);
                } catch (Throwable cause) {
                    FastLogUtils.e(TAG, "[FastBridgeManager] updateLocale " + cause.getCause());
                }
            }
        };
        JsRuntime jsRuntime = JsRuntimeManager.getInstance().getRuntimeById(instanceId);
        if (jsRuntime != null) {
            jsRuntime.postToThread(task);
        } else {
            QABridgeManager.getInstance().post(task);
        }
    }
}
