/*
 * Handles a query that preloads app-stream data for an app id taken from the selection. It returns
 * no cursor and works only through side effects on the shared PetalFloatAppStreamManager, which
 * the next-app-stream query later reads through requestAppInfo.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.database.Cursor;
import android.net.Uri;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParseHelper;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;
import com.huawei.litegames.service.floatwindow.utils.PetalFloatAppStreamManager;

import java.util.Map;

public class ProviderApiImplPreloadAppStream implements IProviderQuery {

    public static final String TAG = "ProviderApiImplPreloadAppStream";

    private void handlePreloadAppStream(String selection, String[] selectionArgs) {
        Map<String, String> selectParamMap = ProviderParamParseHelper.getInstance()
                .getSelectParamMap(selection, selectionArgs);
        // A null map or a missing appId returns before clear, so existing stream data stays
        // untouched.
        if (selectParamMap == null) {
            HiAppLog.e(TAG, "selectParamMap is null.");
            return;
        }
        if (!selectParamMap.containsKey("appId")) {
            HiAppLog.e(TAG, "selectParamMap no contain appId.");
            return;
        }
        String appid = selectParamMap.get("appId");
        // clear runs before initAppStreamData, so the load starts from an emptied manager.
        PetalFloatAppStreamManager.getInstance().clear();
        PetalFloatAppStreamManager.getInstance().initAppStreamData(appid);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        handlePreloadAppStream(selection, selectionArgs);
        return null;
    }
}
