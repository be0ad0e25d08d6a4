/*
 * Keeps a process-wide, thread-safe map of install-result report callbacks keyed by string. Each
 * callback has a failure path that takes the request and an error object, and a success path that
 * takes the request and the server response.
 */
package com.huawei.appgallery.foundation.store.bean.installresult;

import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportResultCallbacks {
    private static Map<String, ReportResultCallback> listeners = new ConcurrentHashMap();

    public interface ReportResultCallback {
        void onFailure(ReportInstallResultReqBean reportInstallResultReqBean, Object errCode);

        void onSuccess(ReportInstallResultReqBean reportInstallResultReqBean, ResponseBean responseBean);
    }

    /**
     * Returns the map's values view, which stays backed by the concurrent map, so later additions
     * or removals show through and iterating never throws on concurrent change.
     */
    public static Collection<ReportResultCallback> getListeners() {
        return listeners.values();
    }
}
