/*
 * Builds the body that a web view posts to a URL. createPostCommonParams decides by URL type: only
 * internal URLs get the base client parameters plus token and device ID fields, and any other URL
 * gets an empty map. Caller extras are layered beneath those, and the result is serialized as a
 * key=value string, as its UTF-8 bytes, or as a JSON string. Session state and device IDs are read
 * on every call.
 */
package com.huawei.appgallery.agwebview.api.param;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.agwebview.api.WebViewType;
import com.huawei.appgallery.agwebview.whitelist.WebViewDispatcher;
import com.huawei.appgallery.base.os.HwDeviceIdEx;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

public class PostWapParamCreator extends BaseWapParamCreator {
    private static final String TAG = "PostWapParamCreator";

    /**
     * Post-only keys, added for internal URLs on top of the base keys.
     */
    public interface PostParamKey {
        public static final String AG_DEVICE_ID = "AG_deviceId";
        public static final String AG_DEVICE_ID_TYPE = "AG_deviceIdType";
        public static final String AG_OLD_DEVICE_ID_TYPE = "AG_oldDeviceIdType";
        public static final String AG_TOKEN = "AG_token";
        public static final String SESSION_ID = "sessionId";
    }

    /**
     * Common keys win: an extra whose key is already present is skipped, so callers cannot
     * override the token, for example. For an external URL the common map is empty and every extra
     * passes through. A null or empty extras map returns only the common params.
     */
    protected Map<String, String> addCommonPostCommonParams(Context context, String url, Map<String, String> extraParams) {
        Map<String, String> postCommonParams = createPostCommonParams(context, url);
        if (extraParams != null) {
            Set<Entry<String, String>> set = extraParams.entrySet();
            if (set != null && set.size() > 0) {
                Iterator<Entry<String, String>> iterator = set.iterator();
                while (iterator.hasNext()) {
                    Entry<String, String> data = iterator.next();
                    if (!postCommonParams.containsKey(data.getKey())) {
                        postCommonParams.put(data.getKey(), data.getValue());
                    }
                }
            }
        }
        return postCommonParams;
    }

    public String createPostDataString(Context context, String url, Map<String, String> extraParams) {
        return formatPostDataToString(addCommonPostCommonParams(context, url, extraParams));
    }

    /**
     * Empty unless the user is logged in and has a non-empty service token.
     */
    private String getServiceToken() {
        UserSession userSession = UserSession.getInstance();
        if (userSession.isLoginSuccessful() && !TextUtils.isEmpty(userSession.getServiceToken())) {
            return userSession.getServiceToken();
        }
        return "";
    }

    /**
     * Each call builds a new HwDeviceIdEx from the application context. Its id is sent as
     * AG_deviceId, and realType (from getAGDeviceType) as AG_deviceIdType.
     */
    private String getAGDeviceId() {
        return new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext()).getUniqueId().id;
    }

    private String getAGDeviceType() {
        return String.valueOf(new HwDeviceIdEx(ApplicationWrapper.getInstance().getContext()).getUniqueId().realType);
    }

    public byte[] createPostData(Context context, String url) {
        return createPostData(context, url, null);
    }

    /**
     * If encoding fails, a warning is logged and an empty array is returned, so callers never
     * receive null.
     */
    public byte[] createPostData(Context context, String url, Map<String, String> extraParams) {
        String postString = createPostDataString(context, url, extraParams);
        byte[] postByteArray = null;
        try {
            postByteArray = postString.getBytes("UTF-8");
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "get post bytes error");
        }
        if (postByteArray == null) {
            return new byte[0];
        }
        return postByteArray;
    }

    /**
     * Builds the same merged map as the string form. The platform JSONObject removes a key whose
     * value is null, and any failure returns "" instead of partial JSON.
     */
    public String createPostDataJson(Context context, String url, Map<String, String> extraParams) {
        JSONObject postObj;
        Map<String, String> params = addCommonPostCommonParams(context, url, extraParams);
        String postJsonStr = "";
        try {
            postObj = new JSONObject();
            for (Entry<String, String> data : params.entrySet()) {
                postObj.put(data.getKey(), data.getValue());
            }
            postJsonStr = postObj.toString();
        } catch (Exception e) {
            AGWebViewLog.LOG.w(TAG, "createPostDataJoson error");
        }
        return postJsonStr;
    }

    public Map<String, String> createPostCommonParams(Context context, String url) {
        Map<String, String> params = new HashMap<>();
        if (WebViewDispatcher.getUrlType(url) != WebViewType.INTERNAL) {
            return params;
        }
        addOriginalParams(context, params);
        String sessionId = getServiceToken();
        // The same token, or "" when logged out, is sent under both AG_token and sessionId.
        params.put(PostParamKey.AG_TOKEN, sessionId);
        params.put(PostParamKey.SESSION_ID, sessionId);
        if (HiAppLog.isDebug()) {
            HiAppLog.i(TAG, "sessionId is empty: " + TextUtils.isEmpty(sessionId));
        }
        // Prefers the logged-in session's device ID and falls back to the locally derived unique
        // ID when the user is logged out or that ID is empty.
        String deviceId = null;
        if (UserSession.getInstance().isLoginSuccessful()) {
            deviceId = UserSession.getInstance().getDeviceId();
        }
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = getAGDeviceId();
        }
        params.put(PostParamKey.AG_DEVICE_ID, deviceId);
        params.put(PostParamKey.AG_OLD_DEVICE_ID_TYPE, UserSession.getInstance().getDeviceType());
        params.put(PostParamKey.AG_DEVICE_ID_TYPE, getAGDeviceType());
        return params;
    }

    /**
     * Joins pairs as key=value, with '&' between pairs and none trailing, in the map's key
     * iteration order. Nothing is URL-encoded, and a null value is written as "null". For {a=1,
     * b=x y} this gives "a=1&b=x y", possibly in the other order. A null or empty map yields "".
     */
    public String formatPostDataToString(Map<String, String> formattingData) {
        if (formattingData == null) {
            return "";
        }
        String[] keyArray = formattingData.keySet().toArray(new String[formattingData.keySet().size()]);
        int keysCount = keyArray.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keysCount; i++) {
            String key = keyArray[i];
            String value = formattingData.get(key);
            sb.append(key);
            sb.append('=');
            sb.append(value);
            if (i != keysCount - 1) {
                sb.append('&');
            }
        }
        return sb.toString();
    }
}
