/*
 * Keeps one shared session string, its snapshot state and a payload map, all reached through the
 * single instance.
 */
package com.huawei.appgallery.account.userauth.impl

import com.huawei.appgallery.account.userauth.api.session.SessionSnapshot

class SessionTools private constructor() {
    companion object {
        const val USER_STATE = "userState"

        @JvmStatic
        val instance = SessionTools()
    }

    var session: String? = null

    var sessionState: SessionSnapshot.State? = null

    val payLoadState: MutableMap<String, Any> = HashMap()

    /**
     * Clears the payload before adding USER_STATE, so earlier keys are dropped; for example,
     * passing 3 leaves the map as {userState=3}.
     */
    fun setUserState(userState: Int) {
        payLoadState.clear()
        payLoadState[USER_STATE] = userState
    }
}
