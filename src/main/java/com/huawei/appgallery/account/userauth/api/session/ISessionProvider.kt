package com.huawei.appgallery.account.userauth.api.session

import com.huawei.hmf.tasks.Task

/**
 * A provider of [ISession]
 */
interface ISessionProvider {
    /**
     * Get a valid session
     * @param forceRefresh Whether to force a refresh of the session.
     * @return A [ISession] task
     *
     * @see [OnCompleteListener.onComplete]
     */
    fun getSession(forceRefresh: Boolean): Task<ISession>

    /**
     * set a session listener.
     * @param listener session state listener.
     */
    fun addSessionListener(listener: OnSessionListener?)

    /**
     * remove a session listener.
     * @param listener session state listener.
     */
    fun removeSessionListener(listener: OnSessionListener?)
}
