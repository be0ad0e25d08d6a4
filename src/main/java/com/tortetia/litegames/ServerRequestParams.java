/*
 * Builds the parameters for one server request. The map passed to setData is copied in its
 * iteration order, then the common parameters are appended. The target URL is the base URL
 * followed by "020".
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServerRequestParams extends BaseOperationApi {

    private Map<String, String> data;

    @Override
    public LinkedHashMap<String, String> buildParams(String...dataList) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // setData must be called before this method; if data is still null, the loop throws
        // NullPointerException.
        for (Map.Entry<String,String> entry : data.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        addCommonParams(params);
        return params;
    }

    @Override
    public String getServerUrl() {
        return UrlConfig.getBaseUrl() + "020";
    }

    @Override
    protected String[] getIgnoredKeys() {
        return null;
    }

    @Override
    protected void addCommonParams(LinkedHashMap<String, String> params) {
        // The base common parameters go in first and packageName after them, so a packageName key
        // from either source is overwritten.
        super.addCommonParams(params);
        params.put("packageName", ApplicationWrapper.getInstance().getContext().getPackageName());
        // status is added only when the host app's package name is exactly this one; any other
        // host sends packageName alone.
        if ("com.huawei.appmarket".equals(ApplicationWrapper.getInstance().getContext().getPackageName())) {
            params.put("status", WlacUtil.getWlacStatus());
        }
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
