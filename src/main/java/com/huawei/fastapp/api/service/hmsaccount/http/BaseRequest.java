/*
 * Runs one account request synchronously on the calling thread. The request bean supplies the URL,
 * method, content type, header pairs and body; the reply body is read as UTF-8 only for status 200
 * and goes, together with the reply headers the response bean asks for, to its parseResponse.
 * Streams and the connection are closed in the finally block on every path, early returns
 * included.
 */
package com.huawei.fastapp.api.service.hmsaccount.http;

import com.huawei.fastapp.api.service.hmsaccount.http.bean.RequestBean;
import com.huawei.fastapp.api.service.hmsaccount.http.bean.ResponseBean;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends one account request and fills the response bean. The bean's rtnCode tells the outcome:
 * 1 when the server answered 200, 2 when it answered another code (kept as responseCode), 3 when
 * the request failed on the network.
 */
public class BaseRequest {
    private static final String TAG = "BaseRequest";

    /**
     * Applied separately to connecting and to reading, 10 seconds each.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Request headers come from the request bean as name and value in turn. Reply headers named by
     * the response bean are passed to its parseResponse.
     */
    public <T extends ResponseBean> T doRequest(RequestBean<T> requestBean) {
        // Created before any network work, so every path, failures included, returns this bean.
        T responseBean = requestBean.genResponseBean();
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URLConnection urlConnection = new URL(requestBean.genUrl()).openConnection();
            // A URL that does not open an HTTP connection gets rtnCode 3 without any request being
            // sent.
            if (!(urlConnection instanceof HttpURLConnection)) {
                responseBean.setRtnCode(3);
                return responseBean;
            }
            connection = (HttpURLConnection) urlConnection;
            if (connection instanceof HttpsURLConnection) {
                // HTTPS connections get the SDK's SSL socket settings before connecting.
                FastSDKSSLSettings.initSSLSocket((HttpsURLConnection) connection);
            }
            connection.setRequestMethod(requestBean.getMethod());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", requestBean.genContentType());
            String[] headers = requestBean.getHeaders();
            // Pairs are read two at a time; an odd last entry has no value and is skipped, so five
            // entries give two headers.
            for (int i = 0; i + 1 < headers.length; i += 2) {
                connection.setRequestProperty(headers[i], headers[i + 1]);
            }
            String body = requestBean.genBody();
            // A body is written only when one exists and the method is not GET.
            if (body != null && !"GET".equals(requestBean.getMethod())) {
                connection.setDoOutput(true);
                outputStream = connection.getOutputStream();
                outputStream.write(body.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            }
            // Asking for the status sends the request if it has not gone out yet.
            int code = connection.getResponseCode();
            responseBean.setResponseCode(code);
            // Any status other than 200, other 2xx codes included, returns before the body is
            // read, and parseResponse is not called.
            if (code != HttpURLConnection.HTTP_OK) {
                responseBean.setRtnCode(2);
                return responseBean;
            }
            inputStream = connection.getInputStream();
            String result = IOUtils.readString(inputStream, "UTF-8");
            Map<String, String> replyHeaders = new HashMap<>();
            // A header missing from the reply maps to null.
            for (String name : responseBean.getHeaders()) {
                replyHeaders.put(name, connection.getHeaderField(name));
            }
            // rtnCode is set to 1 before parsing, so a RuntimeException thrown by parseResponse is
            // caught below and turns it into 3.
            responseBean.setRtnCode(1);
            responseBean.parseResponse(result, replyHeaders);
        } catch (IOException | RuntimeException e) {
            FastLogUtils.e(TAG, "doRequest failed");
            responseBean.setRtnCode(3);
        } finally {
            // Runs on every path, the early returns included.
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return responseBean;
    }
}
