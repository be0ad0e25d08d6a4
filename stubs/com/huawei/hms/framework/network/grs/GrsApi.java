// Stand-in for HMS Core's GrsApi: the static form of GrsClient, for the client that grsSdkInit
// made (no URLs before that).
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class GrsApi {
    private static volatile GrsClient client;

    private GrsApi() {
    }

    public static int grsSdkInit(Context context, GrsBaseInfo baseInfo) {
        client = new GrsClient(context, baseInfo);
        return 0;
    }

    public static String synGetGrsUrl(String serviceName, String key) {
        GrsClient c = client;
        return c == null ? "" : c.synGetGrsUrl(serviceName, key);
    }

    public static Map<String, String> synGetGrsUrls(String serviceName) {
        GrsClient c = client;
        return c == null ? new HashMap<>() : c.synGetGrsUrls(serviceName);
    }

    public static void ayncGetGrsUrls(String serviceName, IQueryUrlsCallBack callBack) {
        GrsClient c = client;
        if (c != null) {
            c.ayncGetGrsUrls(serviceName, callBack);
        } else if (callBack != null) {
            callBack.onCallBackFail(GrsClient.NO_URL);
        }
    }

    /** Drops the cached routes; they are read from the configuration again on each lookup here. */
    public static boolean forceExpire() {
        return client != null;
    }
}
