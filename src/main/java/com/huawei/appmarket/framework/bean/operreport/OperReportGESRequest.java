package com.huawei.appmarket.framework.bean.operreport;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.framework.analytic.step.AnalyticStep;

/**
 * Request bean for the game server's operation report ("client.gs.operReport.v2"): the same
 * oper and uri fields as {@link OperReportRequest}, sent to the GES server.
 */
public class OperReportGESRequest extends BaseRequestBean {
    public static final String APIMETHOD = "client.gs.operReport.v2";

    private static final String GB_API = "gbClientApi";

    private String oper_;
    private int step_;
    private String uri_;

    static {
        ServerReqRegister.registerResponse(APIMETHOD, ResultResponse.class);
    }

    public static OperReportGESRequest newInstance(String oper, String uri, int serviceType) {
        OperReportGESRequest request = new OperReportGESRequest();
        request.setMethod_(APIMETHOD);
        request.setStoreApi(GB_API);
        request.targetServer = "ges.url";
        request.oper_ = oper;
        request.uri_ = uri;
        request.setServiceType_(serviceType);
        request.step_ = AnalyticStep.getStep();
        return request;
    }
}
