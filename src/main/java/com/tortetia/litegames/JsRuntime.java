/*
 * Owns one JS runtime plus the QAThread whose handler runs its work in order. The constructor
 * starts the thread and registers with JsRuntimeManager, but runtimeId stays -1 until
 * initRuntime's posted task has created the runtime and set up globals, framework, components and
 * modules. handleMessage serves timer callbacks and batched JS calls on that thread.
 * shouldDispatch takes a baseline heap size and decides whether a call may go ahead; checkMemory
 * does nothing before that baseline, then charges heap growth to instances and sets the flags
 * shouldDispatch reads. release frees the runtime once and stops the thread.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.HandlerThread;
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

public class JsRuntime implements Handler.Callback {
    private static final String TAG = "JSRuntime";
    private static final String TAG_MEM_TRACK = "MemTrack";

    /**
     * Shared by all runtimes, so thread names in one process count up as JSBridgeThread1,
     * JSBridgeThread2 and so on.
     */
    private static AtomicInteger sequence = new AtomicInteger(0);
    /**
     * Stays -1 until initRuntime's task stores createRuntime's result, which may itself be -1 on
     * failure.
     */
    private long runtimeId = -1L;

    private boolean released = false;

    private CallJsManager callJsManager;
    private QABridgeManager bridgeManager;

    /**
     * Set by the first successful baseline in shouldDispatch; checkMemory returns at once while
     * this is false.
     */
    private boolean memInitialized = false;
    /**
     * Set by checkMemory while a reading is above 1 GiB and cleared by the next reading at or
     * below it; while set, shouldDispatch lets through only destroyInstance.
     */
    private boolean memoryOverLimit = false;

    /**
     * For each instance id, the sum of the heap differences charged by checkMemory; it falls when
     * the heap shrinks after a call.
     */
    private Map<String, Integer> instanceMemory;
    /**
     * Heap size from the latest measurement, -1 before any.
     */
    private int lastHeapSize = -1;
    /**
     * Ids whose tally went above 100 MiB. Nothing in this class removes them, and an id is added
     * again on each over-limit measurement.
     */
    private List<String> malInstances;

    private QAThread thread;
    Handler handler;

    public static String nextThreadName() {
        return "JSBridgeThread" + sequence.incrementAndGet();
    }

    public JsRuntime() {
        this.callJsManager = CallJsManager.getInstance();
        this.bridgeManager = QABridgeManager.getInstance();
        this.instanceMemory = new HashMap<>();
        this.malInstances = new ArrayList<>();
        // The thread gets this object as its callback, so messages sent to handler reach
        // handleMessage on that thread.
        this.thread = new QAThread(nextThreadName(), this);
        this.handler = this.thread.getHandler();
        // Registered before the runtime exists, so the manager can hold it while runtimeId is
        // still -1.
        JsRuntimeManager.getInstance().addRuntime(this);
    }

    private boolean initFramework2() {
        return QABridgeManager.getInstance().initFramework(this.runtimeId);
    }

    private void initGlobal2() {
        QABridgeManager.getInstance().initGlobal(this.runtimeId);
    }

    private boolean registerComponents2() {
        QAJSObject[] args = new QAJSObject[1];
        args[0] = new QAJSObject(3,
                QAJsonUtils.fromObjectToJSONString(QAComponentRegistry.getJsComponents()));
        QALogUtils.d(TAG, "registerComponents size: " + QAComponentRegistry.getJsComponents().size());
        return QABridgeManager.getInstance().registerComponents(this.runtimeId, args);
    }

    private boolean registerModules2() {
        QAJSObject[] args = new QAJSObject[1];
        args[0] = new QAJSObject(3, QAJsonUtils.fromObjectToJSONString(QAModuleManager.getJsModules()));
        QALogUtils.d(TAG, "registerModules size: " + QAModuleManager.getJsModules().size());

        return QABridgeManager.getInstance().registerModules(this.runtimeId, args);
    }

    /**
     * Prefers a pooled context from JsRuntimeManager. A new one is bound to runtimeId, which is -1
     * if initRuntime's task has not run yet.
     */
    public JsContext getRuntimeHandle() {
        JsContext context = JsRuntimeManager.getInstance().pollJsContext();
        if (null != context) {
            return context;
        }

        // otherwise, create a new JS context for this runtime
        return new JsContext(this.runtimeId);
    }

    public long getRuntimeId() {
        return this.runtimeId;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Always returning false lets, per Handler.Callback, the Handler's own handleMessage see
        // the message as well; with JS disabled, every message is ignored here.
        if (null == msg) {
            return false;
        } else if (QAEnvironment.isJSDisabled()) {
            return false;
        }
        switch (msg.what) {
            case 1:
                // what 1 carries a fired timer, whose callbackId is passed to the instance's
                // setTimeoutCallback.
                final QABridgeManager.TimerInfo timerInfo = (QABridgeManager.TimerInfo) msg.obj;
                if (timerInfo != null) {
                    QAJSObject[] args = new QAJSObject[1];
                    args[0] = new QAJSObject(2, timerInfo.callbackId);
                    QABridgeManager.getInstance().invokeExecJS(timerInfo.instanceId, (String) null, "setTimeoutCallback", args);
                }
                break;
            case 6:
                this.callJsManager.invokeCallJSBatch(msg, this.handler);
                break;
        }
        return false;
    }

    public Handler getHandler() {
        return this.handler;
    }

    @Nullable
    public Looper getLooper() {
        HandlerThread thread = this.thread;
        return thread != null ? thread.getLooper() : null;
    }

    /**
     * Asynchronous: returns at once and runs the setup on the runtime thread after any work posted
     * earlier. Globals come before the framework, and components and modules are registered only
     * if initFramework succeeds; otherwise this method never sets jsFrameworkInit. The results of
     * the two register calls are not checked.
     */
    public void initRuntime() {
        postToThread(new Runnable() {
            @Override
            public void run() {
                runtimeId = QABridgeManager.getInstance().createRuntime();
                QALogUtils.d(TAG, "created JSRuntime id:"+runtimeId);
                // A -1 id is only logged, and setup continues with it.
                if (runtimeId == -1) {
                    QALogUtils.e(TAG, "createRuntime error, id is -1");
                }
                initGlobal2();

                if (!initFramework2()) {
                    QALogUtils.e(TAG, "initFramework error");
                    return;
                }

                registerComponents2();

                registerModules2();

                QAEnvironment.setJsFrameworkInit(true);
            }
        });
    }

    /**
     * Without a handler the runnable is dropped silently; otherwise it is wrapped by
     * QAThread.secure before posting.
     */
    public void postToThread(Runnable runnable){
        if(this.handler==null){
            return;
        }
        handler.post(QAThread.secure(runnable));
    }

    /**
     * After a call into instanceId, forces a major GC and charges the heap growth since the last
     * measurement to that instance. Does nothing until shouldDispatch has taken the first
     * measurement. A failed measurement reuses the last one, so it charges nothing.
     */
    public void checkMemory(String instanceId, String function){
        if (!memInitialized) {
            return;
        }
        int curHeapSize=0;
        // The sandbox path catches only RemoteException, the direct bridge path any Throwable.
        // Either failure reuses lastHeapSize, so the diff below is 0.
        if(this.bridgeManager.isSandboxStart) {
            try {
                this.bridgeManager.hbsV8Sandbox.forceMajorGCX(this.runtimeId);
                curHeapSize = this.bridgeManager.hbsV8Sandbox.getUsedHeapSizeX(this.runtimeId);
            } catch (RemoteException e) {
                QALogUtils.e(TAG,"post forceMajorGCX or getUsedHeapSizeX exception.");
                curHeapSize = this.lastHeapSize;
            }
        }else{
            try {
                this.bridgeManager.mQABridge.forceMajorGCX(this.runtimeId);
                curHeapSize = this.bridgeManager.mQABridge.getUsedHeapSizeX(this.runtimeId);
            } catch (Throwable e) {
                QALogUtils.e(TAG,"non-existent forceMajorGC");
                curHeapSize = this.lastHeapSize;
            }
        }

        // The hidden-card check only logs; it changes neither the charge nor the flags.
        QASDKInstance instance = QASDKManager.getInstance().getSDKInstance(instanceId);
        if (instance instanceof FastSDKInstanceWrapper && !((FastSDKInstanceWrapper) instance).viewAppeared) {
            QALogUtils.e(TAG, "The card is not currently displayed, instance:" + instanceId + ", dispatch function:" + function);
        }

        // Example: lastHeapSize 40 MiB and a new reading of 46 MiB give a 6 MiB charge to
        // instanceId, and 46 MiB becomes the next baseline.
        int diff = curHeapSize - this.lastHeapSize;
        this.lastHeapSize = curHeapSize;

        // A reading above 1 GiB sets the runtime-wide flag, and the first reading at or below 1
        // GiB clears it.
        if (curHeapSize > 1073741824) { // 1024 * 1024 * 1024 = 1G
            QALogUtils.e(TAG_MEM_TRACK, "the overall memory is too much to do anything, please clean some unused card!");
            this.memoryOverLimit = true;
        } else if (this.memoryOverLimit) {
            this.memoryOverLimit = false;
        }

        // destroyInstance drops the tally without charging it. Its heap change has already moved
        // lastHeapSize, so the next call is measured from there.
        if ("destroyInstance".equals(function)) {
            this.instanceMemory.remove(instanceId);
        } else {
            int preSize = 0;

            if (this.instanceMemory.containsKey(instanceId)) {
                preSize = this.instanceMemory.get(instanceId).intValue();
            }

            preSize += diff;
            this.instanceMemory.put(instanceId, Integer.valueOf(preSize));
            // Example: a 90 MiB tally plus a 15 MiB diff gives 105 MiB, which is above 104857600,
            // so the id joins malInstances and shouldDispatch refuses it from then on.
            if (preSize > 100 * 1024 * 1024) { // 1024 * 1024 * 100 = 100M
                QALogUtils.e(TAG_MEM_TRACK, "JS OOM detect!!! + memory size:  " + preSize);
                this.malInstances.add(instanceId);
            } else {
                QALogUtils.i(TAG_MEM_TRACK, instanceId + " memory Size: " + preSize);
            }
        }
    }

    /**
     * The first call takes the baseline heap measurement; a failed one is retried on the next
     * call. A mal instance is always refused. While
     * over the limit, only destroyInstance passes.
     */
    public boolean shouldDispatch(String instanceId, String function) {
        // After a failed baseline, lastHeapSize keeps its previous value (-1 on the first
        // attempt), and the log below reports that value as well.
        if(!this.memInitialized){
            this.memInitialized = true;
            if(this.bridgeManager.isSandboxStart) {
                try {
                    this.bridgeManager.hbsV8Sandbox.forceMajorGCX(this.runtimeId);
                    this.lastHeapSize = this.bridgeManager.hbsV8Sandbox.getUsedHeapSizeX(this.runtimeId);
                } catch (RemoteException e) {
                    QALogUtils.e(TAG,"pre forceMajorGCX or getUsedHeapSizeX exception.");
                    this.memInitialized = false;
                }
            }else{
                try {
                    this.bridgeManager.mQABridge.forceMajorGCX(this.runtimeId);
                    this.lastHeapSize= this.bridgeManager.mQABridge.getUsedHeapSizeX(this.runtimeId);
                } catch (Throwable e) {
                    QALogUtils.e(TAG,"non-existent forceMajorGCX");
                    this.memInitialized = false;
                }
            }
            QALogUtils.e(TAG_MEM_TRACK,"init heap size: "+this.lastHeapSize);
        }

        // The mal check comes first, so such an instance is refused even for destroyInstance.
        if (this.malInstances.contains(instanceId)) {
            QALogUtils.e(TAG_MEM_TRACK, instanceId+ " is a MalCard, please remove it");
            return false;
        } else if (this.memoryOverLimit) {
            return "destroyInstance".equals(function);
        }
        return true;
    }

    /**
     * releaseRuntime runs at most once per object, but the thread is asked to quit on every call.
     */
    public void release() {
        QALogUtils.d("release runtime '" + runtimeId + "'.");
        if (!this.released) {
            QABridgeManager.getInstance().releaseRuntime(this.runtimeId);
            this.released = true;
        } else {
            QALogUtils.w("runtime '" + this.runtimeId + "' is already released!");
        }

        if (null != this.thread) {
            this.thread.quit();
        }
    }
}
