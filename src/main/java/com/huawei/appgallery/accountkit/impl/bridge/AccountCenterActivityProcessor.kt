/*
 * Bridges a request to the account center. start gets the account center intent from
 * HmsAccountWrapper and launches it for a result. onProcessActivityResult turns the returned
 * resultCode into a Response on the protocol and hands the protocol to completion. The processor
 * creates its protocol once, so createProtocol and the result handler work on the same object.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.impl.HmsAccountWrapper

class AccountCenterActivityProcessor(proxyActivity: BridgeActivity, internalIntentUri: String?) :
    BridgeActivityProcessor<AccountCenterActivityProtocol>(proxyActivity, internalIntentUri) {

    private val protocol: AccountCenterActivityProtocol = AccountCenterActivityProtocol()

    /**
     * Returns the field rather than a new instance, so whoever takes this protocol sees the
     * response written later.
     */
    override fun createProtocol(): AccountCenterActivityProtocol = protocol

    /**
     * 打开账号中心
     */
    override fun start() {
        val intent = HmsAccountWrapper
            .getWrapper(proxyActivity)
            .accountCenterIntent
        proxyActivity.startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onProcessActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
        completion: (AccountCenterActivityProtocol) -> Unit
    ) {
        // Any other request code leaves response as it was (null unless set earlier), yet
        // completion still runs.
        if (requestCode == REQUEST_CODE) {
            AccountKitLog.LOG.d(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
            protocol.response = AccountCenterActivityProtocol.Response(resultCode)
        }
        completion(protocol)
    }

    companion object {
        private const val TAG = "AccountCenterActivityProcessor"
        private const val REQUEST_CODE = 1000
    }
}
