/*
 * Server callback for a download result request that only logs the response's return code;
 * prePostResult does nothing.
 */
package com.huawei.appmarket.service.predownload.thread;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.service.deamon.bean.DownloadResultResponse;
import com.tortetia.litegames.Logger4;

public class PreDownloadResultCallBack implements IServerCallBack
{
    private static final String LOG_TAG = "PreDownloadResultCallBack";
    
    @Override
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean)
    {
        // The cast expects the response to be a DownloadResultResponse; any other type throws
        // ClassCastException.
        DownloadResultResponse response = (DownloadResultResponse) responseBean;
        Logger4.info(LOG_TAG, "DownloadResultResponse rtnCode_:" + response.getRtnCode_());
    }

    @Override
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean)
    {
    }

}
