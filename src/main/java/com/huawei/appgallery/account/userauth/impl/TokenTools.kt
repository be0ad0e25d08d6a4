/*
 * Keeps one shared token string, its snapshot state and a payload map, all reached through the
 * single instance.
 */
package com.huawei.appgallery.account.userauth.impl

import com.huawei.appgallery.account.userauth.api.token.TokenSnapshot

class TokenTools private constructor() {
    companion object {
        const val USER_STATE = "userState"

        @JvmStatic
        val instance = TokenTools()
    }

    var token: String? = null

    var tokenState: TokenSnapshot.State? = null

    val payLoadState: MutableMap<String, Any> = HashMap()

    /**
     * Empties the payload first, so afterwards it holds only USER_STATE; for example, 5 gives
     * {userState=5}.
     */
    fun setUserState(userState: Int) {
        payLoadState.clear()
        payLoadState[USER_STATE] = userState
    }
}
