/*
 * Launch parameters for a web view activity, carried as a PojoObject: URL and URI, request method,
 * mode, business parameter map, screenshot-blocking flag, a serializable WebViewData payload and a
 * stay-time key. Mode has only a getter and the stay-time key only a setter.
 */
package com.huawei.appgallery.agwebview.api.ui;

import com.huawei.appgallery.agwebview.api.WebViewData;
import com.huawei.hmf.services.ui.PojoObject;

import java.util.Map;

public interface IWebViewActivityProtocol extends PojoObject {
    String getMethod();

    void setMethod(String method);

    String getUrl();

    String getUri();

    String getMode();

    Map<String, String> getBusinessParams();

    void setBusinessParams(Map<String, String> businessParams);

    boolean isForbidShowScreenShot();

    void setForbidShowScreenShot(boolean isForbidShowScreenShot);

    void setUrl(String url);

    void setUri(String uri);

    void setData(WebViewData data);

    WebViewData getData();

    void setStayTimeKey(String stayKey);
}
