// Stand-in for HMS Core's HuaweiIdAuthAPIManager (old ID sign-in API over HuaweiApiClient). The
// HMS Core service is not on this device, so sign-ins answer with status CLIENT_NOT_CONNECTED.
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public final class HuaweiIdAuthAPIManager {
    public static final Api<HuaweiIdAuthParams> HUAWEI_OAUTH_API = new Api<>("HuaweiID.API");
    public static final Scope HUAWEIID_BASE_SCOPE = new Scope("https://www.huawei.com/auth/account/base.profile");

    public static final HuaweiIdAuthAPIService HuaweiIdAuthAPIService = new HuaweiIdAuthAPIService() {
        @Override
        public PendingResult<SignInResult> signInBackend(HuaweiApiClient client) {
            // The client is ignored, while HMS Core would sign in through it.
            return new PendingResult<>(notConnected());
        }

        @Override
        public SignInResult getHwIdSignInResultFromIntent(Intent data) {
            // The intent is not read, so a sign-in page's result is this same failure.
            return notConnected();
        }
    };

    private HuaweiIdAuthAPIManager() {
    }

    private static SignInResult notConnected() {
        SignInResult result = new SignInResult();
        result.setStatus(new Status(HuaweiGame.CLIENT_NOT_CONNECTED, "HMS Core not connected"));
        return result;
    }

    /** The sign-in calls. */
    public interface HuaweiIdAuthAPIService {
        PendingResult<SignInResult> signInBackend(HuaweiApiClient client);

        SignInResult getHwIdSignInResultFromIntent(Intent data);
    }
}
