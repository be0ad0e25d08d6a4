package com.huawei.fastsdk.quickcard;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.quickcard.cardmanager.CardServerConfig;
import com.huawei.fastsdk.HASDKManager;
import com.huawei.fastsdk.HASDKUtils;
import com.huawei.fastsdk.HAThreadUtil;
import com.huawei.fastsdk.QuickCardServer;
import com.tortetia.litegames.HostAppInfo;
import com.tortetia.litegames.NetworkUtil;

import java.util.LinkedHashMap;

public class QuickCardReporter {
    /**
     * Uses the configured card server URL, falling back to the store URI, and returns "" when both
     * are empty. "clientApi" is joined with exactly one slash, so "a/" and "a" both give
     * "a/clientApi".
     */
    private static String buildClientApiUrl(Context context) {
        String serverUrl = CardServerConfig.getUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            String serverAddress = QuickCardServer.getStoreUri(context);
            if (TextUtils.isEmpty(serverAddress)) {
                return "";
            }
            serverUrl = serverAddress;
        }

        if (serverUrl.endsWith("/")) {
            serverUrl = serverUrl + "clientApi";
        } else {
            serverUrl = serverUrl + "/clientApi";
        }

        return serverUrl;
    }

    /**
     * Builds event QC02 and sends it on the report thread so the caller does not block. The
     * timestamps and code are captured now, but device, network and host values are read only when
     * the task runs.
     */
    public static void reportDownloadCard(final Context context, final long startTs,
                                          final long endTs, final int code,
                                          final String uri) {
        HAThreadUtil.runReportThread(new Runnable() {
            @Override
            public void run() {
                // LinkedHashMap keeps the fields in the order they are put.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("TYPE", "downloadCard");
                map.put("STARTTS", HASDKUtils.formatTime(startTs));
                map.put("ENDTS", HASDKUtils.formatTime(endTs));
                map.put("ERRORCODE", String.valueOf(code));
                map.put("DESCRIPTION", HASDKUtils.buildMSG(code));
                // add device info
                map.put("deviceModel", Build.MODEL);
                map.put("quickCardUri", uri);
                map.put("Network", NetworkUtil.getNetworkType(context));
                map.put("EngineVer", "1109002");
                map.put("storeUrl", buildClientApiUrl(context));
                map.put("hostPkg", HostAppInfo.getHostPackageName(context));
                map.put("hostVer", HostAppInfo.getHostVersion(context));
                HASDKManager.onEvent(context, "QC02", map);
            }
        });
    }

    /**
     * Same fields as the download report, except there is no storeUrl, and the event is sent as
     * QC03.
     */
    public static void reportPreloadCard(final Context context, final long startTs,
                                         final long endTs, final int code, final String uri) {
        HAThreadUtil.runReportThread(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("TYPE", "preloadCard");
                map.put("STARTTS", HASDKUtils.formatTime(startTs));
                map.put("ENDTS", HASDKUtils.formatTime(endTs));
                map.put("ERRORCODE", String.valueOf(code));
                map.put("DESCRIPTION", HASDKUtils.buildMSG(code));
                map.put("quickCardUri", uri);
                // add device info
                map.put("deviceModel", Build.MODEL);
                map.put("Network", NetworkUtil.getNetworkType(context));
                map.put("EngineVer", "1109002");
                map.put("hostPkg", HostAppInfo.getHostPackageName(context));
                map.put("hostVer", HostAppInfo.getHostVersion(context));
                HASDKManager.onEvent(context, "QC03", map);
            }
        });
    }
}
