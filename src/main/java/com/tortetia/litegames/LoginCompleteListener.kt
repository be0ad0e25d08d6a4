/*
 * Turns a LoginResultBean task into a Void completion: result code 101 or a missing result fails
 * the source, and any other code completes it with null.
 */
package com.tortetia.litegames

import com.huawei.appgallery.account.base.api.AccountException
import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.huawei.hmf.tasks.TaskCompletionSource

/**
 * 登录结果监听
 */
internal class LoginCompleteListener(private val source: TaskCompletionSource<Void>) :
        OnCompleteListener<LoginResultBean> {

    override fun onComplete(task: Task<LoginResultBean>) {
        val result = if (task.isSuccessful) task.result else null
        // For a 101 result the error uses that result's own code and message; otherwise the task's
        // exception is used, falling back to an IllegalStateException.
        if (result == null || result.resultCode == 101) {
            source.setException(
                    if (result != null) AccountException(
                            result.errorCode,
                            result.errorMessage
                    ) else task.exception ?: IllegalStateException("Login result is missing")
            )
            return
        }
        source.setResult(null)
    }

}
