/*
 * Lets JS subscribe to memory trim warnings. subscribeMemoryWarning registers a wrapper around the
 * JS callback on the shared AppInstance, and each later onTrimMemory call forwards the trim level
 * to JS. Unsubscribing, destroying the module and destroying the activity each pass null to
 * setTrimMemoryCallback, dropping the registration.
 */
package com.huawei.fastapp.webapp.module;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.ITrimMemoryCallback;
import com.huawei.quickapp.framework.QASDKEngine;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitoring module registered in JS.
 */
public class PerformanceModule extends QASDKEngine.DestroyableModule {

    private static final String TAG = "PerformanceModule";

    @Override
    public void destroy() {
        FastLogUtils.d("[PerformanceModule.destroy]");
        AppInstance.getInstance().setTrimMemoryCallback(null);
    }

    @Override
    public void onActivityDestroy() {
        FastLogUtils.d("[PerformanceModule.onActivityDestroy]");
        AppInstance.getInstance().setTrimMemoryCallback(null);
    }

    /**
     * Subscribe memory warning event.
     *
     * @param callback kept alive and invoked with the trim level on each memory warning
     */
    @JSMethod(promise = false)
    public void subscribeMemoryWarning(JSCallback callback) {
        // A new wrapper is built on every call around the JS callback passed in.
        AppInstance.getInstance().setTrimMemoryCallback(new TrimMemoryCallback(callback));
    }

    /**
     * Unsubscribe memory warning event.
     */
    @JSMethod(promise = false)
    public void unsubscribeMemoryWarning() {
        AppInstance.getInstance().setTrimMemoryCallback(null);
    }

    /**
     * Adapts the app's trim-memory hook to a single JS callback; when that callback is null, each
     * warning does nothing.
     */
    static class TrimMemoryCallback implements ITrimMemoryCallback {

        private JSCallback callback;

        public TrimMemoryCallback(JSCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onTrimMemory(int level) {
            if (callback != null) {
                Map<String, Object> result = new HashMap<>();
                result.put("level", level);
                // invokeAndKeepAlive leaves the callback usable for the next warning; a level of
                // 10 is sent as {"level": 10}.
                callback.invokeAndKeepAlive(Result.builder().callback(result));
            }
        }
    }
}
