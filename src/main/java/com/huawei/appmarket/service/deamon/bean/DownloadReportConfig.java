/*
 * Handles the server's answer to a download-result report. Success needs both the transport
 * response code and the server's return code to be 0. Anything else is written to the warning log
 * with both codes, and the report is not sent again.
 */
package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AppLogger2;

/**
 * Callback of the download-result report: a failed report is only logged.
 */
public class DownloadReportConfig implements IServerCallBack {
    private static final String TAG = "DownloadReportConfig";

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // A transport failure with rtnCode 0, or a server rejection with responseCode 0, still
        // counts as failed.
        if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
            return;
        }
        AppLogger2.logWarning(TAG, "download result report failed, responseCode="
                + responseBean.getResponseCode() + " rtnCode=" + responseBean.getRtnCode_());
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }
}
