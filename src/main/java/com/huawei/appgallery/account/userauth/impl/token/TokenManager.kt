package com.huawei.appgallery.account.userauth.impl.token

import com.huawei.appgallery.account.userauth.api.token.TokenEvents
import java.util.HashMap

/**
 * Holds the current service token, the token event callback and the user state.
 */
class TokenManager private constructor() {
    private val attributes: MutableMap<String, Any> = HashMap()

    var callback: TokenEvents.TokenEvent? = null

    var serviceToken: String? = null

    fun setUserState(userState: Int) {
        // Clearing first leaves userState as the only attribute, so any other stored key is
        // dropped.
        attributes.clear()
        attributes["userState"] = userState
    }

    companion object {
        /**
         * A single instance is created eagerly and shared by every getSharedInstance() caller.
         */
        private val instance: TokenManager =
            TokenManager()

        @JvmStatic
        fun getSharedInstance(): TokenManager {
            return instance
        }
    }
}
