package com.huawei.appmarket.service.deamon.download;

import com.tortetia.litegames.BaseCallbackManager;

import java.util.Map;

/**
 * Singleton extending BaseCallbackManager; notifyCallbacks below reads the callbacks map that it
 * provides.
 */
public class DownloadCallbackManager extends BaseCallbackManager<DownloadCallbackManager.Callback> {
    private static DownloadCallbackManager instance;

    public interface Callback {
        void onNotify();
    }

    private DownloadCallbackManager() {}

    /**
     * Lazy singleton: the instance is created on the first call and reused after that.
     */
    public static DownloadCallbackManager getInstance() {
        if (instance == null) {
            instance = new DownloadCallbackManager();
        }
        return instance;
    }

    void notifyCallbacks() {
        // A null or empty callbacks map makes this a no-op; otherwise every registered callback is
        // notified.
        if (callbacks != null && callbacks.size() > 0) {
            for (Map.Entry<String, Callback> entry : callbacks.entrySet()) {
                entry.getValue().onNotify();
            }
        }
    }
}
