/*
 * Routes download events to handlers registered per status. onProcess looks up the handler for a
 * status in a static map that every instance shares, and passes it the parameter as a
 * SessionDownloadTask.
 */
package com.huawei.appmarket.framework.widget.downloadbutton;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.download.IDownloadProcessor;

import java.util.HashMap;
import java.util.Map;

public class CommonDownloadProcessor implements IDownloadProcessor {
    private static Map<Integer, DownloadProcessor> map = new HashMap<>();

    /**
     * Registering a second handler for the same status replaces the first.
     */
    public static void addHandler(int status, DownloadProcessor handler) {
        map.put(Integer.valueOf(status), handler);
    }

    public static void removeHandler(int status) {
        map.remove(Integer.valueOf(status));
    }

    public void onProcess(int status, @NonNull Object param) {
        DownloadProcessor handler = map.get(Integer.valueOf(status));
        // Unregistered statuses and parameters that are not tasks are dropped without notice.
        if (handler == null || param == null || !(param instanceof SessionDownloadTask)) {
            return;
        }
        handler.onProcess((SessionDownloadTask) param);
    }
}
