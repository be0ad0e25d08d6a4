package com.huawei.fastapp.app.favorite.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.foundation.store.bean.spilt.DeviceSpec;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;

import java.util.UUID;

/**
 * Request for the app stream
 */
public class AppStreamReq extends BaseRequestBean {
    /**
     * Registered with AppStreamResp below, so replies to this method are parsed into that class.
     * The string is sent exactly as written.
     */
    public static final String API_METHOD = "client.appSteam";
    /**
     * A value for setScene; scene stays null unless a caller sets it.
     */
    public static final String MINI_GAME_STREAM_SCENE = "mini_game_stream";

    static {
        // Runs once, when the class is first loaded, before any instance can be sent.
        ServerReqRegister.registerResponse(API_METHOD, AppStreamResp.class);
    }

    @NetworkTransmission
    private String tranId;
    @NetworkTransmission
    private String appId;
    @NetworkTransmission
    private String scene;
    /**
     * reqPageNum and maxResults stay 0 unless they are set.
     */
    @NetworkTransmission
    private int reqPageNum;
    @NetworkTransmission
    private int maxResults;
    @NetworkTransmission
    private DeviceSpec deviceSpecParams;



    /**
     * Each request gets its own random tranId; reusing an instance reuses its id.
     */
    public AppStreamReq() {
        setMethod_(API_METHOD);
        this.tranId = UUID.randomUUID().toString();
    }

    /**
     * Same as calling the constructor.
     */
    public static AppStreamReq newInstance() {
        return new AppStreamReq();
    }

    /**
     * get app id
     *
     * @return app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * get device spec params
     *
     * @return DeviceSpec
     */
    public DeviceSpec getDeviceSpecParams() {
        return deviceSpecParams;
    }

    /**
     * get max results
     *
     * @return max results
     */
    public int getMaxResults() {
        return maxResults;
    }

    /**
     * get the request page number
     *
     * @return request page number
     */
    public int getReqPageNum() {
        return reqPageNum;
    }

    /**
     * get the request scene
     *
     * @return request scene
     */
    public String getScene() {
        return scene;
    }

    /**
     * set app id
     *
     * @param appId app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * set device spec params
     *
     * @param deviceSpecParams DeviceSpec
     */
    public void setDeviceSpecParams(DeviceSpec deviceSpecParams) {
        this.deviceSpecParams = deviceSpecParams;
    }

    /**
     * set max results
     *
     * @param maxResults max results
     */
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * set the request page number
     *
     * @param reqPageNum request page number
     */
    public void setReqPageNum(int reqPageNum) {
        this.reqPageNum = reqPageNum;
    }

    /**
     * set the request scene
     *
     * @param scene request scene
     */
    public void setScene(String scene) {
        this.scene = scene;
    }
}
