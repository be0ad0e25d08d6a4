/*
 * Bean for the app-info card, adding one network-transmitted appInfo to the base comment bean.
 * CommentAppinfoCard reads it in setCardBean.
 */
package com.huawei.appgallery.appcomment.card.commentappinfocard;

import com.huawei.appgallery.appcomment.card.base.AppInfoBean;
import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class CommentAppinfoCardBean extends BaseCommentBean {

    @NetworkTransmission
    private AppInfoBean appInfo;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }
}
