package com.tortetia.litegames;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Gives the client for the account kit's independent authorization page: the page is opened with
 * the caller's access token and app id, and its result read back as an account.
 */
public final class AuthApiProvider {
    private AuthApiProvider() {
    }

    public static Client getClient(Activity activity) {
        return new Client(activity);
    }

    /**
     * Independent authorization for one activity.
     */
    public static final class Client {
        private static final String EXTRA_ACCESS_TOKEN = "accessToken";

        private final Activity activity;

        Client(Activity activity) {
            this.activity = activity;
        }

        /**
         * The intent of the authorization page for the app, carrying the access token.
         */
        public Intent createIntent(String accessToken, String appId) {
            Intent intent = AccountAuthManager.signInIntent(activity,
                AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM.getRequestScopeList(), appId);
            intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
            return intent;
        }

        /**
         * The account the page returned; the task fails when the page was cancelled.
         */
        public Task<AuthAccount> parseResult(Intent data) {
            return AccountAuthManager.parseAuthResultFromIntent(data);
        }
    }
}
