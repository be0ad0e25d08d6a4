/*
 * Builds the request for the client.uploadExposure server call. The constructor sets the method
 * name and version, then an OAID taken from the OaidService that InterfaceBusManager returns. It
 * then copies five tracking fields from the CardKey that GlobalServiceFacade provides. Callers
 * fill in the exposure payload and the retry flag through setters afterwards. The fields from
 * callType through oaid carry @NetworkTransmission, while retry and exposure_ do not. onSetValue
 * extends the base step by preparing a risk token tied to this method and service type.
 */
package com.huawei.appgallery.exposureframe.exposureframe.impl.bean;

import android.text.TextUtils;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.service.risktoken.RiskTokenHelper;
import com.tortetia.litegames.CardKey;
import com.tortetia.litegames.GlobalServiceFacade;
import com.tortetia.litegames.OaidService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class ExposureRequestBean extends BaseRequestBean {

    public static final String APIMETHOD = "client.uploadExposure";
    private static final String VER = "1.2";

    /**
     * 是否重试标记
     */
    public static final int RETRY_YES = 1;
    public static final int RETRY_NO = 0;

    @NetworkTransmission
    private String callType;

    @NetworkTransmission
    private String channelId;

    /**
     * The default is the four-letter string "null", not a null reference, and the constructor
     * always overwrites it with service.status.
     */
    @NetworkTransmission
    private String globalTrace = "null";

    @NetworkTransmission
    private String referrer;

    @NetworkTransmission
    private String thirdPartyPkg;

    /**
     * Starts empty, so it stays non-null when the service reports no OAID. PRIVACY marks it as
     * personal data for the JSON kit.
     */
    @NetworkTransmission
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String oaid = "";

    /**
     * Defaults to 0, which equals RETRY_NO. setRetry accepts any int, not just the two constants.
     */
    private int retry;
    private String exposure_;

    public ExposureRequestBean() {
        super.setMethod_(APIMETHOD);
        setVer_(VER);

        // oaid
        OaidService oaidService = InterfaceBusManager.callMethod(OaidService.class);
        String oaid = oaidService.getOaid();
        // An empty or null OAID leaves the field at its empty default instead of overwriting it.
        if (!TextUtils.isEmpty(oaid)) {
            this.oaid = oaid;
        }

        // Each assignment below replaces the field unconditionally: id goes to callType, name to
        // channelId, alias to referrer, status to globalTrace and source to thirdPartyPkg.
        CardKey service = GlobalServiceFacade.getService();
        callType = service.id;
        channelId = service.name;
        referrer = service.alias;
        globalTrace = service.status;
        thirdPartyPkg = service.source;
    }

    @Override
    protected void onSetValue() {
        super.onSetValue();
        // Runs after the base class's own value step. It passes the current service type together
        // with APIMETHOD, so the token is prepared for client.uploadExposure.
        RiskTokenHelper.prepareRiskToken(getServiceType_(), APIMETHOD);
    }

    /**
     * 获取调用类型
     * 曝光source
     *
     * @return sourceType
     */
    public String getCallType() {
        return callType;
    }

    /**
     * 获取渠道Id
     *
     * @return 渠道Id
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 获取曝光数据
     *
     * @return 曝光数据
     */
    public String getExposure_() {
        return exposure_;
    }

    /**
     * 获取全局trace
     *
     * @return Trace
     */
    public String getGlobalTrace() {
        return globalTrace;
    }

    /**
     * 获取oaid
     *
     * @return oaid
     */
    public String getOaid() {
        return oaid;
    }

    /**
     * 获取referrer
     *
     * @return referrer
     */
    public String getReferrer() {
        return referrer;
    }

    /**
     * 获取重试标记
     *
     * @return 重试标记
     */
    public int getRetry() {
        return retry;
    }

    /**
     * 获取第三方应用包名
     *
     * @return 第三方应用包名
     */
    public String getThirdPartyPkg() {
        return thirdPartyPkg;
    }

    /**
     * 设置调用类型
     *
     * @param callType callType
     */
    public void setCallType(String callType) {
        this.callType = callType;
    }

    /**
     * 设置渠道Id
     *
     * @param channelId 渠道Id
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 设置曝光数据
     *
     * @param exposure 曝光数据
     */
    public void setExposure(String exposure) {
        // The setter name drops the trailing underscore that the field and getter use.
        this.exposure_ = exposure;
    }

    /**
     * 设置trace
     *
     * @param globalTrace trace
     */
    public void setGlobalTrace(String globalTrace) {
        this.globalTrace = globalTrace;
    }

    /**
     * 设置oaid
     *
     * @param oaid oaid
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * 设置referrer
     *
     * @param referrer referrer
     */
    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * 设置重试标记
     *
     * @param retry 重试标记
     */
    public void setRetry(int retry) {
        this.retry = retry;
    }

    /**
     * 设置第三方应用包名
     *
     * @param thirdPartyPkg 第三方应用包名
     */
    public void setThirdPartyPkg(String thirdPartyPkg) {
        this.thirdPartyPkg = thirdPartyPkg;
    }
}
