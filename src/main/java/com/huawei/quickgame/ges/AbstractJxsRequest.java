/*
 * Base for store requests sent as a string-keyed parameter map. The URL is the store address for
 * the current service country. Each call posts the encoded parameters, with only a user-agent
 * header, through StoreService.store10. Subclasses such as the H5 page query supply the method
 * name and parse the response.
 */
package com.huawei.quickgame.ges;

import android.content.Context;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.fastapp.app.http.store.StoreService;

import java.util.HashMap;
import java.util.Map;
import com.huawei.fastapp.commons.grs.FastServer;

public abstract class AbstractJxsRequest<T> extends BaseHttpRequest<Map<String, String>, T> {

    public AbstractJxsRequest(Context context) {
        super(context);
    }

    @Override
    protected String getUrl() {
        return FastServer.getStoreUrl(AgreementStateManager.getInstance().getServiceCountry());
    }

    @Override
    protected Submit<ResponseBody> buildCall(Map<String, String> params) {
        Map<String, String> header = new HashMap<>();
        addUserAgent(header);
        return mRestClient.create(StoreService.class).store10(header, encode(params));
    }

}
