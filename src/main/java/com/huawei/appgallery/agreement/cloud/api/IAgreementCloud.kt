/*
 * The public contract for agreement syncing. sync reports the result through a callback, and
 * reject returns a task. The delegate has time and error hooks.
 */
package com.huawei.appgallery.agreement.cloud.api

import com.huawei.hmf.tasks.Task

interface IAgreementCloud {
    interface Delegate {
        fun time(name: String?, startTime: Long)
        fun error(errorCode: String?, desc: String?)
    }

    fun clearCache()
    var delegate: Delegate?
    fun sync(callback: IAgreementCheckCallback)
    fun reject(): Task<Boolean>
}
