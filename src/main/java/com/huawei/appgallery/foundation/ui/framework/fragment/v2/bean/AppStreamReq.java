/*
 * Request bean for a paged app stream, sent under the method name in API_METHOD. Loading the class
 * registers AppStreamResp as the response type for that method, so replies are parsed into it.
 * Fields marked NetworkTransmission form the request body, and each instance starts with a fresh
 * random transaction id.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean;

import android.content.res.Configuration;

import com.huawei.appgallery.foundation.store.bean.spilt.DeviceSpec;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

import java.util.UUID;

public class AppStreamReq extends BaseRequestBean {

    public static final String API_METHOD = "client.appSteam";

    public static final String MINI_GAME_STREAM_SCENE = "mini_game_stream";

    public static final String DIRECTION_PORTRAIT = "portrait";

    public static final String DIRECTION_LANDSCAPE = "landscape";

    @NetworkTransmission
    private int reqPageNum;
    @NetworkTransmission
    private int maxResults;
    @NetworkTransmission
    private String appId;
    @NetworkTransmission
    private String direction;
    @NetworkTransmission
    private String scene;
    @NetworkTransmission
    private DeviceSpec deviceSpecParams;
    @NetworkTransmission
    private String tranId;

    static {
        ServerReqRegister.registerResponse(API_METHOD,AppStreamResp.class);
    }

    public AppStreamReq() {
        super.setMethod_(API_METHOD);
        // A new UUID per request gives every instance its own transaction id; setTranId can
        // replace it.
        this.tranId = UUID.randomUUID().toString();
    }

    public static AppStreamReq newInstance() {
        return new AppStreamReq();
    }

    public String getAppId() {
        return appId;
    }

    public DeviceSpec getDeviceSpecParams() {
        return deviceSpecParams;
    }

    public String getDirection() {
        return direction;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public int getReqPageNum() {
        return reqPageNum;
    }

    public String getScene() {
        return scene;
    }

    public String getTranId() {
        return tranId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceSpecParams(DeviceSpec deviceSpecParams) {
        this.deviceSpecParams = deviceSpecParams;
    }

    /**
     * Example: ORIENTATION_PORTRAIT gives "portrait", while ORIENTATION_LANDSCAPE and any other
     * value, including undefined, give "landscape".
     */
    public void setDirection(int orientation) {
        this.direction = orientation == Configuration.ORIENTATION_PORTRAIT
                ? DIRECTION_PORTRAIT : DIRECTION_LANDSCAPE;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public void setReqPageNum(int reqPageNum) {
        this.reqPageNum = reqPageNum;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

}
