package com.huawei.appgallery.serverreqkit.api.listener;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

/**
 * Told of each server response that did not succeed. The class is registered with
 * ServerResultDelegate and made once with its no-argument constructor.
 */
public interface ServerResultListener {
    /**
     * Called after a response was parsed and is not successful.
     *
     * @param request  the request sent
     * @param response the failed response
     */
    void onFailedResponse(RequestBean request, ResponseBean response);
}
