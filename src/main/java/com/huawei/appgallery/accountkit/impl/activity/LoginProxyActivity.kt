/*
 * Runs a two-step manual login: it opens the HMS sign-in page, and if that succeeds, it exchanges
 * the returned authorization code for a login through AuthServiceWrapper. The activity finishes
 * once either step ends, after writing the outcome to the protocol's response. A step-one failure
 * stores the HMS status code and a step-two success stores the whole reply. A step-two failure
 * finishes without storing anything.
 */
package com.huawei.appgallery.accountkit.impl.activity

import android.content.Intent
import android.os.Bundle
import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.api.ClientParam
import com.huawei.appgallery.accountkit.impl.AuthServiceWrapper
import com.huawei.appgallery.accountkit.impl.HmsAccountWrapper
import com.huawei.appgallery.accountkit.impl.activity.proxy.ProxyActivity
import com.huawei.appgallery.accountkit.impl.bean.LoginWithAuthCodeReq
import com.huawei.appgallery.accountkit.impl.bean.LoginWithAuthCodeRsp
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.feature.result.AbstractAuthAccount

class LoginProxyActivity : ProxyActivity<LoginProxyActivityProtocol>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sign-in page is launched only on first creation; when the activity is recreated from
        // saved state, it is not opened a second time.
        if (savedInstanceState == null) {
            launchLoginPage()
        }
    }

    private fun launchLoginPage() {
        try {
            val intent = HmsAccountWrapper.getWrapper(this).getSignInIntent()
            startActivityForResult(intent, REQUEST_MANUAL_LOGIN)
        } catch (e: Exception) {
            AccountKitLog.LOG.e(TAG, "launch login page failed")
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_MANUAL_LOGIN) {
            return
        }
        // data may be null, and the parsed task or its exception may also be null; in those cases
        // the failure branch runs with a null status code.
        val authAccountTask = HmsAccountWrapper.getWrapper(this).parseAuthResultFromIntent(data)
        if (authAccountTask?.isSuccessful == true) {
            AccountKitLog.LOG.i(TAG, "manual login step1 succeeded")
            // 第一步 华为账号登录 succeed
            dealAccountResult(authAccountTask.result as AbstractAuthAccount?)
        } else {
            // statusCode stays null unless the failure is an ApiException, so the response can
            // carry a null code.
            var statusCode: Int? = null
            val exception = authAccountTask?.exception
            if (exception is ApiException) {
                statusCode = exception.statusCode
            }
            AccountKitLog.LOG.i(
                TAG, "manual login step1 failed, "
                        + "statusCode = " + statusCode
            )
            // 第一步 华为账号登录 failed
            proxyActivityProtocol?.response = LoginProxyActivityProtocol.Response(statusCode)
            finish()
        }
    }

    private fun dealAccountResult(authAccount: AbstractAuthAccount?) {
        // The client id and the authorization code may each be null here; they are passed on
        // unchanged.
        AuthServiceWrapper.loginWithAuthCode(
            ClientParam.getSharedParam()?.clientId,
            authAccount?.authorizationCode
        ) { _: LoginWithAuthCodeReq, rsp: LoginWithAuthCodeRsp? ->
            if (rsp == null || rsp.rtnCode_ != 0 || rsp.responseCode != 0) {
                // This branch runs when there is no reply or either code is nonzero; no response
                // is set before the activity finishes.
                AccountKitLog.LOG.i(TAG, "manual login step2 failed")
                finish()
                return@loginWithAuthCode
            }
            AccountKitLog.LOG.i(TAG, "manual login step2 succeeded")
            // On success the whole reply is stored, and loginReturnCode is left null.
            proxyActivityProtocol?.response = LoginProxyActivityProtocol.Response(rsp)
            finish()
        }
    }

    companion object {
        const val URI = "account.login"
        private const val REQUEST_MANUAL_LOGIN = 1003
        private const val TAG = "LoginProxyActivity"
    }
}
