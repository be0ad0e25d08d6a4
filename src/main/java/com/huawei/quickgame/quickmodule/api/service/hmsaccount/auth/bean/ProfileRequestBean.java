/*
 * Builds the form request for the user info service. It sends the app id, the access token and
 * fixed service, type and getNickName values under their RequestField names. genResponseBean pairs
 * it with a ProfileResponseBean, and genUrl uses AccountUrlUtil.getAccount rather than the gateway
 * address the other request beans use.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean;

import android.content.Context;

import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.annotation.RequestField;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.bean.FormBean;
import com.tortetia.litegames.AccountUrlUtil;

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
    private Context context;

    public ProfileRequestBean() {
    }

    public ProfileRequestBean(String appId, String accessToken) {
        this.appId = appId;
        this.accessToken = accessToken;
    }

    /**
     * Only this constructor sets context; the other two leave it null for genUrl.
     */
    public ProfileRequestBean(String appId, String accessToken, Context context) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.context = context;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    @Override
    public ProfileResponseBean genResponseBean() {
        return new ProfileResponseBean();
    }

    @Override
    public String genUrl() {
        return AccountUrlUtil.getAccount(this.context);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
