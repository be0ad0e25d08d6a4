/*
 * Opens the account center page when created and, when that page returns, stores its result code
 * in the shared protocol's response before closing itself. If the intent cannot be obtained or
 * started, the activity closes at once and sets no response.
 */
package com.huawei.appgallery.accountkit.impl.activity

import android.content.Intent
import android.os.Bundle
import com.huawei.appgallery.accountkit.AccountKitLog
import com.huawei.appgallery.accountkit.impl.HmsAccountWrapper
import com.huawei.appgallery.accountkit.impl.activity.proxy.ProxyActivity

class AccountCenterProxyActivity : ProxyActivity<AccountCenterProxyActivityProtocol>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launchAccountCenter()
    }

    private fun launchAccountCenter() {
        try {
            val intent = HmsAccountWrapper.getWrapper(this).accountCenterIntent
            // The fixed request code lets onActivityResult tell this launch's result apart from
            // others.
            startActivityForResult(intent, REQUEST_ACCOUNT_CENTER)
        } catch (e: Exception) {
            AccountKitLog.LOG.e(TAG, "launch account center failed")
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        AccountKitLog.LOG.i(
            TAG, "close account center onActivityResult "
                    + "requestCode = " + requestCode + ", resultCode = " + resultCode
        )
        // A result with any other request code still finishes the activity but sets no response.
        if (requestCode == REQUEST_ACCOUNT_CENTER) {
            proxyActivityProtocol?.response = AccountCenterProxyActivityProtocol.Response(resultCode)
        }
        finish()
    }

    companion object {
        const val URI = "account.center"
        private const val REQUEST_ACCOUNT_CENTER = 1004
        private const val TAG = "AccountCenterProxyActivity"
    }
}
