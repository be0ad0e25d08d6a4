/*
 * Immutable holder for an access token string and its refresh token. Instances are compared by
 * value, so two Tokens built from the same pair count as equal.
 */
package com.huawei.appgallery.account.userauth.impl.token

import com.huawei.appgallery.account.userauth.api.token.IToken

class Token(private val tokenString: String?, private val refreshToken: String?): IToken {

    override fun getTokenString(): String? = tokenString

    override fun getRefreshToken(): String? = refreshToken

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Token) return false

        if (tokenString != other.tokenString) return false
        if (refreshToken != other.refreshToken) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode on a nullable String gives 0 for null. A Token with both values null therefore
        // hashes to 31 * 0 + 0 = 0, which stays consistent with equals.
        var result = tokenString.hashCode()
        result = 31 * result + refreshToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "Token(tokenString=$tokenString, refreshToken=$refreshToken)"
    }
}
