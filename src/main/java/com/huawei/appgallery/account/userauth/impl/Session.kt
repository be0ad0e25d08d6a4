/*
 * Holds one nullable session string as an ISession, and the setter lets that string be replaced
 * after construction.
 */
package com.huawei.appgallery.account.userauth.impl

import com.huawei.appgallery.account.userauth.api.session.ISession

/**
 * A DataClass of Session.
 */
data class Session(private var sessionString: String?) : ISession {
    override fun getSessionString(): String? {
        return sessionString
    }

    fun setSessionString(sessionString: String?) {
        this.sessionString = sessionString
    }
}
