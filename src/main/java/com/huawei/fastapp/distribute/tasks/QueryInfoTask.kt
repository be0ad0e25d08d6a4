/*
 * Task that looks up one package's info: run() marks the query start in the profile record,
 * fetches the package info from RpkInfoManager with the task's context, and reports the request
 * together with that info through reportShareInfo on its ITaskResult.
 */
package com.huawei.fastapp.distribute.tasks

import android.content.Context
import com.huawei.fastapp.app.share.http.RpkInfoManager
import com.huawei.fastapp.distribute.DistributeProfileRecord
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.service.ITaskResult

class QueryInfoTask(context: Context, result: ITaskResult, mRequest: RpkDownloadRequest) : BaseTask(context, result) {
    private val request: RpkDownloadRequest

    override fun run() {
        DistributeProfileRecord.getInstance().onQueryStart(request.packageName)
        val bean = RpkInfoManager.getInstance().getRpkInfo(request.packageName, context, true)
        taskResult.reportShareInfo(request, bean)
    }

    init {
        this.request = mRequest
    }
}
