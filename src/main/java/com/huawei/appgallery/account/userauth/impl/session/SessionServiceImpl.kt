package com.huawei.appgallery.account.userauth.impl.session

import com.huawei.appgallery.account.userauth.api.session.ISession
import com.huawei.hmf.annotation.ApiDefine
import com.huawei.hmf.annotation.Singleton
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource
import com.tortetia.litegames.AccountSessionProvider

@Singleton
@ApiDefine(uri = AccountSessionProvider::class)
class SessionServiceImpl : SessionServiceImpl2(), AccountSessionProvider {
    /**
     * The returned task stays pending until SessionManager2 completes tcs, which may happen after
     * this method returns.
     */
    override fun getSessionTask(forceRefresh: Boolean, type: Int): Task<ISession> {
        val tcs = TaskCompletionSource<ISession>()
        SessionManager2.getInstance().requestSession(tcs, forceRefresh, type)
        return tcs.task
    }
}
