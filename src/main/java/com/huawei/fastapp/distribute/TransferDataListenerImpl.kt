/*
 * Serves as the Binder-side implementation of the ITransferDataListener AIDL interface, forwarding
 * share data, game progress and query info to an optional in-process ITransferDataCallback. With
 * no callback, query info is dropped silently, while the other two are logged as errors and
 * dropped. onTransact reports any RuntimeException raised while dispatching a call to analytics
 * before rethrowing it.
 */
package com.huawei.fastapp.distribute

import android.os.Parcel

import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.download.ITransferDataListener
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.fastapp.app.bi.MaintainDataHianalytics

class TransferDataListenerImpl(private val callback: ITransferDataCallback?) :
    ITransferDataListener.Stub() {
    companion object {
        const val TAG = "TransferDataListenerImpl"
    }


    override fun onQueryInfo(queryInfo: QueryInfo) {
        FastLogUtils.d(TAG, "onTransferPreviewInfo: get previewInfo$queryInfo")
        callback?.onQueryInfo(queryInfo)
    }

    override fun onShareData(data: RpkShareData) {
        FastLogUtils.d(TAG, "onTransferShareData: $data")
        if (callback == null) {
            FastLogUtils.eF(
                TAG,
                "mTransfer callback is null, cannot proc share data"
            )
            return
        }
        callback.onShareData(data)
    }

    override fun onGameProgress(data: RpkGameProgressData) {
        if (callback == null) {
            FastLogUtils.eF(
                TAG,
                "mTransfer callback is null, cannot proc share data"
            )
            return
        }
        callback.onGameProgress(data)
    }

    /**
     * Rethrowing leaves the Binder framework's normal handling of the failure unchanged; the
     * report only adds a record of it.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        return try {
            super.onTransact(code, data, reply, flags)
        } catch (exp: RuntimeException) {
            MaintainDataHianalytics.getInstance().reportAIDLException(QAEnvironment.getApplication(), exp)
            throw exp
        }
    }
}
