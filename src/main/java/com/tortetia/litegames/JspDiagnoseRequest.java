/*
 * Runs one diagnostic HTTP request against the detect.jsp page on the host configured in
 * DiagnoseLogger, and reports its status and body as text, or null on any failure.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

public class JspDiagnoseRequest extends DiagnoseLogger {
  public JspDiagnoseRequest() {
    this.tag = "JspDiagnoseLogger";
  }

  @Override
  public String requestDiagnosis() {
    StringBuilder stringBuilder = new StringBuilder("");
    Response<ResponseBody> response = null;
    try {
      HttpClient httpClient = NetworkClientManager.getStoreHttpClient();
      // The URL is scheme, host and port concatenated exactly as stored, followed by the fixed
      // path.
      StringBuilder urlBuilder = new StringBuilder(32);
      urlBuilder.append(this.scheme);
      urlBuilder.append(this.host);
      urlBuilder.append(this.port);
      urlBuilder.append("/f5monitor/detect.jsp");
      String url = urlBuilder.toString();
      response = httpClient.newSubmit(httpClient.newRequest().url(url).build()).execute();
      if (response == null) {
        return null;
      }
      stringBuilder.append("status:");
      stringBuilder.append(response.getCode());
      stringBuilder.append("\n");
      ResponseBody responseBody = response.getBody();
      if (responseBody == null) {
        return null;
      }
      // The body is decoded with the device default charset; status 200 with body "ok" yields
      // "status:200\ncontent:ok".
      String content = new String(responseBody.bytes(), Charset.defaultCharset());
      stringBuilder.append("content:");
      stringBuilder.append(content);
      return stringBuilder.toString();
    } catch (IOException iOException) {
      Logger2.warn(this.tag, getLogPrefix() + "connect failed:" + iOException.toString());
      // Only IOException is caught and logged; a null response, a null body and a failed
      // connection all end in null.
      return null;
    } finally {
      // Runs on every path, including the early returns, so the response is released even when
      // null is returned.
      FileUtils.closeQuietly(response);
    }
  }
}
