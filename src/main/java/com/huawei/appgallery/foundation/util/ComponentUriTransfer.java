/*
 * Maps a few old page URIs to the UI module that serves them, and checks that module in the
 * component repository. When a mapped module is not registered, the caller gets the main page URI
 * instead. Unmapped URIs, and mapped ones whose module is found, come back unchanged.
 */
package com.huawei.appgallery.foundation.util;

import com.huawei.hmf.repository.ComponentRepository;

import java.util.HashMap;
import java.util.Map;

public class ComponentUriTransfer {
    private static final String TAG = "ComponentUriTransfer";

    private static final Map<String, String> URI_TO_UI_MODULE = new HashMap<String, String>();

    static {
        URI_TO_UI_MODULE.put(URIConstants.APK_MGR_ACTIVITY, "ApkManagement");
        URI_TO_UI_MODULE.put(URIConstants.APP_DETAIL_REPLY_ACTIVITY, "AppComment");
        URI_TO_UI_MODULE.put(URIConstants.USER_COMMENT_ACTIVITY, "AppComment");
        // Several URIs share one module, so the table is keyed by URI rather than by module.
        URI_TO_UI_MODULE.put(URIConstants.APPZONE_ACTIVITY, "AppComment");
    }

    public static String compatibleOldUri(String oldUri) {
        String moduleName = URI_TO_UI_MODULE.get(oldUri);
        // Only mapped URIs reach the repository lookup, because an unmapped URI yields a null
        // module name and skips it.
        if (moduleName != null && ComponentRepository.getRepository().lookup(moduleName) == null) {
            PageReplaceLog.LOG.e(TAG, "can not find module.Go main");
            return URIConstants.MAIN_ACTIVITY;
        }
        return oldUri;
    }


    interface URIConstants {
        public static final String APK_MGR_ACTIVITY = "apkmgr.activity";

        public static final String APP_DETAIL_REPLY_ACTIVITY = "appdetailreply.activity";

        public static final String USER_COMMENT_ACTIVITY = "usercomment.activity";

        public static final String APPZONE_ACTIVITY = "appzone.activity";

        public static final String MAIN_ACTIVITY = "main.activity";
    }
}
