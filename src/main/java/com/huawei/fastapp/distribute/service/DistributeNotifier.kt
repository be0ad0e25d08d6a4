package com.huawei.fastapp.distribute.service

import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.tortetia.litegames.PreviewInfo

/** Receives preview, share data and game progress events of a distribute request. **/
interface DistributeNotifier {
    fun notifyPreview(request : RpkDownloadRequest, bean: PreviewInfo?)
    fun notifyShareData(requestId : String, data : RpkShareData?)
    fun notifyGameProgress(requestId : String, data : RpkGameProgressData?)
}
