/*
 * Form request for the token information tied to an access token. It is sent to the account
 * gateway from AccountUrlUtil and answered with a ProfileResponseBean, whose parser reads openID
 * or open_id from the body.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth.bean;

import android.content.Context;

import com.huawei.fastapp.api.service.hmsaccount.http.annotation.RequestField;
import com.huawei.fastapp.api.service.hmsaccount.http.bean.FormBean;
import com.huawei.fastapp.api.utils.AccountUrlUtil;

public class OpenidRequestBean extends FormBean<ProfileResponseBean> {
    /**
     * No constructor or setter assigns it, so it stays null here.
     */
    @RequestField("nsp_ts")
    private String nspts;

    @RequestField("nsp_svc")
    private String nspSvc = "huawei.oauth2.user.getTokenInfo";

    @RequestField("open_id")
    private String openid = "OPENID";

    @RequestField("access_token")
    private String accessToken;

    /**
     * Set only by the two-argument constructor; genUrl passes it on as it is, null otherwise.
     */
    private Context context;

    public OpenidRequestBean() {
    }

    @Override
    public String genUrl() {
        return AccountUrlUtil.getAccountGW(context);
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

    public OpenidRequestBean(String accessToken) {
        this.accessToken = accessToken;
    }

    public OpenidRequestBean(String accessToken, Context context) {
        this.accessToken = accessToken;
        this.context = context;
    }
}
