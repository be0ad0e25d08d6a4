/*
 * Builds the request for reporting a comment or a reply to the server. The constructor does all
 * the work. It fixes the API method name and routing, draws an eight-digit request id and stores
 * the caller's report data. It also pulls client version, region, locale and session token from
 * shared helpers at that moment. The getters and setters only read or overwrite those fields
 * afterwards, so the token reflects the session when the bean was built, not when it is sent.
 */
package com.huawei.appgallery.appcomment.impl.bean;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.HomeCountryUtils;
import com.tortetia.litegames.CommentUtil;
import com.tortetia.litegames.VersionInfoManager;

import java.security.SecureRandom;

public class CommentReportReqBean extends BaseRequestBean {

    public static final String APIMETHOD = "client.jgw.forum.report";

    /**
     * Candidate values for dataType_; the constructor stores whatever int it receives and does not
     * check it against these.
     */
    public static final int COMMENT_TYPE = 10;
    public static final int REPLY_TYPE = 11;

    public static final String COMMENT_DATAID = "rid";
    public static final String REPLY_DATAID = "rrid";

    private int dataType_;
    private String reportTypes_;
    private String remark_;
    private String dataId_;
    private String clientVersionName_;
    private String deliverRegion_;
    private String locale_;
    private String requestId_;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String serviceToken_;
    private String clientVersionCode_;
    @NetworkTransmission
    private String detailId;
    @NetworkTransmission
    private String aglocation;

    public CommentReportReqBean(int dataType, String reportTypes, String remark, String dataId, String detailId, String aglocation) {
        setMethod_(APIMETHOD);
        // getRandom(8) yields an eight-digit number, stored as its decimal string; it is drawn
        // fresh for each instance, so two beans built back to back normally get different ids.
        requestId_ = Long.toString(getRandom(8));
        dataType_ = dataType;
        reportTypes_ = reportTypes;
        remark_ = remark;
        dataId_ = dataId;
        clientVersionName_ = CommentUtil.getVersionName();
        deliverRegion_ = HomeCountryUtils.getHomeCountryCode();
        locale_ = VersionInfoManager.getVersionInfo();
        UserSession session = UserSession.getInstance();
        // With no session instance the token stays null; the rest of the request is still fully
        // built.
        if (session != null) {
            serviceToken_ = session.getServiceToken();
        }
        // The version code is fetched as a number and kept as its string form, matching the other
        // String fields.
        clientVersionCode_ = String.valueOf(CommentUtil.getVersionCode());
        this.targetServer = "jgw.url";
        this.detailId = detailId;
        this.aglocation = aglocation;
        setStoreApi("/apigateway/client-appgallery");
    }

    // Random number with the given count of decimal digits
    private long getRandom(long bitCount) {
        // min becomes 10^(n-1) and max 9·10^(n-1), and the cast truncates the fraction, so the
        // result runs from min up to just below max. For 8 that is 10,000,000 to 90,000,000,
        // giving a value in 10,000,000..89,999,999. Counts of 1 or less skip the loop and give
        // 1..8, and counts above 19 overflow long in the multiplications.
        long min = 1, max = 9;
        for (int i = 1; i < bitCount; i++) {
            min *= 10;
            max *= 10;
        }
        return min + (long)(new SecureRandom().nextDouble() * (max - min));
    }

    public String getAglocation() {
        return aglocation;
    }

    public String getClientVersionCode_() {
        return clientVersionCode_;
    }

    public String getClientVersionName_() {
        return clientVersionName_;
    }

    public String getDataId_() {
        return dataId_;
    }

    public int getDataType_() {
        return dataType_;
    }

    public String getDeliverRegion_() {
        return deliverRegion_;
    }

    public String getDetailId() {
        return detailId;
    }

    @Override
    public String getLocale_() {
        return locale_;
    }

    public String getRemark_() {
        return remark_;
    }

    public String getReportTypes_() {
        return reportTypes_;
    }

    public String getRequestId_() {
        return requestId_;
    }

    public String getServiceToken_() {
        return serviceToken_;
    }

    public void setAglocation(String aglocation) {
        this.aglocation = aglocation;
    }

    public void setClientVersionCode_(String clientVersionCode_) {
        this.clientVersionCode_ = clientVersionCode_;
    }

    public void setClientVersionName_(String clientVersionName_) {
        this.clientVersionName_ = clientVersionName_;
    }

    public void setDataId_(String dataId_) {
        this.dataId_ = dataId_;
    }

    public void setDataType_(int dataType_) {
        this.dataType_ = dataType_;
    }

    public void setDeliverRegion_(String deliverRegion_) {
        this.deliverRegion_ = deliverRegion_;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    @Override
    public void setLocale_(String locale_) {
        this.locale_ = locale_;
    }

    public void setRemark_(String remark_) {
        this.remark_ = remark_;
    }

    public void setReportTypes_(String reportTypes_) {
        this.reportTypes_ = reportTypes_;
    }

    public void setRequestId_(String requestId_) {
        this.requestId_ = requestId_;
    }

    public void setServiceToken_(String serviceToken_) {
        this.serviceToken_ = serviceToken_;
    }
}
