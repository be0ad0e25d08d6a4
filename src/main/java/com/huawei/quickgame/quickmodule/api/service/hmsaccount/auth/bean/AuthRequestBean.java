/*
 * Builds the form request for the scope lookup. The annotated fields carry a service name, a type,
 * an access token and the app id under the names given in each RequestField. context has no
 * annotation and is only used to choose the gateway URL. genResponseBean pairs the request with an
 * AuthResponseBean, and genUrl returns the account gateway address for the stored context.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean;

import android.content.Context;

import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.annotation.RequestField;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.bean.FormBean;
import com.tortetia.litegames.AccountUrlUtil;

public class AuthRequestBean extends FormBean<AuthResponseBean> {
    @RequestField("nsp_svc")
    private String nspSvc = "nsp.scope.app.get";

    @RequestField("type")
    private String type = "2";
    @RequestField("access_token")
    private String accessToken = "1";
    @RequestField("appid")
    private String appId;
    private Context context;

    public AuthRequestBean() {
    }

    public AuthRequestBean(String appId) {
        this.appId = appId;
    }

    /**
     * Only this constructor sets context; the other two leave it null, and genUrl then passes null
     * to AccountUrlUtil.getAccountGW.
     */
    public AuthRequestBean(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getNspSvc() {
        return this.nspSvc;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public AuthResponseBean genResponseBean() {
        return new AuthResponseBean();
    }

    @Override
    public String genUrl() {
        return AccountUrlUtil.getAccountGW(this.context);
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
}
