/*
 * Process-wide singleton that holds the current session string and a single session event
 * listener. The companion creates the one instance eagerly, and sharedInstance returns it, also as
 * a static for Java callers. Each setter replaces the stored value, so a second listener
 * overwrites the first.
 */
package com.huawei.appgallery.account.userauth.impl.session

import com.huawei.appgallery.account.userauth.api.session.SessionEvents

class SessionManager private constructor() {

    private val extras: MutableMap<String, Any> = HashMap()
    private var sessionString: String? = null
    private var listener: SessionEvents.SessionEvent? = null

    fun setSessionString(sessionString: String?) {
        this.sessionString = sessionString
    }

    fun getListener(): SessionEvents.SessionEvent? {
        return listener
    }

    fun setListener(listener: SessionEvents.SessionEvent?) {
        this.listener = listener
    }

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        val sharedInstance: SessionManager
            get() = instance
    }
}
