/*
 * Holds install-result callbacks in a static ConcurrentHashMap keyed by string; each callback gets
 * the reported request bean together with either the server response or an error object.
 */
package com.huawei.appgallery.foundation.store.bean.installresult;

import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstallResultCallbackRegistry {

    private static Map<String, InstallResultCallback> callbacks = new ConcurrentHashMap();

    public static Collection<InstallResultCallback> getCallbacks() {
        // Returns the map's live values view, not a copy, so entries added or removed later show
        // through it.
        return callbacks.values();
    }

    public static interface InstallResultCallback {

        public void onFailure(ReportInstallResultReqBean reportInstallResultReqBean, Object errCode);

        public void onSuccess(ReportInstallResultReqBean reportInstallResultReqBean, ResponseBean responseBean);
    }
}
