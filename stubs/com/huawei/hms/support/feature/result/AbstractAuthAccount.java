// Stand-in for HMS Core's AbstractAuthAccount: the signed-in account's identifiers, profile,
// tokens and granted scopes. Here accounts are local (see AccountAuthService).
package com.huawei.hms.support.feature.result;

import com.huawei.hms.support.api.entity.auth.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Only these fields are held. toJsonObject and readJsonObject copy them to and from JSON: put
 * drops a null field, and optString reads a missing one back as null.
 */
public abstract class AbstractAuthAccount {
    protected String uid;
    protected String openId;
    protected String unionId;
    protected String displayName;
    protected String avatarUriString;
    protected String email;
    protected String accessToken;
    protected String idToken;
    protected String authorizationCode;
    protected String serviceCountryCode;
    protected String countryCode;
    protected String ageRange;
    protected Set<Scope> authorizedScopes = new HashSet<>();

    public String getUid() {
        return uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getServiceCountryCode() {
        return serviceCountryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public Set<Scope> getAuthorizedScopes() {
        return authorizedScopes;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("uid", uid).put("openId", openId).put("unionId", unionId).put("displayName", displayName)
            .put("avatarUri", avatarUriString).put("email", email).put("accessToken", accessToken)
            .put("idToken", idToken).put("authorizationCode", authorizationCode)
            .put("serviceCountryCode", serviceCountryCode).put("countryCode", countryCode).put("ageRange", ageRange);
        JSONArray scopes = new JSONArray();
        for (Scope s : authorizedScopes) {
            scopes.put(s.getScopeUri());
        }
        o.put("scopes", scopes);
        return o;
    }

    protected void readJsonObject(JSONObject o) {
        uid = o.optString("uid", null);
        openId = o.optString("openId", null);
        unionId = o.optString("unionId", null);
        displayName = o.optString("displayName", null);
        avatarUriString = o.optString("avatarUri", null);
        email = o.optString("email", null);
        accessToken = o.optString("accessToken", null);
        idToken = o.optString("idToken", null);
        authorizationCode = o.optString("authorizationCode", null);
        serviceCountryCode = o.optString("serviceCountryCode", null);
        countryCode = o.optString("countryCode", null);
        ageRange = o.optString("ageRange", null);
        authorizedScopes = new HashSet<>();
        JSONArray scopes = o.optJSONArray("scopes");
        for (int i = 0; scopes != null && i < scopes.length(); i++) {
            authorizedScopes.add(new Scope(scopes.optString(i)));
        }
    }
}
