/*
 * Hosts the account sign-in flow for a pending SignInRequest. onCreate looks the request up by the
 * key passed in the launching intent and starts the sign-in intent from its auth service with
 * request code 8888. onActivityResult turns the returned intent into a status code and account,
 * hands them back to the request and finishes. onDestroy reports -1002 for any request still
 * registered, so a flow that ends without a parsed result still answers its caller, while a
 * delivered result unregisters the request and stops that second report.
 */
package com.huawei.quickgame.quickmodule.hms.agent.hwid;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.quickgame.quickmodule.hms.agent.common.BaseAgentActivity;

/**
 * 登录的代理Activity
 *
 */
public class HMSSignInAgentActivity extends BaseAgentActivity {
    /**
     * 获取请求
     *
     * @return SignInRequest
     */
    private SignInRequest getRequest() {
        // Returns null when the intent extras fail to parse or the key has no registered request,
        // for example after onSignInResult has already unregistered it.
        Intent intent = getIntent();
        if (SystemUtils.hasParseException(intent)) {
            return null;
        }
        String requestKey = intent.getStringExtra("request_obj");
        return SignInRequest.getByKey(requestKey);
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        SignInRequest signInRequest = getRequest();
        if (signInRequest == null) {
            SystemUtils.finishSafely(this);
            return;
        }
        // Only a result for the 8888 request started in onCreate, with parseable data, is reported
        // here; otherwise nothing is reported before finishing, and onDestroy then delivers -1002.
        if (req == 8888 && !SystemUtils.hasParseException(data)) {
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()) {
                signInRequest.onSignInResult(0, authHuaweiIdTask.getResult());
                FastLogUtils.iF("HwAccount", "sign in success.");
            } else {
                // 1002 is the default status when the failure is not an ApiException; an
                // ApiException's own status code replaces it.
                int statusCode = 1002;
                Exception ex = authHuaweiIdTask.getException();
                if (ex instanceof ApiException) {
                    statusCode = ((ApiException) ex).getStatusCode();
                    FastLogUtils.eF("HwAccount", "sign in failed, status: " + statusCode);
                } else {
                    FastLogUtils.eF("HwAccount", "sign in failed, SIGNIN_AUTH_FAIL " + statusCode + " ");
                }
                signInRequest.onSignInResult(statusCode, null);
            }
        }
        SystemUtils.finishSafely(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignInRequest signInRequest = getRequest();
        if (signInRequest == null) {
            FastLogUtils.eF("HwAccount", "sign in failed, SignInWithIntentApi null ");
            finish();
            return;
        }
        AuthService authService = signInRequest.getAuthService();
        if (authService != null) {
            FastLogUtils.iF("HwAccount", "sign in getSignInIntent.");
            Intent mIntent = authService.getSignInIntent();
            // The same 8888 request code is checked in onActivityResult before the result is
            // accepted.
            SystemUtils.startActivityForResultSafely(this, mIntent, 8888);
        }
    }

    @Override
    protected void onDestroy() {
        SignInRequest signInRequest = getRequest();
        if (signInRequest != null) {
            FastLogUtils.d("onDestroy in signing in");
            // Reached only if no result was delivered, because onSignInResult removes the key and
            // getRequest then returns null, so the caller never gets two results.
            signInRequest.onSignInResult(-1002, null);
        }
        super.onDestroy();
    }
}
