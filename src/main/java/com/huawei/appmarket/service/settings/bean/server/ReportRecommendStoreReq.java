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

    /**
     * The common fields' fill sets recommendSwitch_ to the switch kept now; this request carries
     * the one to report, so it is put back after the fill.
     */
    @Override
    protected void onSetValue() {
        int reported = recommendSwitch_;
        super.onSetValue();
        recommendSwitch_ = reported;
    }

    public int getRecommendSwitch_() {
        return recommendSwitch_;
    }

    public void setRecommendSwitch_(int recommendSwitch) {
        this.recommendSwitch_ = recommendSwitch;
    }
}
