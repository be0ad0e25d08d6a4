package com.tortetia.litegames;

import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameComplainExtraData extends WebUrlHolder {
    private String appId;

    /**
     * Builds the complaint context as a JSON string, not a URL. On JSONException it logs and
     * returns an empty string, never null.
     */
    @Override
    public String getUrl() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("appId", "YOUR_APP_ID");
            jSONObject.put("sceneId", "2");
            jSONObject.put("subSceneId", "5");
            // The game's own id goes in the nested additionalContext, separate from the top-level
            // appId.
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("appId", this.appId);
            jSONObject2.put("serviceType", AppFrameworkUtils.getServiceType(null));
            jSONObject.put("additionalContext", jSONObject2);
            return jSONObject.toString();
        } catch (JSONException unused) {
            DetailBaseLogger.instance.e("GameComplainExtraData", "reportJson JSONException");
            return "";
        }
    }

    public void setAppId(String str) {
        this.appId = str;
    }
}
