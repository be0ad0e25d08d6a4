/*
 * Carries a token string and its refresh token, either of which may be null.
 */
package com.huawei.appgallery.account.userauth.api.token

import com.huawei.hmf.services.ui.PojoObject

interface IToken : PojoObject {
    fun getTokenString(): String?

    fun getRefreshToken(): String?
}
