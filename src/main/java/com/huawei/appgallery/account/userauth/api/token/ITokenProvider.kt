/*
 * Hands out tokens asynchronously, optionally forcing a refresh, and lets callers add and remove
 * token listeners.
 */
package com.huawei.appgallery.account.userauth.api.token

import com.huawei.hmf.tasks.Task

interface ITokenProvider {
    fun getToken(forceRefresh: Boolean): Task<IToken>
    fun addTokenListener(listener: TokenListenerRegistry?)
    fun removeTokenListener(listener: TokenListenerRegistry?)
}
