// Stand-in for the native JS engine library hbsv8 (a V8 engine with the quick-app JS framework it carries),
// which can't be had on the JVM. It takes the engine side of IQABridge: each runtime or context is a
// QuackContext (the quack stand-in over Rhino) that runs HbsV8Framework's script; the framework builds a page
// through the bridge's DOM actions (callNative) and reaches the registered modules through callNativeModule.
// Calls from JS to the native side go to the program's QABridge, as the native engine's calls do.
package com.huawei.hbsv8;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.QABridge;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.bridge.QAParams;
import com.huawei.quickapp.framework.common.IQABridge;
import com.koushikdutta.quack.QuackContext;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class HbsV8Engine implements IQABridge {
    private static final String TAG = "HbsV8Engine";

    /**
     * Id of the framework of the JS thread (initFramework, execJS); runtimes and contexts get ids above it.
     */
    private static final long MAIN_ID = 0L;

    private final QABridge nativeSide;

    private final Map<Long, QuackContext> contexts = new ConcurrentHashMap<>();

    private final AtomicLong nextId = new AtomicLong(MAIN_ID + 1);

    public HbsV8Engine(QABridge nativeSide) {
        this.nativeSide = nativeSide;
    }

    /**
     * What the framework script calls on the native side (global __native).
     */
    public final class Native {
        public int callNative(String instanceId, String tasks, String callback) {
            return nativeSide.callNative(instanceId, tasks, callback);
        }

        /**
         * The module's answer as JSON text: a number, a string, or the object's JSON.
         */
        public String callNativeModule(String instanceId, String module, String method, String arguments) {
            Object result = nativeSide.callNativeModule(instanceId, module, method,
                arguments.getBytes(StandardCharsets.UTF_8), null, null);
            if (!(result instanceof QAJSObject)) {
                return JSON.toJSONString(result);
            }
            QAJSObject object = (QAJSObject) result;
            return object.type == QAJSObject.JSON ? String.valueOf(object.data) : JSON.toJSONString(object.data);
        }

        public void setTimeout(String instanceId, String callbackId, String time) {
            nativeSide.setTimeoutNative(instanceId, callbackId, time);
        }

        public void log(String level, String message) {
            if ("error".equals(level)) {
                FastLogUtils.e(TAG, message);
            } else if ("warn".equals(level)) {
                FastLogUtils.w(TAG, message);
            } else {
                FastLogUtils.i(TAG, message);
            }
        }
    }

    private QuackContext newFramework(long id) {
        QuackContext context = QuackContext.create(id);
        context.getGlobalObject().set("__native", new Native());
        context.evaluate((Class<Object>) null, null, HbsV8Framework.SCRIPT, "framework.js");
        contexts.put(id, context);
        return context;
    }

    private static String argumentsJson(QAJSObject[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (QAJSObject arg : args) {
                if (arg == null || arg.data == null) {
                    array.add(null);
                } else if (arg.type == QAJSObject.JSON) {
                    array.add(JSON.parse(String.valueOf(arg.data)));
                } else {
                    array.add(arg.data);
                }
            }
        }
        return array.toJSONString();
    }

    private int exec(long id, String instanceId, String function, QAJSObject[] args) {
        QuackContext context = contexts.get(id);
        if (context == null) {
            FastLogUtils.e(TAG, "execJS " + function + ": no framework " + id);
            return -1;
        }
        try {
            Object exec = context.getGlobalObject().get("__exec");
            ((com.koushikdutta.quack.JavaScriptObject) exec).call(instanceId, function, argumentsJson(args));
            return 0;
        } catch (RuntimeException e) {
            nativeSide.reportJSException(instanceId, function, String.valueOf(e.getMessage()));
            return -1;
        }
    }

    @Override
    public boolean initFramework(boolean isDebugVersion, String runningConfig, QAParams qaParams) {
        return initFrameworkX(MAIN_ID, runningConfig);
    }

    /**
     * runningConfig is a framework script of the caller's; null runs the framework this engine carries.
     */
    @Override
    public boolean initFrameworkX(long runtimeId, String runningConfig) {
        try {
            QuackContext context = newFramework(runtimeId);
            if (runningConfig != null) {
                context.evaluate((Class<Object>) null, null, runningConfig, "runningConfig.js");
            }
            return true;
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "initFramework failed: " + e.getMessage());
            contexts.remove(runtimeId);
            return false;
        }
    }

    @Override
    public int execJS(String instanceId, String namespace, String functionName, QAJSObject[] args) {
        return exec(MAIN_ID, instanceId, functionName, args);
    }

    @Override
    public int execJsX(long runtimeId, String instanceId, String namespace, String functionName, QAJSObject[] args) {
        return exec(runtimeId, instanceId, functionName, args);
    }

    @Override
    public int execJSService(String jsService) {
        QuackContext context = contexts.get(MAIN_ID);
        if (context == null) {
            return -1;
        }
        try {
            context.evaluate((Class<Object>) null, null, jsService, "service.js");
            return 0;
        } catch (RuntimeException e) {
            FastLogUtils.e(TAG, "execJSService failed: " + e.getMessage());
            return -1;
        }
    }

    @Override
    public Object executeScript(String script, long runtimeId) {
        QuackContext context = contexts.get(runtimeId);
        return context == null ? null : context.evaluate(script);
    }

    @Override
    public long createRuntime(boolean isDebugVersion) {
        return nextId.getAndIncrement();
    }

    @Override
    public long createRuntime2(boolean isDebugVersion, QAParams params) {
        return createRuntime(isDebugVersion);
    }

    /**
     * A context is a framework of its own, started at once.
     */
    @Override
    public long createContext() {
        long id = nextId.getAndIncrement();
        newFramework(id);
        return id;
    }

    @Override
    public long createContextX(long runtimeId) {
        return createContext();
    }

    @Override
    public void initGlobal(long runtimeId, QAParams params) {
        if (!contexts.containsKey(runtimeId)) {
            newFramework(runtimeId);
        }
    }

    @Override
    public void initGlobal2(long runtimeId, QAParams params) {
        initGlobal(runtimeId, params);
    }

    @Override
    public void releaseRuntime(long runtimeId) {
        release(runtimeId);
    }

    @Override
    public void releaseContext(long contextId) {
        release(contextId);
    }

    @Override
    public void releaseContextX(long contextId) {
        release(contextId);
    }

    private void release(long id) {
        QuackContext context = contexts.remove(id);
        if (context != null) {
            context.close();
        }
    }

    @Override
    public boolean registerComponents(long runtimeId, QAJSObject[] args) {
        return exec(runtimeId, "", "registerComponents", args) == 0;
    }

    @Override
    public boolean registerModules(long runtimeId, QAJSObject[] args) {
        return exec(runtimeId, "", "registerModules", args) == 0;
    }

    /**
     * The scripts live on the JVM heap: a collection there is the engine's collection.
     */
    @Override
    public void forceMajorGC() {
        System.gc();
    }

    @Override
    public void forceMinorGC() {
        System.gc();
    }

    @Override
    public void forceMajorGCX(long runtimeId) {
        System.gc();
    }

    @Override
    public int getUsedHeapSize() {
        Runtime runtime = Runtime.getRuntime();
        return (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
    }

    @Override
    public int getUsedHeapSizeX(long runtimeId) {
        return getUsedHeapSize();
    }

    /**
     * Rhino can't stop a running script from outside; the instance is destroyed in the framework instead.
     */
    @Override
    public void terminateJS(String instanceId) {
        exec(MAIN_ID, instanceId, "destroyInstance", new QAJSObject[] {new QAJSObject(QAJSObject.STRING, instanceId)});
    }

    @Override
    public void takeHeapSnapshot(String fileName) {
        throw new UnsupportedOperationException("heap snapshots need the native engine");
    }

    @Override
    public boolean destroyFramework() {
        for (Long id : contexts.keySet()) {
            release(id);
        }
        return true;
    }

    /**
     * Rhino reads the default time zone on each date operation, so there is nothing to reload.
     */
    @Override
    public boolean notifyDateTimeConfigurationChange() {
        return contexts.containsKey(MAIN_ID);
    }

    @Override
    public boolean notifyDateTimeConfigurationChangeX(long runtimeId) {
        return contexts.containsKey(runtimeId);
    }

    @Override
    public int callNative(String instanceId, String tasks, String callback) {
        return nativeSide.callNative(instanceId, tasks, callback);
    }

    @Override
    public int callAddElement(String instanceId, String ref, String dom, String index, String callback) {
        return nativeSide.callAddElement(instanceId, ref, dom, index, callback);
    }

    @Override
    public void callNativeComponent(String instanceId, String ref, String method, byte[] arguments, byte[] options) {
        nativeSide.callNativeComponent(instanceId, ref, method, arguments, options);
    }

    @Override
    public Object callNativeModule(String instanceId, String module, String method, byte[] arguments, byte[] options,
        Object[] buffers) {
        return nativeSide.callNativeModule(instanceId, module, method, arguments, options, buffers);
    }

    @Override
    public void reportJSException(String instanceId, String function, String exception) {
        nativeSide.reportJSException(instanceId, function, exception);
    }
}
