/*
 * Keeps one client connection to DistributeService and forwards download, listener and
 * process-message requests over IDistributeService. Such a request made while no remote interface
 * is held is queued in pendingTasks and starts the service; onServiceConnected runs each queued
 * task, which calls the same method again and now reaches the service, then clears the queue.
 * Listeners waiting for the service binder are served once on connect. A binder death resets state
 * and rebinds.
 */
package com.huawei.fastapp.distribute

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.service.DistributeService
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.fastapp.download.IDistributeService
import com.huawei.fastapp.download.ITransferDataListener
import java.util.concurrent.CopyOnWriteArrayList

class DistributeClient(mContext: Context) : AppDistributeApi {

    // 0: not bound, 1: binding, 2: connected
    private var connectionState: Int = 0

    /**
     * Null whenever disconnected; this null check, not connectionState, decides whether request
     * calls are queued.
     */
    private var remoteService: IDistributeService? = null

    private var binder: IBinder? = null

    private val context: Context = mContext

    /**
     * Calls deferred until the service connects; run and then cleared in onServiceConnected.
     */
    private val pendingTasks = CopyOnWriteArrayList<Runnable>()

    /**
     * Ids with a listener registered on the service, so a second registration for the same id is
     * refused and unbindRemoteService knows which ids to cancel.
     */
    private val registeredIds = CopyOnWriteArrayList<String>()

    /**
     * Ids whose registration is queued; removing an id here makes its queued task do nothing.
     */
    private val pendingIds = CopyOnWriteArrayList<String>()

    /**
     * Callers waiting for the service binder, handed it once on connect and then dropped.
     */
    val listeners = mutableListOf<DistributeClient.BinderListener>()

    private val deathRecipient = IBinder.DeathRecipient {
        onBinderDied()
    }

    /**
     * Binds only from state 0 and marks 1 first, so repeated death events during a bind start no
     * second bind.
     */
    private fun bindRemoteService() {
        if (connectionState == 0) {
            connectionState = 1
            val intent = Intent(context, DistributeService::class.java)
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Unlinks from the dead binder, clears the interface so new calls queue again, and rebinds.
     */
    private fun onBinderDied() {
        FastLogUtils.iF("DistributeClient", "Receive binder dead event.")
        binder?.unlinkToDeath(deathRecipient, 0)
        connectionState = 0
        remoteService = null
        bindRemoteService()
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            FastLogUtils.iF("DistributeClient", "onServiceConnected.")
            remoteService = IDistributeService.Stub.asInterface(iBinder)
            setConnectionState(2)
            binder = iBinder
            try {
                iBinder.linkToDeath(deathRecipient, 0)
            } catch (e: RemoteException) {
                FastLogUtils.eF("DistributeClient", "onServiceConnected: get an remote exception:" + e.message)
            }
            // Each queued task re-enters its method; remoteService is already set, so the call
            // goes to the service instead of queuing again.
            pendingTasks.forEach {
                it.run()
            }
            if (listeners.isNotEmpty()) {
                val serviceBinder = remoteService?.getService(2)
                listeners.forEach {
                    it.onBinderAvailable(serviceBinder)
                }
                listeners.clear()
            }
            pendingTasks.clear()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            FastLogUtils.iF("DistributeClient", "onServiceDisconnected.")
            // Leaves pendingTasks and registeredIds as they are; later calls queue because
            // remoteService is null.
            setConnectionState(0)
            remoteService = null
            try {
                binder?.unlinkToDeath(deathRecipient, 0)
            } catch (e: Exception) {
                FastLogUtils.eF("DistributeClient", "NoSuchElementException :" + e.message)
            }
        }
    }

    /**
     * Starts the service as well as binding it and does not touch connectionState; start and bind
     * failures are only logged.
     */
    fun connectService() {
        try {
            val intent = Intent(context, DistributeService::class.java)
            context.startService(intent)
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: IllegalStateException) {
            FastLogUtils.eF("DistributeClient", "cannot start service for illegal service status:" + e.message + '.')
        } catch (e: Exception) {
            FastLogUtils.eF("DistributeClient", "cannot start service for " + e.message + '.')
        }
    }

    /**
     * Serves the listener at once when connected, otherwise stores it for onServiceConnected
     * without starting a connection.
     */
    fun registerListener(listener: DistributeClient.BinderListener) {
        if (remoteService != null && connectionState == 2) {
            listener.onBinderAvailable(remoteService!!.getService(2))
        } else {
            listeners.add(listener)
        }
    }

    fun registerTransferDataListener(id: String, listener: ITransferDataListener?) {
        FastLogUtils.d("DistributeClient", "registerTransferDataListener: id:$id")
        if (listener == null) {
            return
        }
        if (registeredIds.contains(id)) {
            FastLogUtils.e("DistributeClient", "listener is already registered for id:$id")
            return
        }
        if (remoteService == null) {
            pendingIds.add(id)
            // Example: registering "a" and then unregistering it before connect removes "a" from
            // pendingIds, so the queued task finds nothing to remove and skips the registration.
            pendingTasks.add(Runnable { if (pendingIds.remove(id)) registerTransferDataListener(id, listener) })
            connectService()
            return
        }
        try {
            remoteService!!.registerListener(id, listener)
            // Recorded only after the remote call succeeds, so a failed registration can be
            // retried.
            registeredIds.add(id)
        } catch (ex: RemoteException) {
            FastLogUtils.eF("DistributeClient", "cannot registerTransferDataListener message :" + ex.message)
        }

    }

    /**
     * Cancels the request registered under id on the service side, which also drops its listener,
     * and forgets the id here.
     */
    fun unregisterTransferDataListener(id: String) {
        // removeAll drops every queued copy of the id, so all its pending registrations are
        // skipped.
        pendingIds.removeAll(setOf(id))
        // registeredIds.remove runs first, so the id is forgotten even when no service is held,
        // and cancel is sent only for a registered id.
        if (!registeredIds.remove(id) || remoteService == null) {
            return
        }
        try {
            remoteService!!.cancel(id)
        } catch (ex: RemoteException) {
            FastLogUtils.eF("DistributeClient", "cannot unregisterTransferDataListener message :" + ex.message)
        }
    }

    fun sendProcessMessage(messageType: Int, binder: IBinder?) {
        if (remoteService == null) {
            pendingTasks.add(Runnable { this@DistributeClient.sendProcessMessage(messageType, binder) })
            connectService()
            return
        }
        try {
            remoteService!!.registerClient(messageType, binder)
        } catch (ex: RemoteException) {
            FastLogUtils.eF("DistributeClient", "cannot send dummy process message :" + ex.message)
        }

    }

    fun setConnectionState(state: Int) {
        connectionState = state
    }

    fun startRemoteDownload(request: RpkDownloadRequest) {
        FastLogUtils.iF("DistributeClient", "receive rpk download request:$request")
        if (remoteService == null) {
            pendingTasks.add(Runnable {
                startRemoteDownload(request)
            })
            connectService()
            return
        }
        try {
            remoteService!!.startDownload(request)
        } catch (e: RemoteException) {
            FastLogUtils.eF("DistributeClient", "start remote download failed:" + e.message)
        }

    }

    /**
     * Acts only when connected: cancels every registered id, forgets them, unbinds and drops the
     * interface; queued tasks stay.
     */
    fun unbindRemoteService() {
        if (connectionState == 2) {
            for (id in registeredIds) {
                try {
                    remoteService!!.cancel(id)
                } catch (error: RemoteException) {
                    FastLogUtils.eF("DistributeClient", "unBindRemoteService failed. error:" + error.message)
                }
            }
            registeredIds.clear()
            connectionState = 0
            context.unbindService(serviceConnection)
            binder!!.unlinkToDeath(deathRecipient, 0)
            remoteService = null
        }
    }

    interface BinderListener {
        fun onBinderAvailable(binder: IBinder?)
    }

    companion object {
        /**
         * Built on the application context, so the static reference holds no activity.
         */
        @SuppressLint("StaticFieldLeak")
        private val instance = InstanceHolder.instance

        @JvmStatic
        fun getInstance() = DistributeClient.instance
    }

    private object InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        val instance = DistributeClient(QAEnvironment.getApplication())
    }
}
