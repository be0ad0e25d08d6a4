/*
 * Base request bean for calls to the server key "jgw.url" under a fixed gateway path, with each
 * subclass naming its API method through method(). The no-argument constructor fills in the client
 * version, locale, time zone, home country and a fresh request id. It then copies the account
 * fields from the user session and takes the domain from the forum context. The two-argument
 * constructor runs it first, then overrides the app id and, when given, the domain. refreshToken
 * lets a token refresher swap the service token after construction.
 */
package com.huawei.appgallery.forum.base.api.request;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.forum.base.DomainType;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ForumUtils;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.TokenRefresher;
import com.tortetia.litegames.VersionInfoManager;

import java.util.TimeZone;
import java.util.UUID;

public abstract class JGWHttpsReq extends BaseRequestBean implements TokenRefresher {
    private static final String API = "/apigateway/client-appgallery";
    public static final String JGW_URL = "jgw.url";
    private static final String TAG = "JGWHttpsReq";
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String deviceIdType_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String deviceId_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String deviceType_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken_;
    private String appId_ = "";
    /**
     * Each instance gets a new id: a random UUID with its four dashes stripped, leaving 32 hex
     * characters.
     */
    private String requestId_ = createRequestId();
    private final int clientVersionCode_;
    private final String clientVersionName_;
    private final String timeZone_;
    private final String deliverRegion_;
    private String domainId_;

    public abstract String method();

    protected JGWHttpsReq(){
        targetServer = JGW_URL;
        clientVersionCode_ = ForumUtils.getVersionCode();
        clientVersionName_ = ForumUtils.getVersionName();
        setStoreApi(API);
        // method() runs inside the superclass constructor, before any subclass field initializers,
        // so an implementation must return a value that does not depend on instance fields, as
        // JGWTabDetailRequest does with a constant.
        setMethod_(method());
        setLocale_(VersionInfoManager.getVersionInfo());
        timeZone_ = TimeZone.getDefault().getID();
        deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
        buildUserInfo();
        // Context default domain; the two-argument constructor overwrites it only when a non-null
        // domain is passed.
        domainId_ = ForumContext.getInstance().getDomainValue();
    }

    protected JGWHttpsReq(String appId, DomainType domain) {
        this();
        // A null app id is stored as "", the same as the field's default, so getAppId_ never
        // returns null.
        appId_ = appId == null ? "" : appId;
        // With a null domain the value set by this() from ForumContext is kept.
        if (domain != null) {
            domainId_ = domain.getValue();
        }
    }

    @Override
    public void refreshToken(String serviceToken) {
        this.serviceToken_ = serviceToken;
    }

    /**
     * Needs a non-null domain, because getValue() is called on it directly, unlike the
     * null-tolerant constructor.
     */
    protected void setDomain(DomainType domain) {
        domainId_ = domain.getValue();
    }

    private void buildUserInfo() {
        UserSession session = UserSession.getInstance();
        // When no login has succeeded, the token, device type and device id stay null, while
        // deviceIdType_ below is filled either way.
        if (session.isLoginSuccessful()) {
            // The account fields are only available after a successful login
            serviceToken_ = session.getServiceToken();
            deviceType_ = session.getDeviceType();
            deviceId_ = session.getDeviceId();
        }

        final HwDeviceIdEx idEx = new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext());
        // Only the origin type of the device's unique id is sent, as its text form.
        deviceIdType_ = String.valueOf(idEx.getUniqueIdOrigin().type);
    }

    private static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getAppId_() {
        return appId_;
    }

}
