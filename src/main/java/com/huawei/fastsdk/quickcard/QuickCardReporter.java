/*
 * Builds and sends quick-card telemetry events for card downloads and preloads. Each public method
 * hands its work to the shared ThreadUtils.INST executor, so the caller returns before device,
 * network and host details are read. On the worker thread it fills an ordered map with timestamps,
 * the result code and its text from buildMSG, and environment fields, then passes the map to
 * ManagerReportHelper.onEvent under an event id. Only the download report also carries the client
 * API address that buildClientApiUrl derives from the configured server.
 */
package com.huawei.fastsdk.quickcard;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.quickcard.cardmanager.CardServerConfig;
import com.huawei.quickcard.cardmanager.report.ManagerReportHelper;
import com.huawei.quickcard.cardmanager.report.ThreadUtils;
import com.tortetia.litegames.HostAppInfo;
import com.tortetia.litegames.NetworkUtil;

import java.util.LinkedHashMap;

public class QuickCardReporter {
    /**
     * Prefers the card server URL from CardServerConfig and falls back to the store URL from
     * FastServer, returning an empty string when both are empty. It then appends "clientApi" so
     * exactly one slash joins the parts: a base ending in "/cards/" becomes "/cards/clientApi",
     * and one ending in "/cards" becomes "/cards/clientApi" too.
     */
    private static String buildClientApiUrl(Context context) {
        String serverUrl = CardServerConfig.getUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            String serverAddress = FastServer.getStoreUrl();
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
     * The DESCRIPTION of a result code of the quick-card repository; a code it does not name (an
     * HTTP status or a code from the card server) is given as such.
     */
    private static String buildMSG(int code) {
        switch (code) {
            case 0:
                return "success";
            case 1:
                return "param error";
            case 2:
                return "uri platform version not support";
            case 3:
                return "server platform version not match";
            case 4:
                return "network error";
            case 5:
                return "server response error";
            case 6:
                return "server url not config";
            case 7:
                return "local card not exist";
            case 8:
                return "parse error";
            case 14:
                return "card sign check failed";
            case 15:
                return "unknown error";
            // This covers codes 9 to 13, codes above 15 and negative codes, so 404 is reported as
            // "error code 404".
            default:
                return "error code " + code;
        }
    }

    /**
     * The arguments are captured by the task and read later on the worker thread, so the context
     * is used after this method has returned.
     */
    public static void reportDownloadCard(final Context context, final long startTs,
                                          final long endTs, final int code,
                                          final String uri) {
        ThreadUtils.INST.execute(new Runnable() {
            @Override
            public void run() {
                // LinkedHashMap keeps keys in the order they are put, so the event's fields reach
                // onEvent in this order.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("TYPE", "downloadCard");
                map.put("STARTTS", ManagerReportHelper.formatTime(startTs));
                map.put("ENDTS", ManagerReportHelper.formatTime(endTs));
                map.put("ERRORCODE", String.valueOf(code));
                map.put("DESCRIPTION", buildMSG(code));
                // add device info
                map.put("deviceModel", Build.MODEL);
                map.put("quickCardUri", uri);
                map.put("Network", NetworkUtil.getNetworkType(context));
                map.put("EngineVer", "1109002");
                // This is an empty string when neither the card server URL nor the store URL is
                // configured.
                map.put("storeUrl", buildClientApiUrl(context));
                map.put("hostPkg", HostAppInfo.getHostPackageName(context));
                map.put("hostVer", HostAppInfo.getHostVersion(context));
                // Downloads are reported under event id QC02; preloads use QC03.
                ManagerReportHelper.onEvent(context, "QC02", map);
            }
        });
    }

    /**
     * Carries the same fields as the download report except storeUrl, with quickCardUri placed
     * before deviceModel, and is sent as event QC03.
     */
    public static void reportPreloadCard(final Context context, final long startTs,
                                         final long endTs, final int code, final String uri) {
        ThreadUtils.INST.execute(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("TYPE", "preloadCard");
                map.put("STARTTS", ManagerReportHelper.formatTime(startTs));
                map.put("ENDTS", ManagerReportHelper.formatTime(endTs));
                map.put("ERRORCODE", String.valueOf(code));
                map.put("DESCRIPTION", buildMSG(code));
                map.put("quickCardUri", uri);
                // add device info
                map.put("deviceModel", Build.MODEL);
                map.put("Network", NetworkUtil.getNetworkType(context));
                map.put("EngineVer", "1109002");
                map.put("hostPkg", HostAppInfo.getHostPackageName(context));
                map.put("hostVer", HostAppInfo.getHostVersion(context));
                ManagerReportHelper.onEvent(context, "QC03", map);
            }
        });
    }
}
