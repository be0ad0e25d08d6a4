/*
 * Singleton share helper for WeChat: it uses the base isInstall to require the WeChat package and
 * sends shares to WEIXINShareActivity with the app ID from WXShareKey, ignoring both arguments of
 * getAppID.
 */
package com.huawei.fastapp.api.service.share.handler;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickgame.quickmodule.api.service.share.WEIXINShareActivity;
import com.huawei.quickgame.quickmodule.api.service.share.WXShareKey;

/**
 * WX Share Handler
 *
 */
public class WXShareHandlerHelper extends BaseShareHandlerHelper {
    private static final String TAG = "WXShareHandlerHelper";
    // WeChat package name
    public static final String PACKAGE_NAME = "com.tencent.mm";

    private static final String KEY_WX_APP_ID = "wxKey";

    // The unique ID of the app that has applied for WeChat sharing capability.
    private static final String HONOR_APP_ID = "WX_HONOR_APP_ID_PLACEHOLDER";
    private static final String ENGIN_APP_ID = "WX_ENGIN_APP_ID_PLACEHOLDER";
    private static final String LOAD_APP_ID = "WX_LOAD_APP_ID_PLACEHOLDER";
    private static final String ENGIN_NEW_APP_ID = "WX_ENGIN_NEW_APP_ID_PLACEHOLDER";

    // Singleton mode
    private static volatile WXShareHandlerHelper swxShareHandlerHelper;

    private WXShareHandlerHelper() {
    }

    /**
     * @return instance
     */
    public static WXShareHandlerHelper getInstance() {

        // Created lazily with double-checked locking on the class; the volatile field lets other
        // threads see a fully built instance.
        if (swxShareHandlerHelper == null) {
            synchronized (WXShareHandlerHelper.class) {
                if (swxShareHandlerHelper == null) {
                    swxShareHandlerHelper = new WXShareHandlerHelper();
                }
            }
        }

        return swxShareHandlerHelper;
    }

    @Override
    protected String getSharePackName() {
        return PACKAGE_NAME;
    }

    @Override
    protected Intent getShareIntent(Context context) {
        return new Intent(context, WEIXINShareActivity.class);
    }

    @Override
    protected String getAppID(JSONObject featureJsonObject, String signature) {
        // An empty key makes share() fail with code 200 before the install check runs.
        return WXShareKey.getWxShareKey();
    }
}
