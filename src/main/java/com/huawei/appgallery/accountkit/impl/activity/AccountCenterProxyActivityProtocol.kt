/*
 * Holds the request and response exchanged with AccountCenterProxyActivity; the response's code is
 * the account center's activity result code.
 */
package com.huawei.appgallery.accountkit.impl.activity

import com.huawei.appgallery.accountkit.impl.activity.proxy.ProxyActivityProtocol
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol

class AccountCenterProxyActivityProtocol : ProxyActivityProtocol() {
    var request: Request? = null
    var response: Response? = null

    class Request : Protocol.Request
    class Response(var logoutReturnCode: Int? = null) : Protocol.Response
}
