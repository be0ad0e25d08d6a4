package com.tortetia.litegames;

import com.huawei.appgallery.share.ShareLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Complaint parameters handed to the complaint web page. Like the other complaint data classes,
 * getUrl returns a JSON payload rather than a URL; unset fields are left out of it.
 */
public class ComplainParams extends WebUrlHolder {
    private static final long serialVersionUID = 5326497830263574108L;

    private String typeId;

    private String version;

    private String source;

    private String videoId;

    private String appId;

    @Override
    public String getUrl() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("typeId", typeId);
            jsonObject.put("version", version);
            jsonObject.put("source", source);
            jsonObject.put("videoId", videoId);
            jsonObject.put("appId", appId);
            return jsonObject.toString();
        } catch (JSONException e) {
            ShareLogger.LOGGER.e("ComplainParams", "reportJson JSONException");
            return "";
        }
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
