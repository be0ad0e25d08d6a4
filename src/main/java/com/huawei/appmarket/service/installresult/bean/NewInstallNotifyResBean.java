package com.huawei.appmarket.service.installresult.bean;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

/**
 * Response of the new-install notification query (client.getNewInstallNotify): result 1 when the installed app is to be announced.
 */
public class NewInstallNotifyResBean extends BaseResponseBean {
    private int result_;

    public int getResult_() {
        return result_;
    }

    public void setResult_(int result) {
        this.result_ = result;
    }
}
