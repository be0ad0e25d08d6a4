/*
 * Drives the sign-in step of the bridge. start asks HmsAccountWrapper for a sign-in intent and
 * launches it from the proxy BridgeActivity under request code 1000. onProcessActivityResult then
 * turns the returned intent into a LoginActivityProtocol.Response. The protocol instance is
 * created once and handed out by createProtocol, so the response written by the result handler is
 * the same object the completion callback receives.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.content.Intent
import com.huawei.appgallery.account.base.impl.AccountReporterHolder
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.feature.result.AbstractAuthAccount
import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.impl.HmsAccountWrapper

internal class LoginActivityProcessor(
    proxyActivity: BridgeActivity,
    protocolStr: String?
): BridgeActivityProcessor<LoginActivityProtocol>(proxyActivity, protocolStr) {

    private val protocol: LoginActivityProtocol = LoginActivityProtocol()

    override fun createProtocol(): LoginActivityProtocol = protocol

    override fun start() {
        try{
            //signInIntent
            val i = HmsAccountWrapper.getWrapper(proxyActivity).getSignInIntent()?.apply {
                // Set before launch so the sign-in page gets the fullscreen flag; with the safe
                // call, the intent stays null if the wrapper returns none.
                putExtra("intent.extra.isfullscreen", true)
            }

            proxyActivity.startActivityForResult(i, 1000)
        } catch (e: Exception) {
            AccountReporterHolder.getReporter().reportApiError("063",
                "signInIntent",
                null,
                "[LoginActivityProcessor, launchExternalActivity][message = ${e?.message}]")
            AccountKitLog.LOG.e(TAG, "launch login page failed, message = ${e.message}")
            // Rethrown wrapped after reporting and logging, so the caller of start still sees the
            // failure.
            throw Exception(e)
        }
    }

    override fun onProcessActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        completion: (LoginActivityProtocol) -> Unit
    ) {
        // Any other request code leaves response as it was, null if never set, yet completion
        // below still runs.
        if (requestCode == 1000) {
            AccountKitLog.LOG.i(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
            val authHuaweiIdTask = HmsAccountWrapper.getWrapper(proxyActivity).parseAuthResultFromIntent(data)
            if (authHuaweiIdTask?.isSuccessful == true) {
                AccountKitLog.LOG.i(TAG, "manual login step1 succeeded")
                // The cast expects the successful result to be an AbstractAuthAccount; its
                // authorization code and service country code become the success response.
                val result = authHuaweiIdTask.result as AbstractAuthAccount
                protocol.response = LoginActivityProtocol.Response(true, result.authorizationCode, result.serviceCountryCode)
            } else {
                // The status code is null when the task is null, has no exception, or fails with
                // something other than an ApiException. For example, an ApiException with
                // statusCode 7 gives Response(7): result false and loginReturnCode 7.
                val apiException = authHuaweiIdTask?.exception as? ApiException
                val errorCode = apiException?.statusCode

                AccountReporterHolder.getReporter().reportApiError("063",
                    "parseAuthResultFromIntent",
                    errorCode,
                    "[LoginActivityProcessor, onExternalActivityResult][message = ${authHuaweiIdTask?.exception?.message}]")

                AccountReporterHolder.getReporter().reportFailure(301,
                    "[LoginActivityProcessor, onActivityResult][message = ${authHuaweiIdTask?.exception?.message}]",
                    50)

                AccountKitLog.LOG.i(TAG, "manual login step1 failed, statusCode = $errorCode, message = ${authHuaweiIdTask?.exception?.message}")
                protocol.response = LoginActivityProtocol.Response(errorCode)
            }
        }
        completion.invoke(protocol)
    }

    companion object {
        private const val TAG = "LoginActivityProcessor"
    }
}
