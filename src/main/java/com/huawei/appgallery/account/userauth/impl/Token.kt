/*
 * Holds an access token string and a refresh token as an IToken, each nullable and replaceable
 * through its own setter.
 */
package com.huawei.appgallery.account.userauth.impl

import com.huawei.appgallery.account.userauth.api.token.IToken

/**
 * A DataClass of Token.
 */
data class Token(private var tokenString: String?,
                 private var refreshToken: String?) : IToken {
    override fun getTokenString(): String? {
        return tokenString
    }

    override fun getRefreshToken(): String? {
        return refreshToken
    }

    /**
     * Because this is a data class, equals and hashCode compare both strings, so a setter call
     * changes the result.
     */
    fun setTokenString(tokenString: String?) {
        this.tokenString = tokenString
    }

    fun setRefreshToken(refreshToken: String?) {
        this.refreshToken = refreshToken
    }
}
