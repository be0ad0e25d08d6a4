/*
 * Server callback for the daily active report request. prePostResult is left empty, while
 * notifyResult writes the response code and return code to the info log under the tag passed to
 * the constructor.
 */
package com.huawei.appmarket.framework.bean.dailyreport;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AppLogger2;

public class DailyActiveReportCallback implements IServerCallBack {
    private String logTag;

    public DailyActiveReportCallback(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        AppLogger2.logInfo(logTag,
                "DailyActiveReportResBean responseCode:" + responseBean.getResponseCode()
                        + ", rtnCode:" + responseBean.getRtnCode_());
    }
}
