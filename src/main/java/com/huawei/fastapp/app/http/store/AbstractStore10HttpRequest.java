/*
 * Base for store requests sent as form-encoded POSTs to the clientApi endpoint under the store
 * URL. It supplies BaseHttpRequest's base URL and call, while subclasses pick the response type T
 * and can add headers by overriding getExtraParams.
 */
package com.huawei.fastapp.app.http.store;

import android.content.Context;

import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.fastapp.commons.grs.FastServer;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractStore10HttpRequest<T>
        extends BaseHttpRequest<Map<String, String>, T> {

    public AbstractStore10HttpRequest(Context context) {
        super(context);
    }

    @Override
    protected String getBaseUrl() {
        return FastServer.getStoreUrl();
    }

    @Override
    protected Submit<ResponseBody> buildCall(Map<String, String> params) {
        Map<String, String> extraParams = getExtraParams();
        // Handles a subclass override that returns null, so the user-agent header still has a map
        // to go into.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        addUserAgentHeader(extraParams);
        return restClient.create(StoreApi.class).postClient(extraParams, encodeParams(params));
    }

    public Map<String, String> getExtraParams() {
        return new HashMap<>();
    }
}
