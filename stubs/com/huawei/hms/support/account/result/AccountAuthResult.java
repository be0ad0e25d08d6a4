// Stand-in for HMS Core's AccountAuthResult: the outcome of a sign-in, a Status and (when it
// succeeded) the account, as JSON in the sign-in activity's result.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status = new Status(-1, "no result");
    private AuthAccount account;

    public AccountAuthResult() {
    }

    public AccountAuthResult(Status status, AuthAccount account) {
        this.status = status;
        this.account = account;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        status = new Status(o.getInt("statusCode"), o.optString("statusMessage", null));
        JSONObject a = o.optJSONObject("account");
        account = a == null ? null : AuthAccount.fromJson(a.toString());
        return this;
    }

    public String toJson() throws JSONException {
        JSONObject o = new JSONObject().put("statusCode", status.getStatusCode()).put("statusMessage", status.getStatusMessage());
        if (account != null) {
            o.put("account", account.toJsonObject());
        }
        return o.toString();
    }
}
