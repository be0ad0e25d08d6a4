/*
 * Queues package downloads and runs them one at a time through OpenDownloadRpkPreload. Each
 * package's status and progress are mirrored into DownloadGameDbLogic and sent to the callbacks
 * that OpenDownloadStatusManager holds. startDownload records packages and enqueues DownloadTask
 * objects; scheduleNext then takes the queue head, and startSingleDownload registers a per-start
 * listener before starting the preload in the background. The listener's onComplete and onError
 * clear currentTask and call scheduleNext, so the queue advances only through them or through
 * cancelDownload. The public methods and the listeners all read and change the same taskQueue and
 * currentTask, with no locking.
 */
package com.huawei.fastapp.app.downloader

import com.huawei.hmf.tasks.Tasks
import android.content.Context
import com.huawei.fastapp.app.cachemanager.CacheManager
import com.huawei.fastapp.app.databasemanager.DownloadGameDbLogic
import com.huawei.fastapp.app.databasemanager.DownloadGameItem
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.DistributeClient
import com.huawei.fastapp.distribute.preload.DownloadTask
import com.huawei.fastapp.distribute.preload.DownloaderInternalCallback
import com.huawei.fastapp.distribute.preload.OpenDownloadRpkPreload
import com.huawei.fastapp.distribute.preload.database.PreloadInfoEntry
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper
import com.huawei.quickgame.quickmodule.utils.NetworkStatusUtils
import com.tortetia.litegames.AppInfoItem
import com.tortetia.litegames.DownloadStatusInfo
import com.tortetia.litegames.TaskInfo
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicLong

object OpenDownloadManager {
    /**
     * Gives each start a distinct id suffix, so a package started twice gets two separate listener
     * ids.
     */
    private val taskSequence = AtomicLong(0L)
    /**
     * A progress report passes the throttle once at least this many milliseconds have gone by, or
     * when it is MIN_PROGRESS_STEP points above the last saved value.
     */
    private const val PROGRESS_INTERVAL_MS = 1_000L
    private const val MIN_PROGRESS_STEP = 20
    private const val MAX_PROGRESS = 100
    private const val DEFAULT_PROGRESS = 0
    /**
     * The one download in flight; null means scheduleNext may start the queue head.
     */
    private var currentTask: DownloadTask? = null
    private const val TAG = "OpenDownloadManager"
    /**
     * Holds tasks waiting to run, in order. pauseDownload may push the running task back onto its
     * head.
     */
    private val taskQueue = LinkedList<DownloadTask>()

    /**
     * Sends one DownloadStatusInfo with status and progress to every progress callback; it writes
     * nothing to the database.
     */
    private fun dispatchProgress(status: Int, packageName: String, progress: Int) {
        FastLogUtils.d(TAG, "Callback Downloadprogress $progress, packageName: $packageName")
        for (callback in OpenDownloadStatusManager.getProgressCallbacks()) {
            callback.onProgressChanged(DownloadStatusInfo(packageName, status, progress))
        }
    }

    /**
     * Wraps a single status in a list because status callbacks take a list; cancelDownload sends a
     * longer one.
     */
    private fun dispatchStatus(status: Int, packageName: String) {
        FastLogUtils.d(TAG, "Callback DownloadStatus $status, packageName: $packageName")
        val statusInfoList = mutableListOf<DownloadStatusInfo>()
        statusInfoList.add(DownloadStatusInfo(packageName, status))
        for (callback in OpenDownloadStatusManager.getStatusCallbacks()) {
            callback.onStatusChanged(statusInfoList)
        }
    }

    /**
     * Bytes under the package's resource engine directory, or 0 when the directory is null or
     * absent.
     */
    private fun getPackageFileSize(context: Context, pkgName: String): Long {
        val rpkDir =
            AppFileUtils.getResourceEngineDir(context, pkgName, false)
        return if (rpkDir != null && rpkDir.exists()) {
            FileStorageHelper.getFileSize(rpkDir)
        } else {
            0L
        }
    }

    /**
     * Adds data, cache, preload temp and package sizes, all in bytes; getTotalSizeKb converts the
     * sum.
     */
    private fun getTotalSize(context: Context, pkgName: String): Long {
        val dataFileSize: Long = CacheManager.getAppDataSize(context, pkgName)
        val cacheFileSize: Long = CacheManager.getAppCacheSize(context, pkgName)
        return dataFileSize + cacheFileSize + getTempFileSize(context, pkgName) + getPackageFileSize(
            context,
            pkgName
        )
    }

    /**
     * Bytes under the preload temp directory, which is the directory removePreloadedPackage
     * deletes; 0 when missing.
     */
    private fun getTempFileSize(context: Context, pkgName: String): Long {
        val rpkDir =
            AppFileUtils.getPreloadTmpDir(context, pkgName, false)
        return if (rpkDir != null && rpkDir.exists()) {
            FileStorageHelper.getFileSize(rpkDir)
        } else {
            0L
        }
    }

    /**
     * While a task is running, this never starts another one.
     */
    private fun scheduleNext(context: Context) {
        if (currentTask != null) {
            val task = taskQueue.first
            FastLogUtils.wF("has task which is downloading")
            // If the queue head is the running package again with status 1, as startDownload
            // enqueues it, that duplicate is dropped. Every registered internal callback then gets
            // onSuccess with the running task.
            if (currentTask?.packageName == task.packageName && task.status == 1) {
                FastLogUtils.iF(TAG, "the same task is downloading")
                taskQueue.removeFirst()
                for ((_, downloaderInternalCallback) in OpenDownloadRpkPreload.instance
                    .getCallbacks()) {
                    downloaderInternalCallback.onSuccess(currentTask!!)
                }
            }
            // Returns either way; the next start comes from the listener's onComplete or onError.
            return
        }
        if (taskQueue.isEmpty()) {
            FastLogUtils.wF("taskQueue is empty")
            return
        }
        // poll removes the head, so a paused task skipped here leaves the queue until
        // startDownload offers it again.
        val nextTask = taskQueue.poll()
        if (nextTask == null) {
            FastLogUtils.wF("Download task is paused, skipping the current task.")
            scheduleNext(context)
        } else if (nextTask.status == 2) {
            FastLogUtils.iF("Download task is paused, skipping the current task.")
            scheduleNext(context)
        } else {
            startSingleDownload(context, nextTask)
        }
    }

    /**
     * With package pkg and sequence 7, the id is downloadTask_pkg_7, tying this listener to one
     * start of one task.
     */
    private fun startSingleDownload(context: Context, downloadTask: DownloadTask) {
        val id =
            "downloadTask_" + downloadTask.packageName + '_' + taskSequence.getAndIncrement()
        // Starting at 0 means the first progress report always passes the time check.
        var lastUpdateTime = 0L
        val downloadDb = DownloadGameDbLogic(context)
        val listener = object : DownloaderInternalCallback {
            // Seeded from stored progress, so a resumed download never reports below what was
            // saved earlier.
            var lastProgress = downloadDb.getDownloadProgress(downloadTask.packageName as String)

            override fun onError(error: String) {
                // A listener whose task is no longer currentTask, for example after
                // cancelDownload, only unregisters and leaves the queue alone.
                if (currentTask !== downloadTask) {
                    OpenDownloadRpkPreload.instance.unregisterDownloaderInternalCallback(id)
                    return
                }
                currentTask = null
                FastLogUtils.wF("Download task " + downloadTask.packageName + " failed: " + error)
                OpenDownloadRpkPreload.instance.unregisterDownloaderInternalCallback(id)
                val storedStatus = downloadDb.getDownloadStatus(downloadTask.packageName.toString())
                // Only a row still at 0 changes. With a network the task becomes -1 and its
                // progress resets to 0; without one it becomes 2, the same status a pause gives.
                if (storedStatus == 0) {
                    if (NetworkStatusUtils.isActiveNetworkAvailable(context)) {
                        downloadTask.status = -1
                        saveProgress(downloadTask.packageName.toString(), DEFAULT_PROGRESS, downloadDb)
                    } else {
                        downloadTask.status = 2
                    }
                    persistStatus(downloadTask.status, downloadTask.packageName.toString(), downloadDb)
                }
                // The queue moves on after any failure, whatever the stored status was.
                scheduleNext(context)
            }

            override fun onProgress(downloadTask: DownloadTask, progress: Int) {
                // This parameter shadows the outer downloadTask. Reports count only while that
                // task's status is 0.
                if (downloadTask.status != 0) {
                    return
                }
                FastLogUtils.d("Download task " + downloadTask.packageName + ", progress: " + progress)
                // Example: with lastProgress 30, a report of 45 arriving 400 ms after the last
                // update is dropped, while 50 passes because 50 >= 30 + 20.
                val now = System.currentTimeMillis()
                // Throttle updates unless enough time has passed or progress jumped far enough
                if (now - lastUpdateTime < PROGRESS_INTERVAL_MS && progress < lastProgress + MIN_PROGRESS_STEP) {
                    return
                }
                lastUpdateTime = now
                // A lower value is neither saved nor adopted, so the dispatched value stays at the
                // previous lastProgress and never goes backwards.
                if (progress >= lastProgress) {
                    lastProgress = progress
                    saveProgress(downloadTask.packageName.toString(), progress, downloadDb)
                }
                dispatchProgress(downloadTask.status, downloadTask.packageName.toString(), lastProgress)
            }

            override fun onComplete() {
                if (currentTask !== downloadTask) {
                    OpenDownloadRpkPreload.instance.unregisterDownloaderInternalCallback(id)
                    return
                }
                currentTask = null
                downloadTask.status = 3
                FastLogUtils.iF("Download task " + downloadTask.packageName + " completed.")
                OpenDownloadRpkPreload.instance.unregisterDownloaderInternalCallback(id)
                val storedStatus = downloadDb.getDownloadStatus(downloadTask.packageName.toString())
                // Status 3 and progress 100 are written only when the row reads 0 or 3; any other
                // stored status is kept, though the queue still advances.
                if (storedStatus == 0 || storedStatus == 3) {
                    downloadDb.updateDownloadTime(downloadTask.packageName.toString())
                    persistStatus(3, downloadTask.packageName.toString(), downloadDb)
                    lastProgress = MAX_PROGRESS
                    dispatchProgress(
                        downloadTask.status,
                        downloadTask.packageName.toString(),
                        lastProgress
                    )
                    saveProgress(downloadTask.packageName.toString(), MAX_PROGRESS, downloadDb)
                }
                scheduleNext(context)
            }

            // Reached from scheduleNext when the running package is requested again. It sets that
            // task back to 0, clears the retry-cancelled flag that onStart sets, and reports for
            // currentTask's package.
            override fun onSuccess(downloadTask: DownloadTask) {
                downloadTask.status = 0
                FastLogUtils.iF("Download task " + downloadTask.packageName + " restart.")
                OpenDownloadRpkPreload.instance.setRetryCancelled(false)
                dispatchStatus(0, currentTask?.packageName.toString())
                DownloadGameDbLogic(context).startDownloadFromWaiting(
                    currentTask?.packageName.toString()
                )
            }

            // pauseDownload calls this on every live listener for each matched task. A stored 0 or
            // 1 becomes 2, and retries are then marked cancelled.
            override fun onStart(downloadTask: DownloadTask) {
                downloadTask.status = 2
                FastLogUtils.iF("Download task " + downloadTask.packageName + " paused.")
                val storedStatus = downloadDb.getDownloadStatus(downloadTask.packageName.toString())
                if (storedStatus == 0 || storedStatus == 1) {
                    persistStatus(2, downloadTask.packageName.toString(), downloadDb)
                }
                OpenDownloadRpkPreload.instance.setRetryCancelled(true)
            }
        }
        // Registered before the background start, so callbacks from startPreload find the listener
        // under this id.
        OpenDownloadRpkPreload.instance
            .registerDownloaderInternalCallback(id, downloadTask, listener)

        // A stored 1 is written as 0 and dispatched before the task becomes current.
        if (downloadDb.getDownloadStatus(downloadTask.packageName.toString()) == 1) {
            downloadTask.status = 0
            persistStatus(0, downloadTask.packageName.toString(), downloadDb)
        }
        // Set on the calling thread before the background call, so a scheduleNext made meanwhile
        // sees a running task and returns.
        currentTask = downloadTask
        // Tasks.callInBackground runs startPreload off the caller's thread; results return only
        // through the listener.
        Tasks.callInBackground { downloadInBackground(context, downloadTask, id) }
    }

    private fun downloadInBackground(
        context: Context,
        task: DownloadTask,
        id: String
    ) {
        OpenDownloadRpkPreload.instance.startPreload(context, task.packageName, id)
    }

    /**
     * Writes the status and then sends it to the status callbacks.
     */
    private fun persistStatus(status: Int, packageName: String, downloadGameDb: DownloadGameDbLogic) {
        downloadGameDb.updateStatus(packageName, status);
        dispatchStatus(status, packageName)
    }

    private fun saveProgress(packageName: String, progress: Int, downloadGameDb: DownloadGameDbLogic) {
        downloadGameDb.updateProgress(packageName, progress)
    }

    /**
     * Deletes matching rows first, then removes matching queued tasks with the iterator, marking
     * each 4. Removing inside a for-each loop would throw ConcurrentModificationException.
     */
    fun cancelDownload(taskInfoList: List<TaskInfo?>?, context: Context) {
        if (!taskInfoList.isNullOrEmpty()) {
            val downloadGameDb = DownloadGameDbLogic(context)
            for (taskInfo in taskInfoList) {
                if (!taskInfo?.packageName.isNullOrEmpty()) {
                    downloadGameDb.deleteByPackageName(taskInfo?.packageName.toString())
                }
            }
            val downloadStatusInfoList = mutableListOf<DownloadStatusInfo>()
            val queueIterator = taskQueue.iterator()
            while (queueIterator.hasNext()) {
                val task = queueIterator.next()
                val taskInfo = taskInfoList.firstOrNull { it?.packageName == task.packageName }
                if (taskInfo != null) {
                    task.status = 4
                    queueIterator.remove()
                    downloadStatusInfoList.add(
                        DownloadStatusInfo(
                            taskInfo.packageName,
                            4
                        )
                    )
                }
            }
            // The running download is not stopped here. Clearing currentTask makes its listener's
            // later onComplete or onError only unregister.
            if (currentTask != null) {
                val taskInfo =
                    taskInfoList.firstOrNull { it?.packageName == currentTask?.packageName }
                if (taskInfo != null) {
                    currentTask?.status = 4
                    currentTask = null
                    downloadStatusInfoList.add(
                        DownloadStatusInfo(
                            taskInfo.packageName,
                            4
                        )
                    )
                }
            }
            // All cancelled packages go out in one list, which is empty when nothing queued or
            // running matched.
            for (callback in OpenDownloadStatusManager.getStatusCallbacks()) {
                callback.onStatusChanged(downloadStatusInfoList)
            }
            // Starts the next queued task whenever nothing is running, even if the cancel matched
            // nothing.
            if (currentTask == null) {
                scheduleNext(context)
            }
        } else {
            FastLogUtils.wF("cancelDownload task is null")
            return
        }
    }

    /**
     * Removes the preload temp directory and the preload row for one package.
     */
    fun removePreloadedPackage(packageName: String, context: Context) {
        val tempDir = AppFileUtils.getPreloadTmpDir(context, packageName, false)
        tempDir.deleteRecursively()
        val preloadDao = BaseRoomDatabase.getInstance(context.applicationContext).preloadDao()
        preloadDao?.delete(PreloadInfoEntry(packageName))
    }

    /**
     * Keeps only the names that queryCachedGameNames returns. It merges installed app info with
     * preload entries and returns one item per name in that order; a name with neither is left
     * out.
     */
    fun getPackageInfos(packageList: List<String>, context: Context): List<AppInfoItem> {
        val downloadGameDb = DownloadGameDbLogic(context)
        val gameNames = downloadGameDb.queryCachedGameNames(packageList)
        if (gameNames.isEmpty()) return emptyList()
        val resultItems = downloadGameDb.queryInstalledAppInfo(gameNames).toMutableList()
        val database = BaseRoomDatabase.getInstance(context.applicationContext)
        val preloadedEntries =
            database.preloadDao()?.findByPackageNames(gameNames)
        if (preloadedEntries != null) {
            for (entry in preloadedEntries) {
                val appInfo = AppInfoItem()
                appInfo.appId = entry.appId
                appInfo.packageName = entry.packageName
                appInfo.appName = entry.appName
                appInfo.appVersion = entry.versionCode.toString()
                appInfo.appIcon = entry.iconBitmap
                resultItems.add(appInfo)
            }
        }
        // associateBy keeps the last item per package, so a preload entry for a package that also
        // has installed info takes its place.
        val appItemMap = resultItems.associateBy { it.packageName }
        val filteredGameItems = mutableListOf<AppInfoItem>()
        for (name in gameNames) {
            val gameItem = appItemMap[name]
            if (gameItem != null) {
                filteredGameItems.add(gameItem)
            }
        }
        return filteredGameItems
    }

    /**
     * Integer division rounds down; for example, 3,500 bytes gives 3.
     */
    fun getTotalSizeKb(packageList: List<String>, context: Context): Long {
        val downloadGameDb = DownloadGameDbLogic(context)
        val gameNames = downloadGameDb.queryCachedGameNames(packageList)
        var totalSize = 0L
        if (gameNames.isNotEmpty()) {
            for (name in gameNames) {
                totalSize += getTotalSize(context, name)
            }
        }
        return totalSize / 1024
    }

    fun getTaskStatuses(
        taskInfoList: List<TaskInfo>,
        context: Context,
    ): List<DownloadStatusInfo> {
        val queryDb = DownloadGameDbLogic(context)
        // When nothing is queued or running, pauseUncompletedDownloads is called before any row is
        // read.
        if (taskQueue.isEmpty() && currentTask == null) {
            queryDb.pauseUncompletedDownloads()
        }
        val statusList = mutableListOf<DownloadStatusInfo>()
        for (taskInfo in taskInfoList) {
            val item = queryDb.getDownloadItem(taskInfo.packageName)
            val statusInfo = DownloadStatusInfo()
            statusInfo.packageName = taskInfo.packageName
            // A missing status reads as -2 and missing progress as 0.
            statusInfo.status = item.status ?: -2
            statusInfo.progress = item.progress ?: DEFAULT_PROGRESS
            statusList.add(statusInfo)
        }
        return statusList.toMutableList()
    }

    /**
     * Matching queued tasks are marked 2, so scheduleNext skips them. A matching running task is
     * marked 2 and pushed back to the head, but its download keeps going and currentTask stays
     * set.
     */
    fun pauseDownload(taskInfoList: List<TaskInfo?>?) {
        if (!taskInfoList.isNullOrEmpty()) {
            // Every live internal callback gets onStart for each matched task, so each listener
            // may persist 2 for that package.
            for (task in taskQueue) {
                val taskInfo =
                    taskInfoList.firstOrNull { it?.packageName == task.packageName }
                if (taskInfo != null) {
                    val downloadCallbacks =
                        OpenDownloadRpkPreload.instance.getCallbacks().values
                    for (downloaderInternalCallback in downloadCallbacks) {
                        downloaderInternalCallback.onStart(task)
                    }
                    task.status = 2
                }
            }
            if (currentTask != null) {
                val taskInfo =
                    taskInfoList.firstOrNull { it?.packageName == currentTask?.packageName }
                if (taskInfo != null) {
                    val downloadCallbacks =
                        OpenDownloadRpkPreload.instance.getCallbacks().values
                    for (downloaderInternalCallback in downloadCallbacks) {
                        downloaderInternalCallback.onStart(currentTask!!)
                    }
                    currentTask?.status = 2
                    // Re-queue the paused running task at the head so it resumes first
                    taskQueue.addFirst(currentTask)
                }
            }
        } else {
            FastLogUtils.wF("pauseDownload task is null")
        }
    }

    /**
     * Rows already at 3 keep their status; others become 1, or a new row is inserted with status 1
     * and progress 0. Each package is then enqueued and status 1 is dispatched.
     */
    fun startDownload(context: Context?, taskInfoList: List<TaskInfo?>?) {
        if (context == null) {
            FastLogUtils.wF(TAG, "context is null")
            return
        }
        if (taskInfoList.isNullOrEmpty()) {
            FastLogUtils.wF(TAG, "taskInfoList is NullOrEmpty")
            return
        }

        val downloadGameDb = DownloadGameDbLogic(context)
        for (taskInfo in taskInfoList) {
            val packageName = taskInfo?.packageName
            if (packageName.isNullOrEmpty()) {
                continue
            }
            if (downloadGameDb.isPackageInDb(packageName)) {
                val status = downloadGameDb.getDownloadStatus(packageName)
                if (status != 3) {
                    downloadGameDb.updateStatus(packageName, 1)
                }
            } else {
                val newRecord = DownloadGameItem().apply {
                    this.packageName = packageName
                    this.status = 1
                    this.progress = DEFAULT_PROGRESS
                }
                downloadGameDb.insertOrUpdate(newRecord)
            }
            val newTask = DownloadTask(packageName, 1, DEFAULT_PROGRESS)
            // When contains reports the new task, the first queued task with that package name is
            // set back to 1 instead of being added twice.
            if (taskQueue.contains(newTask)) {
                taskQueue.firstOrNull { it.packageName == packageName }?.status = 1
            } else {
                taskQueue.offer(newTask)
            }
            dispatchStatus(1, newTask.packageName.toString())
        }
        // connectService is called before scheduleNext can start any task.
        DistributeClient.getInstance().connectService()
        scheduleNext(context)
    }

    /**
     * Only calls markLastOpened for the package; no row is deleted here.
     */
    fun clearDownloadRecord(context: Context, packageName: String) {
        DownloadGameDbLogic(context).markLastOpened(packageName)
    }
}
