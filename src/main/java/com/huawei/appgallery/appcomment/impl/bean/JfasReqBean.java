/*
 * Abstract base for gateway requests. The constructor sets the target server and API path, takes
 * the method name from the subclass's method(), and fills in locale, time zone, region, user and
 * device fields and a default domain. Each instance also gets its own fresh request id. Because
 * method() runs inside the base constructor, a subclass override executes before that subclass's
 * own fields are initialized, so it can only return values that do not depend on them. The appId
 * overload runs the no-argument constructor first and then stores the id, turning null into an
 * empty string.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.VersionInfoManager;

import java.util.TimeZone;
import java.util.UUID;

public abstract class JfasReqBean extends BaseRequestBean {
    public static final String JGW_URL = "jgw.url";
    private static final String API = "/apigateway/client-appgallery";
    private static final String TAG = "JfasReqBean";
    private final int clientVersionCode_;
    private final String clientVersionName_;
    private final String timeZone_;
    private final String deliverRegion_;
    private String domainId_;
    private String appId_ = "";
    /**
     * A random UUID with its hyphens removed, giving 32 hexadecimal characters, generated anew for
     * each instance.
     */
    private String requestId_ = createRequestId();
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String deviceIdType_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String deviceId_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String deviceType_;

    //constructor
    protected JfasReqBean() {
        targetServer = JGW_URL;
        clientVersionCode_ = CommentUtil.getVersionCode();
        clientVersionName_ = CommentUtil.getVersionName();
        setStoreApi(API);
        // method() is abstract, so this calls the subclass override during base construction.
        setMethod_(method());
        setLocale_(VersionInfoManager.getVersionInfo());
        timeZone_ = TimeZone.getDefault().getID();
        deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
        buildUserInfo();
        // The default domain is CommentOption.ONE's value; subclasses can replace it with
        // setDomain.
        domainId_ = CommentOption.ONE.getValue();
    }

    protected JfasReqBean(String appId) {
        this();
        // Null becomes an empty string, so getAppId_ never returns null for this constructor.
        appId_ = appId == null ? "" : appId;
    }

    public String getAppId_() {
        return appId_;
    }

    public abstract String method();

    /**
     * 构造用户相关信息
     */
    private void buildUserInfo() {
        //获取session信息
        UserSession session = UserSession.getInstance();
        // Token, device type and device id are filled only when the session reports a successful
        // login; otherwise they stay null. The device id type below is set in either case.
        if (session.isLoginSuccessful()) {
            serviceToken_ = session.getServiceToken();
            deviceType_ = session.getDeviceType();
            deviceId_ = session.getDeviceId();
        }
        //获取设备信息
        deviceIdType_ =
                String.valueOf(new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext()).getUniqueIdOrigin().type);
    }

    private static String createRequestId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }

    /**
     * Stores the option's value, not the option itself; domain must not be null, since getValue is
     * called on it.
     */
    protected void setDomain(CommentOption domain) {
        domainId_ = domain.getValue();
    }
}
