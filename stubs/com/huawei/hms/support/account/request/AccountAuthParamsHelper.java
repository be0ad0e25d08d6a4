// Stand-in for HMS Core's AccountAuthParamsHelper: builds AccountAuthParams, one asked-for item
// (a scope) at a time.
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Gathers scopes in a LinkedHashSet, where each setter adds one scope URI. The no-argument
 * constructor starts with "openid", and createParams passes the scopes and the game flag on.
 */
public class AccountAuthParamsHelper {
    private final Set<Scope> scopes = new LinkedHashSet<>();
    private boolean game;

    public AccountAuthParamsHelper() {
        scopes.add(new Scope("openid"));
    }

    public AccountAuthParamsHelper(AccountAuthParams params) {
        scopes.addAll(params.getRequestScopeList());
        game = params.isGame();
    }

    private AccountAuthParamsHelper add(String scope) {
        scopes.add(new Scope(scope));
        return this;
    }

    public AccountAuthParamsHelper setId() {
        return add("openid");
    }

    public AccountAuthParamsHelper setUid() {
        return add("uid");
    }

    public AccountAuthParamsHelper setProfile() {
        return add("profile");
    }

    public AccountAuthParamsHelper setIdToken() {
        return add("idtoken");
    }

    public AccountAuthParamsHelper setAccessToken() {
        return add("accesstoken");
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        return add("authorizationcode");
    }

    public AccountAuthParamsHelper setScopeList(List<Scope> scopeList) {
        if (scopeList != null) {
            scopes.addAll(scopeList);
        }
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(scopes, game);
    }
}
