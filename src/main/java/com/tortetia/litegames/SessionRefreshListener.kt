/*
 * Turns the outcome of a silent session-refresh login into an ISession result. A failed or empty
 * task fails the source with its exception. Result code 300 triggers a second lookup of the
 * current session from AccountHub.sessionManager, and that lookup's outcome is forwarded. Any
 * other code fails the source with that result's error code and message.
 */
package com.tortetia.litegames

import com.huawei.appgallery.account.base.api.AccountException
import com.huawei.appgallery.account.userauth.api.session.ISession
import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource

internal class SessionRefreshListener(private val source: TaskCompletionSource<ISession>) :
    OnCompleteListener<LoginResultBean> {

    override fun onComplete(task: Task<LoginResultBean>) {
        if (!task.isSuccessful || task.result == null) {
            source.setException(
                task.exception ?: IllegalStateException("Silent login returned no result")
            )
            return
        }
        // Only code 300 counts as success. In that case the source is completed later, inside the
        // nested listener, not in this call.
        if (task.result.resultCode == 300) {
            AccountHub.sessionManager.getSession(false)
                .addOnCompleteListener(object : OnCompleteListener<ISession> {
                    override fun onComplete(task: Task<ISession>) {
                        if (task.isSuccessful)
                            // The nested listener's task parameter shadows the outer login task,
                            // so this result is the looked-up session.
                            source.setResult(task.result)
                        else
                            source.setException(task.exception)
                    }
                })
        } else {
            // The failure carries the non-300 result's errorCode and errorMessage.
            source.setException(
                com.huawei.appgallery.account.base.api.AccountException(
                    task.result.errorCode,
                    task.result.errorMessage
                )
            )
        }
    }
}
