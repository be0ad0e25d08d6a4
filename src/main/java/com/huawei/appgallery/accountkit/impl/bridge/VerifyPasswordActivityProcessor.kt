/*
 * Runs the password verification step through the proxy BridgeActivity. start launches the verify
 * password intent from LoginUiHelper under code 1000. The result handler stores only whether the
 * activity ended with RESULT_OK.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.app.Activity
import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.appgallery.accountkit.AccountKitLog
import com.tortetia.litegames.LoginUiHelper

internal class VerifyPasswordActivityProcessor(
    proxyActivity: BridgeActivity,
    protocolStr: String?
): BridgeActivityProcessor<VerifyPasswordActivityProtocol>(proxyActivity, protocolStr) {

    private val protocol: VerifyPasswordActivityProtocol = VerifyPasswordActivityProtocol()

    override fun createProtocol(): VerifyPasswordActivityProtocol = protocol

    override fun start() {
        val i = LoginUiHelper.create(proxyActivity).getVerifyPasswordIntent()

        proxyActivity.startActivityForResult(i, 1000)
    }

    override fun onProcessActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        completion: (VerifyPasswordActivityProtocol) -> Unit
    ) {
        // Other request codes leave response unchanged; completion runs in every case with the
        // shared protocol instance.
        if (requestCode == 1000) {
            AccountKitLog.LOG.i(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
            // Any result code other than RESULT_OK, cancellation included, gives false; the
            // returned intent is not inspected.
            val result = resultCode == Activity.RESULT_OK
            protocol.response = VerifyPasswordActivityProtocol.Response(result)
        }
        completion.invoke(protocol)
    }

    companion object {
        private const val TAG = "VerifyPasswordProcessor"
    }
}
