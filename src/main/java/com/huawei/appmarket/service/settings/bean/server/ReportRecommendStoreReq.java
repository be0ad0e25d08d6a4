package com.huawei.appmarket.service.settings.bean.server;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

/**
 * Reports the user's personalized-recommendation switch to the server; answered with a
 * ResultResponse.
 */
public class ReportRecommendStoreReq extends BaseRequestBean {
    public static final String APIMETHOD = "client.reportRecommendSwitch";

    private int recommendSwitch_;

    public ReportRecommendStoreReq(int recommendSwitch) {
        setMethod_(APIMETHOD);
        this.recommendSwitch_ = recommendSwitch;
    }

    public int getRecommendSwitch_() {
        return recommendSwitch_;
    }

    public void setRecommendSwitch_(int recommendSwitch) {
        this.recommendSwitch_ = recommendSwitch;
    }
}
