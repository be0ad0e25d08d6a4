/*
 * Server callback for bundle download result reports; it stays silent on success and otherwise
 * logs a warning with the response code and the return description.
 */
package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AppLogger2;

public class BundleDownloadResultCallBack implements IServerCallBack {

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // Success needs both the transport response code and the server return code to be 0; if
        // either is nonzero, it falls through to the warning.
        if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
            return;
        }
        // The description is read from the response cast to BundleDownloadResultResponse.
        BundleDownloadResultResponse response = (BundleDownloadResultResponse) responseBean;
        AppLogger2.logWarning("BundleDownloadResultCallBack",
                "getResponseCode=" + responseBean.getResponseCode() + " RtnDesc_:" +response.getRtnDesc_());
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

    }

}
