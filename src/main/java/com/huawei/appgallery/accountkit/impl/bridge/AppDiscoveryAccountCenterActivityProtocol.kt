/*
 * Defines the bridge protocol for the app-discovery account center, whose optional Response holds
 * one nullable Int code. The companion's init block registers the processor for the URI and routes
 * that URI to BridgeActivity when the class is initialized; reading the const URI alone is inlined
 * and does not trigger it.
 */
package com.huawei.appgallery.accountkit.impl.bridge

import com.huawei.appgallery.account.base.impl.bridge.BridgeActivity
import com.huawei.appgallery.account.base.impl.bridge.BridgeActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol

class AppDiscoveryAccountCenterActivityProtocol : BridgeActivityProtocol() {
    /**
     * The processor fills this with the activity's resultCode.
     */
    class Response(val logoutReturnCode: Int? = null) : Protocol.Response


    /**
     * Stays null until the processor sets it.
     */
    var response: Response? = null


    companion object {
        const val URI = "account.center.appdiscovery"

        init {
            // 注册桥接处理器，并将该 URI 路由到 BridgeActivity
            BridgeActivity.registerProcessor(URI, AppDiscoveryAccountCenterActivityProcessor::class.java)
            ProtocolRegistry.registerActivity(URI, BridgeActivity::class.java)
        }
    }
}
