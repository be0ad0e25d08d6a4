/*
 * Download task that records the query start, fetches RPK info with authorization for the package
 * and caller, and passes the request and response to the callback.
 */
package com.tortetia.litegames

import android.content.Context
import com.huawei.fastapp.app.share.http.RpkInfoManager
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.DistributeProfileRecord
import com.huawei.fastapp.distribute.service.DistributeCallback

/**
 * The constructor forwards the context and callback to AbstractDownloadTask, and keeps the request
 * private for use in run.
 */
class RpkDownloadTask(context: Context, result: DistributeCallback, private val request: RpkDownloadRequest) : AbstractDownloadTask(context, result) {

    override fun run() {
        DistributeProfileRecord.getLazyInstance().onQueryStart(request.getPackageName())
        val response = RpkInfoManager.getInstance().requestRpkInfoWithAuth(request.getPackageName(), request.getCallerPackage(), context, true)
        taskResult.onDownloadRequested(request, response)
    }

}
