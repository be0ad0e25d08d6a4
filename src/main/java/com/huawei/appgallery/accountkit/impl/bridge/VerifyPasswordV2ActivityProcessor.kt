/*
 * Bridges a password-verification screen into the bridge-activity flow. start asks LoginUiHelper
 * for the screen's intent and launches it from the proxy activity with request code 1000. The
 * result callback turns RESULT_OK into a true Response and any other code into false, then hands
 * the protocol to completion. createProtocol always returns the single instance held in protocol,
 * so the response written in the callback is the one completion receives.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.app.Activity
import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.tortetia.litegames.AccountKitModule
import com.tortetia.litegames.LoginUiHelper

class VerifyPasswordV2ActivityProcessor(proxyActivity: BridgeActivity, param: String?) : BridgeActivityProcessor<VerifyPasswordV2ActivityProtocol>(proxyActivity, param) {
    /**
     * Created once per processor; createProtocol returns this same object, so the callback and
     * completion share it.
     */
    private val protocol = VerifyPasswordV2ActivityProtocol()

    companion object {
        private const val REQUEST_CODE_VERIFY_PASSWORD = 1000
        private const val TAG = "VerifyPasswordV2Processor"
    }

    override fun start() {
        val activity = proxyActivity
        val intent =
            LoginUiHelper.create(activity).verifyPasswordV2Intent
        proxyActivity.startActivityForResult(intent, REQUEST_CODE_VERIFY_PASSWORD)
    }

    override fun onProcessActivityResult(requestCode: Int, resultCode: Int, data: Intent?, completion: (VerifyPasswordV2ActivityProtocol) -> Unit) {
        when (requestCode) {
            REQUEST_CODE_VERIFY_PASSWORD -> {
                AccountKitModule.INSTANCE.i(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
                val result = resultCode == Activity.RESULT_OK
                // Any result code other than RESULT_OK, including RESULT_CANCELED, gives a
                // Response with result false.
                createProtocol().response = VerifyPasswordV2ActivityProtocol.Response(result)
            }
        }
        // Runs for every request code; for codes other than 1000 the protocol goes out with
        // whatever response it already held, which is null if none was ever set.
        completion(createProtocol())
    }

    override fun createProtocol(): VerifyPasswordV2ActivityProtocol {
        return protocol
    }
}
