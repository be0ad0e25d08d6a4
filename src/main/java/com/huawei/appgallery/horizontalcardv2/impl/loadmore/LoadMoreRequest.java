/*
 * Request bean for fetching a further page of a layout's items. Fields marked NetworkTransmission
 * are the ones sent with the request. The constructor fills deviceSpecParams from the application
 * context with device features included; the caller sets the rest, as LoadMoreListener does with
 * reqPageNum.
 */
package com.huawei.appgallery.horizontalcardv2.impl.loadmore;

import android.content.Context;

import com.huawei.appgallery.devicekit.api.DeviceSpec;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class LoadMoreRequest extends BaseRequestBean {
    /**
     * These method names and keys for the layout detail call are declared here but not read
     * anywhere in this class.
     */
    public static final String APIMETHOD = "client.getLayoutDetail";
    public static final String GB_API = "gbClientApi";
    public static final String APIMETHOD_GSS = "client.gs.getLayoutDetail";
    public static final String GSS_URL = "jxs.url";
    @NetworkTransmission
    private String layoutId;
    @NetworkTransmission
    private String maxId;
    @NetworkTransmission
    private int maxResults;
    /**
     * Set for each call by LoadMoreListener: 1 on a refresh, and 2 or higher for further pages.
     */
    @NetworkTransmission
    private int reqPageNum;
    @NetworkTransmission
    private String uri;
    @NetworkTransmission
    private int clientVersionCode;
    @NetworkTransmission
    private String clientVersionName;
    @NetworkTransmission
    private DeviceSpec deviceSpecParams;

    /**
     * ApplicationWrapper must already hold a context, because the device spec is built during
     * construction.
     */
    public LoadMoreRequest() {
        Context context = ApplicationWrapper.getInstance().getContext();
        deviceSpecParams = new DeviceSpec.Builder(context)
                .setNeedDeviceFeatures(true)
                .build();
    }

    public int getClientVersionCode() {
        return clientVersionCode;
    }

    public String getClientVersionName() {
        return clientVersionName;
    }

    public DeviceSpec getDeviceSpecParams() {
        return deviceSpecParams;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getMaxId() {
        return maxId;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public int getReqPageNum() {
        return reqPageNum;
    }

    public String getUri() {
        return uri;
    }

    public void setClientVersionCode(int clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientVersionName(String clientVersionName) {
        this.clientVersionName = clientVersionName;
    }

    /**
     * Despite the parameter name, the value is stored as layoutId and read back through
     * getLayoutId.
     */
    public void setLayoutId(String layoutName) {
        this.layoutId = layoutName;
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

    public void setUri(String uri) {
        this.uri = uri;
    }
}
