/*
 * Routes events to callbacks held in a static map keyed by int id. register stores the callback
 * for an id, replacing any earlier one, and unregister removes it. onEvent hands the payload to
 * the callback under the event's id.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.tortetia.litegames.EventListener;

import java.util.HashMap;
import java.util.Map;

public class DownloadTaskCallbackRegistry implements EventListener {
    private static Map<Integer, DownloadTaskCallback> callbacks = new HashMap<>();

    public static void register(int i, DownloadTaskCallback downloadTaskCallback) {
        callbacks.put(Integer.valueOf(i), downloadTaskCallback);
    }

    public static void unregister(int i) {
        callbacks.remove(Integer.valueOf(i));
    }

    @Override // com.tortetia.litegames.EventListener
    public void onEvent(int event, @NonNull Object payload) {
        DownloadTaskCallback downloadTaskCallback = callbacks.get(Integer.valueOf(event));
        // Ids with no callback and payloads that aren't a SessionDownloadTask are ignored.
        if (downloadTaskCallback != null && payload != null && (payload instanceof SessionDownloadTask)) {
            downloadTaskCallback.onTaskUpdate((SessionDownloadTask) payload);
        }
    }
}
