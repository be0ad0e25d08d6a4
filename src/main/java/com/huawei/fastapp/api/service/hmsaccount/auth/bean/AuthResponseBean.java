/*
 * Parses the reply to a scope request into a status code, a flat permission list and a certificate
 * fingerprint. parseResponse reads the JSON body first and only then looks up the NSP_STATUS
 * header in the headers map. A non-zero status is stored and nothing else is read, while a missing
 * or "0" status leads to reading scopes and certFingerprint.
 */
package com.huawei.fastapp.api.service.hmsaccount.auth.bean;

import android.text.TextUtils;

import com.huawei.fastapp.api.service.hmsaccount.http.bean.ResponseBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthResponseBean extends ResponseBean {
    private static final String TAG = "AuthResponseBean";

    private static final String HEAD_STATUS = "NSP_STATUS";

    /**
     * Stays -1 when the body is empty or not valid JSON, whatever the header says, or when the
     * header is non-zero but not an integer.
     */
    private int statusCode = -1;

    /**
     * Null until a success reply carries a scopes array.
     */
    private List<String> permissionList;

    private String certificate;

    @Override
    public String[] getHeaders() {
        return new String[]{HEAD_STATUS};
    }

    public String getCertificate() {
        return certificate;
    }

    public List<String> getPermissionList() {
        return permissionList;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void parseResponse(String responseStr, Map<String, String> headers) {
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }
        FastLogUtils.d(TAG, "getAuthFromGw responseStr" + responseStr);
        JSONObject resultObj;
        try {
            resultObj = new JSONObject(responseStr);
        } catch (JSONException e) {
            FastLogUtils.e(TAG, "resultObj JSONException");
            return;
        }
        String nspStatus = headers.get(HEAD_STATUS);
        // Header "102" gives status 102 and "abc" gives -1; an absent, empty or "0" header counts
        // as success.
        if (!TextUtils.isEmpty(nspStatus) && !"0".equals(nspStatus)) {
            try {
                setStatusCode(Integer.parseInt(nspStatus));
            } catch (NumberFormatException e) {
                setStatusCode(-1);
            }
        } else {
            setStatusCode(0);
            JSONArray jsonArray = resultObj.optJSONArray("scopes");

            try {
                if (jsonArray != null) {
                    List<String> permissionList = new ArrayList<>();
                    int leng = jsonArray.length();
                    // Flattens the permissions of every scope in order: scopes
                    // [{permissions:[a,b]},{permissions:[c]}] give [a, b, c]. Entries that are not
                    // objects, or that lack a permissions array, are skipped.
                    for (int index = 0; index < leng; index++) {
                        JSONObject object = jsonArray.optJSONObject(index);
                        if (object != null) {
                            JSONArray permissionArray = object.optJSONArray("permissions");
                            if (permissionArray != null) {
                                int permissionLeng = permissionArray.length();
                                for (int i = 0; i < permissionLeng; i++) {
                                    permissionList.add(permissionArray.getString(i));
                                }
                            }
                        }
                    }
                    // Set only after the whole loop, so a JSONException from getString leaves the
                    // list null and also skips the certificate step below.
                    setPermissionList(permissionList);
                }
                String certificateFingerprint = resultObj.optString("certFingerprint");
                if (!TextUtils.isEmpty(certificateFingerprint)) {
                    setCertificate(certificateFingerprint);
                }
            } catch (JSONException e) {
                FastLogUtils.e(TAG, "jsonArray JSONException");
            }
        }
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
