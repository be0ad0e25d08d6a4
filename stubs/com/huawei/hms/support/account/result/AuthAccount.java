// Stand-in for HMS Core's AuthAccount: a signed-in account (see AbstractAuthAccount), read from
// and written to JSON.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;

public class AuthAccount extends AbstractAuthAccount {
    public static AuthAccount fromJson(String json) throws JSONException {
        AuthAccount account = new AuthAccount();
        account.readJsonObject(new JSONObject(json));
        return account;
    }

    public String toJson() throws JSONException {
        return toJsonObject().toString();
    }

    /**
     * A one-time code for the account: its id, name and country with a random nonce, as JSON in
     * URL-safe Base64, which the store server's stand-in turns into a session.
     */
    private static String authorizationCode(AuthAccount account) {
        try {
            String json = new JSONObject().put("uid", account.uid).put("displayName", account.displayName)
                .put("country", account.countryCode).put("nonce", UUID.randomUUID().toString()).toString();
            return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A device-local account with the given id, country and granted scopes; with the
     * "authorizationcode" scope it carries an authorization code.
     */
    public static AuthAccount createLocal(String id, String displayName, String countryCode, String ageRange,
            Set<Scope> scopes) {
        AuthAccount account = new AuthAccount();
        account.uid = id;
        account.openId = "local-" + id;
        account.unionId = "local-" + id;
        account.displayName = displayName;
        account.serviceCountryCode = countryCode;
        account.countryCode = countryCode;
        account.ageRange = ageRange;
        account.authorizedScopes.addAll(scopes);
        if (scopes.contains(new Scope("authorizationcode"))) {
            account.authorizationCode = authorizationCode(account);
        }
        return account;
    }
}
