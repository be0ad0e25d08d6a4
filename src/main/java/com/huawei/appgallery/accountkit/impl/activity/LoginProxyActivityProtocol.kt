/*
 * Carries LoginProxyActivity's request and response. Each response constructor sets at most one
 * field: a step-one status code or a step-two login reply, and the other field stays null.
 */
package com.huawei.appgallery.accountkit.impl.activity

import com.huawei.appgallery.accountkit.impl.activity.proxy.ProxyActivityProtocol
import com.huawei.appgallery.accountkit.impl.bean.LoginWithAuthCodeRsp
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol

class LoginProxyActivityProtocol : ProxyActivityProtocol() {
    var request: Request? = null
    var response: Response? = null

    class Request : Protocol.Request

    class Response : Protocol.Response {
        constructor()
        /**
         * A bare null literal would match both one-argument constructors, so callers must pass a
         * typed value such as an Int? variable.
         */
        constructor(loginReturnCode: Int?) {
            this.loginReturnCode = loginReturnCode
        }

        constructor(loginWithAuthCodeRsp: LoginWithAuthCodeRsp?) {
            this.loginWithAuthCodeRsp = loginWithAuthCodeRsp
        }

        var loginReturnCode: Int? = null
        var loginWithAuthCodeRsp: LoginWithAuthCodeRsp? = null
    }
}
