/*
 * Gives one shared access point to the UserAuth providers. Each exposed provider is built by its
 * factory object on the first read of the matching property, and that same instance is returned
 * afterwards. Kotlin's default lazy synchronizes this first build, so concurrent first reads run
 * the factory only once.
 */
package com.tortetia.litegames

import com.huawei.appgallery.account.userauth.api.IAuthProvider
import com.huawei.appgallery.account.userauth.api.session.a_2
import com.huawei.appgallery.account.userauth.api.token.ITokenProvider

public object UserAuthServices {

    private val authProviderLazy = lazy(AuthProviderFactory)
    private val sessionProviderLazy = lazy(SessionProviderFactory)
    private val userAuthProviderLazy = lazy(UserAuthProviderFactory)
    private val tokenProviderLazy = lazy(TokenProviderFactory)
    private val accountProviderLazy = lazy(AccountProviderFactory)

    val authProvider: IAuthProvider
        get() = authProviderLazy.value

    val accountProvider: AccountProvider
        get() = accountProviderLazy.value

    val sessionProvider: a_2
        get() = sessionProviderLazy.value

    val tokenProvider: ITokenProvider
        get() = tokenProviderLazy.value
}
