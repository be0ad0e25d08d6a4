// Stand-in for HMS Core's HuaweiIdAuthParams: what an ID sign-in asks for, a list of scopes that
// the caller may still change.
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM =
        new HuaweiIdAuthParams(Collections.singletonList(new Scope("openid")));
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME =
        new HuaweiIdAuthParams(Collections.singletonList(new Scope("https://www.huawei.com/auth/games")));

    private final List<Scope> scopes;

    HuaweiIdAuthParams(List<Scope> scopes) {
        this.scopes = new ArrayList<>(scopes);
    }

    public List<Scope> getRequestScopeList() {
        return scopes;
    }
}
