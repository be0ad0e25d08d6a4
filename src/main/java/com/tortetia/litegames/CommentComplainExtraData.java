/*
 * getUrl serialises a comment-complaint request as JSON text rather than a URL. It combines the
 * stored app and comment ids with fixed scene ids and the current service type and home country.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentComplainExtraData extends WebUrlHolder {

    /**
     * Fixed serialization id, so serialized forms stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 7239349480146792590L;

    private String appId;
    private String commentId;

    /**
     * The result has the shape
     * {"appId","sceneId":"3","subSceneId":"10","additionalContext":{"commentId","serviceType","countryCode"}}.
     * A null id is left out, because org.json put with a null value removes the key. On
     * JSONException the method returns "".
     */
    @Override
    public String getUrl() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("sceneId", "3");
            jsonObject.put("subSceneId", "10");
            JSONObject context = new JSONObject();
            context.put("commentId", commentId);
            context.put("serviceType", AppFrameworkUtils.getServiceType(null));
            context.put("countryCode", UserSession.getInstance().getHomeCountry());
            jsonObject.put("additionalContext", context);
        } catch (JSONException e) {
            AppCommentType.INSTANCE.e("CommentComplainExtraData", "reportJson JSONException");
            return "";
        }
        return jsonObject.toString();
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
