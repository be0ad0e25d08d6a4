/*
 * Base for store requests sent as form-encoded POSTs to the tlsApis endpoint under the store URL.
 * Unlike the clientApi variant, subclasses have no hook for extra headers.
 */
package com.huawei.fastapp.app.http.store;

import android.content.Context;

import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.fastapp.commons.grs.FastServer;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractStore9HttpRequest<T>
        extends BaseHttpRequest<Map<String, String>, T> {

    public AbstractStore9HttpRequest(Context context) {
        super(context);
    }

    @Override
    protected String getBaseUrl() {
        return FastServer.getStoreUrl();
    }

    @Override
    protected Submit<ResponseBody> buildCall(Map<String, String> params) {
        // A new map on each call, so the user agent added on the next line is the only header
        // sent.
        HashMap<String, String> extraParams = new HashMap<>();
        addUserAgentHeader(extraParams);
        return restClient.create(StoreApi.class).postTls(extraParams, encodeParams(params));
    }
}
