// Stand-in for the AGD kit's hub of download status listeners: holds the listeners that the store
// app's status updates go to (no store app sends any here).
package com.huawei.appgallery.agd.base.download;

import com.huawei.appgallery.agd.base.api.IAppStatusListener;

import java.util.concurrent.CopyOnWriteArraySet;

public final class DownloadCallbackManager {
    private static final DownloadCallbackManager INSTANCE = new DownloadCallbackManager();

    private final CopyOnWriteArraySet<IAppStatusListener> listeners = new CopyOnWriteArraySet<>();

    private DownloadCallbackManager() {
    }

    public static DownloadCallbackManager getInstance() {
        return INSTANCE;
    }

    public void addListener(IAppStatusListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(IAppStatusListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
