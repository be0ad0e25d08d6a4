package com.huawei.appgallery.serverreqkit.api.listener;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

/**
 * Set on a request to work on its parsed response before the response reaches the callback.
 */
public interface ResponseProcessor {
    void process(RequestBean request, ResponseBean response);
}
