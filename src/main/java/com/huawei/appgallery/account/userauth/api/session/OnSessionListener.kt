package com.huawei.appgallery.account.userauth.api.session

/**
 * An observer of session tracks the state of its user.
 *
 * @see [ISessionProvider]
 * @see [SessionSnapshot]
 */
interface OnSessionListener {
    /**
     * Change.
     *
     * @param sessionSnapshot session snapshot.
     */
    fun onChanged(sessionSnapshot: SessionSnapshot)
}
