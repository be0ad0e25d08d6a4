/*
 * Sends quick card timing and error events to analytics. Each public report method captures its
 * arguments and builds an ordered key/value map inside a Runnable handed to
 * HAThreadUtil.runReportThread, then passes the map to HASDKManager.onEvent under its own event
 * id: QC02 for download, QC03 for preload, QC04 for render and QC05 for bind data. All four maps
 * share the type, the start and end times formatted by HASDKUtils.formatTime, the numeric error
 * code with its HASDKUtils.buildMSG description, card URI, device model, engine version, and host
 * package and version. Only the download report adds the store URL from getPostUrl, and only the
 * download and preload reports add the network name.
 */
package com.huawei.fastsdk.quickcard;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.NetworkUtil;
import com.huawei.fastsdk.CardServerConfig;
import com.huawei.fastsdk.HASDKManager;
import com.huawei.fastsdk.HASDKUtils;
import com.huawei.fastsdk.HAThreadUtil;
import com.huawei.fastsdk.QuickCardServer;
import com.huawei.fastsdk.quickcard.bi.QuickCardReportHelper;

import java.util.LinkedHashMap;

/**
 * Wrapper for quick card analytic.
 *
 */
public class QuickCardAnalyticProxy {
    /**
     * Path segment that getPostUrl appends to the store base URL.
     */
    private static final String STORE_API = "clientApi";

    /**
     * Takes the base URL from CardServerConfig first and falls back to
     * QuickCardServer.getStoreUri; when both are empty it returns an empty string rather than a
     * bare segment. Otherwise exactly one slash joins base and segment, so the bases "host/api/"
     * and "host/api" both give "host/api/clientApi".
     */
    private static String getPostUrl(Context context) {
        String url = CardServerConfig.getUrl();
        if (TextUtils.isEmpty(url)) {
            url = QuickCardServer.getStoreUri(context);
            if (TextUtils.isEmpty(url)) {
                return "";
            }
        }
        return url.endsWith("/") ? (url + STORE_API) : (url + "/" + STORE_API);
    }

    public static void reportBindData(final Context context, final long startTime, final long endTime,
                                      final int errorCode, final String quickUri) {
        // Every value in the map, including Build.MODEL and the host package and version, is read
        // when the Runnable runs, not when reportBindData is called; the parameters are final so
        // the anonymous class can capture them.
        HAThreadUtil.runReportThread(new Runnable() {
            @Override
            public void run() {
                // LinkedHashMap keeps the keys in insertion order in the event payload.
                LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
                paramsMap.put("TYPE", "bindData");
                paramsMap.put("STARTTS", HASDKUtils.formatTime(startTime));
                paramsMap.put("ENDTS", HASDKUtils.formatTime(endTime));
                paramsMap.put("ERRORCODE", String.valueOf(errorCode));
                paramsMap.put("DESCRIPTION", HASDKUtils.buildMSG(errorCode));
                paramsMap.put("quickCardUri", quickUri);
                paramsMap.put("deviceModel", Build.MODEL);
                paramsMap.put("EngineVer", "1130002");
                paramsMap.put("hostPkg", QuickCardReportHelper.getHostPkg(context));
                paramsMap.put("hostVer", QuickCardReportHelper.getHostVer(context));
                HASDKManager.onEvent(context, "QC05", paramsMap);
            }
        });
    }

    /**
     * Reports a card download; unlike bind and render it also records the current network name and
     * the store URL, and getPostUrl is evaluated inside the Runnable on each report.
     */
    public static void reportDownloadCard(final Context context, final long startTS, final long endTs,
                                          final int errorCode, final String quickCardUri) {
        HAThreadUtil.runReportThread(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
                paramsMap.put("TYPE", "downloadCard");
                paramsMap.put("STARTTS", HASDKUtils.formatTime(startTS));
                paramsMap.put("ENDTS", HASDKUtils.formatTime(endTs));
                paramsMap.put("ERRORCODE", String.valueOf(errorCode));
                paramsMap.put("DESCRIPTION", HASDKUtils.buildMSG(errorCode));
                paramsMap.put("deviceModel", Build.MODEL);
                paramsMap.put("quickCardUri", quickCardUri);
                paramsMap.put("Network", NetworkUtil.getNetworkName(context));
                paramsMap.put("EngineVer", "1130002");
                // An empty string is reported here when neither the server config nor the store
                // URI is set.
                paramsMap.put("storeUrl", getPostUrl(context));
                paramsMap.put("hostPkg", QuickCardReportHelper.getHostPkg(context));
                paramsMap.put("hostVer", QuickCardReportHelper.getHostVer(context));
                HASDKManager.onEvent(context, "QC02", paramsMap);
            }
        });

    }

    /**
     * Same payload as the download report minus storeUrl, sent as QC03.
     */
    public static void reportPreloadCard(final Context context, final long startTS, final long endTS, final int errorCode,
                                         final String quickCardUri) {
        HAThreadUtil.runReportThread(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
                paramsMap.put("TYPE", "preloadCard");
                paramsMap.put("STARTTS", HASDKUtils.formatTime(startTS));
                paramsMap.put("ENDTS", HASDKUtils.formatTime(endTS));
                paramsMap.put("ERRORCODE", String.valueOf(errorCode));
                paramsMap.put("DESCRIPTION", HASDKUtils.buildMSG(errorCode));
                paramsMap.put("quickCardUri", quickCardUri);
                paramsMap.put("deviceModel", Build.MODEL);
                paramsMap.put("Network", NetworkUtil.getNetworkName(context));
                paramsMap.put("EngineVer", "1130002");
                paramsMap.put("hostPkg", QuickCardReportHelper.getHostPkg(context));
                paramsMap.put("hostVer", QuickCardReportHelper.getHostVer(context));
                HASDKManager.onEvent(context, "QC03", paramsMap);
            }
        });
    }

    /**
     * Same fields as reportBindData but typed renderQuickCard and sent as QC04; no network name is
     * recorded.
     */
    public static void reportRenderCard(final Context context, final long startTime, final long endTime,
                                        final int errorCode, final String quickUri) {
        HAThreadUtil.runReportThread(new Runnable() {

            @Override
            public void run() {
                LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
                paramsMap.put("TYPE", "renderQuickCard");
                paramsMap.put("STARTTS", HASDKUtils.formatTime(startTime));
                paramsMap.put("ENDTS", HASDKUtils.formatTime(endTime));
                paramsMap.put("ERRORCODE", String.valueOf(errorCode));
                paramsMap.put("DESCRIPTION", HASDKUtils.buildMSG(errorCode));
                paramsMap.put("quickCardUri", quickUri);
                paramsMap.put("deviceModel", Build.MODEL);
                paramsMap.put("EngineVer", "1130002");
                paramsMap.put("hostPkg", QuickCardReportHelper.getHostPkg(context));
                paramsMap.put("hostVer", QuickCardReportHelper.getHostVer(context));
                HASDKManager.onEvent(context, "QC04", paramsMap);
            }
        });
    }
}
