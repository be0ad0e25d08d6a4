/*
 * Binds the generic list-fragment protocol to its own empty request subtype. The request lives in
 * this class's field, and the overridden getter and setter expose it, so callers get the typed
 * request directly.
 */
package com.huawei.appgallery.usercenter.personal.base.protocol;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;

public class CommonlyUsedServiceFragmentProtocol extends AppListFragmentProtocol<CommonlyUsedServiceFragmentProtocol.CommonlyUsedServiceFragmentRequest> {
    private CommonlyUsedServiceFragmentRequest request;

    @Override
    public CommonlyUsedServiceFragmentRequest getRequest() {
        return request;
    }

    @Override
    public void setRequest(CommonlyUsedServiceFragmentRequest request) {
        this.request = request;
    }

    public static class CommonlyUsedServiceFragmentRequest extends AppListFragmentRequest {

    }
}
