// Stand-in for HMS Core's AuthHuaweiId: the signed-in account of the older ID sign-in API, the
// same device-local account as AuthAccount.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.feature.result.AbstractAuthAccount;

import org.json.JSONException;

public class AuthHuaweiId extends AbstractAuthAccount {
    public static AuthHuaweiId from(AbstractAuthAccount account) throws JSONException {
        AuthHuaweiId id = new AuthHuaweiId();
        id.readJsonObject(account.toJsonObject());
        return id;
    }
}
