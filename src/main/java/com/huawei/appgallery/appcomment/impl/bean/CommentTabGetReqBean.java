/*
 * Builds the request that fetches comment tab data for a given uri and maxId, on top of
 * DetailRequest. The two-argument constructor sets the method name, routing and store API path,
 * then captures client version, locale, region and the session token at construction time. The
 * no-argument constructor sets none of these and leaves them to setters or to DetailRequest.
 * directory_ is never set by a constructor and only changes through its setter.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.VersionInfoManager;

/**
 * 获取APP_TAB信息
 *
 */
public class CommentTabGetReqBean extends DetailRequest {
    private static final String APIMETHOD = "client.jgw.forum.tab.get";

    private String maxId_;
    private String clientVersionCode_;
    private String clientVersionName_;
    private String locale_;
    private String deliverRegion_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken_;
    private String directory_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    protected String uri_;

    /**
     * Leaves every field of this class null, so a bean made this way carries no method name from
     * this class until a caller fills it in.
     */
    public CommentTabGetReqBean() {

    }

    public CommentTabGetReqBean(String uri, String maxId) {
        setMethod_(APIMETHOD);
        this.targetServer = "jgw.url";
        setStoreApi("/apigateway/client-appgallery");
        uri_ = uri;
        maxId_ = maxId;
        clientVersionCode_ = String.valueOf(CommentUtil.getVersionCode());
        clientVersionName_ = CommentUtil.getVersionName();
        locale_ = VersionInfoManager.getVersionInfo();
        deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
        UserSession session = UserSession.getInstance();
        // Without a session instance serviceToken_ stays null.
        if (session != null) {
            serviceToken_ = session.getServiceToken();
        }
    }

    public String getClientVersionCode_() {
        return clientVersionCode_;
    }

    public String getClientVersionName_() {
        return clientVersionName_;
    }

    public String getDeliverRegion_() {
        return deliverRegion_;
    }

    public String getDirectory_() {
        return directory_;
    }

    /**
     * The accessor pair for locale_ is named getLocal_/setLocal_, not getLocale_ as in the other
     * request beans here, and it is not marked as an override.
     */
    public String getLocal_() {
        return locale_;
    }

    public String getMaxId_() {
        return maxId_;
    }

    public String getServiceToken_() {
        return serviceToken_;
    }

    /**
     * Overrides DetailRequest's accessor so it returns the uri_ declared in this class, which the
     * two-argument constructor fills.
     */
    @Override
    public String getUri_() {
        return uri_;
    }

    public void setClientVersionCode_(String clientVersionCode_) {
        this.clientVersionCode_ = clientVersionCode_;
    }

    public void setClientVersionName_(String clientVersionName_) {
        this.clientVersionName_ = clientVersionName_;
    }

    public void setDeliverRegion_(String deliverRegion_) {
        this.deliverRegion_ = deliverRegion_;
    }

    public void setDirectory_(String directory_) {
        this.directory_ = directory_;
    }

    public void setLocal_(String local_) {
        this.locale_ = local_;
    }

    public void setMaxId_(String maxId_) {
        this.maxId_ = maxId_;
    }

    public void setServiceToken_(String serviceToken_) {
        this.serviceToken_ = serviceToken_;
    }

    @Override
    public void setUri_(String uri_) {
        this.uri_ = uri_;
    }
}
