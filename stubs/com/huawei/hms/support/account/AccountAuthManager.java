// Stand-in for HMS Core's AccountAuthManager: gives sign-in services and reads the result of the
// sign-in page. Accounts are device-local (see LocalAccountStore).
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hands out a device-local sign-in service instead of one backed by HMS Core, and the accountType
 * argument is ignored. silentSignIn re-signs the stored account with its held scopes plus the
 * requested ones, or fails with 2002 when none is stored. getSignInIntent starts
 * LocalSignInActivity with the scope URIs and any sub app id. parseAuthResultFromIntent succeeds
 * only on status 0 with an account. A missing or unparsable result becomes status 2012. The
 * returned tasks are already complete when handed back.
 */
public final class AccountAuthManager {
    /** Status code of a silent sign-in while no account is signed in. */
    public static final int SIGN_IN_REQUIRED = 2002;
    /** Status code of a sign-in page that gave no result (cancelled). */
    public static final int SIGN_IN_CANCELLED = 2012;
    /** Status code of an empty sub app id. */
    public static final int INVALID_APP_ID = 2003;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new LocalAccountAuthService(context, params);
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params, int accountType) {
        return new LocalAccountAuthService(context, params);
    }

    /** The intent of the local sign-in page asking for scopes. */
    public static Intent signInIntent(Context context, Iterable<Scope> scopes, String subAppId) {
        ArrayList<String> list = new ArrayList<>();
        for (Scope s : scopes) {
            list.add(s.getScopeUri());
        }
        Intent intent = new Intent(context, LocalSignInActivity.class).putStringArrayListExtra(LocalSignInActivity.EXTRA_SCOPES, list);
        if (subAppId != null) {
            intent.putExtra("subAppId", subAppId);
        }
        return intent;
    }

    /** The result of the local sign-in page; a missing or malformed one is a cancelled sign-in. */
    public static AccountAuthResult readSignInResult(Intent data) {
        String json = data == null ? null : new SafeIntent(data).getStringExtra(LocalSignInActivity.EXTRA_RESULT);
        if (json != null && !json.isEmpty()) {
            try {
                return new AccountAuthResult().fromJson(json);
            } catch (JSONException e) {
                // falls through to a cancelled sign-in
            }
        }
        return new AccountAuthResult(new Status(SIGN_IN_CANCELLED, "sign in cancelled"), null);
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        TaskCompletionSource<AuthAccount> source = new TaskCompletionSource<>();
        AccountAuthResult result = readSignInResult(data);
        if (result.getStatus().getStatusCode() == 0 && result.getAccount() != null) {
            source.setResult(result.getAccount());
        } else {
            source.setException(new ApiException(result.getStatus()));
        }
        return source.getTask();
    }

    private static final class LocalAccountAuthService implements AccountAuthService {
        private final Context context;
        private final AccountAuthParams params;
        private String subAppId;

        LocalAccountAuthService(Context context, AccountAuthParams params) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.params = params == null ? AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM : params;
        }

        @Override
        public Task<AuthAccount> silentSignIn() {
            TaskCompletionSource<AuthAccount> source = new TaskCompletionSource<>();
            AuthAccount account = LocalAccountStore.signedIn(context);
            if (account != null) {
                // The signed-in account with the scopes these params ask for too: a fresh
                // authorization code when they ask for one.
                Set<Scope> scopes = new LinkedHashSet<>(account.getAuthorizedScopes());
                scopes.addAll(params.getRequestScopeList());
                source.setResult(LocalAccountStore.signIn(context, scopes));
            } else {
                source.setException(new ApiException(new Status(SIGN_IN_REQUIRED, "sign in required")));
            }
            return source.getTask();
        }

        @Override
        public Task<Void> signOut() {
            LocalAccountStore.signOut(context);
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setResult(null);
            return source.getTask();
        }

        @Override
        public void setSubAppId(String subAppId) throws ApiException {
            if (subAppId == null || subAppId.isEmpty()) {
                throw new ApiException(new Status(INVALID_APP_ID, "empty sub app id"));
            }
            this.subAppId = subAppId;
        }

        @Override
        public Intent getSignInIntent() {
            return signInIntent(context, params.getRequestScopeList(), subAppId);
        }

        @Override
        public Intent getIndependentSignInIntent(String scope) {
            ArrayList<Scope> scopes = new ArrayList<>(params.getRequestScopeList());
            if (scope != null && !scope.isEmpty()) {
                scopes.add(new Scope(scope));
            }
            return signInIntent(context, scopes, subAppId);
        }
    }
}
