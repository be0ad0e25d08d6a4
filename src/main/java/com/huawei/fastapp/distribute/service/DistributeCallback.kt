package com.huawei.fastapp.distribute.service

import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean

interface DistributeCallback {
    /**
     * download event callback.
     *
     * @param downloadRequest: download request.
     * @param shareInfo: share info, may be null.
     */
    fun onDownloadRequested(downloadRequest: RpkDownloadRequest, shareInfo: ShareInfoResponseBean?)

    /**
     * install event callback.
     *
     * @param result: install result.
     */
    fun onInstallResult(requestId: String, result: RpkShareData?)

    /**
     * Game progress event for the request; progress may be null.
     */
    fun onGameProgress(requestId: String, progress: RpkGameProgressData?)
}
