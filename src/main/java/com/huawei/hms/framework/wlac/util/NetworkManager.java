/*
 * Carries out the HTTPS traffic of the acceleration client. query, queryConfig, queryIfSupport,
 * start and stop each build a RequestInfo from the controller's common info and send it through
 * requestServer to the URL that GrsManager resolves for an API key. Each then logs the result and
 * reports it through HaHelper. getMultiToken sends GET requests to operator token URLs, one
 * TokenRunnable per URL on the controller's thread, each calling getTokenAndTime. It joins the
 * results with a latch into one token string and an average time, which start then sends in its
 * request. Every connection comes from createHttpsConnection, which binds to the mobile network
 * when one is available and writes any body before returning.
 */
package com.huawei.hms.framework.wlac.util;

import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.wlac.client.Controller;
import com.huawei.hms.framework.wlac.client.WlacCommonInfo;
import com.huawei.hms.framework.wlac.util.hianalytics.HaHelper;
import com.huawei.hms.framework.wlac.util.networkkit.NetworkKitManager;
import com.huawei.hms.framework.wlac.util.os.OSUtils;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.RequestInfo;
import com.huawei.hms.framework.wlac.wrap.ResponseInfo;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    private static final String TAG = "NetworkManager";
    private static final NetworkManager INSTANCE = new NetworkManager();
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";


    /**
     * One strict verifier instance is shared by every HTTPS connection this singleton creates.
     */
    private HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * get average
     */
    private int avg(List<Integer> origins) {
        // An empty list gives 0, so getMultiToken reports time 0 when no scene returned a token.
        if (origins.isEmpty()) {
            return 0;
        }

        int sum = 0;

        for (Integer integer : origins) {
            sum = sum + integer;
        }
        // Integer division truncates: durations 100 and 151 give 251 / 2 = 125.
        return sum / origins.size();
    }

    /**
     * disconnect
     */
    private void disconnect(HttpURLConnection conn) {
        // Tolerates null and swallows errors so the finally blocks can always call it without
        // replacing the result being returned.
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (RuntimeException exception) {
                Logger.w(TAG, "disconnect error");
            } catch (Exception e) {
                Logger.e(TAG, "Exception", e);
            }
        }
    }

    /**
     * read the response body
     */
    private String getResponseBody(HttpURLConnection conn) throws IOException {
        // Callers invoke this only after an HTTP 200; the stream is closed in finally even when
        // reading fails.
        InputStream in = conn.getInputStream();
        try {
            byte[] tmp = IoUtils.toByteArray(in);
            return StringUtils.byte2Str(tmp);
        } finally {
            IoUtils.closeSecure(in);
        }
    }

    /**
     * Only logs the outcome for the given API type and leaves the response unchanged.
     */
    private void printCodeAndStatus(ResponseInfo responseInfo, String type) {
        Logger.i(TAG, "resultCode is " + responseInfo.getResultCode() + " status is " + responseInfo.getResultCode()
            + " api type is " + type);
    }

    /**
     * request server
     */
    private ResponseInfo requestServer(RequestInfo request, Map<String, String> headers, String apikey, String method) {
        // This empty ResponseInfo is what callers get when no connection could be created.
        ResponseInfo result = new ResponseInfo();

        // The JSON body is built before the connection because createHttpsConnection writes it
        // while setting the connection up.
        String data = WLACUtil.generateRequestJson(request, headers);
        long requestTime = System.currentTimeMillis();
        Network network = null;
        // Binding to a specific Network needs API 21; below that network stays null and the
        // default route is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            network = OSUtils.getMobileNetwork(ContextHolder.getAppContext());
        }
        // When GRS has no domain this is "", new URL("") throws MalformedURLException inside
        // createHttpsConnection, conn comes back null and the empty result is returned.
        String urlPath = GrsManager.getInstance().getDomain(apikey);
        HttpURLConnection conn = createHttpsConnection(headers, data, method, urlPath, network);
        if (conn == null) {
            return result;
        }
        try {
            // When a body was already written the connection is open and connect() has no further
            // effect; without a body it opens the connection here.
            conn.connect();
            int rspCode = conn.getResponseCode();
            String response = null;
            // Only a 200 body is read; for any other code parseJsonString receives the code with a
            // null response.
            if (HttpURLConnection.HTTP_OK == rspCode) {
                response = getResponseBody(conn);
            }
            Logger.v(TAG, "response body is : " + response);
            result = WLACUtil.parseJsonString(rspCode, response);
            // The elapsed time starts before the GRS lookup and connection setup, so it includes
            // both, not only the server round trip.
            result.setRequestTime(System.currentTimeMillis() - requestTime);

        } catch (IOException ex) {
            // An IOException is thrown before result is reassigned, so the initial empty
            // ResponseInfo carries this fixed I/O-failure code.
            result.setResponseCode(10000802);
            Logger.e(TAG, "Network exception", ex);
        } finally {
            disconnect(conn);
        }
        return result;
    }

    /**
     * Create https connect; the connection is returned even if setting it up failed
     */
    public HttpURLConnection createHttpsConnection(Map<String, String> headers, String data, String method,
        String urlPath, Network network) {
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(urlPath);
            // Network.openConnection sends the traffic over the mobile network, even when another
            // network is the default.
            if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                urlConn = (HttpURLConnection) network.openConnection(url);
            } else {
                urlConn = (HttpURLConnection) url.openConnection();
            }
            // Plain http URLs skip the TLS setup and keep the platform defaults.
            if (urlConn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) urlConn;
                httpsConn.setSSLSocketFactory(SecureSSLSocketFactoryNew.getInstance(ContextHolder.getAppContext()));
                httpsConn.setHostnameVerifier(hostnameVerifier);
                httpsConn.setInstanceFollowRedirects(true);
            }

            // Method, timeouts and headers must all be set before the body is written, because
            // writing opens the connection.
            urlConn.setRequestMethod(method);
            urlConn.setReadTimeout(10000);
            urlConn.setConnectTimeout(10000);
            urlConn.setUseCaches(false);
            urlConn.setRequestProperty("Content-Type", "application/json");
            // Caller headers are applied after Content-Type, so a header with the same name
            // replaces it.
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    Logger.v(TAG, entry.getKey() + " : " + entry.getValue());
                    urlConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // With null data, as in getTokenAndTime's GET, the connection is returned unopened and
            // is opened later by getResponseCode.
            if (data != null) {
                urlConn.setDoOutput(true);
                try (OutputStream os = urlConn.getOutputStream()) {
                    os.write(data.getBytes("UTF-8"));
                    os.flush();
                }
            }
        } catch (MalformedURLException ex) {
            Logger.e(TAG, "Network exception", ex);
        } catch (IOException ex) {
            Logger.e(TAG, "Network exception", ex);
        } catch (CertificateException | NoSuchAlgorithmException | IllegalAccessException | KeyStoreException
            | KeyManagementException ex) {
            Logger.e(TAG, "Exception", ex);
        }
        return urlConn;
    }

    /**
     * fetches the token of one scene and records it with its request time
     */
    static class TokenRunnable implements Runnable {
        /**
         * List shared by all runnables of one getMultiToken call, holding the durations of the
         * scenes that returned a token.
         */
        List<Integer> avgTime;

        /**
         * Buffer shared by all runnables of one getMultiToken call, holding the joined
         * "scene:token;" entries.
         */
        StringBuffer tokenStr;

        String sceneName;

        String url;

        AccelerationObject object;

        CountDownLatch latch;

        /**
         * sceneName and url come from one entry of the urls map given to getMultiToken.
         */
        public TokenRunnable(AccelerationObject object, Map.Entry<String, String> entry, StringBuffer sb, List<Integer> duration,
                CountDownLatch latch) {
            this.sceneName = entry.getKey();
            this.url = entry.getValue();
            this.avgTime = duration;
            this.tokenStr = sb;
            this.object = object;
            this.latch = latch;
        }

        @Override
        public void run() {
            JSONObject jsonObject = NetworkManager.getInstance().getTokenAndTime(object, url);
            // The token is empty when the request failed or was not 200, because getTokenAndTime
            // only puts "token" on a 200; the time defaults to 0.
            String token = jsonObject.optString("token", "");
            int duration = jsonObject.optInt("time", 0);
            // The class-level lock makes appending the token and adding its duration one step
            // across threads, so the two shared collections stay paired.
            synchronized (NetworkManager.class) {
                if (!TextUtils.isEmpty(token)) {
                    // Entries are appended in completion order, e.g. scenes a and b give
                    // "a:t1;b:t2;" or "b:t2;a:t1;".
                    tokenStr.append(sceneName).append(":").append(token).append(";");
                    avgTime.add(duration);
                }
                // Counted down whether or not a token arrived, so each finished runnable releases
                // its one latch count.
                latch.countDown();
            }
        }
    }

    /**
     * get token from operator server
     */
    public JSONObject getMultiToken(AccelerationObject object, Map<String, String> urls) {

        // Null or empty input gives JSON with no "token" key; start then reads an empty string
        // through optString.
        if (urls == null || urls.isEmpty()) {
            return new JSONObject();
        }
        // One count per URL entry, matched by the single countDown in each TokenRunnable.
        CountDownLatch latch = new CountDownLatch(urls.size());

        Iterator<Map.Entry<String, String>> iterator = urls.entrySet().iterator();
        StringBuffer sb = new StringBuffer();
        List<Integer> duration = new Vector<>();
        while (iterator.hasNext()) {
            // task for get token from  diff url
            TokenRunnable command = new TokenRunnable(object, iterator.next(), sb, duration, latch);
            // Each task is posted to the controller's thread as urgent, so this method does not
            // wait on one request before posting the next.
            object.getController().getThread().postUrgentTask(command);
        }
        try {
            // Waits at most 10 seconds; on timeout, or when interrupted, it carries on with
            // whatever tokens have already arrived.
            if (!latch.await(10, TimeUnit.SECONDS)) {
                Logger.w(TAG, "waiting time elapsed");
            }
        } catch (InterruptedException e) {
            Logger.w(TAG, "InterruptedException");
        }
        JSONObject result = new JSONObject();
        try {
            // Copies the whole buffer, trailing ";" included, or gives "" when no scene succeeded.
            String token = sb.length() > 0 ? sb.substring(0, sb.length()) : "";
            result.put("token", token);
            // Averages only the durations of successful scenes, e.g. 100 and 151 give 125.
            result.put("time", avg(duration));
        } catch (JSONException e) {
            Logger.w(TAG, "JSONException");
        }
        return result;
    }

    /**
     * get token and request time from operator
     */
    public JSONObject getTokenAndTime(AccelerationObject object, String url) {

        // An empty URL returns empty JSON without making a request or reporting to HaHelper.
        if (TextUtils.isEmpty(url)) {
            return new JSONObject();
        }
        Logger.i(TAG, "query token from operator server");
        JSONObject result = new JSONObject();
        HttpURLConnection urlConn = null;
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            long requestTime = System.currentTimeMillis();
            // do get
            Network network = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                network = OSUtils.getMobileNetwork(ContextHolder.getAppContext());
            }
            // No headers and no body: a GET whose connection is opened by getResponseCode below.
            urlConn = createHttpsConnection(null, null, METHOD_GET, url, network);
            if (urlConn == null) {
                // This return skips the HaHelper report below; only the finally disconnect runs.
                return result;
            }

            int rspCode = urlConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == rspCode) {
                String response = getResponseBody(urlConn);
                // The raw response body is stored as the token, without parsing.
                result.put("token", response);
            }
            // Time is recorded for any response code, so a non-200 reply gives "time" but no
            // "token" and TokenRunnable drops it.
            responseInfo.setRequestTime(System.currentTimeMillis() - requestTime);
            result.put("time", responseInfo.getRequestTime());
        } catch (IOException ex) {
            // On an I/O failure "time" is never set, and the fixed I/O-failure code is what gets
            // reported.
            responseInfo.setResponseCode(10000802);
            Logger.e(TAG, "Network exception", ex);
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException exception", e);
        } finally {
            disconnect(urlConn);
        }
        // Reported with null request info because this GET carries no RequestInfo.
        HaHelper.report(object, "operator", responseInfo, null);
        return result;
    }

    /**
     * query acceleration server info from wag
     */
    public ResponseInfo query(AccelerationObject object) {
        Logger.i(TAG, "query acceleration from WAG");
        ResponseInfo responseInfo;
        Controller controller = object.getController();
        WlacCommonInfo commonInfo = controller.getCommonInfo();
        RequestInfo requestInfo = new RequestInfo(commonInfo);
        // The query list is the server IP from the object's server info.
        requestInfo.setQueryList(object.getServerInfo().getServerIp());
        responseInfo = requestServer(requestInfo, commonInfo.getHeaders(), GrsManager.QUERY_API_KEY, METHOD_POST);
        printCodeAndStatus(responseInfo, "query");
        HaHelper.report(object, "query", responseInfo, requestInfo);
        return responseInfo;
    }

    /**
     * query app config info update from wag
     */
    public ResponseInfo queryConfig(AccelerationObject object) {
        Logger.i(TAG, "query config from WAG");
        ResponseInfo responseInfo;
        Controller controller = object.getController();
        WlacCommonInfo commonInfo = controller.getCommonInfo();
        RequestInfo requestInfo = new RequestInfo(commonInfo);
        responseInfo = requestServer(requestInfo, commonInfo.getHeaders(), GrsManager.APPINFO_API_KEY, METHOD_POST);
        printCodeAndStatus(responseInfo, "queryConfig");
        HaHelper.report(object, "queryConfig", responseInfo, requestInfo);
        return responseInfo;
    }

    /**
     * query if  support acceleration from wag
     */
    public ResponseInfo queryIfSupport(AccelerationObject object) {
        Logger.i(TAG, "query if support from WAG");
        ResponseInfo responseInfo;
        Controller controller = object.getController();
        WlacCommonInfo commonInfo = controller.getCommonInfo();
        RequestInfo requestInfo = new RequestInfo(commonInfo);
        responseInfo = requestServer(requestInfo, commonInfo.getHeaders(), GrsManager.IF_SUPPORT_API_KEY, METHOD_POST);
        printCodeAndStatus(responseInfo, "ifSupport");
        HaHelper.report(object, "ifSupport", responseInfo, requestInfo);
        return responseInfo;
    }

    /**
     * start acceleration from wag
     */
    public ResponseInfo start(AccelerationObject object, JSONObject token, int startAccType) throws InterruptedException {
        Logger.i(TAG, "start acceleration from WAG");
        ResponseInfo responseInfo;
        Controller controller = object.getController();
        WlacCommonInfo commonInfo = controller.getCommonInfo();
        Map<String, String> headers = commonInfo.getHeaders();
        RequestInfo requestInfo = new RequestInfo(commonInfo);
        // The token JSON comes from getMultiToken; its int "time" is read as a string, e.g. 125
        // becomes "125", and a missing key gives "".
        requestInfo.setTokenDelay(token.optString("time"));
        requestInfo.setOperatorToken(token.optString("token"));
        requestInfo.setFlowProperties(WLACUtil.buildFlowProperties(object.getServerInfo()));
        // The signal info lookup depends on the "x-environment" entry of the same headers that are
        // sent with the request.
        requestInfo.setSignalInfo(NetworkKitManager.getInstance().getSignalInfo(headers.get("x-environment")));
        requestInfo.setExpectNetwork(object.getServerInfo().getExpectNetwork());
        requestInfo.setStartAccType(startAccType);
        if (commonInfo.isEnableNetworkDetect()) {
            // When network detection is enabled this blocks until metrics are collected, so the
            // request is sent only after that.
            requestInfo.setNetworkMetrics(NetworkKitManager.getInstance().getNetworkMetricsBlocking(controller));
        }
        // POST to the accelerate path; stop uses the same path with DELETE.
        responseInfo = requestServer(requestInfo, headers, GrsManager.ACCELERATE_API_KEY, METHOD_POST);
        printCodeAndStatus(responseInfo, "accelerate");
        HaHelper.report(object, "accelerate", responseInfo, requestInfo);
        return responseInfo;
    }

    /**
     * stop acceleration
     */
    public ResponseInfo stop(AccelerationObject object, String instanceID, int startAccType) {
        Logger.i(TAG, "stop acceleration from WAG");
        ResponseInfo responseInfo;
        Controller controller = object.getController();
        WlacCommonInfo commonInfo = controller.getCommonInfo();
        RequestInfo requestInfo = new RequestInfo(commonInfo);
        // The instance ID identifies which acceleration instance the DELETE ends, alongside the
        // same start type and flow properties used to start it.
        requestInfo.setInstanceId(instanceID);
        requestInfo.setStartAccType(startAccType);
        requestInfo.setFlowProperties(WLACUtil.buildFlowProperties(object.getServerInfo()));
        responseInfo = requestServer(requestInfo, commonInfo.getHeaders(), GrsManager.ACCELERATE_API_KEY, METHOD_DELETE);
        printCodeAndStatus(responseInfo, "stop");
        HaHelper.report(object, "stop", responseInfo, requestInfo);
        return responseInfo;
    }
}
