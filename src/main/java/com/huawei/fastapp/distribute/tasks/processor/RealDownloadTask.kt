/*
 * Runs one download of a whole rpk or of one subpackage and reports the outcome. run builds a
 * RequestChain from metadata and subpackageInfo, sends it through the redispatch, install, bridge
 * and download interceptors in that order, and turns the ResponseChain into RpkShareData. The
 * result is then recorded on the shared InstallCounter, whose answer marks whether the whole task
 * is finished, and reported through taskResult under the request id or package name. Afterwards
 * subpackage records are refreshed, and profile events bracket the whole run.
 */
package com.huawei.fastapp.distribute.tasks.processor

import android.content.Context
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.distribute.DistributeProfileRecord
import com.huawei.fastapp.distribute.bean.RpkDownloadRequest
import com.huawei.fastapp.distribute.bean.RpkShareData
import com.huawei.qgplayablebusiness.api.bean.rpkinfo.SubpackageInfo
import com.huawei.fastapp.distribute.installer.InstallCounter
import com.huawei.fastapp.distribute.service.ITaskResult
import com.huawei.fastapp.distribute.tasks.BaseTask
import com.huawei.fastapp.distribute.tasks.subpackage.SubPackageEntry
import com.huawei.fastapp.distribute.tasks.subpackage.SubpackageManager
import com.huawei.fastapp.distribute.tasks.subpackage.game.GameSubPackageTask
import com.huawei.fastapp.utils.FastLogUtils

class RealDownloadTask(context: Context, taskResult: ITaskResult,
                       val metadata: RpkDownloadRequest,
                       var subpackageInfo: SubpackageInfo?,
                       var installFlag: InstallCounter? = null)
    : BaseTask(context, taskResult){

    var requestChain: RequestChain? = null
    /**
     * Holds the constructor context for run and the helpers; it is passed to the request chain and
     * to the room database.
     */
    var context2: Context = context

    /**
     * Refreshes stored subpackage info only after a successful forced update whose metadata lists
     * valid subpackages: it deletes the package's rows, then initialises both the game and general
     * subpackage managers with the new list and version code.
     */
    private fun updateSubpackages(rpkShareData: RpkShareData) {
        if (metadata.subpackages.isNullOrEmpty()) {
            return
        }
        if (rpkShareData.code != 0) {
            return
        }
        // 底座更新成功，则更新分包信息
        if (metadata.isForceUpdate) {
            if (!metadata.areSubpackagesValid()) {
                return
            }
            FastLogUtils.d(TAG, "after force update, proc and update subpackage info.")
            val baseRoomDatabase = BaseRoomDatabase.getInstance(context2)
            val subPackageDao = baseRoomDatabase.subPackageDao()
            // app type 1: fast game
            if (metadata.areSubpackagesValid()) {
                subPackageDao?.deleteByPackage(metadata.packageName!!)
            }
            GameSubPackageTask.gameSubpackageTask.initSubPackages(metadata
                .packageName!!, metadata.subpackages!!)
            SubpackageManager.instance.initSubPackages(context2, metadata.packageName!!,
                metadata.versionCode, metadata.subpackages!!)
        }
    }

    /**
     * build the request chain
     * @return download request chain
     */
    private fun buildRequestChain(context: Context, request: RpkDownloadRequest,
                                  subpackageInfo: SubpackageInfo?, installCounter: InstallCounter?): RequestChain {

        var requestChain = RequestChain(context)
        requestChain.taskId = request.requestId
        requestChain.subpackageName = subpackageInfo?.name
        requestChain.isRedispatch = false
        requestChain.installCounter = installCounter
        requestChain.isForceUpdate = request.isForceUpdate

        requestChain.versionCode = request.versionCode
        // isPreload comes from isSilent; InstallInterceptor uses it to pick a preload temp
        // directory and to skip the certificate check.
        requestChain.isPreload = request.isSilent
        requestChain.isUpdate = request.isUpdate
        requestChain.checkCertificate = request.isCheck
        requestChain.requestPackageName = request.callerPackage
        requestChain.subPackage = subpackageInfo != null

        // A null packageName here makes InstallInterceptor read the name from the unpacked
        // manifest, and run then takes it from the response.
        requestChain.packageName = request.packageName

        // Subpackage downloads take url, hash and size from subpackageInfo, while package name,
        // version and flags always come from the request.
        if (subpackageInfo == null) {
            requestChain.url = request.url
            requestChain.sha256 = request.hash
            requestChain.fileSize = request.size
        } else {
            requestChain.url = subpackageInfo.url
            requestChain.sha256 = subpackageInfo.hash
            requestChain.fileSize = subpackageInfo.size
        }
        return requestChain
    }

    /**
     * ReDispatchInterceptor is first, so every retry reruns install, bridge and download;
     * InstallInterceptor calls proceed before its own work, so it acts on the download result. A
     * chain at index 0 starts at the first entry.
     */
    private fun runInterceptors(): ResponseChain {
        requestChain = buildRequestChain(context2, metadata, subpackageInfo, installFlag)

        val interceptors = mutableListOf<Interceptor>()

        interceptors.add(ReDispatchInterceptor())
        interceptors.add(InstallInterceptor())
        interceptors.add(BridgeInterceptor())
        interceptors.add(DownloadInterceptor(taskResult, metadata))

        val realChain = RealInterceptorChain(interceptors, 0, requestChain!!)
        return realChain.proceed(requestChain!!)
    }

    override fun run() {
        DistributeProfileRecord.getInstance()
            .onRemoteTaskStart(metadata.packageName, subpackageInfo?.name)
        val responseChain: ResponseChain = runInterceptors()
        FastLogUtils.d(TAG, "Receive download result:${metadata.packageName} code:${responseChain.resultCode}")
        // Falls back to the package name that InstallInterceptor found when the request had none.
        val pkgName = if (metadata.packageName != null) metadata.packageName else responseChain.packageName
        // rpkType is RPK_NEW_SUB for subpackage downloads and RPK_NORMAL otherwise; certificate
        // comes from cacheKey and signature from versionCode.
        val rpkShareData = RpkShareData(packageName = pkgName,
            subPackageName = subpackageInfo?.name, path = responseChain.url, code = responseChain.resultCode,
            certificate = responseChain.cacheKey, signature = responseChain.versionCode,
            certificateTTL = responseChain.offset, isUpdate = metadata.isUpdate, isPreload = metadata.isSilent,
            size = responseChain.size,
            rpkType = if (subpackageInfo?.name == null) RemoteRpkType.RPK_NORMAL else RemoteRpkType.RPK_NEW_SUB)

        // installFlag must be non-null here. Each outcome is recorded once on the shared counter,
        // whose return value says whether all parts of the task are done; isAllSuccess is read
        // only after a success.
        if (responseChain.resultCode != 0) {
            rpkShareData.isTaskFinished = installFlag!!.recordFailure()
        } else {
            rpkShareData.isTaskFinished = installFlag!!.recordSuccess()
            rpkShareData.isAllSuccess = installFlag!!.isAllSuccess()
        }

        FastLogUtils.d(TAG, "isTaskFinished = ${rpkShareData.isTaskFinished}"
                + " isAllSuccess = ${rpkShareData.isAllSuccess}")
        // Reports under requestId, or under packageName when requestId is null; if both are null
        // this throws.
        taskResult.reportShareData(metadata.requestId ?: metadata.packageName!!, rpkShareData)

        // 子包增删改查相关操作
        updateSubpackages(rpkShareData)
        // For a subpackage, its stored status is set from whether this download returned code 0.
        if (!rpkShareData.subPackageName.isNullOrEmpty()) {
            if (responseChain.resultCode == 0) {
                var oldSubPackageData = SubPackageEntry()
                oldSubPackageData.packageName = rpkShareData.packageName
                oldSubPackageData.subpackageName = rpkShareData.subPackageName
                oldSubPackageData.versionCode = metadata.versionCode
            }

            SubpackageManager.instance.updateSubPackageStatus(
                context2, rpkShareData.packageName,  rpkShareData.subPackageName,
                responseChain.resultCode == 0)
        }
        // add remote task installedFinish
        DistributeProfileRecord.getInstance()
            .onRemoteTaskEnd(metadata.packageName, subpackageInfo?.name)
    }

    companion object {
        const val TAG = "DispatcherDownloadTask"
    }
}
