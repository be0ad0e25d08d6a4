// Stand-in for HMS Core's AccountAuthService: signs in with the device-local account. Silent
// sign-in succeeds only after the program's own sign-in flow (getSignInIntent, then
// AccountAuthManager.parseAuthResultFromIntent) has signed the account in, and until sign-out.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.feature.service.AuthService;

public interface AccountAuthService extends AuthService {
    /** The signed-in account, or a failure with status 2002 (sign-in required). */
    Task<AuthAccount> silentSignIn();

    Task<Void> signOut();

    /** The app id of the game that signs in through this service; an empty id is refused. */
    void setSubAppId(String subAppId) throws ApiException;

    @Override
    Intent getSignInIntent();

    /** The sign-in page asking for one more scope, for the app id set by setSubAppId. */
    Intent getIndependentSignInIntent(String scope);
}
