/*
 * Callbacks that carry a request's results: the queried share info, share data and game progress
 * keyed by request id, and an integer error code.
 */
package com.huawei.fastapp.distribute.service

import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData

interface ITaskResult {

    fun reportShareInfo(request: RpkDownloadRequest, responseBean: ShareInfoResponseBean?)

    fun reportShareData(requestId: String, data: RpkShareData?)

    fun reportGameProgress(requestId: String, data: RpkGameProgressData?)

    fun reportError(rpkDownloadRequest: RpkDownloadRequest, errorCode: Int)
}
