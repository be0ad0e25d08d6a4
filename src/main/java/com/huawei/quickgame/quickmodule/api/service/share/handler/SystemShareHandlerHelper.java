/*
 * Singleton handler for the system share path: it opens SystemShareActivity and returns the fixed
 * app id "system", so the base app id check passes. isInstall is overridden to true, so the base
 * package lookup and the null package name are never used.
 */
package com.huawei.quickgame.quickmodule.api.service.share.handler;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickgame.quickmodule.api.service.share.SystemShareActivity;

public class SystemShareHandlerHelper extends BaseShareHandlerHelper {
    private static volatile SystemShareHandlerHelper mSystemShareHandlerHelper;

    private SystemShareHandlerHelper() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance once across
     * threads.
     */
    public static SystemShareHandlerHelper getInstance() {
        if (mSystemShareHandlerHelper == null) {
            synchronized (SystemShareHandlerHelper.class) {
                if (mSystemShareHandlerHelper == null) {
                    mSystemShareHandlerHelper = new SystemShareHandlerHelper();
                }
            }
        }
        return mSystemShareHandlerHelper;
    }

    @Override
    protected String getAppID(JSONObject params, String packageName) {
        return "system";
    }

    @Override
    protected Intent getShareIntent(Context context) {
        return new Intent(context, SystemShareActivity.class);
    }

    @Override
    protected String getSharePackName() {
        return null;
    }

    @Override
    public boolean isInstall(Context context) {
        return true;
    }
}
