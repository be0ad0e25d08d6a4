package com.huawei.fastapp.api.service.hmsaccount.auth;

import android.content.Context;

import com.huawei.fastapp.api.service.hmsaccount.auth.bean.AuthBean;

import java.io.File;

/**
 * File cache of the auth results, one serialized AuthBean per app id under the app's files dir.
 */
public class AuthCache {
    private static final String CACHE_DIR = "hwaccount_auth";

    private File getCacheFile(String appid, Context context) {
        return new File(new File(context.getFilesDir(), CACHE_DIR), appid);
    }

    /**
     * Returns the cached bean of the app, or null when there is none or it belongs to another app.
     */
    public AuthBean getValidCache(String appid, Context context) {
        if (appid == null || context == null) {
            return null;
        }
        File file = getCacheFile(appid, context);
        if (!file.exists()) {
            return null;
        }
        AuthBean authBean = new SerializedObject<AuthBean>(file.getPath()).read();
        if (authBean == null || !appid.equals(authBean.getAppId())) {
            return null;
        }
        return authBean;
    }

    /**
     * Stores the bean under its app id, replacing any earlier one.
     */
    public void writeToFile(AuthBean authBean, Context context) {
        if (authBean == null || authBean.getAppId() == null || context == null) {
            return;
        }
        File file = getCacheFile(authBean.getAppId(), context);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        new SerializedObject<AuthBean>(file.getPath()).write(authBean);
    }
}
