/*
 * Builds the form request for the token info service, holding the access token plus fixed service
 * and open_id values under their RequestField names. A ProfileResponseBean reads the reply, and
 * its parser accepts open_id as a fallback key for the open id. genUrl returns the account gateway
 * address for context.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean;

import android.content.Context;

import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.annotation.RequestField;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.bean.FormBean;
import com.tortetia.litegames.AccountUrlUtil;

public class OpenidRequestBean extends FormBean<ProfileResponseBean> {
    @RequestField("nsp_ts")
    private String nspts;
    @RequestField("nsp_svc")
    private String nspSvc = "huawei.oauth2.user.getTokenInfo";
    @RequestField("open_id")
    private String openid = "OPENID";
    @RequestField("access_token")
    private String accessToken;
    private Context context;

    public OpenidRequestBean() {
    }

    public OpenidRequestBean(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Only this constructor sets context; otherwise genUrl passes null.
     */
    public OpenidRequestBean(String accessToken, Context context) {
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
        return AccountUrlUtil.getAccountGW(this.context);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
