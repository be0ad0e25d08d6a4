/*
 * Supplies the AccountProvider instance loaded from the UserAuth component.
 */
package com.tortetia.litegames

internal object AccountProviderFactory : Factory<AccountProvider> {
    override fun invoke(): AccountProvider {
        return ComponentLoader.load("UserAuth", AccountProvider::class.java)
    }
}
