/*
 * Form request for a user's profile. The annotated fields carry the service name, type, nickname
 * flag, app id and access token. genUrl takes its address from AccountUrlUtil.getAccount rather
 * than the gateway used by the other request beans, and the reply goes to a ProfileResponseBean.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth.bean;

import android.content.Context;

import com.huawei.fastapp.api.service.hmsaccount.http.annotation.RequestField;
import com.huawei.fastapp.api.service.hmsaccount.http.bean.FormBean;
import com.huawei.fastapp.api.utils.AccountUrlUtil;

public class ProfileRequestBean extends FormBean<ProfileResponseBean> {

    @RequestField("nsp_svc")
    private String nspSvc = "GOpen.User.getInfo";

    @RequestField("type")
    private String type = "2";

    @RequestField("getNickName")
    private String getNickName = "1";

    @RequestField("appid")
    private String appId;

    @RequestField("access_token")
    private String accessToken;

    /**
     * Only the three-argument constructor sets it; it stays null otherwise, and genUrl passes it
     * on unchanged.
     */
    private Context context;

    public ProfileRequestBean() {
    }

    @Override
    public String genUrl() {
        return AccountUrlUtil.getAccount(context);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public ProfileResponseBean genResponseBean() {
        return new ProfileResponseBean();
    }

    public ProfileRequestBean(String appId, String accessToken) {
        this.appId = appId;
        this.accessToken = accessToken;
    }

    public ProfileRequestBean(String appId, String accessToken, Context context) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.context = context;
    }
}
