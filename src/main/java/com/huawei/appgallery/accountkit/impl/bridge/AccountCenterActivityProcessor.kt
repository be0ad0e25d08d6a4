package com.huawei.appgallery.accountkit.impl.bridge

import android.content.Intent
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProcessor
import com.huawei.appgallery.accountkit.AccountKitLog
import com.tortetia.litegames.HmsAccountSdkWrapper
import com.tortetia.litegames.ValueCallback

class AccountCenterActivityProcessor(proxyActivity: BridgeActivity, internalIntentUri: String?) :
    BridgeActivityProcessor<AccountCenterActivityProtocol>(proxyActivity, internalIntentUri) {

    override val protocol: AccountCenterActivityProtocol = AccountCenterActivityProtocol()

    /**
     * 打开账号中心
     */
    override fun launchExternalActivity() {
        val intent = HmsAccountSdkWrapper
            .getInstance(context)
            .getAccountCenterIntent()
        context.startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onExternalActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
        completion: ValueCallback<in AccountCenterActivityProtocol, Unit>
    ) {
        // Only a result carrying this request code sets a response. Any other result leaves
        // response as it was, which is null if it was never set.
        if (requestCode == REQUEST_CODE) {
            AccountKitLog.LOG.d(TAG, "onExternalActivityResult, resultCode = $resultCode, data = $data")
            protocol.response = AccountCenterActivityProtocol.Response(resultCode)
        }
        // Called once for every result, whether or not the request code matched.
        completion(protocol)
    }

    companion object {
        private const val TAG = "AccountCenterActivityProcessor"
        private const val REQUEST_CODE = 1000
    }
}
