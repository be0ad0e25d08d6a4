/*
 * Checks the store connection by requesting /f5monitor/detect.jsp on the inherited scheme, host
 * and port through the store HTTP client, and returns the status code and body as text.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Diagnoses the connection by fetching the detect.jsp page.
 *
 */
public class JspDiagnoseFetcher extends DiagnoseTask {
    public JspDiagnoseFetcher() {
        this.tag = "JspDiagnoseLogger";
    }

    @Override
    public String diagnose() {
        StringBuilder sb = new StringBuilder("");

        Response<ResponseBody> response = null;
        try {
            HttpClient networkClient = NetworkClientManager.getStoreHttpClient();
            // The parts are joined with no separators, so any "://" or ":" must already be inside
            // scheme and portSuffix.
            String reUrl = new StringBuilder(32)
                    .append(scheme).append(hostName).append(portSuffix).append("/f5monitor/detect.jsp")
                    .toString();
            response = networkClient.newSubmit(networkClient.newRequest().url(reUrl).build()).execute();
            // A missing response or body gives null rather than a partial result; an IOException
            // is only logged and also ends in null.
            if (response == null) {
                return null;
            }
            sb.append("status:").append(response.getCode()).append("\n");
            ResponseBody body = response.getBody();
            if (body == null) {
                return null;
            }
            String respString = new String(body.bytes(), Charset.defaultCharset());
            sb.append("content:").append(respString);
            return sb.toString();
        } catch (IOException e) {
            AppLogger2.logInfo(tag, getFileName() + "connect failed:" + e.toString());
        } finally {
            // Runs on every exit, including the early null returns; response is still null here if
            // the request itself threw.
            FileUtils.closeQuietly(response);
        }
        return null;
    }
}
