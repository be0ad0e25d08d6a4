/*
 * Runs one rpk or subpackage download as a task. It builds a RequestChain from the request and
 * optional subpackage info, then sends it through a fixed list of interceptors. It turns the
 * resulting DownloadResult into RpkShareData for the distribute callback. After reporting, it may
 * rewrite stored subpackage info on a forced update and marks a successful subpackage as
 * installed. run() brackets all of this with profile start and end records.
 */
package com.huawei.fastapp.distribute.tasks.processor

import android.content.Context
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.DistributeProfileRecord
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.fastapp.distribute.bean.SubpackageInfo
import com.huawei.fastapp.distribute.service.DistributeCallback
import com.huawei.fastapp.utils.FastLogUtils
import com.tortetia.litegames.AbstractDownloadTask
import com.tortetia.litegames.DownloadTaskCallback
import com.tortetia.litegames.SubpackageInfoStore
import com.tortetia.litegames.SubpackageInstallEntity
import com.tortetia.litegames.SubpackageManager

/**
 * 分发下载任务
 */
class RpkDownloadTask(context: Context, taskResult: DistributeCallback, metadata: RpkDownloadRequest, subpackageInfo: SubpackageInfo?, downloadCallback: DownloadTaskCallback?)
    : AbstractDownloadTask(context, taskResult) {

    val request: RpkDownloadRequest = metadata
    private var taskContext: Context = context
    /**
     * Null means the whole package is downloaded; otherwise this subpackage's url, hash and size
     * are used.
     */
    private var subpackageInfo: SubpackageInfo?= subpackageInfo
    /**
     * run() dereferences this with !!, so it must be non-null by the time the task runs.
     */
    private var downloadCallback: DownloadTaskCallback? = downloadCallback

    /**
     * Rebuilt by every runInterceptors call, so a run never reuses an earlier chain.
     */
    private var chain: RequestChain? = null

    /**
     * 为了强制覆盖子包安装信息更新子包库
     */
    private fun handleForceUpdate(shareData: RpkShareData) {
        if (!request.isForceUpdate) {
            return
        }

        // Only a successful base result with a subpackage name rewrites stored info; failures and
        // non-base results return without changes.
        if (shareData.code == 0 && shareData.hasSubPackageName()) {
            if (shareData.isBase) {
                FastLogUtils.d("DispatcherDownloadTask", "after force update, proc and update subpackage info.")

                val secondDao = BaseRoomDatabase.getDatabase(taskContext).secondDao
                // When rpkStatus is 1, the package's old rows are deleted before the new
                // subpackage list is saved and synced.
                if (request.rpkStatus == 1 && secondDao != null) {
                    secondDao.deleteByPackageName(request.packageName!!)
                }
                // packageName and subpackages are forced with !!, so a force-update request must
                // carry both.
                SubpackageInfoStore.instance.saveSubpackageInfos(request.packageName!!, request.subpackages!!)
                SubpackageManager.lazyInstance.syncSubpackageInfo(taskContext, request.packageName!!, request.versionCode, request.subpackages!!)
            }
        }
    }


    /**
     * Copies request fields onto a fresh chain exactly as mapped here; the chain always starts
     * with forced download off.
     */
    private fun buildRequestChain(context: Context, request: RpkDownloadRequest, info: SubpackageInfo?, callback: DownloadTaskCallback?): RequestChain {
        val chain = RequestChain(context)
        chain.rpkName = request.requestId
        chain.localPath = info?.name
        chain.isForceDownload = false
        chain.downloadCallback = callback

        chain.isVerifyEnabled = request.isCheck
        chain.isSubPackage = request.isBackground
        chain.isFromBridge = request.isUpdate
        chain.certificate = request.certificate
        chain.packageName = request.packageName

        chain.bridgeCertificate = request.callerProcess
        chain.isHashChecked = request.isSilent

        // Subpackage values win over the request's: with info present, info.url is fetched and
        // checked against info.hash and info.size.
        if (info != null) {
            chain.url = info.url
            chain.sha256 = info.hash
            chain.fileSize = info.size
        } else {
            chain.url = request.url
            chain.sha256 = request.hash
            chain.fileSize = request.size
        }
        return chain
    }

    private fun runInterceptors(): DownloadResult {
        // 初始化本次download的环境刷新
        chain = buildRequestChain(taskContext, request, subpackageInfo, downloadCallback)

        // 执行拦截器
        val interceptors = mutableListOf<Interceptor2>()

        // RealInterceptorChain starts at index 0, so RedispatchInterceptor is reached first and
        // DownloadInterceptor last; reordering changes which step runs before which.
        interceptors.add(RedispatchInterceptor())
        interceptors.add(InstallInterceptor())
        interceptors.add(RpkFileVerifyInterceptor())
        interceptors.add(DownloadInterceptor(taskResult, request))

        // The !! holds because chain was assigned just above.
        return RealInterceptorChain(interceptors, 0, chain!!).proceed(chain!!)
    }

    override fun run() {
        DistributeProfileRecord.instance.onRemoteTaskStart(request.packageName, subpackageInfo?.name)

        val result = runInterceptors()

        FastLogUtils.d("DispatcherDownloadTask", "Receive download result:" + request.packageName + " code:" + result.resultCode)

        // Falls back to the name the result carries when the request has none.
        val packageName = request.packageName ?: result.packageName

        // A named subpackage is tagged RPK_NEW_SUB; anything else is RPK_NORMAL.
        val shareData = RpkShareData(packageName, subpackageInfo?.name, result.unzipPath, result.resultCode, result.certificate,
                result.checksum, result.totalBytes, request.isUpdate, request.isBackground, result.downloadedBytes,
                rpkTypeValue = if (subpackageInfo?.name != null) RpkType.RPK_NEW_SUB else RpkType.RPK_NORMAL)


        // Any non-zero code is a failure; isAllSuccess is only assigned on success.
        if (result.resultCode != 0) {
            shareData.isTaskFinished = downloadCallback!!.isFinishedOnFailure()
        } else {
            shareData.isTaskFinished = downloadCallback!!.isFinishedOnSuccess()
            shareData.isAllSuccess = downloadCallback!!.isAllSuccess()
        }
        FastLogUtils.d("DispatcherDownloadTask", "isTaskFinished = " + shareData.isTaskFinished + " isAllSuccess = " + shareData.isAllSuccess)
        // requestId must be non-null, and the callback hears the result before any database update
        // below.
        taskResult.onInstallResult(request.requestId!!, shareData)

        handleForceUpdate(shareData)

        // save subpackage install info.
        val subPackageName: String? = shareData.subPackageName
        // An installed mark needs both a non-empty subpackage name and code 0.
        if (!subPackageName.isNullOrEmpty() && result.resultCode == 0) {
            val subpackage = SubpackageInstallEntity()
            subpackage.packageName = shareData.packageName
            subpackage.subpackageName = shareData.subPackageName
            subpackage.versionCode = request.versionCode
            SubpackageManager.lazyInstance.markSubpackageInstalled(taskContext, shareData.packageName, shareData.subPackageName)
        }
        // Paired with onRemoteTaskStart using the same package and subpackage names.
        DistributeProfileRecord.instance.onRemoteTaskEnd(request.packageName, subpackageInfo?.name)
    }

    companion object
}
