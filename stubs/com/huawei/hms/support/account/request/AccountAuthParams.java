// Stand-in for HMS Core's AccountAuthParams: what a sign-in asks for (identifiers, profile,
// tokens, scopes).
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps an unmodifiable copy of the scopes in their given order, plus a game flag. toJson writes
 * the scope URIs under "scopes" and the flag under "game".
 */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM =
        new AccountAuthParams(Collections.singleton(new Scope("openid")), false);
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME =
        new AccountAuthParams(Collections.singleton(new Scope("https://www.huawei.com/auth/games")), true);

    private final Set<Scope> scopes;
    private final boolean game;

    AccountAuthParams(Set<Scope> scopes, boolean game) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
        this.game = game;
    }

    public Set<Scope> getRequestScopeList() {
        return scopes;
    }

    boolean isGame() {
        return game;
    }

    public String toJson() throws JSONException {
        JSONArray list = new JSONArray();
        for (Scope s : scopes) {
            list.put(s.getScopeUri());
        }
        return new JSONObject().put("scopes", list).put("game", game).toString();
    }
}
