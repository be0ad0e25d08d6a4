/*
 * Declares the full contract between the native side and the JS engine. The methods above the
 * second marker are calls that the native side makes into the engine. The five below it are entry
 * points that the engine calls back. Runtimes and contexts are referred to by long ids:
 * createRuntime, createRuntime2, createContext and createContextX return them, and releaseRuntime,
 * releaseContext and the X-suffixed calls take them back.
 */
package com.huawei.quickapp.framework.common;

import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.bridge.QAParams;

/**
 * The JS engine side of the bridge: the native methods that run the JS framework and the calls
 * that the engine makes back into the native side.
 */
public interface IQABridge {
    // ---------- native side -> JS engine ----------

    void initGlobal(long runtimeId, QAParams params);

    void initGlobal2(long runtimeId, QAParams params);

    long createRuntime(boolean isDebugVersion);

    long createRuntime2(boolean isDebugVersion, QAParams params);

    long createContext();

    long createContextX(long runtimeId);

    void releaseRuntime(long runtimeId);

    void releaseContext(long contextId);

    void releaseContextX(long contextId);

    int execJSService(String jsService);

    int execJS(String instanceId, String namespace, String functionName, QAJSObject[] args);

    int execJsX(long runtimeId, String instanceId, String namespace, String functionName, QAJSObject[] args);

    boolean initFramework(boolean isDebugVersion, String runningConfig, QAParams qaParams);

    boolean initFrameworkX(long runtimeId, String runningConfig);

    boolean registerComponents(long runtimeId, QAJSObject[] args);

    boolean registerModules(long runtimeId, QAJSObject[] args);

    void forceMajorGC();

    void forceMinorGC();

    void forceMajorGCX(long runtimeId);

    int getUsedHeapSize();

    int getUsedHeapSizeX(long runtimeId);

    Object executeScript(String script, long runtimeId);

    void terminateJS(String instanceId);

    void takeHeapSnapshot(String fileName);

    boolean destroyFramework();

    boolean notifyDateTimeConfigurationChange();

    boolean notifyDateTimeConfigurationChangeX(long runtimeId);

    // ---------- JS engine -> native side ----------

    int callNative(String instanceId, String tasks, String callback);

    int callAddElement(String instanceId, String ref, String dom, String index, String callback);

    /**
     * Arguments and options arrive as encoded bytes, not JSON strings. Nothing is returned to the
     * engine.
     */
    void callNativeComponent(String instanceId, String ref, String method, byte[] arguments, byte[] options);

    /**
     * Unlike callNativeComponent, this returns a value to the engine and also receives a separate
     * array of buffers.
     */
    Object callNativeModule(String instanceId, String module, String method, byte[] arguments, byte[] options,
        Object[] buffers);

    void reportJSException(String instanceId, String function, String exception);
}
