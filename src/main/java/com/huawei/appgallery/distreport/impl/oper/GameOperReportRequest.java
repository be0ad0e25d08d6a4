/*
 * Request bean for the APIMETHOD operation report, with five fields marked for network
 * transmission. Loading the class registers ResultResponse as the response type for APIMETHOD. The
 * constructor sets the method and stamps the current step from ReportStepProvider, while appId,
 * oper, pkgName and uri stay null until the caller sets them.
 */
package com.huawei.appgallery.distreport.impl.oper;

import com.huawei.appgallery.jointreqkit.api.bean.BaseGESJointRequestBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.tortetia.litegames.ReportStepProvider;
import com.tortetia.litegames.ServerRequestSender;

public class GameOperReportRequest extends BaseGESJointRequestBean {
    public static final String APIMETHOD = "client.gs.operReport.v2";
    @NetworkTransmission
    private String appId;
    @NetworkTransmission
    private String oper;
    @NetworkTransmission
    private String pkgName;
    @NetworkTransmission
    private int step;
    @NetworkTransmission
    private String uri;

    static {
        ServerRequestSender.registerResponse(APIMETHOD, ResultResponse.class);
    }

    public GameOperReportRequest() {
        setMethod_(APIMETHOD);
        // The step is read once, at construction, so a later step change is not seen unless
        // setStep is called again.
        setStep(ReportStepProvider.getStep());
    }

    public String getAppId() {
        return this.appId;
    }

    public String getOper() {
        return this.oper;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public int getStep() {
        return this.step;
    }

    public String getUri() {
        return this.uri;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
