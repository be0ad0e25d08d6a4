/*
 * Holds lazily loaded service handles from the "UserAuth" module, one property per interface. Each
 * handle is fetched through ModuleLoader3 the first time it is read and then reused. Kotlin's
 * default lazy is synchronized, so concurrent first reads trigger a single load.
 */
package com.tortetia.litegames

import com.huawei.appgallery.account.userauth.api.IAuthProvider
import com.huawei.appgallery.account.userauth.api.session.SessionProvider
import com.huawei.appgallery.account.userauth.api.token.ITokenProvider

object AccountHub {
    val authProvider: IAuthProvider by lazy {
        ModuleLoader3.loadModule("UserAuth", IAuthProvider::class.java)
    }

    val userService: AccountSessionProvider by lazy {
        ModuleLoader3.loadModule("UserAuth", AccountSessionProvider::class.java)
    }

    val sessionManager: SessionProvider by lazy {
        ModuleLoader3.loadModule("UserAuth", SessionProvider::class.java)
    }

    private val accountInfo: AccountInfoService by lazy {
        ModuleLoader3.loadModule("UserAuth", AccountInfoService::class.java)
    }

    val tokenProvider: ITokenProvider by lazy {
        ModuleLoader3.loadModule("UserAuth", ITokenProvider::class.java)
    }
}
