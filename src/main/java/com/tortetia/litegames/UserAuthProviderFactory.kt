/*
 * Loads the UserAuthProvider from the UserAuth component through ComponentLoader.
 */
package com.tortetia.litegames

internal object UserAuthProviderFactory : Factory<UserAuthProvider> {
    override fun invoke(): UserAuthProvider {
        return ComponentLoader.load("UserAuth", UserAuthProvider::class.java)
    }
}
