/*
 * Builds the JSON request that claims an award. Loading the class runs the static block, which
 * ties API_METHOD to AopClaimGiftRsp so the reply can be parsed into that type. The constructor
 * fixes the method name, store API, JSON content type and target server key. getInstance is the
 * usual entry point and fills the timestamp, session token, service type, device id and type,
 * client version, award id, risk token and device model. Fields marked @NetworkTransmission are
 * the ones sent; getInstance does not fill productId, which stays null unless setProductId is
 * called.
 */
package com.huawei.appgallery.welfarecenter.business.bean.request;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.welfarecenter.business.bean.response.AopClaimGiftRsp;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppContextHolder2;
import com.huawei.appmarket.service.risktoken.RiskTokenHelper;
import com.tortetia.litegames.DeviceUtil;
import com.tortetia.litegames.VersionInfoManager;

/**
 * 权益模块领取礼包请求
 *
 */
public class ClaimGiftRequest extends BaseRequestBean {
    /**
     * Used both as method_ and as the key of the response registration, so the two stay matched
     * only while both read this constant.
     */
    public static final String API_METHOD = "uorsAcceptGift";

    /**
     * Key of the server address entry, stored in targetServer by the constructor.
     */
    private static final String SERVER_AWAP = "aop.awap.url";

    private static final String AOP_API = "acceptGift";

    @NetworkTransmission
    int AG_DeviceIdType;
    @NetworkTransmission
    String AG_deviceId;
    @NetworkTransmission
    String AG_token;
    @NetworkTransmission
    String clientVersionCode;
    @NetworkTransmission
    String productId;
    @NetworkTransmission
    String serviceType;
    @NetworkTransmission
    String ts;

    static {
        // 领取gift请求与响应绑定
        ServerReqRegister.registerResponse(API_METHOD, AopClaimGiftRsp.class);
    }

    /**
     * 领取礼包时携带的参数
     */
    @NetworkTransmission
    private String riskToken;

    @NetworkTransmission
    private String terminalType;

    @NetworkTransmission
    private String awardId;

    /**
     * Sets only routing and format; a bare new instance has no payload filled, so it sends nulls
     * and a device id type of zero.
     */
    public ClaimGiftRequest() {
        this.setMethod_(API_METHOD);
        setStoreApi(AOP_API);
        setReqContentType(RequestBean.ContentType.JSON);
        this.targetServer = SERVER_AWAP;
    }

    /**
     * 领取动态数据传递的参数
     *
     * @param awardId 奖励id
     * @return ClaimGiftRequest
     */
    public static ClaimGiftRequest getInstance(String awardId) {
        ClaimGiftRequest request = new ClaimGiftRequest();
        // Epoch milliseconds written as a decimal string, taken when the request is built.
        request.setTs(String.valueOf(System.currentTimeMillis()));
        request.setAG_token(UserSession.getInstance().getSessionId());
        // Fixed service type 54, sent as the string "54", the same value DSClientInfo sends.
        request.setServiceType(String.valueOf(54));
        HwDeviceIdEx hwDeviceIdEx = new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext());
        // id and type come from one UniqueId object, so the sent type always describes the sent
        // id.
        HwDeviceIdEx.UniqueId deviceId = hwDeviceIdEx.getUniqueId();
        request.setAG_deviceId(deviceId.id);
        request.setAG_DeviceIdType(deviceId.type);
        // The version code is read through AppContextHolder2's context, while the device id above
        // uses ApplicationWrapper's context.
        request.setClientVersionCode(String.valueOf(VersionInfoManager.getVersionCode(AppContextHolder2.getContext())));
        request.setAwardId(awardId);
        // 风控token
        request.setRiskToken(RiskTokenHelper.getRiskToken());
        // 终端标识
        request.setTerminalType(DeviceUtil.getModel());
        return request;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTs() {
        return ts;
    }

    public int getAG_DeviceIdType() {
        return AG_DeviceIdType;
    }

    public String getAG_deviceId() {
        return AG_deviceId;
    }

    public String getAG_token() {
        return AG_token;
    }

    public String getProductId() {
        return productId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setAG_DeviceIdType(int AG_DeviceIdType) {
        this.AG_DeviceIdType = AG_DeviceIdType;
    }

    public void setAG_deviceId(String AG_deviceId) {
        this.AG_deviceId = AG_deviceId;
    }

    public void setAG_token(String AG_token) {
        this.AG_token = AG_token;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getClientVersionCode() {
        return clientVersionCode;
    }

    public void setClientVersionCode(String clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public String getRiskToken() {
        return riskToken;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }
}
