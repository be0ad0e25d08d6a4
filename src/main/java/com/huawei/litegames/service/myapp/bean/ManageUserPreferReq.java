package com.huawei.litegames.service.myapp.bean;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Request for the server call named in APIMETHOD on "server.uc". oper takes one of the OPER_
 * constants, and appids carries the ids as a JSON array string.
 */
public class ManageUserPreferReq extends BaseRequestBean {
    public static final String APIMETHOD = "client.user.mgmtUserPrefer";
    public static final int OPER_ALL_DELETE = 2;
    public static final int OPER_CANCEL_TOP = 4;
    public static final int OPER_DELETE = 1;
    public static final int OPER_TOP = 3;
    @NetworkTransmission
    private String appids;
    @NetworkTransmission
    private int oper;

    private ManageUserPreferReq(List<String> appIds, int operation) {
        setMethod_(APIMETHOD);
        targetServer = "server.uc";
        setAppids(listToJson(appIds));
        setOper(operation);
    }

    /**
     * Wraps a single id into a one-element list.
     */
    public static ManageUserPreferReq createReq(String appId, int operation) {
        List<String> appIds = new ArrayList<>(1);
        appIds.add(appId);
        return new ManageUserPreferReq(appIds, operation);
    }

    public static ManageUserPreferReq createReq(List<String> appIds, int operation) {
        return new ManageUserPreferReq(appIds, operation);
    }

    /**
     * Quotes each id and separates them with commas. The closing bracket comes after all the ids,
     * so ["a", "b"] becomes ["a","b"]. Ids are inserted as they are.
     */
    private String listToJson(List<String> appIds) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int size = appIds.size();
        for (int i = 0; i < size; i++) {
            sb.append("\"" + appIds.get(i) + "\"");
            if (i < size - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public String getAppids() {
        return this.appids;
    }

    public int getOper() {
        return this.oper;
    }

    public void setAppids(String appids) {
        this.appids = appids;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }
}
