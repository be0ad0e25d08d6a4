// Stand-in for HMS Core's HuaweiIdAuthManager: the older ID sign-in API over the device-local
// account of AccountAuthManager.
package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.LocalAccountStore;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONException;

public final class HuaweiIdAuthManager {
    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new LocalService(context, params);
    }

    private static Task<AuthHuaweiId> toTask(AuthAccount account, Status failure) {
        TaskCompletionSource<AuthHuaweiId> source = new TaskCompletionSource<>();
        try {
            if (account != null) {
                source.setResult(AuthHuaweiId.from(account));
            } else {
                source.setException(new ApiException(failure));
            }
        } catch (JSONException e) {
            source.setException(new ApiException(new Status(AccountAuthManager.SIGN_IN_CANCELLED, e.getMessage())));
        }
        return source.getTask();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        AccountAuthResult result = AccountAuthManager.readSignInResult(data);
        return toTask(result.getStatus().getStatusCode() == 0 ? result.getAccount() : null, result.getStatus());
    }

    private static final class LocalService implements HuaweiIdAuthService {
        private final Context context;
        private final HuaweiIdAuthParams params;
        private String subAppId;

        LocalService(Context context, HuaweiIdAuthParams params) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.params = params == null ? HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM : params;
        }

        @Override
        public Task<AuthHuaweiId> silentSignIn() {
            // Signs in from the account stored on the device, with no HMS Core call; with none
            // stored it fails with SIGN_IN_REQUIRED.
            return toTask(LocalAccountStore.signedIn(context),
                new Status(AccountAuthManager.SIGN_IN_REQUIRED, "sign in required"));
        }

        @Override
        public Task<Void> signOut() {
            LocalAccountStore.signOut(context);
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.setResult(null);
            return source.getTask();
        }

        @Override
        public void setSubAppId(String id) throws ApiException {
            if (id == null || id.isEmpty()) {
                throw new ApiException(new Status(AccountAuthManager.INVALID_APP_ID, "empty sub app id"));
            }
            subAppId = id;
        }

        @Override
        public Intent getSignInIntent() {
            // Builds the sign-in page through AccountAuthManager with the asked scopes and the sub
            // app id, which is null until setSubAppId succeeds.
            return AccountAuthManager.signInIntent(context, params.getRequestScopeList(), subAppId);
        }
    }
}
