/*
 * Parses a profile or token-info reply into a status code and the user's open id, union id,
 * display name, head picture URL and mobile number. As in the scope reply, parseResponse reads the
 * JSON body first, then the NSP_STATUS header. A non-zero status is stored alone, while a missing
 * or "0" status leads to copying the profile fields.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth.bean;

import android.text.TextUtils;

import com.huawei.fastapp.api.service.hmsaccount.http.bean.ResponseBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileResponseBean extends ResponseBean {
    private static final String TAG = "ProfileResponseBean";

    private static final String HEAD_STATUS = "NSP_STATUS";

    /**
     * Stays -1 when the body is empty or not valid JSON, whatever the header says, or when a
     * non-zero header is not an integer.
     */
    private int statusCode = -1;

    private String displayName;

    private String headPictureURL;

    private String openId;

    private String unionId;

    private String mobileNumber;

    @Override
    public String[] getHeaders() {
        return new String[]{HEAD_STATUS};
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHeadPictureURL() {
        return headPictureURL;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getOpenId() {
        return openId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getUnionId() {
        return unionId;
    }

    @Override
    public void parseResponse(String responseStr, Map<String, String> headers) {
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }
        FastLogUtils.d(TAG, "getProfileFromGw responseStr" + responseStr);
        JSONObject resultObj;
        try {
            resultObj = new JSONObject(responseStr);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "resultObj JSONException");
            return;
        }
        String nspStatus = headers.get(HEAD_STATUS);
        // Header "3" stores 3 and "x" stores -1; an absent, empty or "0" header counts as success.
        if (!TextUtils.isEmpty(nspStatus) && !"0".equals(nspStatus)) {
            try {
                setStatusCode(Integer.parseInt(nspStatus));
            } catch (NumberFormatException e) {
                setStatusCode(-1);
            }
        } else {
            setStatusCode(0);
            // Accepts both key spellings and prefers openID, so a body with only open_id still
            // fills openId.
            String openId = resultObj.optString("openID");
            if (TextUtils.isEmpty(openId)) {
                openId = resultObj.optString("open_id");
            }
            String headPictureURL = resultObj.optString("headPictureURL");
            String displayName = resultObj.optString("displayName");
            String mobileNumber = resultObj.optString("mobileNumber");
            String unionId = resultObj.optString("union_id");
            // optString gives an empty string for a missing key, so on success every field is set,
            // to empty rather than null when the key is absent.
            setDisplayName(displayName);
            setHeadPictureURL(headPictureURL);
            setMobileNumber(mobileNumber);
            setOpenId(openId);
            setUnionId(unionId);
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
