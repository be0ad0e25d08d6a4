// Stand-in for HMS Core's HuaweiIdAuthParamsHelper: builds HuaweiIdAuthParams, one asked-for
// item (a scope) at a time.
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects scope strings into a list, keeping each one once, and createParams copies that list
 * into a new HuaweiIdAuthParams.
 */
public class HuaweiIdAuthParamsHelper {
    private final List<Scope> scopes = new ArrayList<>();

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        scopes.addAll(params.getRequestScopeList());
    }

    private HuaweiIdAuthParamsHelper add(String uri) {
        Scope scope = new Scope(uri);
        if (!scopes.contains(scope)) {
            scopes.add(scope);
        }
        return this;
    }

    public HuaweiIdAuthParamsHelper setId() {
        return add("openid");
    }

    public HuaweiIdAuthParamsHelper setUid() {
        return add("uid");
    }

    public HuaweiIdAuthParamsHelper setProfile() {
        return add("profile");
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        return add("accesstoken");
    }

    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        return add("authorizationcode");
    }

    public HuaweiIdAuthParamsHelper setScopeList(List<Scope> scopeList) {
        if (scopeList != null) {
            for (Scope s : scopeList) {
                add(s.getScopeUri());
            }
        }
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(scopes);
    }
}
