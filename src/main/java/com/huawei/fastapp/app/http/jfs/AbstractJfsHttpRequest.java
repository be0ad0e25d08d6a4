/*
 * Base for requests that send a string map as a form-encoded POST to the gbClientApi path, with
 * subclasses choosing the response type T. The base URL is the store server for the current
 * service country. Each call builds a new User-Agent header map and passes the encoded request map
 * as the form fields.
 */
package com.huawei.fastapp.app.http.jfs;

import android.content.Context;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.ges.BaseHttpRequest;

import java.util.HashMap;
import java.util.Map;
import com.huawei.fastapp.commons.grs.FastServer;

/**
 * 基础http请求
 *
 */
public abstract class AbstractJfsHttpRequest<T> extends BaseHttpRequest<Map<String, String>, T> {
    private static final String TAG = "AbstractJfsHttpRequest";


    public AbstractJfsHttpRequest(Context context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return FastServer.getStoreUrl(AgreementStateManager.getInstance().getServiceCountry());
    }

    @Override
    protected Submit<ResponseBody> buildCall(Map<String, String> req) {
        Map<String, String> jfsHeaders = new HashMap<>();
        jfsHeaders.put("User-Agent", FastServer.getUserAgent());
        // encode is not defined here, so it comes from BaseHttpRequest. Its result becomes the
        // form fields, while the User-Agent goes only into the header map.
        return mRestClient.create(JfsService.class)
                .postGbClientApi(jfsHeaders, encode(req));
    }
}
