/*
 * Response bean for the daily active report that adds a result description to the base response.
 */
package com.huawei.appmarket.framework.bean.dailyreport;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * 日活上报响应bean
 *
 */
public class DailyActiveReportResBean extends BaseResponseBean {

    private String resultDesc_;

    public String getResultDesc() {
        return resultDesc_;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc_ = resultDesc;
    }
}
