// Stand-in for HMS Core's GrsClient (global route service): finds a service's URLs for a country.
// No route server can be reached here; the URLs come from the app's local route configuration,
// the asset named by GrsApp.setAppConfigName, a JSON object
//   {"<service>": {"<country>": {"<key>": "<url>", ...}, "DEFAULT": {...}}, ...}
// A service or country that it lacks gives no URL ("" or an empty map).
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GrsClient {
    /** The code given to onCallBackFail when the configuration has no URL for the service. */
    public static final int NO_URL = 1;

    private static final String TAG = "GrsClient";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context;
        this.baseInfo = baseInfo == null ? new GrsBaseInfo() : baseInfo;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String url = synGetGrsUrls(serviceName).get(key);
        return url == null ? "" : url;
    }

    public Map<String, String> synGetGrsUrls(String serviceName) {
        Map<String, String> urls = new HashMap<>();
        JSONObject service = readConfig().optJSONObject(serviceName == null ? "" : serviceName);
        if (service == null) {
            return urls;
        }
        String country = baseInfo.getCountry();
        JSONObject byCountry = country == null ? null : service.optJSONObject(country);
        if (byCountry == null) {
            byCountry = service.optJSONObject("DEFAULT");
        }
        if (byCountry != null) {
            for (Iterator<String> it = byCountry.keys(); it.hasNext();) {
                String key = it.next();
                urls.put(key, byCountry.optString(key));
            }
        }
        return urls;
    }

    public void ayncGetGrsUrls(final String serviceName, final IQueryUrlsCallBack callBack) {
        if (callBack == null) {
            return;
        }
        EXECUTOR.execute(() -> {
            Map<String, String> urls = synGetGrsUrls(serviceName);
            if (urls.isEmpty()) {
                callBack.onCallBackFail(NO_URL);
            } else {
                callBack.onCallBackSuccess(urls);
            }
        });
    }

    private JSONObject readConfig() {
        String name = GrsApp.getInstance().getAppConfigName();
        if (context == null || name == null || name.isEmpty()) {
            return new JSONObject();
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "no route configuration " + name + ": " + e.getMessage());
            return new JSONObject();
        }
    }
}
