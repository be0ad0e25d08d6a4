package com.huawei.fastapp.distribute

import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData

/**
 * the callback for receiving transfer data: share / gameProgress / queryInfo
 */
interface ITransferDataCallback {

    /**
     * get share data callback
     *
     * @param result shareData
     */
    fun onShareData(result: RpkShareData)

    /**
     * TransferDataListenerImpl drops query info silently when no callback is set, while the other
     * two log an error.
     */
    fun onQueryInfo(queryInfo: QueryInfo)

    /**
     * get gameProgress data callback
     *
     * @param result gameProgress
     */
    fun onGameProgress(result: RpkGameProgressData)

}
