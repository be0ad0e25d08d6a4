/*
 * Form request for the scopes granted to an app. The annotated fields hold the form parameter
 * values, genUrl takes the account gateway address from AccountUrlUtil using the stored context,
 * and genResponseBean supplies an AuthResponseBean to parse the reply.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth.bean;

import android.content.Context;

import com.huawei.fastapp.api.service.hmsaccount.http.annotation.RequestField;
import com.huawei.fastapp.api.service.hmsaccount.http.bean.FormBean;
import com.huawei.fastapp.api.utils.AccountUrlUtil;

public class AuthRequestBean extends FormBean<AuthResponseBean> {
    @RequestField("nsp_svc")
    private String nspSvc = "nsp.scope.app.get";

    @RequestField("type")
    private String type = "2";

    /**
     * Defaults to "1" until setAccessToken replaces it.
     */
    @RequestField("access_token")
    private String accessToken = "1";

    @RequestField("appid")
    private String appId;

    /**
     * Not annotated, so it is not one of the form values. Only the two-argument constructor sets
     * it; otherwise it stays null, and genUrl passes it on as it is.
     */
    private Context context;

    public AuthRequestBean() {
    }

    @Override
    public String genUrl() {
        return AccountUrlUtil.getAccountGW(context);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getNspSvc() {
        return nspSvc;
    }

    public String getType() {
        return type;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNspSvc(String nspSvc) {
        this.nspSvc = nspSvc;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public AuthResponseBean genResponseBean() {
        return new AuthResponseBean();
    }

    public AuthRequestBean(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public AuthRequestBean(String appId) {
        this.appId = appId;
    }
}
