/*
 * Base launch protocol that carries the key linking it to its stored callback.
 */
package com.huawei.appgallery.accountkit.impl.activity.proxy

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol

abstract class ProxyActivityProtocol : Protocol {

    //用于标识ActivityCallback
    internal var _callbackKey: Int = 0

}
