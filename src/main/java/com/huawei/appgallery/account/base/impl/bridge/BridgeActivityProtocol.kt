/*
 * Base launch protocol holding the callback key, uri and serialized request, which the launcher
 * sets and the bridge activity copies.
 */
package com.huawei.appgallery.account.base.impl.bridge

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol

open class BridgeActivityProtocol : Protocol {
    internal var _callbackKey: Int = 0
    internal var _uri: String? = null
    internal var _request: String? = null

    open fun serialize(): String? {
        return null
    }

    open fun deserialize(request: String?) {}
}
