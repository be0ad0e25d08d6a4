/*
 * Launches an external authorization page and turns its result into a response on one shared
 * protocol object. The constructor fills the protocol's request from the serialized string.
 * start() asks AuthApiProvider's client for an intent built from the request's access token and
 * app id, then launches it for a result. onProcessActivityResult parses the returned data into a
 * success response carrying an authorization code, or a failure response, then passes the same
 * protocol to the completion callback.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.feature.result.AbstractAuthAccount
import com.tortetia.litegames.AuthApiProvider
import com.huawei.appgallery.accountkit.AccountKitLog

class IndependentPageActivityProcessor(
    proxyActivity: BridgeActivity, serialized: String?
) : BridgeActivityProcessor<IndependentPageActivityProtocol>(proxyActivity, serialized) {
    /**
     * Initialized before the init block runs, since Kotlin runs initializers in textual order, so
     * deserialize never sees a null protocol.
     */
    private val protocol: IndependentPageActivityProtocol = IndependentPageActivityProtocol()

    /**
     * Returns the same instance on every call, so the request parsed in init and the response set
     * later live on one object.
     */
    override fun createProtocol(): IndependentPageActivityProtocol = protocol

    /**
     * A null or unparsable string leaves protocol.request null, so start() then passes null token
     * and app id to createIntent.
     */
    init {
        protocol.deserialize(serialized)
    }

    override fun start() {
        try {
            val intent =
                AuthApiProvider.getClient(proxyActivity)
                    .createIntent(protocol.request?.accessToken, protocol.request?.appId)
            // 1000 is the request code checked again in onProcessActivityResult
            proxyActivity.startActivityForResult(intent, 1000)
        } catch (e: Exception) {
            AccountKitLog.LOG.e(TAG, "launch independent page failed, message = ${e.message}")
            // The failure is logged, then rethrown wrapped, so the caller still sees that the
            // launch failed.
            throw Exception(e)
        }
    }

    override fun onProcessActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
        completion: (protocol: IndependentPageActivityProtocol) -> Unit
    ) {
        when (requestCode) {
            1000 -> {
                AccountKitLog.LOG.i(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
                val task =
                    AuthApiProvider.getClient(proxyActivity)
                        .parseResult(data)
                // A null task from parseResult counts as failure, because null == true is false.
                if (task?.isSuccessful == true) {
                    AccountKitLog.LOG.i(TAG, "independent authorization succeeded")
                    // Expects a successful result to be an AbstractAuthAccount; its
                    // authorizationCode becomes authCode.
                    protocol.response = IndependentPageActivityProtocol.Response(result = true, authCode = (task?.getResult() as AbstractAuthAccount).authorizationCode)
                } else {
                    AccountKitLog.LOG.i(
                        TAG,
                        "independent authorization failed, statusCode = ${(task?.exception as? ApiException)?.statusCode}, message = ${task?.exception?.message}"
                    )
                    protocol.response = IndependentPageActivityProtocol.Response(result = false, authCode = null)
                }
            }
        }
        // Runs for every request code; for any code other than 1000, response keeps whatever value
        // it already held.
        completion(protocol)
    }

    companion object {
        private const val TAG = "IndependentPageActivityProcessor"
    }
}
