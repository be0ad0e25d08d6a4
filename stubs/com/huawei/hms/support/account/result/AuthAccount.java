// Stand-in for HMS Core's AuthAccount: a signed-in account (see AbstractAuthAccount), read from
// and written to JSON.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class AuthAccount extends AbstractAuthAccount {
    public static AuthAccount fromJson(String json) throws JSONException {
        AuthAccount account = new AuthAccount();
        account.readJsonObject(new JSONObject(json));
        return account;
    }

    public String toJson() throws JSONException {
        return toJsonObject().toString();
    }

    /** A device-local account with the given id, country and granted scopes. */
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
        return account;
    }
}
