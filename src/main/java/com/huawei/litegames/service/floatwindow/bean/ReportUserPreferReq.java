/*
 * Request bean that reports to the "server.uc" target whether the user likes an app and, for a
 * dislike, why. The static block registers BaseResponseBean as the response type for its method
 * when the class loads. createPreferReq returns a request flagged as a like. setUnlikeReasons
 * turns a list of UnlikeReason into the JSON array string held in unlikeReasons.
 */
package com.huawei.litegames.service.floatwindow.bean;

import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.tortetia.litegames.AppLogger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用喜好度上报接口
 */
public class ReportUserPreferReq extends BaseRequestBean {

    public static final String API_METHOD = "client.user.reportUserPrefer";

    /**
     * 不喜欢的原因
     */
    public static final int UNLIKE_REASON_TAG = 1;
    /**
     * 不喜欢标记
     */
    public static final int DIS_PREFER_FLAG = 0;
    /**
     * 喜欢标记
     */
    private static final int PREFER_FLAG = 1;

    static {
        ServerReqRegister.registerResponse(API_METHOD, BaseResponseBean.class);
    }

    @NetworkTransmission
    private String appid;

    /**
     * 上报tag
     */
    @NetworkTransmission
    private String tag;

    @NetworkTransmission
    private String kindId;

    @NetworkTransmission
    private int prefer;

    /**
     * 详细不喜欢的原因
     */
    @NetworkTransmission
    private Integer reason = null;

    /**
     * 原因集合
     */
    @NetworkTransmission
    private String unlikeReasons;

    /**
     * Every instance carries the method name and target server. prefer defaults to 0, the same
     * value as DIS_PREFER_FLAG, unless createPreferReq or setPrefer changes it.
     */
    public ReportUserPreferReq() {
        setMethod_(API_METHOD);
        targetServer = "server.uc";
    }

    public static ReportUserPreferReq createPreferReq() {
        ReportUserPreferReq req = new ReportUserPreferReq();
        req.setPrefer(PREFER_FLAG);
        return req;
    }

    public String getAppId() {
        return appid;
    }

    public String getKindId() {
        return kindId;
    }

    public int getPrefer() {
        return prefer;
    }

    public Integer getReason() {
        return reason;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public String getUnlikeReasons() {
        return unlikeReasons;
    }

    public void setAppId(String appId) {
        this.appid = appId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public void setPrefer(int prefer) {
        this.prefer = prefer;
    }

    public void setReason(Integer reason) {
        this.reason = reason;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Builds one JSON object per reason holding its unlikeType, and adds unlikeTag only for
     * TYPE_TAGS and TYPE_THIRD_KIND. For example, a TYPE_TAGS reason with tag "rpg" followed by a
     * TYPE_GAME reason gives [{"unlikeType":3,"unlikeTag":"rpg"},{"unlikeType":1}]. A null list
     * yields "[]", a null tag leaves the key out, and a reason whose put throws is logged and left
     * out of the array.
     */
    public void setUnlikeReasons(List<UnlikeReason> reasons) {
        JSONArray jsonArray = new JSONArray();
        if (reasons != null) {
            for (UnlikeReason unlikeReason : reasons) {
                try {
                    JSONObject unlikeJsonObject = new JSONObject();
                    unlikeJsonObject.put("unlikeType", unlikeReason.unlikeType);
                    if (unlikeReason.unlikeType == UnlikeReason.TYPE_TAGS
                            || unlikeReason.unlikeType == UnlikeReason.TYPE_THIRD_KIND) {
                        unlikeJsonObject.put("unlikeTag", unlikeReason.unlikeTag);
                    }
                    jsonArray.put(unlikeJsonObject);
                } catch (JSONException e) {
                    AppLogger2.logError("BaseRequestBean", "setUnlikeReasons JSONException");
                }
            }
        }
        this.unlikeReasons = jsonArray.toString();
    }
}
