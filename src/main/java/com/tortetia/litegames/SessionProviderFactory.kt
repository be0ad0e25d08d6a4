/*
 * Obtains the a_2 implementation from the UserAuth component through ComponentLoader.load.
 */
package com.tortetia.litegames

import com.huawei.appgallery.account.userauth.api.session.a_2

internal object SessionProviderFactory : Factory<a_2> {
    override fun invoke(): a_2 {
        return ComponentLoader.load("UserAuth", a_2::class.java)
    }
}
