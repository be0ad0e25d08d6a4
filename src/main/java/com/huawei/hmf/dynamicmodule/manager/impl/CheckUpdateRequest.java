/*
 * Builds the POST request that sends the collected client and module details to the module
 * service's update-check endpoint. The constructor joins the configured base URL with a fixed
 * path, and getBody serializes the held ClientInfo2 to JSON through the JsonField-annotated
 * encoder. The other getters return constants that the request framework reads when it sends the
 * call.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.serverrequest.api.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class CheckUpdateRequest implements ServerRequest {
    private static final String URL_PATH = "/module-service/v1/client/module";
    private final ClientInfo2 clientInfo;
    private final String url;

    public CheckUpdateRequest(String url1, ClientInfo2 clientInfo) {
        if (TextUtils.isEmpty(url1)) {
            throw new IllegalArgumentException(
                "Pls call IDynamicModuleApi#setConfig to set url first");
        }
        this.url = url1.endsWith("/") ? url1 + URL_PATH.substring(1) : url1 + URL_PATH;
        this.clientInfo = clientInfo;
    }

    @NonNull
    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public long getContentLength() {
        return 0;
    }

    @NonNull
    @Override
    public String getBody() throws Exception {
        // The body is built fresh on each call, so changes made to clientInfo after construction
        // still reach the request.
        return JsonUtil.toJson(clientInfo, new StringBuilder());
    }

    @Override
    public String getId() {
        // Every instance returns this same constant id.
        return "checkupid";
    }

    @NonNull
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    @Override
    public String method() {
        return "POST";
    }

    @Override
    public ServerRequest.RequestType getRequestType() {
        return ServerRequest.RequestType.REQUEST_SERVER;
    }

    @Override
    public String getFilePath() {
        return null;
    }
}
