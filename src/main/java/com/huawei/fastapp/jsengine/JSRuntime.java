/*
 * Owns one bridge JS runtime and a dedicated thread. createRuntime2 posts a task to that thread
 * which creates the runtime, sets up globals and the framework, registers components and modules,
 * and then marks the framework as initialised. Work reaches the runtime either as Runnables passed
 * to post or as Messages routed to handleMessage. shouldDispatch and checkMemory share the
 * heap-tracking fields: the first takes a baseline heap size and refuses calls for instances over
 * budget, and the second charges each later heap change to the calling instance. release frees the
 * bridge runtime once and stops the thread.
 */
package com.huawei.fastapp.jsengine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastsdk.impl.FastSDKInstanceWrapper;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.CallJsManager;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.bridge.QAJSObject;
import com.huawei.quickapp.framework.bridge.QAModuleManager;
import com.huawei.quickapp.framework.common.QAThread;
import com.huawei.quickapp.framework.ui.QAComponentRegistry;
import com.huawei.quickapp.framework.utils.QAJsonUtils;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class JSRuntime implements Handler.Callback {
    private static final String logTag = "JSRuntime";

    /**
     * Only the task posted by createRuntime2 sets this, so it reads -1 until that task has run.
     * getJsContext, the memory checks and release all pass it to the bridge as it stands.
     */
    private long runtimeId = -1;

    private QAThread thread;
    Handler handler;
    private boolean released = false;

    private static AtomicInteger threadCounter = new AtomicInteger(0);
    private CallJsManager callJsManager;
    private QABridgeManager bridgeManager;

    // per-instance JS heap tracking
    private boolean heapInitialized = false;
    /**
     * Heap size at the latest measurement, or -1 before a baseline exists. Each checkMemory
     * replaces it, so every delta is taken against the previous reading.
     */
    private int lastHeapSize = -1;
    /**
     * Per-instance budget of 104,857,600 (100 × 1024 × 1024), in the units getUsedHeapSizeX
     * reports. An instance whose running total goes above it is marked malignant.
     */
    private static final int MIN_OOM_SIZE = 100 * 1024 * 1024;
    /**
     * Whole-heap limit of 1,073,741,824. While the latest reading is above it, shouldDispatch lets
     * only destroyInstance through.
     */
    private static final int MAX_OVERALL_OOM_SIZE = 1024 * 1024 * 1024;
    /**
     * Running sum of the heap deltas charged to each instance id. It falls when a later reading is
     * smaller, and the entry is dropped on destroyInstance.
     */
    private Map<String, Integer> instanceMemory;
    /**
     * Instances whose total went over MIN_OOM_SIZE. This class never removes entries, so
     * shouldDispatch refuses these instances from then on.
     */
    private List<String> malignantInstances;
    private boolean memoryOverflow = false;

    public static String nextThreadName() {
        return "JSBridgeThread" + threadCounter.incrementAndGet();
    }

    public JSRuntime() {
        callJsManager = CallJsManager.getInstance();
        bridgeManager = QABridgeManager.getInstance();
        instanceMemory = new HashMap<>();
        malignantInstances = new ArrayList<>();

        thread = new QAThread(nextThreadName(), this);
        handler = thread.getHandler();
        JSRuntimeManager.getInstance().addRuntime(this);
    }

    private boolean initFramework2() {
        return QABridgeManager.getInstance().initFramework(runtimeId);
    }

    private void initGlobal2() {
        QABridgeManager.getInstance().initGlobal(runtimeId);
    }

    private boolean registerComponents2() {
        QAJSObject objects = new QAJSObject(3,
                QAJsonUtils.fromObjectToJSONString(QAComponentRegistry.getJsComponents()));
        QALogUtils.d(logTag, "registerComponents size: " + QAComponentRegistry.getJsComponents().size());
        return QABridgeManager.getInstance().registerComponents(runtimeId, new QAJSObject[]{objects});
    }

    private boolean registerModules2() {
        QAJSObject objects = new QAJSObject(3,
                QAJsonUtils.fromObjectToJSONString(QAModuleManager.getJsModules()));
        QALogUtils.d(logTag, "registerModules size: " + QAModuleManager.getJsModules().size());
        return QABridgeManager.getInstance().registerModules(runtimeId, new QAJSObject[]{objects});
    }

    /**
     * Takes an idle context from the shared JSRuntimeManager pool first, oldest first. A new
     * context under this runtime's id is created only when the pool is empty.
     */
    public JSContext getJsContext() {
        JSContext context = JSRuntimeManager.getInstance().pollContext();
        if (context != null) {
            return context;
        }
        context = new JSContext(runtimeId);
        return context;
    }

    public long getRuntimeId() {
        return runtimeId;
    }

    public Handler getHandler() {
        return handler;
    }

    @Nullable
    public Looper getLooper() {
        return thread != null ? thread.getLooper() : null;
    }

    /**
     * All setup runs in one posted task in a fixed order: create the runtime, init globals, init
     * the framework, then register components and modules. A -1 runtime id is only logged and
     * setup carries on. If initFramework fails, registration is skipped and QAEnvironment is not
     * marked as initialised.
     */
    public void createRuntime2() {
        post(new Runnable() {
            @Override
            public void run() {
                runtimeId = QABridgeManager.getInstance().createRuntime();
                QALogUtils.d(logTag, "created JSRuntime id:" + runtimeId);
                if (runtimeId == -1) {
                    QALogUtils.e(logTag, "createRuntime error, id is -1");
                }
                initGlobal2();

                if (!initFramework2()) {
                    QALogUtils.e(logTag, "initFramework error");
                    return;
                }
                registerComponents2();
                registerModules2();

                QAEnvironment.setJsFrameworkInit(true);
            }
        });
    }

    /**
     * Message 6 hands the batch to CallJsManager together with this runtime's handler. Message 1
     * carries a TimerInfo whose callback id is passed to setTimeoutCallback in the timer's
     * instance. Other values, a null msg, or disabled JS are ignored. Every case returns false, so
     * under Handler.Callback the Handler's own handleMessage also runs.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg == null) {
            return false;
        }
        if (QAEnvironment.isJSDisabled()) {
            return false;
        }
        switch (msg.what) {
            case 6:
                callJsManager.invokeCallJSBatch(msg, handler);
                break;
            case 1:
                QABridgeManager.TimerInfo timerInfo = (QABridgeManager.TimerInfo) msg.obj;
                if (timerInfo != null) {
                    QAJSObject args = new QAJSObject(2,
                            timerInfo.callbackId);
                    QAJSObject[] argsList = {args};
                    QABridgeManager.getInstance().invokeExecJS(timerInfo.instanceId, null,
                            "setTimeoutCallback", argsList);
                }
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Queues the Runnable, wrapped by QAThread.secure, on the runtime thread. If there is no
     * handler, the Runnable is dropped without notice.
     */
    public void post(Runnable runnable) {
        if (handler == null) {
            return;
        }
        handler.post(QAThread.secure(runnable));
    }

    /**
     * Charges the heap change since the previous measurement to instanceId. It does nothing until
     * shouldDispatch has taken the baseline. A failed GC or size read reuses the previous
     * measurement, so nothing is charged and the baseline is kept.
     */
    public void checkMemory(String instanceId, String function) {
        if (heapInitialized) {
            int heapSize = 0;
            // The heap is read through the sandbox when it has started, and through the in-process
            // bridge otherwise. In both cases a major GC is forced first, so the reading is less
            // skewed by garbage.
            if (bridgeManager.isSandboxStart) {
                try {
                    bridgeManager.hbsV8Sandbox.forceMajorGCX(runtimeId);
                    heapSize = bridgeManager.hbsV8Sandbox.getUsedHeapSizeX(runtimeId);
                } catch (RemoteException e) {
                    QALogUtils.e(logTag, "post forceMajorGCX or getUsedHeapSizeX exception.");
                    heapSize = lastHeapSize;
                }
            } else {
                try {
                    bridgeManager.mQABridge.forceMajorGCX(runtimeId);
                    heapSize = bridgeManager.mQABridge.getUsedHeapSizeX(runtimeId);
                } catch (Throwable e) {
                    QALogUtils.e(logTag, "non-existent forceMajorGC");
                    heapSize = lastHeapSize;
                }
            }

            QASDKInstance instance = QASDKManager.getInstance().getSDKInstance(instanceId);
            if (instance instanceof FastSDKInstanceWrapper) {
                FastSDKInstanceWrapper fastSDKInstanceWrapper = (FastSDKInstanceWrapper) instance;
                if (!fastSDKInstanceWrapper.isShowing) {
                    QALogUtils.e(logTag, "The card is not currently displayed, instance:" + instanceId + ", dispatch function:" + function);
                }
            }

            // Example: a baseline of 50,000,000 and a reading of 80,000,000 give a delta of
            // 30,000,000, which is added to the instance. A later reading of 70,000,000 then
            // subtracts 10,000,000. A failed read reuses lastHeapSize, so it charges 0.
            int deltaSize = heapSize - lastHeapSize;
            lastHeapSize = heapSize;
            // memoryOverflow follows only the latest reading. It is set while the heap is above
            // the overall limit and cleared by the first reading at or below it.
            if (heapSize > MAX_OVERALL_OOM_SIZE) {
                QALogUtils.e("MemTrack", "the overall memory is too much to do anything, please clean some unused card!");
                memoryOverflow = true;
            } else if (memoryOverflow) {
                memoryOverflow = false;
            }
            // On destroyInstance the instance's total is discarded, and the delta measured on this
            // call is charged to no instance.
            if ("destroyInstance".equals(function)) {
                instanceMemory.remove(instanceId);
            } else {
                int originValue = 0;
                if (instanceMemory.containsKey(instanceId)) {
                    originValue = instanceMemory.get(instanceId);
                }
                originValue = originValue + deltaSize;

                instanceMemory.put(instanceId, originValue);
                // Example: a total of 60,000,000 plus a delta of 50,000,000 gives 110,000,000,
                // which is above 104,857,600, so the instance is added to malignantInstances.
                if (originValue > MIN_OOM_SIZE) {
                    QALogUtils.e("MemTrack", "JS OOM detect!!! + memory size:  " + originValue);
                    malignantInstances.add(instanceId);
                } else {
                    QALogUtils.i("MemTrack", instanceId + " memory Size: " + originValue);
                }
            }
        }
    }

    public boolean shouldDispatch(String instanceId, String function) {
        if (!heapInitialized) {
            heapInitialized = true;
            if (bridgeManager.isSandboxStart) {
                try {
                    bridgeManager.hbsV8Sandbox.forceMajorGCX(runtimeId);
                    // If this fails, heapInitialized is cleared, so the baseline is retried on the
                    // next call.
                    lastHeapSize = bridgeManager.hbsV8Sandbox.getUsedHeapSizeX(runtimeId);
                } catch (RemoteException e) {
                    QALogUtils.e(logTag, "pre forceMajorGCX or getUsedHeapSizeX exception.");
                    heapInitialized = false;
                }
            } else {
                try {
                    bridgeManager.mQABridge.forceMajorGCX(runtimeId);
                    lastHeapSize = bridgeManager.mQABridge.getUsedHeapSizeX(runtimeId);
                } catch (Throwable e) {
                    QALogUtils.e(logTag, "non-existent forceMajorGCX");
                    heapInitialized = false;
                }
            }
            QALogUtils.e("MemTrack", "init heap size: " + lastHeapSize);
        }
        // The malignant check comes before the overflow check, so even a destroyInstance call for
        // a malignant instance returns false.
        if (malignantInstances.contains(instanceId)) {
            QALogUtils.e("MemTrack", instanceId + " is a MalCard, please remove it");
            return false;
        }
        if (memoryOverflow) {
            return "destroyInstance".equals(function);
        }
        return true;
    }

    /**
     * The released flag lets the bridge runtime be released only on the first call, while the
     * thread is quit on every call.
     */
    public void release() {
        QALogUtils.d("release runtime '" + runtimeId + "'.");
        if (!released) {
            QABridgeManager.getInstance().releaseRuntime(runtimeId);
            released = true;
        } else {
            QALogUtils.w("runtime '" + runtimeId + "' is already released!");
        }

        if (thread != null) {
            thread.quit();
        }
    }
}
