/*
 * Declares the protocol for the AppGallery account center path, which holds an optional Response
 * with the returned result code, and registers its URI when the class initializes.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol

class AppGalleryAccountCenterActivityProtocol : BridgeActivityProtocol() {
    var response: Response? = null

    /**
     * logoutReturnCode is public here, so callers can read the result code that the processor
     * stores, or null if none was given.
     */
    class Response(val logoutReturnCode: Int? = null) : Protocol.Response

    companion object {
        const val URI = "account.center.appgallery"

        /**
         * Maps the URI to AppGalleryAccountCenterActivityProcessor and routes it to
         * BridgeActivity, once when the class initializes.
         */
        init {
            BridgeActivity.registerProcessor(URI, AppGalleryAccountCenterActivityProcessor::class.java)
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }
}
