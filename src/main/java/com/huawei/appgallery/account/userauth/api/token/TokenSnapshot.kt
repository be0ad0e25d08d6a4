package com.huawei.appgallery.account.userauth.api.token

/**
 * token update info.
 */
interface TokenSnapshot {

    /**
     * Has no counterpart to SESSION_COUNTRY_CHANGED, so a session state can lack a matching token
     * state.
     */
    enum class State {
        /** A user sign in the app.  */
        SIGNED_IN,
        /** Current token is valid and update success.  */
        TOKEN_UPDATED,
        /** Current token is invalid, please retry get token.  */
        TOKEN_INVALID,
        /** User sign out of app.  */
        SIGNED_OUT,
        /** User kickout.  */
        TOKEN_KICKOUT
    }

    /**
     * A token of current user.
     */
    fun getToken(): String?

    /**
     * current token of account status.
     */
    fun getState(): State?

    /**
     * a Map of token relation info.
     */
    fun getPayload(): Map<String, Any?>?
}
