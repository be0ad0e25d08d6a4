/*
 * Request bean for the client.user.mgmtUserPrefer method on server.uc, carrying app ids as a JSON
 * array string plus an operation code. Instances are built only through createReq, which wraps a
 * single app id. The static block registers BaseResponseBean as the reply type for this method.
 */
package com.huawei.fastapp.app.favorite.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ManageUserPreferReq to server.uc
 */
public class ManageUserPreferReq extends BaseRequestBean {
    public static final String APIMETHOD = "client.user.mgmtUserPrefer";

    /**
     * delete operation
     */
    public static final int OPER_DELETE = 1;

    static {
        ServerReqRegister.registerResponse(APIMETHOD, BaseResponseBean.class);
    }

    /**
     * App ids as a JSON array,
     * like [\"appid\",\"appid2\"]
     */
    @NetworkTransmission
    private String appids;

    @NetworkTransmission
    private int oper;

    /**
     * Sets the method and target server before the fields, so every instance is addressed to
     * server.uc.
     */
    private ManageUserPreferReq(List<String> appList, int oper) {
        setMethod_(APIMETHOD);
        targetServer = "server.uc";
        this.setAppids(listToJson(appList));
        this.oper = oper;
    }

    /**
     * create delete req
     *
     * @param appId fast app id
     * @param oper delete oper
     * @return ManageUserPreferReq
     */
    public static ManageUserPreferReq createReq(String appId, int oper) {
        List<String> list = new ArrayList<>(1);
        list.add(appId);
        return new ManageUserPreferReq(list, oper);
    }

    /**
     * Quotes each id and appends a comma after every entry except the last, which gets the closing
     * bracket instead. Ids a and b give ["a","b"], and the single id from createReq gives ["a"].
     */
    private String listToJson(List<String> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int maxSize = list.size();
        for (int i = 0; i < maxSize; i++) {
            sb.append("\"" + list.get(i) + "\"");
            sb.append(i == maxSize - 1 ? "]" : ",");
        }
        return sb.toString();
    }

    public String getAppids() {
        return appids;
    }

    public int getOper() {
        return oper;
    }

    public void setAppids(String appids) {
        this.appids = appids;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }
}
