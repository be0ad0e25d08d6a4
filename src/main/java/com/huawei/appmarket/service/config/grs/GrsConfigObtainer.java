/*
 * Resolves service URLs through the GRS SDK for a given app name and home country. Each query
 * first reinitializes the SDK with the country from its GrsParam, then either returns the URL map
 * synchronously or hands the callback to the asynchronous lookup. An empty country stops the query
 * before any SDK call. clearGrsCache forces the SDK's cached entries to expire and logs the
 * result.
 */
package com.huawei.appmarket.service.config.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.GrsParam;
import com.tortetia.litegames.R;

import java.util.Map;

public class GrsConfigObtainer {
    private String appName;

    private Context context;

    public GrsConfigObtainer(Context context, String appName) {
        this.context = context;
        this.appName = appName;
    }

    /**
     * Runs before every lookup because the country can differ per call; the local config file name
     * comes from a string resource.
     */
    private void initGrsSdk(String homeCountry) {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName(appName);
        // next value should be looked as same as country
        grsBaseInfo.setSerCountry(homeCountry);
        grsBaseInfo.setCountrySource(homeCountry);
        GrsApp.getInstance().setAppConfigName(context.getString(R.string.grs_local_file_name));
        GrsApi.grsSdkInit(context, grsBaseInfo);
    }

    public void clearGrsCache() {
        AppLogger2.logInfo("GrsConfigObtainer", "clearGrsCache result = " + GrsApi.forceExpire());
    }

    public Map<String, String> getGrsUrlsSync(String url, GrsParam grsParam) {
        AppLogger2.logInfo("GrsConfigObtainer", "sync getGrsConfig, serviceName = " + url + ", grsParam = " + grsParam);
        String homeCountry = grsParam.getHomeCountry();
        // An empty or null country returns null instead of a map, so callers must handle null.
        if (TextUtils.isEmpty(homeCountry)) {
            AppLogger2.logError("GrsConfigObtainer", "getGrsUrls Failed,homeCountry is isEmpty");
            return null;
        }
        initGrsSdk(homeCountry);
        AppLogger2.logInfo("GrsConfigObtainer", "get GRS by GrsApi synchronously");
        return GrsApi.synGetGrsUrls(url);
    }

    public void getGrsUrlsAsync(IQueryUrlsCallBack urlCallback, String url) {
        // Uses a default GrsParam from GrsParam.create, so the country comes from whatever that
        // factory supplies.
        getGrsUrlsAsyncWithParam(urlCallback, url, GrsParam.create());
    }

    public void getGrsUrlsAsyncWithParam(IQueryUrlsCallBack urlCallback, String url, GrsParam grsParam) {
        AppLogger2.logInfo("GrsConfigObtainer", "async getGrsConfig, serviceName = " + url + ", grsParam = " + grsParam);
        String homeCountry = grsParam.getHomeCountry();
        if (TextUtils.isEmpty(homeCountry)) {
            // Fails through the callback with code 705 so async callers are told, unlike the sync
            // path, which returns null.
            urlCallback.onCallBackFail(705);//no valid country found
            AppLogger2.logError("GrsConfigObtainer", "GrsProcesser Start Failed,homeCountry is isEmpty");
            return;
        }
        initGrsSdk(homeCountry);
        AppLogger2.logInfo("GrsConfigObtainer", "get GRS by GrsApi asynchronously");
        GrsApi.ayncGetGrsUrls(url, urlCallback);
    }
}
