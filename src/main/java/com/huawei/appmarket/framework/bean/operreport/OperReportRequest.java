/*
 * Builds a "client.operReport" request carrying an operation code, a uri, the service type and the
 * analytic step read at creation. The static block registers ResultResponse as the response class
 * for that method when the class loads. When onSetValue runs, it adds fields by operation: "9"
 * attaches the cached certificate chain, and "6" or a needReportOaid of 1 attaches the OAID when
 * one is available. A risk token is prepared for the service type in every case.
 */
package com.huawei.appmarket.framework.bean.operreport;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import android.text.TextUtils;

import com.huawei.appgallery.jsonkit.api.annotation.FieldSecurity;
import com.huawei.appgallery.jsonkit.api.annotation.SecurityLevel;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.service.risktoken.RiskTokenHelper;
import com.tortetia.litegames.HuksCertificateUtil;
import com.tortetia.litegames.OaidService;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

public class OperReportRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.operReport";

    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String certs4SignVerify_;
    /**
     * 0 by default; only a value of 1 requests the OAID when oper_ is not "6".
     */
    private int needReportOaid = 0;
    @FieldSecurity(security = SecurityLevel.PRIVACY)
    private String oaid_;
    private String oper_;
    private String shareChannel_;
    private int step_;
    private String uri_;

    static {
        // Runs once when the class loads, so the response type is registered before any instance
        // built by newInstance exists.
        ServerReqRegister.registerResponse("client.operReport", ResultResponse.class);
    }

    public static OperReportRequest newInstance(String oper, String uri, int serviceType) {
        OperReportRequest operReportRequest = new OperReportRequest();
        operReportRequest.setMethod_("client.operReport");
        operReportRequest.oper_ = oper;
        operReportRequest.uri_ = uri;
        operReportRequest.setServiceType_(serviceType);
        // Read here, so the request carries the step current when it is built, not when onSetValue
        // runs.
        operReportRequest.step_ = AnalyticStep.getStep();
        return operReportRequest;
    }

    public static OperReportRequest newInstance(String oper, String uri, int serviceType, int needReportOaid) {
        OperReportRequest newInstance = newInstance(oper, uri, serviceType);
        newInstance.needReportOaid = needReportOaid;
        return newInstance;
    }

    public String getCerts4SignVerify_() {
        return this.certs4SignVerify_;
    }

    public int getNeedReportOaid() {
        return this.needReportOaid;
    }

    public String getOaid_() {
        return this.oaid_;
    }

    public String getShareChannel_() {
        return this.shareChannel_;
    }

    public String getUri_() {
        return this.uri_;
    }

    @Override
    protected void onSetValue() {
        super.onSetValue();
        // Operation codes are compared as strings with the literal first, so a null oper_ matches
        // neither branch.
        if ("9".equals(this.oper_)) {
            setCerts4SignVerify_(HuksCertificateUtil.getCachedCertificateChain());
        }
        if ("6".equals(this.oper_) || this.needReportOaid == 1) {
            String oaid = InterfaceBusManager.callMethod(OaidService.class).getOaid();
            // An empty OAID leaves oaid_ as it was, keeping any value set through setOaid_.
            if (!TextUtils.isEmpty(oaid)) {
                this.oaid_ = oaid;
            }
        }
        RiskTokenHelper.prepareRiskToken(getServiceType_(), "client.operReport");
    }

    public void setCerts4SignVerify_(String certs4SignVerify) {
        this.certs4SignVerify_ = certs4SignVerify;
    }

    public void setNeedReportOaid(int needReportOaid) {
        this.needReportOaid = needReportOaid;
    }

    public void setOaid_(String oaid) {
        this.oaid_ = oaid;
    }

    public void setShareChannel_(String shareChannel) {
        this.shareChannel_ = shareChannel;
    }
}
