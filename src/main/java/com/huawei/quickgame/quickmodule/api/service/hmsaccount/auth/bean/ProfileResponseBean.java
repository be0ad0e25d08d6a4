/*
 * Parses a user profile reply into a status code plus open id, union id, display name, picture URL
 * and mobile number. The status is read from the NSP_STATUS header that getHeaders names. The
 * profile values come from the JSON body, and only when that status means success. The getters
 * then expose what parseResponse stored through the setters.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.bean.ResponseBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponseBean extends ResponseBean {
    private static final String HEAD_STATUS = "NSP_STATUS";
    private static final String TAG = "ProfileResponseBean";
    private String displayName;
    private String headPictureURL;
    private String mobileNumber;
    private String openId;
    /**
     * Remains -1 for an empty or unparsable body, since parseResponse returns before setting it.
     */
    private int statusCode = -1;
    private String unionId;

    public String getDisplayName() {
        return this.displayName;
    }

    public String getHeadPictureURL() {
        return this.headPictureURL;
    }

    @Override
    public String[] getHeaders() {
        return new String[]{HEAD_STATUS};
    }

    public String getMobileNumber() {
        return this.mobileNumber;
    }

    public String getOpenId() {
        return this.openId;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getUnionId() {
        return this.unionId;
    }

    @Override
    public void parseResponse(String response, Map<String, String> map) {
        int code;
        if (!TextUtils.isEmpty(response)) {
            FastLogUtils.d(TAG, "getProfileFromGw responseStr" + response);
            JSONObject resultObject;
            try {
                resultObject = new JSONObject(response);
            } catch (JSONException e) {
                FastLogUtils.e(TAG, "resultObj JSONException");
                return;
            }
            String status = map.get(HEAD_STATUS);
            // An empty or missing header is treated as success, the same as "0".
            if (TextUtils.isEmpty(status) || "0".equals(status)) {
                setStatusCode(0);
                // Prefers openID and falls back to open_id, so the same parser can read replies to
                // both OpenidRequestBean and ProfileRequestBean.
                String openIdValue = resultObject.optString("openID");
                if (TextUtils.isEmpty(openIdValue)) {
                    openIdValue = resultObject.optString("open_id");
                }
                String headPicture = resultObject.optString("headPictureURL");
                // optString returns an empty string for a missing key, so absent values overwrite
                // the fields with "" rather than leaving them null.
                String name = resultObject.optString("displayName");
                String mobile = resultObject.optString("mobileNumber");
                setDisplayName(name);
                setHeadPictureURL(headPicture);
                setMobileNumber(mobile);
                setOpenId(openIdValue);
                setUnionId(resultObject.optString("union_id"));
                // Returning here skips the status parsing below, which only applies to headers
                // that do not mean success.
                return;
            }
            // A numeric header becomes the code, so "6" gives 6; anything unparsable gives -1.
            try {
                code = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                code = -1;
            }
            setStatusCode(code);
        }
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHeadPictureURL(String headPictureURL) {
        this.headPictureURL = headPictureURL;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
