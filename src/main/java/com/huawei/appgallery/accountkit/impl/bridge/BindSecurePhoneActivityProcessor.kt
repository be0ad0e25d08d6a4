/*
 * Launches the secure phone binding screen from LoginUiHelper for a result. It then maps the
 * returned result code to a success flag and an optional AccountException on the protocol.
 * createProtocol returns the same instance that is passed to completion, so callers see the
 * response written here.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.app.Activity
import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.appgallery.accountkit.AccountKitLog
import com.tortetia.litegames.LoginUiHelper
import com.huawei.appgallery.account.base.api.AccountException

class BindSecurePhoneActivityProcessor(proxyActivity: BridgeActivity, internalIntentUri: String?) :
    BridgeActivityProcessor<BindSecurePhoneActivityProtocol>(proxyActivity, internalIntentUri) {

    private val protocol: BindSecurePhoneActivityProtocol = BindSecurePhoneActivityProtocol()

    override fun createProtocol(): BindSecurePhoneActivityProtocol = protocol

    override fun start() {
        val intent = LoginUiHelper
            .create(proxyActivity)
            .bindSecurityMobileIntent
        proxyActivity.startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onProcessActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
        completion: (BindSecurePhoneActivityProtocol) -> Unit
    ) {
        // When the request code differs, response is left as it was and completion still runs.
        if (requestCode == REQUEST_CODE) {
            AccountKitLog.LOG.d(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
            // Example: RESULT_OK (-1) gives result true with no exception. RESULT_CANCELED (0)
            // gives false with AccountException code 1. Any other code, say 5, gives false with a
            // null code and the message "bind failed, resultCode = 5".
            protocol.response = when (resultCode) {
                Activity.RESULT_OK -> {
                    BindSecurePhoneActivityProtocol.Response(true, null)
                }
                Activity.RESULT_CANCELED -> {
                    BindSecurePhoneActivityProtocol.Response(false, AccountException(1,
                        "user cancelled"))
                }
                else -> {
                    BindSecurePhoneActivityProtocol.Response(false, AccountException(null, "bind failed, resultCode = $resultCode"))
                }
            }
        }
        completion(protocol)
    }

    companion object {
        private const val TAG = "BindSecurePhoneActivityProcessor"
        private const val REQUEST_CODE = 1000
    }
}
