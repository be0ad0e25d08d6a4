/*
 * Launches the core jump screen built by LoginUiHelper for a result, then passes the protocol,
 * which holds no response, to completion. createProtocol and the result handler use the same
 * instance.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.appgallery.accountkit.AccountKitLog
import com.tortetia.litegames.LoginUiHelper

class HmsJumpActivityProcessor(proxyActivity: BridgeActivity, internalIntentUri: String?) :
    BridgeActivityProcessor<HmsJumpActivityProtocol>(proxyActivity, internalIntentUri) {

    private val protocol: HmsJumpActivityProtocol = HmsJumpActivityProtocol()

    override fun createProtocol(): HmsJumpActivityProtocol = protocol

    override fun start() {
        val intent = LoginUiHelper
            .create(proxyActivity)
            .coreJumpIntent
        // Request code 1000 is the value that onProcessActivityResult checks before logging the
        // result.
        proxyActivity.startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onProcessActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
        completion: (HmsJumpActivityProtocol) -> Unit
    ) {
        // Only the logging depends on the request code. completion runs for every result delivered
        // here.
        if (requestCode == REQUEST_CODE) {
            AccountKitLog.LOG.d(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
        }
        completion(protocol)
    }

    companion object {
        private const val TAG = "HmsJumpActivityProcessor"
        private const val REQUEST_CODE = 1000
    }
}
