package com.huawei.fastapp.distribute.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkGameProgressData
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.distribute.installer.InstallCounter
import com.huawei.fastapp.distribute.process.ProcessPreload
import com.huawei.fastapp.distribute.tasks.BaseTask
import com.huawei.fastapp.distribute.tasks.QueryInfoTask
import com.huawei.fastapp.distribute.tasks.TaskDispatcher
import com.huawei.fastapp.distribute.tasks.processor.RealDownloadTask
import com.huawei.fastapp.distribute.tasks.processor.subpackage.LoadSubPackageBinder
import com.huawei.fastapp.download.IDistributeService
import com.huawei.fastapp.download.ITransferDataListener
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.fastapp.utils.ProcessUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Log tag used by the distribute service.
 */
private const val SERVICE_TAG = "DistributeService"

/**
 * Service code of the subpackage updater binder handed out by getService.
 */
private const val SERVICE_SUBPACKAGE = 2

/**
 * Runs the rpk queries and downloads of every app process in the main process. Clients bind
 * through DistributeClient, register a transfer listener per request id, and get the query info,
 * share data and game progress of that request through DistributeDataCache, which also keeps
 * what arrives before the listener is registered.
 */
class DistributeService : Service(), ITaskResult {

    /**
     * An app process bound to this service, identified by its pid and process name.
     */
    class ClientBinder(val pid: Int, val processName: String?, val binder: IBinder)

    private val clientBinders = CopyOnWriteArrayList<ClientBinder>()

    /**
     * Tasks of each request id, so that cancel can stop them.
     */
    private val tasksByRequest = ConcurrentHashMap<String, List<BaseTask>>()

    private val subpackageBinder = LoadSubPackageBinder()

    private val binder = object : IDistributeService.Stub() {
        override fun getService(type: Int): IBinder? {
            return if (type == SERVICE_SUBPACKAGE) subpackageBinder else null
        }

        override fun registerListener(tunnelId: String, listener: ITransferDataListener) {
            DistributeDataCache.instance.registerListener(tunnelId, listener)
        }

        override fun cancel(id: String) {
            FastLogUtils.iF(SERVICE_TAG, "cancel request:$id")
            tasksByRequest.remove(id)?.forEach { it.cancel(true) }
            DistributeDataCache.instance.unregisterListener(id)
            DistributeDataCache.instance.removeRequestData(id)
        }

        override fun registerClient(pid: Int, client: IBinder) {
            addClient(pid, client)
        }

        override fun startDownload(request: RpkDownloadRequest) {
            dispatch(request)
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Records the client process and, once it dies, forgets it. Each change preloads a launcher
     * process that no client holds.
     */
    private fun addClient(pid: Int, client: IBinder) {
        if (clientBinders.any { it.pid == pid }) {
            return
        }
        val record = ClientBinder(pid, ProcessUtils.getProcessNameByPid(this, pid), client)
        try {
            client.linkToDeath({
                FastLogUtils.iF(SERVICE_TAG, "client died:" + record.processName)
                clientBinders.remove(record)
            }, 0)
        } catch (e: RemoteException) {
            FastLogUtils.eF(SERVICE_TAG, "client already died:" + e.message)
            return
        }
        clientBinders.add(record)
        ProcessPreload.sharedInstance.preloadDummyApp(this, clientBinders)
    }

    /**
     * Queries the package info first, then downloads the package, or each subpackage of the
     * request with one shared counter.
     */
    private fun dispatch(request: RpkDownloadRequest) {
        val requestId = request.requestId ?: request.packageName ?: return
        FastLogUtils.iF(SERVICE_TAG, "start download:$requestId")
        val query = QueryInfoTask(this, this, request)
        query.priority = BaseTask.PRIORITY_HIGH
        val tasks = mutableListOf<BaseTask>(query)
        val subpackages = request.subpackages
        if (subpackages.isNullOrEmpty()) {
            tasks.add(RealDownloadTask(this, this, request, null, InstallCounter(0, 1)))
        } else {
            val counter = InstallCounter(0, subpackages.size)
            subpackages.forEach { tasks.add(RealDownloadTask(this, this, request, it, counter)) }
        }
        tasksByRequest[requestId] = tasks
        TaskDispatcher.instance.addTasks(tasks, request.packageName)
    }

    override fun reportShareInfo(request: RpkDownloadRequest, responseBean: ShareInfoResponseBean?) {
        val requestId = request.requestId ?: request.packageName ?: return
        if (responseBean == null) {
            FastLogUtils.eF(SERVICE_TAG, "no share info for request:$requestId")
            return
        }
        // A launch by package name alone downloads the package the query names, checked against its hash.
        if (request.url.isNullOrEmpty()) {
            request.url = responseBean.url
            request.hash = responseBean.sha256
        }
        DistributeDataCache.instance.updateResponseBean(requestId, responseBean)
    }

    override fun reportShareData(requestId: String, data: RpkShareData?) {
        if (data == null) {
            return
        }
        if (data.isTaskFinished) {
            tasksByRequest.remove(requestId)
        }
        DistributeDataCache.instance.dispatchShareData(requestId, data)
    }

    override fun reportGameProgress(requestId: String, data: RpkGameProgressData?) {
        if (data != null) {
            DistributeDataCache.instance.addGameProgress(requestId, data)
        }
        DistributeDataCache.instance.sendGameProgress(requestId, data)
    }

    override fun reportError(rpkDownloadRequest: RpkDownloadRequest, errorCode: Int) {
        val requestId = rpkDownloadRequest.requestId ?: rpkDownloadRequest.packageName ?: return
        FastLogUtils.eF(SERVICE_TAG, "request $requestId failed:$errorCode")
        tasksByRequest.remove(requestId)
        DistributeDataCache.instance.dispatchShareData(requestId,
            RpkShareData(packageName = rpkDownloadRequest.packageName, code = errorCode, isTaskFinished = true))
    }
}
