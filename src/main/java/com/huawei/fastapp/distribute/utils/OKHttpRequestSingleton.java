/*
 * Provides one process-wide OkHttp client. Its read and connect timeouts come from the whitelist
 * utility's download config map, and each falls back to its default when the utility is absent or
 * the value is missing, unparseable or not positive. getInstance hands out the lazily created
 * singleton. getClient builds the client on its first call and returns that same client
 * afterwards, so config changes made after that first call are not picked up.
 */
package com.huawei.fastapp.distribute.utils;

import android.text.TextUtils;

import com.huawei.fastapp.api.utils.WhitelistUtilProxy;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class OKHttpRequestSingleton {
    private static final String TAG = "OKHttpRequestSingleton";

    private static final String CDN_READ_TIMEOUT_KEY = "cdnReadTimeout";

    private static final String CDN_CONNECT_TIMEOUT_KEY = "cdnConnectTimeout";

    private static final int DEFAULT_READ_TIMEOUT_SECONDS = 10;

    private static final int DEFAULT_CONNECT_TIMEOUT_SECONDS = 5;

    private static final int DEFAULT_WRITE_TIMEOUT_SECONDS = 60;

    private static final int MAX_IDLE_CONNECTIONS = 5;

    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * Holder is loaded, and INSTANCE created, only on the first getInstance call. Class
     * initialization makes that creation happen once even across threads.
     */
    private static class Holder {
        public static final OKHttpRequestSingleton INSTANCE = new OKHttpRequestSingleton();
    }

    private OkHttpClient client;

    public static OKHttpRequestSingleton getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the integer stored under key, or 0 when it is absent, empty or not an integer.
     * getClient treats 0 as "use the default"; for example, "abc" logs an error and yields 0.
     */
    private int parseTimeout(Map<String, String> downloadConfigMap, String key) {
        String timeoutStr = downloadConfigMap.get(key);
        if (TextUtils.isEmpty(timeoutStr)) {
            return 0;
        }
        int result = 0;
        try {
            result = Integer.parseInt(timeoutStr);
        } catch (NumberFormatException e) {
            FastLogUtils.e(TAG, "parse timeoutStr error");
        }
        return result;
    }

    /**
     * Synchronized so that concurrent first callers build only one client and all of them see it.
     */
    public synchronized OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        int readTimeout = DEFAULT_READ_TIMEOUT_SECONDS;
        int connectTimeout = DEFAULT_CONNECT_TIMEOUT_SECONDS;
        IFastAppWhiteList ifastAppWhiteList = WhitelistUtilProxy.getWhitelistUtil();
        if (ifastAppWhiteList != null) {
            Map<String, String> downloadConfigMap = ifastAppWhiteList.getDownloadConfigMap();
            // These results replace the defaults even when they are 0 or negative. The checks in
            // the builder below restore the default for any value not above 0; for example, a
            // cdnConnectTimeout of "-3" becomes 5 seconds.
            readTimeout = parseTimeout(downloadConfigMap, CDN_READ_TIMEOUT_KEY);
            connectTimeout = parseTimeout(downloadConfigMap, CDN_CONNECT_TIMEOUT_KEY);
        }
        // All durations are in seconds. The write timeout and connection pool settings are never
        // taken from the config map.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        client = builder.readTimeout(readTimeout > 0 ? readTimeout : DEFAULT_READ_TIMEOUT_SECONDS,
                        TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(connectTimeout > 0 ? connectTimeout : DEFAULT_CONNECT_TIMEOUT_SECONDS,
                        TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(
                        MAX_IDLE_CONNECTIONS, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS))
                .build();
        return client;
    }
}
