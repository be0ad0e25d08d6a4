/*
 * Exchanges push tokens with the push token server through JSON POST requests. The public methods
 * cancelPushTokens, applyTokens and queryTokens each build a request body from tokens or package
 * names, the fixed agent version and a phone type. Each then appends its path to the base URL from
 * buildServerUrl, and postJson sends the body and returns the response text or null. parseTokens
 * or isAllSucceeded reads the server's "rets" array from that text. When AppLifecycleManager has
 * no application, each public method returns its failure value without sending anything.
 */
package com.huawei.fastapp.api.module.hwpush;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.hwpush.db.AppPushTokenItem;
import com.huawei.fastapp.commons.grs.FastServer;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.IOUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class is used to establish a connection with the background and send data to the background.
 */
public class PushRequest {
    private static final String TAG = "PushRequest";

    private static final String FAST_APPLY_PATH = "/PushTokenServer/v1/pushtoken/fastApply";

    private static final String FAST_CANCEL_PATH = "/PushTokenServer/v1/pushtoken/fastCancel";

    private static final String PUSH_TOKEN_PATH = "/PushTokenServer/v1/pushtoken/";

    /**
     * Initializes the routing service for the context before reading the push URL, then splices
     * the configured belong id in just before the first dot of the URL string. Without an id the
     * URL is returned unchanged and only an error is logged.
     */
    private static String buildServerUrl(Context context) {
        FastServer.initGrs(context);
        String url = FastServer.getPushUrl();
        String belongId = PushTool.INSTANCE.getConfigValue("belong_id");
        FastLogUtils.d(TAG, "belongId is " + belongId);
        if (belongId != null) {
            // insert the belong id as prefix of the host's second label
            url = url.replaceFirst("\\.", belongId + ".");
        } else {
            FastLogUtils.e(TAG, "belongId is null.");
        }
        return url;
    }

    /**
     * Logs close failures and swallows them, so cleanup code never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                FastLogUtils.e("close error");
            }
        }
    }

    /**
     * Cancels the push tokens of the given packages at the push token server.
     *
     * @param pushTokenItems List of tokens corresponding to the packaged package
     * @return true or false whether the delete succeeds.
     */
    public static boolean cancelPushTokens(AppPushTokenItem... pushTokenItems) {
        // Null entries are skipped, but the request still goes out with an empty "tokens" array if
        // nothing is left.
        JSONObject params = new JSONObject();

        JSONArray tokenArray = new JSONArray();
        for (AppPushTokenItem token : pushTokenItems) {
            if (token != null) {
                JSONObject tokenObj = new JSONObject();
                tokenObj.put("pkgName", token.getPackageName());
                tokenObj.put("token", token.getPushToken());
                tokenArray.add(tokenObj);
            }
        }
        params.put("tokens", tokenArray);
        params.put("agentVersion", String.valueOf(160201212));
        params.put("phoneType", getPhoneType());

        // The body is built before this check, yet a missing application returns false without any
        // network call.
        Application application = AppLifecycleManager.instance.getApplication();
        if (application == null) {
            return false;
        }
        String serverUrl = buildServerUrl(application) + FAST_CANCEL_PATH;

        String resultStr = postJson(serverUrl, params.toJSONString());

        // A null response, caused by a network error or a non-200 status, makes isAllSucceeded
        // return false.
        return isAllSucceeded(resultStr);
    }

    /**
     * Applies at the push token server for the push token of a package, using the engine token.
     *
     * @param engineToken the engine's own push token
     * @param pkgName the package that asks for a token
     * @return the tokens the server returned, empty when the request fails
     */
    public static List<AppPushTokenItem> applyTokens(String engineToken, String pkgName) {
        // The single package name is sent as a one-element "pkgNames" array.
        JSONObject params = new JSONObject();
        params.put("token", engineToken);
        JSONArray pkgArray = new JSONArray();
        pkgArray.add(pkgName);
        params.put("pkgNames", pkgArray);
        params.put("agentVersion", String.valueOf(160201212));
        params.put("phoneType", getPhoneType());

        Application application = AppLifecycleManager.instance.getApplication();
        if (application == null) {
            return new ArrayList<AppPushTokenItem>();
        }
        String serverUrl = buildServerUrl(application) + FAST_APPLY_PATH;

        // parseTokens turns a null or malformed response into an empty list.
        return parseTokens(postJson(serverUrl, params.toJSONString()));
    }

    /**
     * Each element of "rets" becomes an item stamped with the current time, and fields missing
     * from an element come back null. An exception anywhere, such as null input, a missing "rets"
     * or a non-object element, ends the loop and returns the items collected so far.
     */
    private static List<AppPushTokenItem> parseTokens(String resultStr) {
        List<AppPushTokenItem> pushTokens = new ArrayList<AppPushTokenItem>();
        try {
            JSONObject resultObj = JSON.parseObject(resultStr);
            JSONArray jsonArray = resultObj.getJSONArray("rets");
            int len = jsonArray.size();
            for (int i = 0; i < len; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String token = item.getString("token");
                String pkgName = item.getString("pkgName");
                pushTokens.add(new AppPushTokenItem(pkgName, token, System.currentTimeMillis()));
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "parse rpk token result exception");
        }

        return pushTokens;
    }

    /**
     * All non-null "rets" entries must carry a "ret" of 0. For example, [{"ret":0},{"ret":3}]
     * gives false. An entry without "ret" reads as 0 and counts as success, and an empty array
     * gives true. Null or unparseable input gives false.
     */
    private static boolean isAllSucceeded(String resultStr) {
        boolean isAllSucceeded = false;
        try {
            JSONObject resultObj = JSON.parseObject(resultStr);
            JSONArray jsonArray = resultObj.getJSONArray("rets");
            int len = jsonArray.size();
            boolean allZero = true;
            for (int i = 0; i < len; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item != null) {
                    allZero = allZero && (item.getIntValue("ret") == 0);
                }
            }
            isAllSucceeded = allZero;
        } catch (Exception e) {
            FastLogUtils.e(TAG, "parse resultStr exception");
        }

        return isAllSucceeded;
    }

    /**
     * Converts the device user type to an int. A null or empty value gives -1, "2" gives 2, and a
     * non-numeric value such as "abc" gives -1.
     */
    private static int getPhoneType() {
        String userType = DeviceUtils.getUserType();
        if (TextUtils.isEmpty(userType)) {
            return -1;
        }

        try {
            return Integer.parseInt(userType);
        } catch (NumberFormatException exception) {
            FastLogUtils.e(TAG, "format error, phoneType is error.");
            return -1;
        }
    }

    /**
     * Returns the response body only for status 200. It returns null for any other status, for a
     * connection that is not HTTP, or for any exception.
     */
    private static String postJson(String serverUrl, String json) {
        OutputStream outputStream = null;
        String body = null;
        InputStream inputStream = null;
        Reader reader = null;
        try {
            URL url = new URL(serverUrl);
            URLConnection urlConnection = url.openConnection();
            if (urlConnection instanceof HttpURLConnection) {
                HttpURLConnection con = (HttpURLConnection) urlConnection;
                if (con instanceof HttpsURLConnection) {
                    FastSDKSSLSettings.initSSLSocket((HttpsURLConnection) con);
                }
                // The body is encoded once, so the fixed streaming length is its byte count rather
                // than its character count. For example, a 3-character string with one 2-byte
                // character declares 4 bytes.
                byte[] input = json.getBytes(Charset.forName("UTF-8"));
                con.setRequestMethod("POST");
                con.setConnectTimeout(10 * 1000);
                con.setReadTimeout(10 * 1000);
                con.setUseCaches(false);
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json");
                con.setFixedLengthStreamingMode(input.length);

                outputStream = con.getOutputStream();
                outputStream.write(input);
                outputStream.flush();
                // Reading the response code finishes sending the request. Any status other than
                // 200 leaves body null.
                int code = con.getResponseCode();
                if (code == 200) {
                    StringBuilder sb = new StringBuilder();
                    final String DEFAULT_ENCODING = "UTF-8";
                    char[] rbuf = new char[512];
                    int n = rbuf.length;
                    inputStream = con.getInputStream();
                    reader = new InputStreamReader(inputStream, DEFAULT_ENCODING);
                    // Reads in 512-character chunks until end of stream, decoding as UTF-8.
                    while ((n = reader.read(rbuf)) != -1) {
                        sb.append(rbuf, 0, n);
                    }
                    // Streams are closed here and set to null, so the closes in the finally block
                    // do nothing on this path.
                    closeQuietly(outputStream);
                    outputStream = null;
                    closeQuietly(inputStream);
                    inputStream = null;
                    closeQuietly(reader);
                    reader = null;
                    body = sb.toString();
                }
            } else {
                FastLogUtils.e(TAG, "connection can not cast to HttpURLConnection");
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL or a timeout after 10 seconds, yields null.
            body = null;
        } finally {
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(reader);
        }

        return body;
    }

    /**
     * Requests the push tokens of the given fast apps using the engine token.
     *
     * @param engineToken token of the engine
     * @param pkgNames    fast app names
     * @return query push tokens.
     */
    public static List<AppPushTokenItem> queryTokens(String engineToken, String... pkgNames) {
        // The request also carries the host package name under "mPkgName", and null package names
        // are dropped. It posts to the same apply path as applyTokens and is parsed the same way.
        JSONObject params = new JSONObject();
        params.put("token", engineToken);
        params.put("mPkgName", HostUtil.getHostPackageName());

        JSONArray pkgArray = new JSONArray();
        for (String pkgName : pkgNames) {
            if (pkgName != null) {
                pkgArray.add(pkgName);
            }
        }
        params.put("pkgNames", pkgArray);
        params.put("agentVersion", String.valueOf(160201212));
        params.put("phoneType", getPhoneType());
        Application application = AppLifecycleManager.instance.getApplication();
        if (application == null) {
            // Collections.emptyList is immutable, so callers must not add to the list returned
            // here.
            return Collections.emptyList();
        }
        String serverUrl = buildServerUrl(application) + FAST_APPLY_PATH;
        String resultStr = postJson(serverUrl, params.toJSONString());

        return parseTokens(resultStr);
    }
}
