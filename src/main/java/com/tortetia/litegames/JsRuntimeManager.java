/*
 * Process-wide registry of JavaScript runtimes and contexts, created lazily with double-checked
 * locking. Contexts are queued with addJsContext and taken oldest first by pollJsContext. Runtimes
 * are tracked in a list that releaseAllRuntimes walks. Releases are posted to each runtime's own
 * thread, so they complete after the calling method returns.
 */
package com.tortetia.litegames;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.utils.QALogUtils;
import com.huawei.quickapp.framework.QASDKInstance;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsRuntimeManager {
    /**
     * volatile makes the double-checked read in getInstance see a fully constructed instance.
     */
    private static volatile JsRuntimeManager instance;
    private static final Object lock = new byte[0];
    private JsRuntime majorRuntime;
    /**
     * Copy-on-write lists let releaseAllRuntimes iterate over a snapshot while other threads add
     * or remove entries.
     */
    private List<JsRuntime> runtimes = new CopyOnWriteArrayList<>();
    private List<JsContext> jsContexts = new CopyOnWriteArrayList<>();
    public static JsRuntimeManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new JsRuntimeManager();
                }
            }
        }
        return instance;
    }

    public void addJsContext(JsContext context) {
        jsContexts.add(context);
    }

    public void addRuntime(JsRuntime jsRuntime) {
        runtimes.add(jsRuntime);
    }

    /**
     * Removes and returns the oldest queued context, or null when the queue is empty.
     */
    public JsContext pollJsContext() {
        JsContext context = null;
        if (jsContexts.size() != 0) {
            context = jsContexts.remove(0);
        }
        return context;
    }

    /**
     * Finds the runtime through the SDK instance registered under id, not through the runtimes
     * list; returns null if either is missing.
     */
    public JsRuntime getRuntimeById(String id) {
        QASDKInstance instance = QASDKManager.getInstance().getSDKInstance(id);
        if (instance == null) {
            return null;
        }
        JsRuntime runtime = instance.getJsRuntime();
        if (runtime == null) {
            return null;
        }
        return runtime;
    }

    public List<JsRuntime> getRuntimes() {
        return runtimes;
    }

    public JsRuntime getMajorRuntime() {
        return majorRuntime;
    }

    /**
     * Each runtime is released on its own thread; the list is not changed here.
     */
    public void releaseAllRuntimes() {
        List<JsRuntime> runtimes = getRuntimes();

        for (final JsRuntime runtime : runtimes) {
            runtime.postToThread(new Runnable() {
                @Override
                public void run() {
                    QALogUtils.w("release runtime in JSThread!");
                    runtime.release();
                }
            });
        }
    }

    /**
     * Nothing happens unless the instance has both a runtime and a context. The context is
     * released in every such case, but the runtime is released and dropped from the list only for
     * the major instance. The list removal happens at once on the caller's thread, while both
     * releases are still pending on the runtime's thread.
     */
    public void releaseInstance(QASDKInstance instance) {
        final JsRuntime jsRuntime = instance.getJsRuntime();
        final JsContext jsContext = instance.getJsContext();
        if (jsRuntime == null || jsContext == null) {
            return;
        }

        jsRuntime.postToThread(new Runnable() {
            @Override
            public void run() {
                jsContext.release();
            }
        });

        if (instance.isMajor()) {
            jsRuntime.postToThread(new Runnable() {
                @Override
                public void run() {
                    jsRuntime.release();
                }
            });
            getInstance().removeRuntime(jsRuntime);
        }
    }

    public void removeRuntime(JsRuntime runtime) {
        runtimes.remove(runtime);
    }

    public void setMajorRuntime(JsRuntime jsRuntime) {
        this.majorRuntime = jsRuntime;
    }

}
