/*
 * Produces a JSON string, not a URL, for a complaint request. It holds a fixed appId, sceneId "2"
 * and subSceneId "5", plus an additionalContext object with the appId from setAppId and the
 * service type from AppFrameworkUtils. An empty string is returned if building the JSON throws.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameComplainExtraData extends WebUrlHolder {
    private String appId;

    @Override
    public String getUrl() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", "YOUR_APP_ID");
            json.put("sceneId", "2");
            json.put("subSceneId", "5");
            JSONObject additionalContext = new JSONObject();
            // If setAppId was never called the value is null, and JSONObject.put with null removes
            // the key, so additionalContext then has no appId.
            additionalContext.put("appId", this.appId);
            additionalContext.put("serviceType", AppFrameworkUtils.getServiceType(null));
            json.put("additionalContext", additionalContext);
            return json.toString();
        } catch (JSONException unused) {
            DetailBaseLogger.instance.e("GameComplainExtraData", "reportJson JSONException");
            return "";
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
