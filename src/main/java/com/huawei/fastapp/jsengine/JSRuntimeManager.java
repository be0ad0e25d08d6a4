/*
 * Process-wide registry for JS runtimes. It keeps the list of registered runtimes, a pool of idle
 * contexts that pollContext hands out oldest first, and a current-runtime slot that callers set
 * and read. Both release paths post their work to the owning runtime's thread instead of releasing
 * on the caller's thread.
 */
package com.huawei.fastapp.jsengine;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.taobao.weex.WXSDKInstance;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JSRuntimeManager {
    private static volatile JSRuntimeManager instance;

    private static final Object lock = new byte[0];
    private List<JSRuntime> runtimes;
    private List<JSContext> idleContexts;
    private JSRuntime currentRuntime;

    public JSRuntimeManager() {
        runtimes = new CopyOnWriteArrayList<>();
        idleContexts = new CopyOnWriteArrayList<>();
    }

    /**
     * Double-checked locking: because the field is volatile, a thread that skips the synchronized
     * block still sees the fully built instance.
     */
    public static JSRuntimeManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new JSRuntimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that two pollers cannot both pass the size check and take the same head
     * context. Returns null when the pool is empty.
     */
    public synchronized JSContext pollContext() {
        if (idleContexts.size() == 0) {
            return null;
        }
        return idleContexts.remove(0);
    }

    public void addRuntime(JSRuntime jsRuntime) {
        runtimes.add(jsRuntime);
    }

    public void recycleContext(JSContext context) {
        idleContexts.add(context);
    }

    public JSRuntime findRuntime(String instanceId) {
        WXSDKInstance wxSDKInstance = QASDKManager.getInstance().getSDKInstance(instanceId);
        if (wxSDKInstance != null) {
            JSRuntime runtime = wxSDKInstance.getJsRuntime();
            if (runtime != null) {
                return runtime;
            }
        }
        return null;
    }

    public List<JSRuntime> getRuntimes() {
        return runtimes;
    }

    public JSRuntime getCurrentRuntime() {
        return currentRuntime;
    }

    /**
     * Each release runs on that runtime's own thread. The runtimes stay in the list, because
     * nothing here removes them.
     */
    public void releaseAll() {
        for (final JSRuntime runtime : getRuntimes()) {
            runtime.post(new Runnable() {
                @Override
                public void run() {
                    QALogUtils.w("release runtime in JSThread!");
                    runtime.release();
                }
            });
        }
    }

    /**
     * Both tasks are posted to the same handler, so the context is released before the runtime.
     * removeRuntime runs at once on the caller's thread, before either posted task. An instance
     * without a runtime or a context is ignored.
     */
    public void releaseInstance(final QASDKInstance qaSDKInstance) {
        final JSRuntime jsRuntime = qaSDKInstance.getJsRuntime();
        final JSContext context = qaSDKInstance.getJsContext();
        if (jsRuntime == null || context == null) {
            return;
        }
        jsRuntime.post(new Runnable() {
            @Override
            public void run() {
                context.release();
            }
        });
        if (qaSDKInstance.isMajor()) {
            jsRuntime.post(new Runnable() {
                @Override
                public void run() {
                    jsRuntime.release();
                }
            });
            JSRuntimeManager.getInstance().removeRuntime(jsRuntime);
        }
    }

    public void removeRuntime(JSRuntime jsRuntime) {
        runtimes.remove(jsRuntime);
    }

    public void setCurrentRuntime(JSRuntime jsRuntime) {
        this.currentRuntime = jsRuntime;
    }
}
