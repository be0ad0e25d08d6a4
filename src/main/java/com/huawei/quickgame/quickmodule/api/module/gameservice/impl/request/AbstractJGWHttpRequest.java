/*
 * Sends gateway requests for its subclasses: the URL comes from JGWRequest.getAddrUrl(), and
 * buildCall turns the subclass's string map into one jgwApi call through the REST client, with a
 * User-Agent header built fresh for each call and the map passed through BaseHttpRequest.encode.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request;

import android.content.Context;
import android.os.Build;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.quickgame.ges.BaseHttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 *  抽象的JGW http请求
 */
public abstract class AbstractJGWHttpRequest<T> extends BaseHttpRequest<Map<String, String>, T> {
    private static final String USER_AGENT_SPLIT = "##";

    public AbstractJGWHttpRequest(Context context) {
        super(context);
    }

    /**
     * 生成
     * User-Agent
     * @return String User-Agent
     */
    private String getJGWUserAgent() {
        // Joins four parts with "##": the fixed engine name, a fixed version literal, then
        // Build.BRAND and Build.MODEL, so the value reads name##version##brand##model.
        StringBuffer sb = new StringBuffer();
        sb.append("QuickGameEngineAndroid")
          .append(USER_AGENT_SPLIT)
          .append("16.2.1.300")
          .append(USER_AGENT_SPLIT)
          .append(Build.BRAND)
          .append(USER_AGENT_SPLIT)
          .append(Build.MODEL);
        return sb.toString();
    }

    @Override
    protected String getUrl() {
        return JGWRequest.getAddrUrl();
    }

    @Override
    protected Submit<ResponseBody> buildCall(Map<String, String> bodyMap) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("User-Agent", getJGWUserAgent());
        JGWService service = mRestClient.create(JGWService.class);
        return service.jgwApi(headerMap, BaseHttpRequest.encode(bodyMap));
    }
}
