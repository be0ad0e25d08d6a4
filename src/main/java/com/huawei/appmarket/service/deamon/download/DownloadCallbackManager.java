package com.huawei.appmarket.service.deamon.download;

import com.huawei.gamebox.BaseNotifier;

import java.util.Map;

/**
 * Singleton extending BaseNotifier; notifyCallbacks below reads the listeners map that it
 * provides.
 */
public class DownloadCallbackManager extends BaseNotifier<DownloadCallbackManager.Callback> {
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
        // A null or empty listeners map makes this a no-op; otherwise every registered callback is
        // notified.
        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, Callback> entry : listeners.entrySet()) {
                entry.getValue().onNotify();
            }
        }
    }
}
