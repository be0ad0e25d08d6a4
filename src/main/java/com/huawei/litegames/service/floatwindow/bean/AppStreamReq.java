/*
 * Describes one request to the server method held in API_METHOD, carrying an app id, scene,
 * transaction id, device spec and paging values. The fields marked NetworkTransmission are the
 * request's parameters. The static block ties AppStreamResp to the same method name, and the
 * constructor fills in the method name and a random transaction id before any setter runs.
 */
package com.huawei.litegames.service.floatwindow.bean;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.store.bean.spilt.DeviceSpec;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

import java.util.UUID;

public class AppStreamReq extends BaseRequestBean {
    
    public static final String API_METHOD = "client.appSteam";
    
    /**
     * Ready-made value for setScene; the constructor leaves scene null, so callers must set it.
     */
    public static final String MINI_GAME_STREAM_SCENE = "mini_game_stream";
    
    static {
        // Runs once when the class is initialised, so the response mapping exists before the first
        // request object is built.
        ServerAgent.registerResponse(API_METHOD, AppStreamResp.class);
    }
    
    @NetworkTransmission
    private String appId;
    
    @NetworkTransmission
    private String scene;
    
    @NetworkTransmission
    private String tranId;
    
    @NetworkTransmission
    private DeviceSpec deviceSpecParams;
    
    /**
     * Left at 0 unless set, like reqPageNum below.
     */
    @NetworkTransmission
    private int maxResults;
    
    @NetworkTransmission
    private int reqPageNum;
    
    public AppStreamReq() {
        // Sets the method name that the static block registered AppStreamResp under.
        super.setMethod_(API_METHOD);
        // Gives each instance its own random id; setTranId can replace it afterwards.
        tranId = UUID.randomUUID().toString();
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
