/*
 * Carries calls between native code and the JS engine, and picks an engine for each call: the
 * sandbox proxy while the sandbox is connected, otherwise the engine of this process, which
 * ensureEngine loads the first time it is needed. Events and callbacks going to JS are queued per
 * instance in CallJsManager and sent when a MSG_CALL_JS_BATCH message runs on the handler of the
 * instance's runtime or on the JS thread. Creating, refreshing and destroying instances, and
 * registrations, are posted to the JS thread and end in invokeExecJS. Calls coming from JS
 * (callNative, callAddElement, callNativeModule, callNativeComponent) become DOM actions for the
 * DOM manager or module calls through QAModuleManager. Two pieces of state are shared: the set of
 * destroyed ids, which stops further traffic for an instance, and the framework flag, which holds
 * registrations in pending lists until initFramework succeeds.
 */
package com.huawei.quickapp.framework.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.sandbox.HbsV8SandboxProxy;
import com.huawei.hbs2.sandbox.JSObject;
import com.huawei.hbsv8.HbsV8Engine;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.adapter.IQAJSExceptionAdapter;
import com.huawei.quickapp.framework.adapter.IQASoLoaderAdapter;
import com.huawei.quickapp.framework.common.IQABridge;
import com.huawei.quickapp.framework.common.QAErrorCode;
import com.huawei.quickapp.framework.common.QAJSExceptionInfo;
import com.huawei.quickapp.framework.common.QARefreshData;
import com.huawei.quickapp.framework.common.QAThread;
import com.huawei.quickapp.framework.dom.action.Action;
import com.huawei.quickapp.framework.dom.action.ActionPackage;
import com.huawei.quickapp.framework.dom.action.Actions;
import com.huawei.quickapp.framework.dom.action.FastComponentAction;
import com.huawei.quickapp.framework.dom.action.FastDomAction;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.tortetia.litegames.JsContext;
import com.tortetia.litegames.JsRuntime;
import com.tortetia.litegames.JsRuntimeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manager of the JS bridge. It owns the JS thread and talks to the JS engine, in this process
 * through QABridge or in the sandbox process through HbsV8SandboxProxy: native to JS it creates,
 * refreshes and destroys instances, fires events and calls callbacks; JS to native it takes the
 * DOM tasks, module calls and component calls and hands them to the DOM manager and the module
 * manager. Hooks set through setBridgeHooks see each message first.
 */
public class QABridgeManager implements Handler.Callback {
    private static final String TAG = "QABridgeManager";

    /**
     * Message codes of the JS thread; the JS runtimes handle the same codes.
     */
    private static final int MSG_SET_TIMEOUT = 1;

    /**
     * handleMessage answers this code by handing the instance's queued tasks to CallJsManager;
     * addJsTask sends it with the instance id as obj.
     */
    private static final int MSG_CALL_JS_BATCH = 6;

    /**
     * The name passed to the so-loader adapter or to System.loadLibrary; System.loadLibrary maps
     * it to the platform file name, libhbsv8.so.
     */
    private static final String ENGINE_LIBRARY = "hbsv8";

    private static final String METHOD_CALL_JS = "callJS";

    /**
     * Names of the framework functions that invokeExecJS calls by name. METHOD_FIRE_EVENT and
     * METHOD_CALLBACK are used differently: they go as the method field of tasks queued by
     * addJsTask.
     */
    private static final String METHOD_CREATE_INSTANCE = "createInstance";

    private static final String METHOD_DESTROY_INSTANCE = "destroyInstance";

    private static final String METHOD_REFRESH_INSTANCE = "refreshInstance";

    private static final String METHOD_REGISTER_MODULES = "registerModules";

    private static final String METHOD_REGISTER_COMPONENTS = "registerComponents";

    private static final String METHOD_SET_TIMEOUT_CALLBACK = "setTimeoutCallback";

    private static final String METHOD_NOTIFY_TRIM_MEMORY = "notifyTrimMemory";

    private static final String METHOD_FIRE_EVENT = "fireEvent";

    private static final String METHOD_CALLBACK = "callback";

    /**
     * Tasks and module calls with this module name become DOM actions, not module calls, in both
     * handleTask and callNativeModule.
     */
    private static final String MODULE_DOM = "dom";

    /**
     * Callback ids that mean the JS side waits for no answer.
     */
    private static final String NO_CALLBACK = "-1";

    /**
     * answerCallNative sends no answer for this id text, the same as for an empty id or
     * NO_CALLBACK.
     */
    private static final String UNDEFINED = "undefined";

    /**
     * The field is volatile so that a thread reading it outside the lock in getInstance sees a
     * fully constructed manager.
     */
    private static volatile QABridgeManager sInstance;

    private static final Object INSTANCE_LOCK = new Object();

    /**
     * The native side of the bridge in this process: where the JS engine's calls come in.
     */
    private final QABridge mNativeBridge = new QABridge();

    /**
     * The JS engine in this process: the native engine behind QABridge, or the engine stand-in
     * when the native library is not there.
     */
    public volatile IQABridge mQABridge = mNativeBridge;

    /**
     * The JS engine in the sandbox process, used while isSandboxStart is true.
     */
    public volatile HbsV8SandboxProxy hbsV8Sandbox;

    /**
     * Set by connectSandbox and cleared by disconnectSandbox. useSandbox also needs hbsV8Sandbox
     * to be non-null, so engine calls check both.
     */
    public volatile boolean isSandboxStart = false;

    /**
     * The handler of the JS thread, built in the constructor. Its callback is this object, so
     * MSG_SET_TIMEOUT and MSG_CALL_JS_BATCH messages sent to it run handleMessage on that thread.
     */
    private final Handler mJSHandler;

    /**
     * Each user reads this field once into a local and works with the local, so a
     * setBridgeHooks(null) from another thread between the null check and the call cannot cause a
     * NullPointerException.
     */
    private volatile IBridgeMangerHooks mBridgeHooks;

    /**
     * True only after initFramework has succeeded. It is read and written in tasks posted to the
     * JS thread, and it decides whether a registration is sent at once or kept pending.
     */
    private volatile boolean mFrameworkInit = false;

    /**
     * Also set after a load failure, once HbsV8Engine has replaced mQABridge, so ensureEngine
     * never tries to load the library again.
     */
    private volatile boolean mEngineLoaded = false;

    /**
     * Module and component registrations sent before the framework was up; sent once it is.
     */
    private final List<Map<String, Object>> mPendingModules = new ArrayList<>();

    /**
     * Each element is the whole list from one registerComponents call; they are sent in the order
     * they were queued.
     */
    private final List<List<Map<String, Object>>> mPendingComponents = new ArrayList<>();

    /**
     * Ids passed to destroyInstance. addJsTask drops tasks for them and isDestroyed turns away
     * calls from JS; createInstance removes the id again so the id can be reused. The set is
     * concurrent because callers' threads write it while the JS thread and the runtime threads
     * read it.
     */
    private final Set<String> mDestroyedInstanceIds = ConcurrentHashMap.newKeySet();

    /**
     * Timer data of setTimeout; the thread that owns the instance runs the JS callback when it
     * fires.
     */
    public static class TimerInfo {
        public String instanceId;

        public String callbackId;

        /**
         * The delay in ms. setTimeout leaves it at 0 when the text is not a number, and a negative
         * value is sent with no delay.
         */
        public long time;
    }

    private QABridgeManager() {
        // The thread is given this object as its Handler.Callback, so every message sent to
        // mJSHandler arrives in handleMessage.
        mJSHandler = new QAThread("JSBridgeThread", this).getHandler();
    }

    public static QABridgeManager getInstance() {
        // The first check skips the lock once the manager exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a manager.
        if (sInstance == null) {
            synchronized (INSTANCE_LOCK) {
                if (sInstance == null) {
                    sInstance = new QABridgeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs the task on the JS thread; an exception it throws is logged.
     */
    public void post(Runnable task) {
        // A null task is ignored, so nothing is posted.
        if (task == null) {
            return;
        }
        // Tasks run one by one in the order posted. restart depends on this: its flag reset runs
        // before the initFramework task that initScriptsFramework posts after it.
        mJSHandler.post(QAThread.secure(task));
    }

    /**
     * Passing null removes the hooks; calls already holding the old hooks in a local still use
     * them.
     */
    public void setBridgeHooks(IBridgeMangerHooks hooks) {
        mBridgeHooks = hooks;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            // obj is the instance id that addJsTask set; the handler is passed along with the
            // message.
            case MSG_CALL_JS_BATCH:
                CallJsManager.getInstance().invokeCallJSBatch(msg, mJSHandler);
                break;
            case MSG_SET_TIMEOUT:
                // The instanceof test skips messages that carry no TimerInfo, including those with
                // a null obj.
                if (msg.obj instanceof TimerInfo) {
                    TimerInfo timerInfo = (TimerInfo) msg.obj;
                    // Runs on the thread the timer was sent to, either the runtime's handler or
                    // the JS thread, and passes the callback id as a string with no namespace.
                    invokeExecJS(timerInfo.instanceId, null, METHOD_SET_TIMEOUT_CALLBACK,
                        new QAJSObject[] {new QAJSObject(QAJSObject.STRING, timerInfo.callbackId)});
                }
                break;
            default:
                break;
        }
        // Every code returns true, which tells Handler not to run its own handleMessage as well.
        return true;
    }

    // ------------------------------------------------------------------ sandbox

    /**
     * Runs the JS engine in the sandbox service from now on.
     */
    public void connectSandbox(Context context, ComponentName component) {
        // The proxy is built once and reused by later connects.
        if (hbsV8Sandbox == null) {
            hbsV8Sandbox = new HbsV8SandboxProxy();
        }
        hbsV8Sandbox.connectSandbox(context, component);
        // The flag is set only after connectSandbox returns, so calls made while connecting still
        // go to the engine of this process.
        isSandboxStart = true;
    }

    public void disconnectSandbox() {
        // The flag is cleared before the proxy disconnects, so useSandbox already sends new calls
        // to the engine of this process.
        isSandboxStart = false;
        if (hbsV8Sandbox != null) {
            hbsV8Sandbox.disconnectSandbox();
        }
    }

    private boolean useSandbox() {
        return isSandboxStart && hbsV8Sandbox != null;
    }

    /**
     * Loads the engine library of this process once; where it cannot be loaded, the engine
     * stand-in (HbsV8Engine) takes its place. The sandbox loads its own.
     */
    private boolean ensureEngine() {
        // With the sandbox in use no local library is needed. After a first load, later calls
        // return true without touching the loader.
        if (useSandbox() || mEngineLoaded) {
            return true;
        }
        try {
            // When the SDK manager has a so-loader adapter, it loads the library instead of
            // System.loadLibrary.
            IQASoLoaderAdapter soLoader = QASDKManager.getInstance().getIQASoLoaderAdapter();
            if (soLoader != null) {
                soLoader.doLoadLibrary(ENGINE_LIBRARY);
            } else {
                System.loadLibrary(ENGINE_LIBRARY);
            }
            mEngineLoaded = true;
        } catch (Throwable e) {
            FastLogUtils.eF(TAG, "JS engine library cannot be loaded: " + e.getMessage() + ", the engine stand-in runs");
            // Replacing mQABridge sends every later in-process call through HbsV8Engine, which is
            // built around mNativeBridge.
            mQABridge = new HbsV8Engine(mNativeBridge);
            // Marked loaded on the failure path too, so the load is never tried again.
            mEngineLoaded = true;
        }
        return mEngineLoaded;
    }

    // ------------------------------------------------------------------ framework

    /**
     * Device values of the JS global environment.
     */
    private QAParams buildParams() {
        QAParams params = new QAParams();
        params.setPlatform("android");
        params.setOsVersion(Build.VERSION.RELEASE);
        params.setDeviceModel(Build.MODEL);
        params.setWeexVersion(QAEnvironment.getJsLibSdkVersion());
        params.setAppVersion(QAEnvironment.getHostSdkVersion());
        Context context = QAEnvironment.getApplication();
        // With no application, the app name and screen size are left unset.
        if (context != null) {
            params.setAppName(context.getPackageName());
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Sizes are screen pixels sent as text; for example, a 1080x2340 screen gives "1080"
            // and "2340".
            params.setDeviceWidth(String.valueOf(metrics.widthPixels));
            params.setDeviceHeight(String.valueOf(metrics.heightPixels));
        }
        // Enum names are sent as text, such as the name of the log level and of the run mode.
        params.setLogLevel(QAEnvironment.getsJSLogLevel().name());
        params.setMode(QASDKEngine.getRunMode().name());
        params.setEnableTracing(QAEnvironment.isTracingEnable());
        return params;
    }

    /**
     * Starts the JS framework on the JS thread. Only the normal run mode has one framework on this
     * thread; the other modes start one per JS runtime through createRuntime and initFramework.
     */
    public void initScriptsFramework() {
        if (QASDKEngine.getRunMode() != QASDKEngine.RunMode.NORMAL) {
            return;
        }
        // Posted so that initFramework runs on the JS thread, where mFrameworkInit and the pending
        // lists are also used.
        post(new Runnable() {
            @Override
            public void run() {
                initFramework();
            }
        });
    }

    private void initFramework() {
        // A call after a success does nothing. After a failure the flag is still false, so the
        // next call tries again.
        if (mFrameworkInit) {
            return;
        }
        boolean success = false;
        // The time is measured and stored as the JS library init time whether or not the start
        // succeeds.
        long start = System.currentTimeMillis();
        if (ensureEngine()) {
            // The sandbox and the engine of this process are started through different calls; any
            // Throwable leaves success false.
            try {
                // A null framework makes the engine run the framework it carries.
                success = useSandbox() ? hbsV8Sandbox.runWithParams(null, buildParams())
                    : mQABridge.initFramework(QAEnvironment.isApkDebugable(), null, buildParams());
            } catch (Throwable e) {
                FastLogUtils.eF(TAG, "initFramework failed: " + e.getMessage());
            }
        }
        QAEnvironment.setJSLibInitTime(System.currentTimeMillis() - start);
        // Both the field and the environment get the result, so after a failure new registrations
        // keep waiting in the pending lists.
        mFrameworkInit = success;
        QAEnvironment.setJsFrameworkInit(success);
        QALogUtils.i(TAG, "initFramework result: " + success);
        if (success) {
            // This is the only place the pending lists are sent, so registrations made before a
            // failed start wait for a later successful one.
            sendPendingRegistrations();
        }
        // Listeners are told the result on success and on failure alike.
        QASDKEngine.notifyLoadGame(success);
    }

    /**
     * Starts the framework again, such as after destroyFramework.
     */
    public void restart() {
        // The reset is posted before initScriptsFramework posts its task, so on the JS thread the
        // flag is already false when initFramework checks it. In run modes other than NORMAL only
        // the reset happens.
        post(new Runnable() {
            @Override
            public void run() {
                mFrameworkInit = false;
            }
        });
        initScriptsFramework();
    }

    public void destroyFramework() {
        post(new Runnable() {
            @Override
            public void run() {
                // There is nothing to tear down unless a framework has started.
                if (!mFrameworkInit) {
                    return;
                }
                try {
                    if (useSandbox()) {
                        hbsV8Sandbox.destroyFramework();
                    } else if (ensureEngine()) {
                        mQABridge.destroyFramework();
                    }
                } catch (Throwable e) {
                    FastLogUtils.e(TAG, "destroyFramework failed: " + e.getMessage());
                }
                // The flag is cleared even when the destroy call threw, so a later restart starts
                // from scratch.
                mFrameworkInit = false;
                QAEnvironment.setJsFrameworkInit(false);
            }
        });
    }

    public void registerModules(final Map<String, Object> modules) {
        // Null or empty maps are dropped before anything is posted.
        if (modules == null || modules.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // This check runs on the JS thread, like initFramework, so no registration can
                // fall between the check and sendPendingRegistrations.
                if (!mFrameworkInit) {
                    mPendingModules.add(modules);
                    return;
                }
                // With an empty instance id, executionContextOf returns -1, so the call goes to
                // the framework on the JS thread and not to a runtime.
                invokeExecJS("", null, METHOD_REGISTER_MODULES,
                    new QAJSObject[] {new QAJSObject(QAJSObject.JSON, JSON.toJSONString(modules))});
            }
        });
    }

    public void registerComponents(final List<Map<String, Object>> components) {
        if (components == null || components.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!mFrameworkInit) {
                    mPendingComponents.add(components);
                    return;
                }
                invokeExecJS("", null, METHOD_REGISTER_COMPONENTS,
                    new QAJSObject[] {new QAJSObject(QAJSObject.JSON, JSON.toJSONString(components))});
            }
        });
    }

    /**
     * Modules are sent before components, each list in the order it was queued, and then the lists
     * are cleared. This runs on the JS thread after a successful start.
     */
    private void sendPendingRegistrations() {
        for (Map<String, Object> modules : mPendingModules) {
            invokeExecJS("", null, METHOD_REGISTER_MODULES,
                new QAJSObject[] {new QAJSObject(QAJSObject.JSON, JSON.toJSONString(modules))});
        }
        mPendingModules.clear();
        for (List<Map<String, Object>> components : mPendingComponents) {
            invokeExecJS("", null, METHOD_REGISTER_COMPONENTS,
                new QAJSObject[] {new QAJSObject(QAJSObject.JSON, JSON.toJSONString(components))});
        }
        mPendingComponents.clear();
    }

    // ------------------------------------------------------------------ runtimes and contexts

    public long createRuntime() {
        // -1 means no runtime was created.
        if (!ensureEngine()) {
            return -1L;
        }
        try {
            // In the sandbox the proxy supplies the runtime handle, and the snapshot flag is not
            // passed.
            return useSandbox() ? hbsV8Sandbox.getRuntimeHandle()
                : mQABridge.createRuntime(QAEnvironment.isV8SnapshotEnable());
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "createRuntime failed: " + e.getMessage());
            return -1L;
        }
    }

    public void releaseRuntime(long runtimeId) {
        try {
            if (useSandbox()) {
                hbsV8Sandbox.releaseRuntime(runtimeId);
            } else if (ensureEngine()) {
                mQABridge.releaseRuntime(runtimeId);
            }
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "releaseRuntime failed: " + e.getMessage());
        }
    }

    /**
     * buildParams values are read again on each call.
     */
    public void initGlobal(long runtimeId) {
        try {
            if (useSandbox()) {
                hbsV8Sandbox.initGlobal(runtimeId, buildParams());
            } else if (ensureEngine()) {
                mQABridge.initGlobal(runtimeId, buildParams());
            }
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "initGlobal failed: " + e.getMessage());
        }
    }

    /**
     * Starts the JS framework in the runtime.
     */
    public boolean initFramework(long runtimeId) {
        if (!ensureEngine()) {
            return false;
        }
        try {
            return useSandbox() ? hbsV8Sandbox.initFrameworkX(runtimeId, null)
                : mQABridge.initFrameworkX(runtimeId, null);
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "initFramework failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Unlike registerModules(Map), this goes straight to the runtime on the calling thread, with
     * no pending queue and no framework check.
     */
    public boolean registerModules(long runtimeId, QAJSObject[] args) {
        if (!ensureEngine()) {
            return false;
        }
        try {
            return useSandbox() ? hbsV8Sandbox.registerModules(runtimeId, args)
                : mQABridge.registerModules(runtimeId, args);
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "registerModules failed: " + e.getMessage());
            return false;
        }
    }

    public boolean registerComponents(long runtimeId, QAJSObject[] args) {
        if (!ensureEngine()) {
            return false;
        }
        try {
            return useSandbox() ? hbsV8Sandbox.registerComponents(runtimeId, args)
                : mQABridge.registerComponents(runtimeId, args);
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "registerComponents failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * A context of the default runtime, for running plain scripts.
     *
     * @throws JSRuntimeException when the engine gives no context
     */
    public long createContext() {
        // Starts at -1 so that a missing engine and a failed call both reach the throw below.
        long contextId = -1L;
        if (ensureEngine()) {
            try {
                contextId = useSandbox() ? hbsV8Sandbox.createContext() : mQABridge.createContext();
            } catch (Throwable e) {
                FastLogUtils.e(TAG, "createContext failed: " + e.getMessage());
            }
        }
        if (contextId == -1L) {
            throw new JSRuntimeException("createContext failed");
        }
        return contextId;
    }

    /**
     * A context of the given runtime; -1 when the engine gives none.
     */
    public long createContext(long runtimeId) {
        if (!ensureEngine()) {
            return -1L;
        }
        try {
            return useSandbox() ? hbsV8Sandbox.createContextX(runtimeId) : mQABridge.createContextX(runtimeId);
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "createContextX failed: " + e.getMessage());
            return -1L;
        }
    }

    /**
     * @throws JSRuntimeException when the engine fails
     */
    public void releaseContext(long contextId) {
        try {
            if (useSandbox()) {
                hbsV8Sandbox.releaseContext(contextId);
            } else if (ensureEngine()) {
                mQABridge.releaseContext(contextId);
            }
        } catch (Throwable e) {
            // Unlike releaseContextX, which logs, a failure here reaches the caller as a
            // JSRuntimeException.
            throw new JSRuntimeException("releaseContext failed: " + e.getMessage());
        }
    }

    public void releaseContextX(long contextId) {
        try {
            if (useSandbox()) {
                hbsV8Sandbox.releaseContextX(contextId);
            } else if (ensureEngine()) {
                mQABridge.releaseContextX(contextId);
            }
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "releaseContextX failed: " + e.getMessage());
        }
    }

    /**
     * Runs a script in a context and returns its value.
     *
     * @throws JSRuntimeException when the engine is missing or fails
     */
    public Object executeScript(String script, long contextId) {
        if (!ensureEngine()) {
            throw new JSRuntimeException("executeScript: no JS engine");
        }
        try {
            if (useSandbox()) {
                // The sandbox returns a JSObject wrapper and its value is unwrapped; a null
                // wrapper gives null.
                JSObject result = hbsV8Sandbox.executeScript(script, contextId);
                return result == null ? null : result.getValue();
            }
            return mQABridge.executeScript(script, contextId);
        } catch (Throwable e) {
            throw new JSRuntimeException("executeScript failed: " + e.getMessage());
        }
    }

    /**
     * Stops the JS code that runs for the instance.
     */
    public void terminateJS(String instanceId) {
        try {
            if (useSandbox()) {
                hbsV8Sandbox.terminateJS(instanceId);
            } else if (ensureEngine()) {
                mQABridge.terminateJS(instanceId);
            }
        } catch (Throwable e) {
            FastLogUtils.e(TAG, "terminateJS failed: " + e.getMessage());
        }
    }

    /**
     * Hands a large value to the sandbox ahead of the call that needs it.
     *
     * @return the id the sandbox knows the value by, -1 without a sandbox
     */
    public long sendBufferToSandbox(QAJSObject object) {
        // -1 tells the caller that no sandbox took the value.
        if (!useSandbox()) {
            return -1L;
        }
        return hbsV8Sandbox.transferJSObject(object);
    }

    public void notifyDateTimeConfigurationChange() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (useSandbox()) {
                        hbsV8Sandbox.notifyDateTimeConfigurationChange();
                    } else if (ensureEngine()) {
                        mQABridge.notifyDateTimeConfigurationChange();
                    }
                    // The default engine is told first, then each runtime that the runtime manager
                    // lists. A Throwable from any call stops the remaining ones.
                    for (JsRuntime runtime : JsRuntimeManager.getInstance().getRuntimes()) {
                        if (useSandbox()) {
                            hbsV8Sandbox.notifyDateTimeConfigurationChangeX(runtime.getRuntimeId());
                        } else {
                            mQABridge.notifyDateTimeConfigurationChangeX(runtime.getRuntimeId());
                        }
                    }
                } catch (Throwable e) {
                    FastLogUtils.e(TAG, "notifyDateTimeConfigurationChange failed: " + e.getMessage());
                }
            }
        });
    }

    public void notifyTrimMemory() {
        post(new Runnable() {
            @Override
            public void run() {
                // A framework-wide call with no arguments, posted to the JS thread.
                invokeExecJS("", null, METHOD_NOTIFY_TRIM_MEMORY, new QAJSObject[0]);
            }
        });
    }

    // ------------------------------------------------------------------ native -> JS

    public void invokeExecJS(String instanceId, String namespace, String function, QAJSObject[] args) {
        // Keeps the debug log of the task and drops the result.
        invokeExecJS(instanceId, namespace, function, args, true);
    }

    /**
     * Calls a function of the JS framework on the calling thread, in the runtime of the instance
     * when it has one.
     *
     * @return the engine's result, -1 when the call could not be made
     */
    public int invokeExecJS(String instanceId, String namespace, String function, QAJSObject[] args,
        boolean logTaskDetail) {
        // The hook is told about the call but cannot stop it; the call always goes on.
        IBridgeMangerHooks hooks = mBridgeHooks;
        if (hooks != null) {
            hooks.invokeExecJS(instanceId, namespace, function, args, logTaskDetail);
        }
        // In debug builds, only the instance id and the function name are logged.
        if (logTaskDetail && QAEnvironment.isApkDebugable()) {
            QALogUtils.d(TAG, "callJS >>>> instanceId:" + instanceId + " function:" + function);
        }
        if (!ensureEngine()) {
            return -1;
        }
        // Finds the instance's own context or runtime; -1 means the framework on the JS thread,
        // which is also what framework-wide calls with an empty id get.
        long contextId = executionContextOf(instanceId);
        // Tracking wraps the engine call, and the finally block stops it on a normal return, on -1
        // and on a thrown error.
        JSMonitor.getInstance().startTrack(instanceId, function);
        try {
            // The execJsX variant takes the context or runtime id; execJS goes to the framework on
            // the JS thread.
            if (contextId != -1L) {
                return useSandbox() ? hbsV8Sandbox.execJsX(contextId, instanceId, namespace, function, args)
                    : mQABridge.execJsX(contextId, instanceId, namespace, function, args);
            }
            return useSandbox() ? hbsV8Sandbox.execJS(instanceId, namespace, function, args)
                : mQABridge.execJS(instanceId, namespace, function, args);
        } catch (Throwable e) {
            // An error gives -1, the same as a missing engine; createInstance treats any negative
            // result as a failure.
            FastLogUtils.e(TAG, "invokeExecJS " + function + " failed: " + e.getMessage());
            return -1;
        } finally {
            JSMonitor.getInstance().stopTrack(instanceId);
        }
    }

    /**
     * Where the JS of the instance runs outside the framework of the JS thread: its own context,
     * else its runtime; -1 when it runs in that framework.
     */
    private long executionContextOf(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            return -1L;
        }
        // An id with no live SDK instance also gives -1.
        QASDKInstance instance = QASDKManager.getInstance().getSDKInstance(instanceId);
        if (instance == null) {
            return -1L;
        }
        JsContext context = instance.getJsContext();
        // A context takes precedence over the runtime when the instance has both; for example,
        // context 7 in runtime 3 gives 7.
        if (context != null) {
            return context.getContextId();
        }
        JsRuntime runtime = instance.getJsRuntime();
        return runtime == null ? -1L : runtime.getRuntimeId();
    }

    /**
     * Creates the instance on the JS side from the template.
     */
    public void createInstance(final String instanceId, final JSONObject options, final String template) {
        // Removed at once on the caller's thread, before the post, so that addJsTask no longer
        // drops tasks sent to a reused id after this call.
        mDestroyedInstanceIds.remove(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                IBridgeMangerHooks hooks = mBridgeHooks;
                if (hooks != null) {
                    hooks.invokeCreateInstance(instanceId, options, template);
                }
                long start = System.currentTimeMillis();
                // The template goes as a plain string, and the options as JSON text, or "{}" when
                // null.
                QAJSObject[] args = new QAJSObject[] {new QAJSObject(QAJSObject.STRING, instanceId),
                    new QAJSObject(QAJSObject.STRING, template),
                    new QAJSObject(QAJSObject.JSON, options == null ? "{}" : options.toJSONString())};
                int result = invokeExecJS(instanceId, null, METHOD_CREATE_INSTANCE, args, false);
                // The instance is looked up after the call; if it has gone away meanwhile, neither
                // an error nor a finish is reported.
                QASDKInstance instance = QASDKManager.getInstance().getSDKInstance(instanceId);
                if (instance == null) {
                    return;
                }
                // For example, a -1 from a missing engine or a thrown error gives
                // QA_ERR_JS_EXECUTE to onRenderError. A result of 0 or more counts as success and
                // reports the elapsed ms.
                if (result < 0) {
                    instance.onRenderError(QAErrorCode.QA_ERR_JS_EXECUTE.getErrorCode(),
                        "createInstance failed in the JS engine");
                    return;
                }
                instance.createInstanceFinished(System.currentTimeMillis() - start);
            }
        });
    }

    public void destroyInstance(final String instanceId, final boolean cleanService) {
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }
        // The id is marked destroyed and its queued tasks are removed on the caller's thread
        // before the destroy call is posted, so events and callbacks for it are dropped and not
        // sent after the destroy.
        mDestroyedInstanceIds.add(instanceId);
        CallJsManager.getInstance().removeTaskByInstance(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                // cleanService goes as the JSON text true or false. The id stays in the destroyed
                // set until createInstance reuses it.
                invokeExecJS(instanceId, null, METHOD_DESTROY_INSTANCE,
                    new QAJSObject[] {new QAJSObject(QAJSObject.STRING, instanceId),
                        new QAJSObject(QAJSObject.JSON, String.valueOf(cleanService))}, false);
            }
        });
    }

    public void refreshInstance(final String instanceId, final QARefreshData data) {
        if (TextUtils.isEmpty(instanceId) || data == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                IBridgeMangerHooks hooks = mBridgeHooks;
                if (hooks != null) {
                    hooks.invokeRefreshInstance(instanceId, data);
                }
                // A null data.data becomes "{}". Unlike create and destroy, this call keeps the
                // debug log of the task.
                invokeExecJS(instanceId, null, METHOD_REFRESH_INSTANCE,
                    new QAJSObject[] {new QAJSObject(QAJSObject.STRING, instanceId),
                        new QAJSObject(QAJSObject.JSON, data.data == null ? "{}" : data.data)});
            }
        });
    }

    /**
     * Fires an event on a node.
     *
     * @param domChanges changes of the node as JSON text, may be null
     * @param params extra event parameters, may be null
     */
    public void fireEventOnNode(String instanceId, String ref, String domChanges, String type,
        Map<String, Object> data, Map<String, Object> params) {
        // An event with an empty instance id, ref or type is dropped with no log.
        if (TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(ref) || TextUtils.isEmpty(type)) {
            return;
        }
        List<Object> args = new ArrayList<>();
        args.add(ref);
        args.add(type);
        args.add(data == null ? new HashMap<String, Object>() : data);
        // Empty domChanges text becomes an empty map; any other text is parsed as JSON, and a
        // parse failure is not caught here.
        args.add(TextUtils.isEmpty(domChanges) ? new HashMap<String, Object>() : JSON.parse(domChanges));
        // params is added as a fifth argument only when given, so the JS side gets four or five
        // arguments.
        if (params != null) {
            args.add(params);
        }
        // The event is queued, not sent now; it goes out when the instance's handler runs
        // MSG_CALL_JS_BATCH.
        addJsTask(instanceId, METHOD_FIRE_EVENT, args);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> data,
        Map<String, Object> domChanges) {
        if (TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(ref) || TextUtils.isEmpty(type)) {
            return;
        }
        List<Object> args = new ArrayList<>();
        args.add(ref);
        args.add(type);
        args.add(data == null ? new HashMap<String, Object>() : data);
        // Here domChanges is already a map, so nothing is parsed; null becomes an empty map.
        args.add(domChanges == null ? new HashMap<String, Object>() : domChanges);
        addJsTask(instanceId, METHOD_FIRE_EVENT, args);
    }

    public void callback(String instanceId, String callbackId, Object data) {
        callbackJavascript(instanceId, callbackId, data, false);
    }

    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
        callbackJavascript(instanceId, callbackId, data, keepAlive);
    }

    /**
     * Answers a JS callback; a kept-alive callback can be answered again.
     */
    public void callbackJavascript(String instanceId, String callbackId, Object data, boolean keepAlive) {
        // A call with an empty instance id or callback id is dropped.
        if (TextUtils.isEmpty(instanceId) || TextUtils.isEmpty(callbackId)) {
            return;
        }
        List<Object> args = new ArrayList<>();
        args.add(callbackId);
        args.add(data);
        // keepAlive is the third argument; for example, a one-time answer to id "12" gives the
        // arguments ["12", data, false].
        args.add(keepAlive);
        addJsTask(instanceId, METHOD_CALLBACK, args);
    }

    /**
     * Queues a task for the instance and asks the thread that owns the instance to send the
     * pending tasks in one callJS.
     */
    private void addJsTask(String instanceId, String method, List<Object> args) {
        // Tasks for a destroyed id are dropped before they are queued or any message is sent.
        if (mDestroyedInstanceIds.contains(instanceId)) {
            return;
        }
        QAHashMap<String, Object> task = new QAHashMap<>();
        task.put("method", method);
        task.put("args", args);
        CallJsManager.getInstance().addJsTask(instanceId, task);
        Handler handler = handlerOf(instanceId);
        // One message is sent for each task, and each carries the instance id as obj.
        Message message = handler.obtainMessage(MSG_CALL_JS_BATCH, instanceId);
        handler.sendMessage(message);
    }

    /**
     * The handler of the JS runtime of the instance, or the JS thread's own.
     */
    private Handler handlerOf(String instanceId) {
        // The runtime is looked up by instance id; a runtime that has no handler also falls back
        // to the JS thread.
        JsRuntime runtime = JsRuntimeManager.getInstance().getRuntimeById(instanceId);
        if (runtime != null && runtime.getHandler() != null) {
            return runtime.getHandler();
        }
        return mJSHandler;
    }

    // ------------------------------------------------------------------ JS -> native

    private boolean isDestroyed(String instanceId) {
        // An instance counts as destroyed if destroyInstance marked it or if the SDK manager no
        // longer knows it.
        return mDestroyedInstanceIds.contains(instanceId)
            || QASDKManager.getInstance().getSDKInstance(instanceId) == null;
    }

    private void postAction(String instanceId, Action action) {
        // Each action goes in its own package for the instance.
        ActionPackage pack = new ActionPackage(instanceId);
        pack.actions.add(action);
        QASDKManager.getInstance().getFastDomManager().postAction(pack);
    }

    private void answerCallNative(String instanceId, String callback) {
        // Only a real id is answered, with null data and keepAlive false; an empty id, "-1" and
        // "undefined" get no answer.
        if (!TextUtils.isEmpty(callback) && !NO_CALLBACK.equals(callback) && !UNDEFINED.equals(callback)) {
            callbackJavascript(instanceId, callback, null, false);
        }
    }

    /**
     * Tasks from JS: DOM tasks go to the DOM manager one by one, module tasks to their module and
     * component tasks to the component.
     *
     * @return 1 when handled, -1 when the instance is destroyed
     */
    public int callNative(String instanceId, String tasks, String callback) {
        IBridgeMangerHooks hooks = mBridgeHooks;
        // A hook that returns true takes the whole batch, and 1 is returned without parsing it.
        if (hooks != null && hooks.callNative(instanceId, tasks, callback)) {
            return 1;
        }
        // Empty tasks count as handled and are checked before the destroyed check, so they return
        // 1 even for a destroyed instance.
        if (TextUtils.isEmpty(tasks)) {
            return 1;
        }
        if (isDestroyed(instanceId)) {
            return -1;
        }
        JSONArray array;
        try {
            array = JSON.parseArray(tasks);
        } catch (Exception e) {
            QALogUtils.e(TAG, "callNative: tasks are no JSON array");
            return 1;
        }
        // A null array skips the loop, but the callback is still answered.
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                Object item = array.get(i);
                // Items that are not JSON objects are skipped without a log.
                if (item instanceof JSONObject) {
                    handleTask(instanceId, (JSONObject) item, hooks);
                }
            }
        }
        // Answered once every task has been handed on, not once the DOM actions have run.
        answerCallNative(instanceId, callback);
        return 1;
    }

    private void handleTask(String instanceId, JSONObject task, IBridgeMangerHooks hooks) {
        // A hook that returns true takes this one task; the other tasks in the batch still go
        // through.
        if (hooks != null && hooks.callTask(instanceId, task)) {
            return;
        }
        String module = task.getString("module");
        String method = task.getString("method");
        JSONArray args = task.getJSONArray("args");
        // The order of the checks matters: a dom module always becomes a DOM action, any other
        // module name becomes a module call, and only tasks with no module can become component
        // calls.
        if (MODULE_DOM.equals(module)) {
            // A method that Actions does not know parses to null and is dropped.
            FastDomAction action = Actions.parse(method, args);
            if (action != null) {
                postAction(instanceId, action);
            }
        } else if (module != null) {
            // Null args become an empty array; the module's result is not used on this path.
            QAModuleManager.callModuleMethod(instanceId, module, method, args == null ? new JSONArray() : args);
        } else if (task.get("component") != null) {
            FastComponentAction action = new FastComponentAction();
            action.ref = task.getString("ref");
            action.method = method;
            action.args = args;
            postAction(instanceId, action);
        } else {
            QALogUtils.w(TAG, "callNative: unknown task " + task);
        }
    }

    /**
     * One element from JS, added under the parent ref at the index.
     *
     * @return 1 when handled, -1 when the instance is destroyed
     */
    public int callAddElement(String instanceId, String ref, String dom, String index, String callback) {
        IBridgeMangerHooks hooks = mBridgeHooks;
        if (hooks != null && hooks.callAddElement(instanceId, ref, dom, index, callback)) {
            return 1;
        }
        if (isDestroyed(instanceId)) {
            return -1;
        }
        // A missing index or one that is not a number gives -1; for example, " 3 " gives 3 after
        // trimming and "x" gives -1.
        int position = -1;
        try {
            position = TextUtils.isEmpty(index) ? -1 : Integer.parseInt(index.trim());
        } catch (NumberFormatException e) {
            QALogUtils.w(TAG, "callAddElement: index is no number: " + index);
        }
        postAction(instanceId, Actions.getAddElement(dom, ref, position));
        answerCallNative(instanceId, callback);
        return 1;
    }

    /**
     * A module method called from JS; the DOM module's methods become DOM actions.
     *
     * @return the method's result
     */
    public Object callNativeModule(String instanceId, String module, String method, JSONArray args,
        JSONObject options) {
        IBridgeMangerHooks hooks = mBridgeHooks;
        if (hooks != null) {
            // A null result, or one with called false, lets the normal path run.
            IBridgeMangerHooks.ResultObject result = hooks.callNativeModule(instanceId, module, method, args, options);
            if (result != null && result.called) {
                return result.result;
            }
        }
        // DOM methods return null to JS, because the action has only been posted to the DOM
        // manager, not run yet.
        if (MODULE_DOM.equals(module)) {
            FastDomAction action = Actions.parse(method, args);
            if (action != null) {
                postAction(instanceId, action);
            }
            return null;
        }
        // The module's result goes back to JS; null args become an empty array.
        return QAModuleManager.callModuleMethod(instanceId, module, method, args == null ? new JSONArray() : args);
    }

    /**
     * A component method called from JS; it runs on the UI thread.
     */
    public void callNativeComponent(String instanceId, String ref, String method, JSONArray args, byte[] options) {
        IBridgeMangerHooks hooks = mBridgeHooks;
        if (hooks != null) {
            IBridgeMangerHooks.ResultObject result = hooks.callNativeComponent(instanceId, ref, method, args, options);
            if (result != null && result.called) {
                return;
            }
        }
        // Component calls become a posted action; the options bytes reach only the hook.
        FastComponentAction action = new FastComponentAction();
        action.ref = ref;
        action.method = method;
        action.args = args;
        postAction(instanceId, action);
    }

    /**
     * A module method called from the native side for the instance.
     *
     * @return the method's result
     */
    public Object callModuleMethod(String instanceId, String module, String method, JSONArray args) {
        // The same module path as calls from JS, but with no hooks, no DOM handling and no
        // destroyed check.
        return QAModuleManager.callModuleMethod(instanceId, module, method, args == null ? new JSONArray() : args);
    }

    /**
     * JS asks for setTimeoutCallback with the callback id after the time in ms.
     */
    public void setTimeout(String instanceId, String callbackId, String time) {
        // Without a callback id nothing is scheduled.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        TimerInfo timerInfo = new TimerInfo();
        timerInfo.instanceId = instanceId;
        timerInfo.callbackId = callbackId;
        try {
            // The time is parsed as a double and then cut to a long; for example, "16.7" gives 16,
            // and empty text gives 0.
            timerInfo.time = TextUtils.isEmpty(time) ? 0L : (long) Double.parseDouble(time);
        } catch (NumberFormatException e) {
            QALogUtils.w(TAG, "setTimeout: time is no number: " + time);
        }
        // Sent to the instance's runtime handler when there is one, so the callback runs on that
        // thread; a negative time is sent with no delay.
        Handler handler = handlerOf(instanceId);
        Message message = handler.obtainMessage(MSG_SET_TIMEOUT, timerInfo);
        handler.sendMessageDelayed(message, Math.max(0L, timerInfo.time));
    }

    public void reportJSException(String instanceId, String function, String exception) {
        // The hook sees the exception first but cannot stop the handling below.
        IBridgeMangerHooks hooks = mBridgeHooks;
        if (hooks != null) {
            hooks.reportJSException(instanceId, function, exception);
        }
        QALogUtils.e(TAG, "reportJSException >>>> instanceId:" + instanceId + ", function:" + function
            + ", exception:" + exception);
        // The instance is not looked up for an empty id. The adapter is told even when no instance
        // is found, and then gets a null bundle URL.
        QASDKInstance instance = TextUtils.isEmpty(instanceId) ? null
            : QASDKManager.getInstance().getSDKInstance(instanceId);
        if (instance != null) {
            instance.onJSException(QAErrorCode.QA_ERR_JS_EXECUTE.getErrorCode(), function, exception);
        }
        reportToAdapter(instance, instanceId, QAErrorCode.QA_ERR_JS_EXECUTE, function, exception);
    }

    /**
     * The JS thread of the instance did not answer in time.
     */
    public void reportJSANR(String instanceId, String function) {
        // An ANR is reported only to the adapter, not to the instance, and the exception text is
        // the stack traces from JSMonitor.
        QALogUtils.e(TAG, "reportJSANR >>>> instanceId:" + instanceId + ", function:" + function);
        QASDKInstance instance = TextUtils.isEmpty(instanceId) ? null
            : QASDKManager.getInstance().getSDKInstance(instanceId);
        reportToAdapter(instance, instanceId, QAErrorCode.QA_ERR_JS_EXECUTE_ANR, function,
            JSMonitor.getInstance().getAllStackTrace(instanceId));
    }

    private void reportToAdapter(QASDKInstance instance, String instanceId, QAErrorCode errorCode,
        String function, String exception) {
        // With no adapter set, nothing is reported beyond the log.
        IQAJSExceptionAdapter adapter = QASDKManager.getInstance().getIQAJSExceptionAdapter();
        if (adapter == null) {
            return;
        }
        String bundleUrl = instance == null ? null : instance.getBundleUrl();
        // The error code is passed as its number, and the last field is passed as null.
        adapter.onJSException(new QAJSExceptionInfo(instanceId, bundleUrl, errorCode.getErrorCode(), function,
            exception, null));
    }
}
