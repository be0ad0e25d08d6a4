/*
 * A list-fragment protocol whose request is typed as T, a subclass of AppListFragmentRequest, so
 * getRequest returns the caller's own request type without a cast. The request is null until
 * setRequest runs.
 */
package com.huawei.appgallery.foundation.service.common.protocol;

import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.BaseListFragmentProtocol;

public class AppListFragmentProtocol<T extends  AppListFragmentRequest> extends BaseListFragmentProtocol
{
    private T request;

    @Override
    public T getRequest()
    {
        return request;
    }

    public void setRequest(T request)
    {
        this.request = request;
    }
}
