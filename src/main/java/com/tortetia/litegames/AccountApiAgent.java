/*
 * Builds account-authorization services for sign-in in three ways, all through one private
 * builder. The quick-login path takes its service from GameLoginService. The other paths assemble
 * authorization parameters, usually with a country scope, then bind the game's sub-app ID when one
 * is given.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

public class AccountApiAgent {
    /**
     * Picks the service source by isQuickLogin, then binds gameAppId as the sub-app ID while
     * findGameAppId is true. A failed bind is only logged as a warning, and the unbound service is
     * still returned.
     */
    private static AccountAuthService buildAccountService(@NonNull Activity activity, String gameAppId, boolean isQuickLogin, boolean withoutCountryScope) {
        AntiAddictionProcessorType.INSTANCE.i("AccountApiAgent", "gameAppId:" + gameAppId + ",isQuickLogin:" + isQuickLogin);
        AccountAuthService accountService;
        // Starts true, so the quick-login path always tries to bind gameAppId; only the parameter
        // path can clear it.
        boolean findGameAppId = true;
        if (isQuickLogin) {
            accountService = GameLoginService.getAccountAuthService(activity);
        } else {
            List<Scope> scopeList = new ArrayList<>();
            // The country scope is requested unless the caller opts out, as getQuickLoginService
            // always does.
            if (!withoutCountryScope) {
                scopeList.add(new Scope("https://www.huawei.com/auth/account/country"));
            }
            // A null or empty gameAppId selects the plain default parameters and skips sub-app
            // binding; a non-empty one selects the game defaults.
            findGameAppId = !TextUtils.isEmpty(gameAppId);
            AccountAuthParams mParams = findGameAppId ? AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME
                    : AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM;
            AccountAuthParamsHelper helper = new AccountAuthParamsHelper(mParams);
            // Besides the scopes, the helper is also asked to include the account ID in the
            // request.
            helper.setScopeList(scopeList).setId();
            AccountAuthParams authParams = helper.createParams();
            accountService = AccountAuthManager.getService(activity, authParams);
        }
        if (findGameAppId) {
            try {
                accountService.setSubAppId(gameAppId);
                AntiAddictionProcessorType.INSTANCE.i("AccountApiAgent", "setSubAppId success : " + gameAppId);
            } catch (ApiException e) {
                AntiAddictionProcessorType.INSTANCE.w("AccountApiAgent", "getAccountClient setSubAppId failed");
            }
        }

        return accountService;
    }

    /**
     * Always passes withoutCountryScope as true, so when isQuickLogin is false the parameters
     * carry no country scope.
     */
    public static AccountAuthService getQuickLoginService(Activity activity, String gameAppId, boolean isQuickLogin) {
        return buildAccountService(activity, gameAppId, isQuickLogin, true);
    }

    /**
     * With no game app ID, the plain defaults plus the country scope are used and no sub-app ID is
     * set.
     */
    public static AccountAuthService getDefaultAccountService(Activity activity) {
        return buildAccountService(activity, null, false, false);
    }

    /**
     * Like the default service, but uses the game defaults and binds a sub-app ID when gameAppId
     * is non-empty.
     */
    public static AccountAuthService getGameAccountService(Activity activity, String gameAppId) {
        return buildAccountService(activity, gameAppId, false, false);
    }
}
