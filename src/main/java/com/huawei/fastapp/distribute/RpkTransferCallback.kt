/*
 * Receives three kinds of RPK data, query info, share data and game progress, through one method
 * each.
 */
package com.huawei.fastapp.distribute

import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData

/**
 *  RPK info
 *
 */
interface RpkTransferCallback {

    fun onQueryInfo(queryInfo: QueryInfo)

    fun onShareData(shareData: RpkShareData)

    fun onGameProgress(progressData: RpkGameProgressData)

}
