/*
 * Launches the account detail screen built by LoginUiHelper for a result and, when it returns,
 * passes the protocol to completion without storing any response. The processor holds one protocol
 * instance, used by both createProtocol and the result handler.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.appgallery.accountkit.AccountKitLog
import com.tortetia.litegames.LoginUiHelper

class AccountDetailActivityProcessor(proxyActivity: BridgeActivity, internalIntentUri: String?) :
    BridgeActivityProcessor<AccountDetailActivityProtocol>(proxyActivity, internalIntentUri) {

    private val protocol: AccountDetailActivityProtocol = AccountDetailActivityProtocol()

    override fun createProtocol(): AccountDetailActivityProtocol = protocol

    override fun start() {
        val intent = LoginUiHelper
            .create(proxyActivity)
            .accountDetailIntent
        // Uses request code 1000, the value that onProcessActivityResult checks before logging.
        proxyActivity.startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onProcessActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
        completion: (AccountDetailActivityProtocol) -> Unit
    ) {
        // The result code and data are only logged. completion runs for any request code, with the
        // protocol unchanged.
        if (requestCode == REQUEST_CODE) {
            AccountKitLog.LOG.d(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
        }
        completion(protocol)
    }

    companion object {
        private const val TAG = "AccountDetailActivityProcessor"
        private const val REQUEST_CODE = 1000
    }
}
