/*
 * Produces an ITokenProvider by calling ComponentLoader.load with the UserAuth name and the
 * interface class.
 */
package com.tortetia.litegames

import com.huawei.appgallery.account.userauth.api.token.ITokenProvider

internal object TokenProviderFactory : Factory<ITokenProvider> {
    override fun invoke(): ITokenProvider {
        return ComponentLoader.load("UserAuth", ITokenProvider::class.java)
    }
}
