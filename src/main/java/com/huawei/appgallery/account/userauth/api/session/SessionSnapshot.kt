package com.huawei.appgallery.account.userauth.api.session

/**
 * session update info.
 */
interface SessionSnapshot {

    /**
     * Has one more constant than TokenSnapshot.State, SESSION_COUNTRY_CHANGED, so any mapping from
     * session states to token states must handle it.
     */
    enum class State {
        /** A user sign in the app.  */
        SIGNED_IN,
        /** Current session is valid and update success.  */
        SESSION_UPDATED,
        /** Current session is invalid, please retry get session.  */
        SESSION_INVALID,
        /** User sign out of app.  */
        SIGNED_OUT,
        /** User kickout.  */
        SESSION_KICKOUT,
        /** User service country changed.  */
        SESSION_COUNTRY_CHANGED
    }

    /**
     * A session of current user.
     */
    fun getSession(): String?

    /**
     * current session of account status.
     */
    fun getState(): State?

    /**
     * a Map of session relation info.
     */
    fun getPayload(): Map<String, Any?>?
}
