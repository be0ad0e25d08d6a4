/*
 * Parses the scope lookup reply into a status code, a flat permission list and a certificate
 * fingerprint. The status comes from the NSP_STATUS header, which is the one name getHeaders
 * reports, and the other values come from the JSON body. parseResponse fills the fields through
 * the setters, and the getters read them afterwards.
 */
package com.huawei.quickgame.quickmodule.api.service.hmsaccount.auth.bean;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.service.hmsaccount.http.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthResponseBean extends ResponseBean {
    private static final String HEAD_STATUS = "NSP_STATUS";
    private static final String TAG = "AuthResponseBean";
    private String certificate;
    private List<String> permissionList;
    /**
     * Stays -1 when the body is empty or is not valid JSON, because parseResponse returns before
     * it touches this field.
     */
    private int statusCode = -1;

    public String getCertificate() {
        return this.certificate;
    }

    @Override
    public String[] getHeaders() {
        return new String[]{HEAD_STATUS};
    }

    public List<String> getPermissionList() {
        return this.permissionList;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public void parseResponse(String response, Map<String, String> map) {
        if (!TextUtils.isEmpty(response)) {
            FastLogUtils.d(TAG, "getAuthFromGw responseStr" + response);
            JSONObject resultObject;
            try {
                resultObject = new JSONObject(response);
            } catch (JSONException e) {
                FastLogUtils.e(TAG, "resultObj JSONException");
                return;
            }
            String status = map.get(HEAD_STATUS);
            // A missing or empty header counts as success, just like "0".
            if (TextUtils.isEmpty(status) || "0".equals(status)) {
                setStatusCode(0);
                JSONArray scopes = resultObject.optJSONArray("scopes");
                try {
                    if (scopes != null) {
                        List<String> permissions = new ArrayList<>();
                        int length = scopes.length();
                        // Flattens every permissions array of every scope, in order. For example,
                        // scopes [{permissions:[a,b]},{permissions:[c]}] gives [a,b,c]. Entries
                        // that are not objects, or that have no permissions array, are skipped.
                        for (int i = 0; i < length; i++) {
                            JSONObject scope = scopes.optJSONObject(i);
                            if (scope != null) {
                                JSONArray scopePermissions = scope.optJSONArray("permissions");
                                if (scopePermissions != null) {
                                    int permissionCount = scopePermissions.length();
                                    for (int j = 0; j < permissionCount; j++) {
                                        permissions.add(scopePermissions.getString(j));
                                    }
                                }
                            }
                        }
                        setPermissionList(permissions);
                    }
                    // optString yields an empty string when the key is absent, so in that case
                    // certificate keeps its previous value.
                    String certFingerprint = resultObject.optString("certFingerprint");
                    if (!TextUtils.isEmpty(certFingerprint)) {
                        setCertificate(certFingerprint);
                    }
                } catch (JSONException e) {
                    FastLogUtils.e(TAG, "jsonArray JSONException");
                }
            } else {
                try {
                    // Any other header value is parsed as the code, so "401" gives 401, and a
                    // non-numeric value falls back to -1.
                    setStatusCode(Integer.parseInt(status));
                } catch (NumberFormatException e) {
                    setStatusCode(-1);
                }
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
