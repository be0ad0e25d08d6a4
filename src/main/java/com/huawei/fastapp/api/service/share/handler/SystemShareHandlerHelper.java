/*
 * Singleton share helper for the system platform: it always reports itself installed, returns the
 * fixed app ID "system" and sends shares to SystemShareActivity, so share() here depends only on
 * the package name and feature checks.
 */
package com.huawei.fastapp.api.service.share.handler;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.service.share.SystemShareActivity;

/**
 * System Share Handler
 *
 */
public class SystemShareHandlerHelper extends BaseShareHandlerHelper {

    // 单例模式
    private static volatile SystemShareHandlerHelper sSystemShareHandlerHelper;

    private SystemShareHandlerHelper() {
    }

    /**
     * @return instance
     */
    public static SystemShareHandlerHelper getInstance() {

        // Double-checked locking; the volatile field lets other threads see a fully built
        // instance.
        if (sSystemShareHandlerHelper == null) {
            synchronized (SystemShareHandlerHelper.class) {
                if (sSystemShareHandlerHelper == null) {
                    sSystemShareHandlerHelper = new SystemShareHandlerHelper();
                }
            }
        }

        return sSystemShareHandlerHelper;
    }

    @Override
    protected String getSharePackName() {
        // Not reached by the base flow, since the base isInstall, its only caller, is overridden
        // below.
        return null;
    }

    @Override
    protected Intent getShareIntent(Context context) {
        return new Intent(context, SystemShareActivity.class);
    }

    @Override
    protected String getAppID(JSONObject featureJsonObject, String signature) {
        return "system";
    }

    @Override
    public boolean isInstall(Context context) {
        return true;
    }
}
