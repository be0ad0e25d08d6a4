/*
 * Singleton handler for the WEIXIN path: share opens WEIXINShareActivity, takes its app id from
 * WXShareKey, and the inherited isInstall checks PACKAGE_NAME before anything launches.
 */
package com.huawei.quickgame.quickmodule.api.service.share.handler;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickgame.quickmodule.api.service.share.WEIXINShareActivity;
import com.huawei.quickgame.quickmodule.api.service.share.WXShareKey;

public class WXShareHandlerHelper extends BaseShareHandlerHelper {
    private static final String TAG = "WXShareHandlerHelper";

    /**
     * Package probed by the inherited isInstall; when it is absent share fails with -1001.
     */
    public static final String PACKAGE_NAME = "com.tencent.mm";

    private static volatile WXShareHandlerHelper swxShareHandlerHelper;

    private static final String KEY_WX_APP_ID = "wxKey";

    private static final String ENGIN_NEW_APP_ID = "YOUR_WX_ENGIN_NEW_APP_ID";

    private static final String ENGIN_APP_ID = "YOUR_WX_ENGIN_APP_ID";

    private static final String HONOR_APP_ID = "YOUR_WX_HONOR_APP_ID";

    private static final String LOAD_APP_ID = "YOUR_WX_LOAD_APP_ID";

    private WXShareHandlerHelper() {
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still build one
     * instance.
     */
    public static WXShareHandlerHelper getInstance() {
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
    protected String getAppID(JSONObject params, String packageName) {
        return WXShareKey.getWxShareKey();
    }

    @Override
    protected String getSharePackName() {
        return PACKAGE_NAME;
    }

    @Override
    protected Intent getShareIntent(Context context) {
        return new Intent(context, WEIXINShareActivity.class);
    }
}
