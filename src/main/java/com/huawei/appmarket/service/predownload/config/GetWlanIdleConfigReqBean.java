package com.huawei.appmarket.service.predownload.config;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Asks the server for the Wi-Fi idle settings of background updates (client.getWlanIdleConfig);
 * answered with a {@link GetWlanIdleConfigResBean}.
 */
public class GetWlanIdleConfigReqBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.getWlanIdleConfig";

    public GetWlanIdleConfigReqBean() {
        setMethod_(APIMETHOD);
    }
}
