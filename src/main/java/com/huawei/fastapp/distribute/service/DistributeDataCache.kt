/*
 * Keeps, per request id, a client's transfer listener along with the preview bean, share data and
 * game progress sent for that request, so data produced before the listener registers still
 * reaches it. Producers call updateResponseBean, dispatchShareData, or addGameProgress with
 * sendGameProgress; each pushes to a registered listener and keeps a copy. registerListener then
 * replays those copies: preview first, then share data, then progress. A death recipient linked to
 * each listener's binder clears the request when the client process dies. Every public method
 * except the instance getter is synchronized on the object, which is why the maps can be plain
 * HashMaps.
 */
package com.huawei.fastapp.distribute.service

import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean
import com.huawei.fastapp.distribute.bean.QueryInfo
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.download.ITransferDataListener
import com.huawei.fastapp.utils.FastLogUtils

class DistributeDataCache {

    companion object {
        const val TAG = "DistributeDataCache"

        val instance: DistributeDataCache
            get() {
                return instanceLazy.value
            }

        /**
         * Created on first access; SYNCHRONIZED mode makes concurrent first calls build only one
         * instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DistributeDataCache() }
    }

    /**
     * The recipient linked to each id's current listener binder, kept so it can be unlinked when
     * that listener is replaced or unregistered.
     */
    private val deathRecipients = HashMap<String, IShareListenerDeathRecipient>()

    private val listeners = HashMap<String, ITransferDataListener>()

    /**
     * Holds only the latest preview bean per id; a newer bean replaces the older one, and
     * registerListener replays just that one.
     */
    private val responseBeanMap = HashMap<String, ShareInfoResponseBean>()
    /**
     * Cache the information passed from the client before it is not registered, and send it to
     * the client uniformly in the callback when it is registered
     */
    private val shareDataMap = HashMap<String, MutableList<RpkShareData>>()

    /**
     * Progress items per id in arrival order, replayed to a listener that registers later.
     */
    private val progressDataMap = HashMap<String, MutableList<RpkGameProgressData>>()

    /**
     * Cache [ShareInfoResponseBean]
     */
    private fun cacheResponseBean(id: String, responseBean: ShareInfoResponseBean) {
        responseBeanMap[id] = responseBean
    }

    // Parses the version code; empty or non-numeric values yield 0
    private fun getGameVersionCode(versionCode: String?): Long {
        // TextUtils.isEmpty treats null and "" alike, so the !! below cannot fail.
        if (TextUtils.isEmpty(versionCode)) {
            FastLogUtils.eF(TAG, "getGameVersionCode is empty")
            return 0
        }

        // For example, "1050" gives 1050, while "1.0.5" throws NumberFormatException and gives 0.
        return try {
            versionCode!!.toLong()
        } catch (e: NumberFormatException) {
            FastLogUtils.eF(TAG, "getGameVersionCode failed for NumberFormatException :"
                    + e.message)
            0
        }

    }

    private fun addShareData(id: String, shareData: RpkShareData) {
        // The list is created on the first item for an id and later items append to it, so a
        // replay keeps arrival order.
        val shareDataList = shareDataMap[id] ?: arrayListOf()
        shareDataList.add(shareData)
        shareDataMap[id] = shareDataList
    }

    /**
     * Only stores the item; sending it is a separate sendGameProgress call.
     */
    @Synchronized
    fun addGameProgress(requestId: String, data: RpkGameProgressData) {
        val progressDataList = progressDataMap[requestId] ?: arrayListOf()
        progressDataList.add(data)
        progressDataMap[requestId] = progressDataList
    }

    /**
     * Obtain [ShareInfoResponseBean]
     *
     * @param id requestId
     * @return [ShareInfoResponseBean]
     */
    @Synchronized
    fun getResponseBean(id: String): ShareInfoResponseBean? {
        return responseBeanMap[id]
    }

    @Synchronized
    fun registerListener(id: String, listener: ITransferDataListener) {
        FastLogUtils.iF(TAG, "receive listener register event. id:$id preview size:" + (responseBeanMap[id] == null))
        // cached preview information
        val oldRecipient = deathRecipients[id]
        val oldListener = listeners[id]
        if (oldRecipient != null && oldListener != null) {
            oldListener.asBinder()?.unlinkToDeath(oldRecipient, 0)
        }
        // The listener must be stored before the replays below, because each send method looks it
        // up in listeners and drops the data when it is absent.
        listeners[id] = listener
        val cachePreview = responseBeanMap[id]
        if (cachePreview != null) {
            sendPreviewInfo(id, cachePreview)
        }
        // cached share data
        val shareDataList = shareDataMap[id]
        if (shareDataList != null) {
            for (shareData in shareDataList) {
                sendShareData(id, shareData)
            }
        }

        // cached game progress data
        val progressDataList = progressDataMap[id]
        if (progressDataList != null) {
            for (progressData in progressDataList) {
                sendGameProgress(id, progressData)
            }
        }

        // If the binder is already dead, linkToDeath throws RemoteException, which is only logged;
        // the recipient is still recorded.
        val deathRecipient = IShareListenerDeathRecipient(id)
        try {
            val listenerBinder = listener.asBinder()
            listenerBinder?.linkToDeath(deathRecipient, 0)
        } catch (e: RemoteException) {
            FastLogUtils.e(TAG, "listener died with exception:" + e.message)
        }

        deathRecipients[id] = deathRecipient
    }

    /**
     * Unlinks the death recipient and drops the listener, share data and preview for the id; its
     * game progress stays until removeRequestData is called.
     */
    @Synchronized
    fun unregisterListener(id: String) {
        FastLogUtils.iF(TAG, "receive listener unregister event. id:" + id)
        val deathRecipient = deathRecipients[id]
        val listener = listeners[id]
        if (deathRecipient != null && listener != null) {
            listener.asBinder()?.unlinkToDeath(deathRecipient, 0)
        }
        deathRecipients.remove(id)

        listeners.remove(id)
        shareDataMap.remove(id)
        responseBeanMap.remove(id)
    }

    /**
     * Called from binderDied; it drops the listener, share data and preview of an id but leaves
     * its death recipient and game progress in place.
     */
    @Synchronized
    fun clearRequest(requestId: String) {
        listeners.remove(requestId)
        shareDataMap.remove(requestId)
        responseBeanMap.remove(requestId)
    }

    /**
     * Removes cached data only, not the listener; every key is added through non-null parameters,
     * so a null id removes nothing.
     */
    @Synchronized
    fun removeRequestData(requestId: String?) {
        shareDataMap.remove(requestId)
        responseBeanMap.remove(requestId)
        progressDataMap.remove(requestId)
    }

    /**
     * Sends to a registered listener if there is one, then caches the item either way so that a
     * later registerListener replays it.
     */
    @Synchronized
    fun dispatchShareData(requestId: String, rpkShareData: RpkShareData) {
        sendShareData(requestId, rpkShareData)
        addShareData(requestId, rpkShareData)
    }

    /**
     * Uses the same send-then-cache order for the preview, replacing any earlier bean for the id.
     */
    @Synchronized
    fun updateResponseBean(requestId: String, bean: ShareInfoResponseBean) {
        sendPreviewInfo(requestId, bean)
        cacheResponseBean(requestId, bean)
    }

    @Synchronized
    fun sendGameProgress(requestId: String, data: RpkGameProgressData?) {
        // Without a registered listener the item is logged and not sent; replay relies on the copy
        // kept by addGameProgress.
        val listener = listeners[requestId] ?: let {
            FastLogUtils.eF(TAG, "send game progress install result failed for listener is not register "
                    + "cache install result. id = " + requestId)
            return
        }
        try {
            listener.onGameProgress(data)
        } catch (e: RemoteException) {
            FastLogUtils.e(TAG, "sendGameProgressInstallResult failed for remote exception:" + e.message)
        }
    }

    @Synchronized
    fun sendShareData(requestId: String?, rpkShareData: RpkShareData) {
        val listener = listeners[requestId!!] ?: let {
            FastLogUtils.eF(TAG, "send install result failed for listener is not register "
                    + "cache install result. id = " + requestId)
            return
        }
        try {
            // A RemoteException from this call is only logged, so dispatchShareData still caches
            // the item afterwards.
            listener.onShareData(rpkShareData)
            FastLogUtils.iF(TAG, "send install result:$rpkShareData")
        } catch (e: RemoteException) {
            FastLogUtils.e(TAG, "sendInstallResult failed for remote exception:" + e.message)
        }
    }

    @Synchronized
    fun sendPreviewInfo(requestId: String, bean: ShareInfoResponseBean) {
        val listener = listeners[requestId] ?: let {
            FastLogUtils.eF(
                    "$TAG",
                    "send preview result failed for listener is not register"
                            + " cache preview info. requestId = $requestId"
            )
            return
        }
        try {
            // Converts the bean to the QueryInfo the listener accepts; the string version code
            // becomes a Long through getGameVersionCode, and 0 when it cannot be parsed.
            val queryInfo = QueryInfo(bean.pkgName,
                    bean.appName,
                    bean.icon,
                    getGameVersionCode(bean.versionCode),
                    bean.versionName,
                    bean.appId,
                    bean.state,
                    bean.nonAdaptType,
                    bean.isGame,
                    bean.getmShowDetailUrl(),
                    bean.getmDetailType(),
                    bean.getmExemptionType(),
                    bean.sha256,
                    bean.leagueAppId,
                    bean.tagName,
                    bean.ensize)
            listener.onQueryInfo(queryInfo)
            FastLogUtils.iF(TAG, "send preview info:$queryInfo")
        } catch (exception: RemoteException) {
            FastLogUtils.eF(TAG, "sendPreviewInfo failed for remote exception:"
                    + exception.message)
        }
    }

    /**
     * When the binding interface is abnormal, unregister the corresponding callback
     */
    private inner class IShareListenerDeathRecipient internal constructor(var packageName: String) : IBinder.DeathRecipient {

        /**
         * Runs on a binder thread when the client process dies; clearRequest is synchronized, so
         * it waits for any cache call already in progress.
         */
        override fun binderDied() {
            FastLogUtils.eF(TAG, "client has died, callbacks.remove :$packageName")
            clearRequest(packageName)
        }
    }
}
