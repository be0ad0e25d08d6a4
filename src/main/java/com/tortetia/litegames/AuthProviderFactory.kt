/*
 * Produces an IAuthProvider by calling ComponentLoader.load with the UserAuth component name and
 * the interface class.
 */
package com.tortetia.litegames

import com.huawei.appgallery.account.userauth.api.IAuthProvider

internal object AuthProviderFactory : Factory<IAuthProvider> {
    override fun invoke(): IAuthProvider {
        return ComponentLoader.load("UserAuth", IAuthProvider::class.java)
    }
}
