package com.huawei.appgallery.account.userauth.api.token

/**
 * An observer of token tracks the state of its user.
 *
 * @see [ITokenProvider]
 * @see [TokenSnapshot]
 */
interface OnTokenListener {
    /**
     * Change.
     *
     * @param tokenSnapshot token snapshot.
     */
    fun onChanged(tokenSnapshot: TokenSnapshot)
}
