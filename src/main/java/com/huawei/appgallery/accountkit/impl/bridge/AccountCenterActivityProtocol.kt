/*
 * Declares the account center protocol and registers its URI with the bridge processor table and
 * the activity registry when the class is first initialized.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol

class AccountCenterActivityProtocol : BridgeActivityProtocol() {
    var response: Response? = null

    class Response(private val logoutReturnCode: Int? = null) : Protocol.Response

    companion object {
        const val LOGOUT_RESULT_CODE = 2001

        const val URI = "account.center"

        /**
         * Runs once when the class initializes. It maps the URI to AccountCenterActivityProcessor
         * and routes the same URI to BridgeActivity.
         */
        init {
            BridgeActivity.registerProcessor(URI, AccountCenterActivityProcessor::class.java)
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }
}
