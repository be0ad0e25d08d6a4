/*
 * Builds the request sent to verify a captcha result, routed to the "aop" store API and the
 * "jxs.url" target server. Device, locale and source fields are filled by field initializers when
 * the object is built. Callers fill in the captcha identifiers, challenge values and validate
 * token through setters. The session token, risk token, certificate chain and device model are
 * filled in onSetValue when the base request class invokes it.
 */
package com.huawei.appgallery.welfarecenter.business.captchakit.bean;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.risktoken.RiskTokenHelper;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.HuksCertificateUtil;
import com.tortetia.litegames.VersionInfoManager;

import java.util.TimeZone;

public class WelfareCenterGeeTestReq extends BaseRequestBean {
    public static final String AOP_API = "aop";

    /**
     * Fixed 16-character value sent as queryFlag unless a caller replaces it.
     */
    private static final String QUERY_FLAG = "1111111111111111";

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String queryFlag = QUERY_FLAG;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String certs4SignVerify;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String deviceType;

    /**
     * Field initializers like this run once per instance during construction, so a zone or time
     * zone change after the request is built is not picked up.
     */
    @NetworkTransmission
    private String accountZone = HomeCountryUtils.getHomeCountryCode();

    @NetworkTransmission
    private String timeZone = TimeZone.getDefault().getID();

    @NetworkTransmission
    private String lang = VersionInfoManager.getVersionInfo();

    /**
     * Constant source marker sent with every request unless overwritten through setReqSource.
     */
    @NetworkTransmission
    private String reqSource = "CLIENT";

    /**
     * Filled from DeviceInfoUtil2.getDeviceSerial at construction, not from any version lookup.
     */
    @NetworkTransmission
    private String clientVersion = DeviceInfoUtil2.getDeviceSerial(ApplicationWrapper.getInstance().getContext());

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String riskToken;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String serviceToken;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String captchaAppId;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String captchaBusId;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String captchaSceneId;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String captchaType;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String challenge;

    /**
     * Kept as a String, whereas CaptchaInitBean stores hct as a long, so a caller copying it
     * across must convert it, e.g. 1700L becomes "1700".
     */
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String hct;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String hcg;

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    @NetworkTransmission
    private String validate;

    /**
     * Instance field initializers have already run when this body executes, so only the API name
     * and target server are set here.
     */
    public WelfareCenterGeeTestReq() {
        setStoreApi(AOP_API);
        targetServer = "jxs.url";
    }

    public String getAccountZone() {
        return accountZone;
    }

    public String getCaptchaAppId() {
        return captchaAppId;
    }

    public String getCaptchaBusId() {
        return captchaBusId;
    }

    public String getCaptchaSceneId() {
        return captchaSceneId;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public String getCerts4SignVerify() {
        return certs4SignVerify;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getHcg() {
        return hcg;
    }

    public String getHct() {
        return hct;
    }

    public String getLang() {
        return lang;
    }

    public String getQueryFlag() {
        return queryFlag;
    }

    public String getReqSource() {
        return reqSource;
    }

    public String getRiskToken() {
        return riskToken;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getValidate() {
        return validate;
    }

    /**
     * super.onSetValue() runs first, and then four fields are overwritten with values read at this
     * moment. Any value a caller put in those four fields through setters is replaced, and a
     * session id renewed after this point is not included.
     */
    @Override
    protected void onSetValue() {
        super.onSetValue();
        setCerts4SignVerify(HuksCertificateUtil.getCachedCertificateChain());
        setServiceToken(UserSession.getInstance().getSessionId());
        setRiskToken(RiskTokenHelper.getRiskToken());
        setDeviceType(DeviceUtil.getModel());
    }

    public void setAccountZone(String accountZone) {
        this.accountZone = accountZone;
    }

    public void setCaptchaAppId(String captchaAppId) {
        this.captchaAppId = captchaAppId;
    }

    public void setCaptchaBusId(String captchaBusId) {
        this.captchaBusId = captchaBusId;
    }

    public void setCaptchaSceneId(String captchaSceneId) {
        this.captchaSceneId = captchaSceneId;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public void setCerts4SignVerify(String certs4SignVerify) {
        this.certs4SignVerify = certs4SignVerify;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setHcg(String hcg) {
        this.hcg = hcg;
    }

    public void setHct(String hct) {
        this.hct = hct;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setReqSource(String reqSource) {
        this.reqSource = reqSource;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setValidate(String validate) {this.validate = validate;}
}
