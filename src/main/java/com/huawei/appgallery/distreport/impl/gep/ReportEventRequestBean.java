/*
 * Builds the request for the APIMETHOD usage report. The constructor fixes the method, store API
 * and target server, then packs a list of ReportEventBean values into one JSON array string held
 * in reportEventItems, the one field this class marks for transmission. The static block registers
 * BaseResponseBean as the response type for APIMETHOD when the class first loads.
 */
package com.huawei.appgallery.distreport.impl.gep;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DistReport;

import java.util.List;

public class ReportEventRequestBean extends BaseRequestBean {
    public static final String APIMETHOD = "client.gpas.usage.report";
    private static final String GB_API = "gbClientApi";
    private static final String GES_URL = "ges.url";
    private static final String TAG = "ReportEventRequestBean";
    @NetworkTransmission
    private String reportEventItems;

    static {
        ServerReqRegister.registerResponse(APIMETHOD, BaseResponseBean.class);
    }

    public ReportEventRequestBean(List<ReportEventBean> list) {
        setMethod_(APIMETHOD);
        setStoreApi(GB_API);
        this.targetServer = GES_URL;
        buildReportEvent(list);
    }

    public void buildReportEvent(List<ReportEventBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            this.reportEventItems = "[]";
            return;
        }
        // Builds a JSON array from the non-null events
        StringBuilder sb = new StringBuilder();
        // Each non-null event adds its JSON and a comma. For example, the list [a, null, b] gives
        // "[A,B," before the tail step below, and a list of only nulls leaves just "[".
        sb.append("[");
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    sb.append(list.get(i).toJson());
                    sb.append(",");
                }
            }
        } catch (IllegalAccessException e) {
            DistReport.INSTANCE.i(TAG, "buildReportEvent error, " + e.getMessage());
        }
        // The trailing comma becomes the closing bracket, so "[A,B," ends as "[A,B]", while a bare
        // "[" gets "]" appended and becomes "[]".
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.replace(sb.length() - 1, sb.length(), "]");
        } else {
            sb.append("]");
        }
        this.reportEventItems = sb.toString();
    }
}
