/*
 * Builds the complaint payload for a reply as a JSON string, returned through getUrl. appId and
 * replyId come from the setters, while scene ids, service type and home country are filled in at
 * call time.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyComplainData extends WebUrlHolder {
    private static final long serialVersionUID = 377931536058421296L;

    private String replyId;

    private String appId;

    public ReplyComplainData() {
    }

    @Override
    public String getUrl() {
        // Shape: appId, sceneId 3, subSceneId 11 and additionalContext holding replyId,
        // serviceType and countryCode; org.json drops a key whose value is null, so unset ids are
        // simply missing.
        JSONObject complainObj = new JSONObject();
        try {
            complainObj.put("appId", appId);
            complainObj.put("sceneId", "3");
            complainObj.put("subSceneId", "11");
            JSONObject additionContext = new JSONObject();
            additionContext.put("replyId", replyId);
            additionContext.put("serviceType", AppFrameworkUtils.getServiceType(null));
            additionContext.put("countryCode", UserSession.getInstance().getHomeCountry());
            complainObj.put("additionalContext", additionContext);
            return complainObj.toString();
        } catch (JSONException e) {
            AppCommentType.INSTANCE.e("ReplyComplainExtraData", "reportJson JSONException");
            // Callers get an empty string when building fails.
            return "";
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }
}
