/*
 * Holds complaint context for a video, and getUrl serializes it as a JSON string rather than a
 * URL. appId, sceneId and subSceneId sit at the top level, with contentTitle and contentId nested
 * under additionalContext.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.share.ShareLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoComplainExtraData extends WebUrlHolder {
    private static final long serialVersionUID = -1315048500130987115L;
    private String appId;
    private String sceneId;
    private String subSceneId;
    private String contentTitle;
    private String contentId;

    @Override
    public String getUrl() {
        // Example: with appId "a", contentId "c" and the rest unset, the result is
        // {"appId":"a","additionalContext":{"contentId":"c"}}, because putting a null value drops
        // the key.
        JSONObject json = new JSONObject();
        try {
            json.put("appId", this.appId);
            json.put("sceneId", this.sceneId);
            json.put("subSceneId", this.subSceneId);
            JSONObject additionalContext = new JSONObject();
            additionalContext.put("contentTitle", this.contentTitle);
            additionalContext.put("contentId", this.contentId);
            json.put("additionalContext", additionalContext);
            return json.toString();
        } catch (JSONException unused) {
            ShareLog.LOG.e("VideoComplainExtraData", "reportJson JSONException");
            return "";
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSubSceneId(String subSceneId) {
        this.subSceneId = subSceneId;
    }
}
