package com.tortetia.litegames;

import com.huawei.appgallery.share.ShareLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Despite the getUrl name, the result is a JSON object. appId, sceneId and subSceneId sit at the
 * top level, and contentTitle and contentId sit under "additionalContext".
 */
public class VideoComplainExtraData extends WebUrlHolder {
    private static final long serialVersionUID = -1315048500130987115L;
    private String appId;
    private String sceneId;
    private String subSceneId;
    private String contentTitle;
    private String contentId;

    @Override
    public String getUrl() {
        // org.json removes a key whose value is null, so unset fields are simply absent from the
        // output.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("appId", this.appId);
            jSONObject.put("sceneId", this.sceneId);
            jSONObject.put("subSceneId", this.subSceneId);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("contentTitle", this.contentTitle);
            jSONObject2.put("contentId", this.contentId);
            jSONObject.put("additionalContext", jSONObject2);
            return jSONObject.toString();
        } catch (JSONException unused) {
            // On JSONException an empty string is returned instead of partial JSON.
            ShareLog.LOG.e("VideoComplainExtraData", "reportJson JSONException");
            return "";
        }
    }

    public void setAppId(String str) {
        this.appId = str;
    }

    public void setContentId(String str) {
        this.contentId = str;
    }

    public void setContentTitle(String str) {
        this.contentTitle = str;
    }

    public void setSceneId(String str) {
        this.sceneId = str;
    }

    public void setSubSceneId(String str) {
        this.subSceneId = str;
    }
}
