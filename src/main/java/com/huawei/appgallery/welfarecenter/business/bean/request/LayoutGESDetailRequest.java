/*
 * Builds a variant of the layout-detail request that uses method client.gs.getLayoutDetail, store
 * API gbClientApi and target server key jxs.url, and adds paging and client fields. Loading the
 * class registers LayoutGESDetailResponse for that method, so a reply to it is parsed into that
 * type. Construction runs the parent constructor first, which sets the plain method name and the
 * device spec. createNewInstance then replaces the method name and fills the paging and client
 * fields. An instance made by the bare constructor therefore still carries the parent's method
 * name.
 */
package com.huawei.appgallery.welfarecenter.business.bean.request;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.welfarecenter.business.bean.response.LayoutGESDetailResponse;
import com.tortetia.litegames.VersionInfoManager;

public class LayoutGESDetailRequest extends LayoutDetailRequest {
    private static final String GB_API = "gbClientApi";
    public static final String GES_API_METHOD = "client.gs.getLayoutDetail";
    @NetworkTransmission
    private int clientVersionCode;
    @NetworkTransmission
    private String clientVersionName;
    @NetworkTransmission
    private String maxId;
    @NetworkTransmission
    private int maxResults;
    @NetworkTransmission
    private int reqPageNum;

    static {
        // Runs once, when the class is initialised, which happens no later than the first use of
        // the constructor or of createNewInstance.
        ServerReqRegister.registerResponse(GES_API_METHOD, LayoutGESDetailResponse.class);
    }

    public int getClientVersionCode() {
        return this.clientVersionCode;
    }

    public String getClientVersionName() {
        return this.clientVersionName;
    }

    public String getMaxId() {
        return this.maxId;
    }

    public int getMaxResults() {
        return this.maxResults;
    }

    public int getReqPageNum() {
        return this.reqPageNum;
    }

    public void setClientVersionCode(int clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setReqPageNum(int reqPageNum) {
        this.reqPageNum = reqPageNum;
    }

    public LayoutGESDetailRequest() {
        setStoreApi(GB_API);
        this.targetServer = "jxs.url";
    }

    public static BaseRequestBean createNewInstance(String uri, String layoutId) {
        LayoutGESDetailRequest layoutGESDetailRequest = new LayoutGESDetailRequest();
        layoutGESDetailRequest.setMethod_(GES_API_METHOD);
        layoutGESDetailRequest.setUri(uri);
        layoutGESDetailRequest.setLayoutId(layoutId);
        // Every new instance asks for page 1, with maxResults 25 and maxId -1. These values are
        // fixed here, so a caller that wants another page must change them through the setters
        // afterwards.
        layoutGESDetailRequest.setMaxId("-1");
        layoutGESDetailRequest.setMaxResults(25);
        layoutGESDetailRequest.setReqPageNum(1);
        layoutGESDetailRequest.setClientVersionCode(DeviceInfoUtil2.getDeviceCategory(ApplicationWrapper.getInstance().getContext()));
        layoutGESDetailRequest.setClientVersionName(DeviceInfoUtil2.getDeviceName(ApplicationWrapper.getInstance().getContext()));
        layoutGESDetailRequest.setLocale_(VersionInfoManager.getVersionInfo());
        return layoutGESDetailRequest;
    }
}
