/*
 * Server callback that only logs when a bundle download result request fails. Failure may be at
 * the response level or at the return-code level. A successful result and the prePostResult hook
 * both do nothing.
 */
package com.huawei.appmarket.service.deamon.bean;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.Logger4;

public class BundleDownloadCallback implements IServerCallBack {
    private static final String TAG = "BundleDownloadResultCallBack";

    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // A nonzero value in either code counts as failure. The cast requires the response to be a
        // BundleDownloadResultResponse, and any other type throws ClassCastException.
        if (responseBean.getResponseCode() != 0 || responseBean.getRtnCode_() != 0) {
            BundleDownloadResultResponse bundleDownloadResultResponse = (BundleDownloadResultResponse) responseBean;
            Logger4.info(TAG, "getResponseCode=" + responseBean.getResponseCode() + " RtnDesc_:" + bundleDownloadResultResponse.getRtnDesc());
        }
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }
}
