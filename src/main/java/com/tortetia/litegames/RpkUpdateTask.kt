/*
 * Asks a server on the `rpk.upgrade` path whether installed rpk packages have newer versions, and
 * swaps a downloaded update into place. In the single-app path, `checkUpdateInBackground` queues
 * `checkUpdate` on an executor. `checkUpdate` builds parameters, runs `CheckRpkUpdateRequest`,
 * takes the first `rpkInfo` entry, stores it in the shared `pendingUpdate`, sets the database
 * need-update flag and calls back. `sendSilentUpgradeRequest` later starts an update service for
 * that pending package and clears it under the same Companion lock. `silentUpgrade` moves the
 * temporary directory over the working one, records the new version and refreshes the shortcut.
 * `getRpkUpdateInfoList` is a synchronous batch check for many installed apps.
 */
package com.tortetia.litegames

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.huawei.fastapp.app.RpkManifestParser
import com.huawei.fastapp.app.bean.AppLaunchInfo
import com.huawei.fastapp.app.bean.RpkUpdateInfo
import com.huawei.fastapp.app.checkrpkupdate.CheckRpkUpdateRequest
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.databasemanager.InstalledAppItem
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.app.utils.RpkUtils
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickapp.framework.utils.QAFileUtils
import com.huawei.quickgame.bireport.api.BiReportApi
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils
import com.huawei.updatesdk.UpdateSdkAPI
import java.io.File

/**
 * The private constructor means the only instance is the companion's `instance`.
 */
class RpkUpdateTask private constructor() {

    /**
     * Receives null when the response is empty or names no update. Otherwise it receives the
     * parsed info, after `pendingUpdate` and the database flag are set. It runs on the executor
     * thread.
     */
    interface UpdateCallback {
        fun onResult(updateInfo: RpkUpdateInfo?)
    }

    /**
     * In apk-loader mode, or with a null `appInfo` or callback, it returns without ever invoking
     * the callback.
     */
    fun checkUpdateInBackground(context: Context, appInfo: AppLaunchInfo?, callback: UpdateCallback?) {
        if (QAEnvironment.isApkLoader()) {
            return
        }
        if (appInfo == null) {
            return
        }
        if (callback == null) {
            return
        }
        ExecutorManager.computationExecutor().submit { checkUpdate(context, appInfo, callback) }
    }

    /**
     * get rpk upgrade info.
     */
    fun getRpkUpdateInfoList(installedApps: List<InstalledAppItem>?, context: Context): List<RpkUpdateInfo>? {

        if (QAEnvironment.isApkLoader()) {
            return null
        }

        if (installedApps == null || installedApps.isEmpty()) {
            return null
        }
        var updateInfos: List<RpkUpdateInfo>? = null
        try {
            val requestParams = HashMap<String, String>()
            requestParams["method"] = "rpk.upgrade"
            requestParams["phoneType"] = DeviceInfoUtils2.getDeviceName()
            requestParams["androidVer"] = DeviceInfoUtils2.getOS()
            requestParams["emuiApiLevel"] = DeviceInfoUtils2.getEmuiVersion()
            requestParams["serviceType"] = GameServiceFacade.minVersion.toString() + ""
            val countryCode = AgreementUtil.instance.country
            // 区域
            requestParams["zone"] = countryCode
            // 语言
            requestParams["locale"] = DeviceInfoUtils2.getLanguage(context)
            // 引擎版本
            requestParams["engineVer"] = GameCommonUtils.getVersionCode().toString() + ""
            // 当前应用包信息
            val rpkArray = JSONArray()
            // Each installed app becomes one JSON object, with its version sent as a string.
            for (app in installedApps) {
                val appJson = JSONObject()
                // 包名
                appJson["pkgName"] = app.packageName
                // 版本号
                appJson["versionCode"] = app.version.toString() + ""
                // 版本名
                appJson["versionName"] = app.versionName
                rpkArray.add(appJson)
            }
            // The params map holds only strings, so the array is serialized to JSON text here.
            requestParams["rpks"] = rpkArray.toJSONString()
            requestParams["supportRpkType"] = RpkUtils.getSupportedRpkType(context).toString()
            requestParams["serviceCountry"] = countryCode
            // 升级的版本前3位
            requestParams["version"] = DeviceInfoUtils2.getVersionNameTopThree(context)
            requestParams["clientPackage"] = context.packageName
            requestParams["sign"] = GameServiceFacade.getClientSign()
            // Trial mode is sent as "3", any other mode as "2".
            requestParams["runMode"] = if (GameServiceFacade.isTrialMode(context)) "3" else "2"
            // Taken before the request so that `reportStatistics` in `parseUpdateList` can measure
            // the elapsed time.
            val start = System.currentTimeMillis()
            val request = CheckRpkUpdateRequest(context)
            request.setPath("rpk.upgrade")
            val responsebody = request.execute3(requestParams)
            if (!TextUtils.isEmpty(responsebody)) {
                FastLogUtils.d(TAG, "CheckRpkUpdateTask response$responsebody")
                FastLogUtils.d(TAG, "needUpdate getRpkUpdateInfoList response $responsebody")
                // `TextUtils.isEmpty` returned false, so the body is non-null here.
                updateInfos = parseUpdateList(request, start, responsebody!!)
            }
        } catch (e: JSONException) {
            FastLogUtils.e(TAG, "JSONException")
        }

        return updateInfos
    }

    /**
     * Reads only element 0 of `rpkInfo`. It returns null for a non-zero `rtnCode` or an empty
     * array. A missing array or a parse error throws into the catch, which also yields null.
     */
    private fun parseUpdateInfo(responseBody: String): RpkUpdateInfo? {
        try {
            val json = JSON.parseObject(responseBody)
            val rtnCode = json.getIntValue("rtnCode")
            if (rtnCode == 0) {
                val rpkInfoArray = json.getJSONArray("rpkInfo")
                if (rpkInfoArray.isEmpty()) {
                    return null
                } else {
                    val appObject = rpkInfoArray.getJSONObject(0)
                    val updateInfo = RpkUpdateInfo()
                    updateInfo.setAppId(appObject.getString("appId"))
                    updateInfo.setRpkName(appObject.getString("appName"))
                    updateInfo.setPackageName(appObject.getString("pkgName"))
                    updateInfo.setUrl(appObject.getString("url"))
                    updateInfo.setVersionCode(appObject.getString("versionCode"))
                    updateInfo.setVersionName(appObject.getString("versionName"))
                    updateInfo.setSha(appObject.getString("sha256"))
                    updateInfo.setSize(appObject.getLong("ensize"))
                    updateInfo.setRpkType(appObject.getIntValue("rpkType"))
                    return updateInfo
                }
            }
        } catch (e: Exception) {
            FastLogUtils.e(TAG, "get rpk update info from json failed for exception:" + e.message)
        }

        return null
    }

    /**
     * Each of the three normal exits calls the callback exactly once. `pendingUpdate` is stored
     * before the callback, so a `sendSilentUpgradeRequest` triggered from the callback already
     * sees it.
     */
    private fun checkUpdate(context: Context, appInfo: AppLaunchInfo, callback: UpdateCallback) {
        FastLogUtils.d(TAG, "start to check rpk update.")
        val requestParams = instance.buildRequestParams(context, appInfo)
        val request = CheckRpkUpdateRequest(context)
        request.setPath("rpk.upgrade")
        val responseBody = request.execute3(requestParams)
        if (responseBody == null || responseBody.isEmpty()) {
            FastLogUtils.eF(TAG, "cannot get rpk update info for response is empty.")
            callback.onResult(null)
            return
        }
        val updateInfo = instance.parseUpdateInfo(responseBody)
        if (updateInfo == null) {
            FastLogUtils.d(TAG, "current rpk is lasted.")
            callback.onResult(null)
            return
        }
        FastLogUtils.iF(TAG, "rpk detect update:" + appInfo.packageName)
        // This takes the same lock as the compare-and-clear in `sendSilentUpgradeRequest`.
        synchronized(Companion) {
            pendingUpdate = updateInfo
        }
        FastLogUtils.d(TAG, "Update " + appInfo.packageName + " db update flag to 1")
        val appDbManager = FastAppDBManager(context)
        val installedAppInfo = appDbManager.queryInstalledAppByName(appInfo.packageName)
        // Flag 1 marks the installed app as needing an update.
        appDbManager.updateNeedUpdateInfo(installedAppInfo, 1)
        callback.onResult(updateInfo)
    }

    /**
     * Uses the same keys as the batch path, but `engineVer` comes from `appInfo.targetVersion`.
     * The single rpks entry takes `versionCode` from `appLevel` and `versionName` from
     * `appCategory`.
     */
    private fun buildRequestParams(context: Context, appInfo: AppLaunchInfo): Map<String, String> {
        val countryCode = AgreementUtil.instance.country
        val requestParams = HashMap<String, String>()
        requestParams["method"] = "rpk.upgrade"
        requestParams["phoneType"] = DeviceInfoUtils2.getDeviceName()
        requestParams["androidVer"] = DeviceInfoUtils2.getOS()
        requestParams["emuiApiLevel"] = DeviceInfoUtils2.getEmuiVersion()
        requestParams["serviceType"] = GameServiceFacade.minVersion.toString() + ""
        // 区域
        requestParams["zone"] = countryCode
        // 语言
        requestParams["locale"] = DeviceInfoUtils2.getLanguage(context)
        // 当前引擎版本
        requestParams["engineVer"] = appInfo.targetVersion.toString() + ""
        // 当前应用包信息
        val rpkArray = JSONArray()
        val appJson = JSONObject()
        // 包名
        appJson["pkgName"] = appInfo.packageName
        // 版本号
        appJson["versionCode"] = appInfo.appLevel.toString() + ""
        // 版本名
        appJson["versionName"] = appInfo.appCategory
        rpkArray.add(appJson)
        requestParams["rpks"] = rpkArray.toJSONString()
        requestParams["supportRpkType"] = RpkUtils.getSupportedRpkType(context).toString()
        requestParams["serviceCountry"] = countryCode
        // 升级的版本前3位
        requestParams["version"] = DeviceInfoUtils2.getVersionNameTopThree(context)
        requestParams["clientPackage"] = context.packageName
        requestParams["sign"] = GameServiceFacade.getClientSign()
        requestParams["runMode"] = if (GameServiceFacade.isTrialMode(context)) "3" else "2"
        return requestParams
    }


    /**
     * For a body that parses to null, it reports -1 and returns an empty list. For `rtnCode` 0, it
     * returns one entry per non-null `rpkInfo` object in index order and reports "success". For
     * any other code, it returns an empty list with no report.
     */
    private fun parseUpdateList(request: CheckRpkUpdateRequest?, start: Long, responseBody: String): List<RpkUpdateInfo> {
        val updateInfos = ArrayList<RpkUpdateInfo>()
        val responseJson = JSON.parseObject(responseBody)
        if (responseJson == null) {
            if (request != null) {
                request.reportStatistics(200, -1, "responseBody is null", start)
            }
            return emptyList()
        } else {
            val rtnCode = responseJson.getIntValue("rtnCode")
            if (rtnCode == 0) {
                FastLogUtils.i(TAG, "rpk check update success!")
                val rpkInfos = responseJson.getJSONArray("rpkInfo")
                if (rpkInfos != null && rpkInfos.size > 0) {
                    // Null elements are skipped, so two objects around a null give a list of size
                    // 2.
                    for (index in 0 until rpkInfos.size) {
                        val rpk = rpkInfos.getJSONObject(index)
                        if (rpk != null) {
                            val updateInfo = RpkUpdateInfo()
                            updateInfo.setAppId(rpk.getString("appId"))
                            updateInfo.setRpkName(rpk.getString("appName"))
                            updateInfo.setPackageName(rpk.getString("pkgName"))
                            updateInfo.setUrl(rpk.getString("url"))
                            updateInfo.setVersionCode(rpk.getString("versionCode"))
                            updateInfo.setVersionName(rpk.getString("versionName"))
                            updateInfo.setSha(rpk.getString("sha256"))
                            // `getLongValue` gives 0 when `ensize` is absent.
                            updateInfo.setSize(rpk.getLongValue("ensize"))
                            updateInfo.setRpkType(rpk.getIntValue("rpkType"))
                            updateInfos.add(updateInfo)
                        }
                    }
                }
                if (request != null) {
                    request.reportStatistics(200, rtnCode, "success", start)
                }
            }
        }
        return updateInfos
    }

    /**
     * silent rpk upgrade
     */
    fun silentUpgrade(context: Context, appId: String?) {
        if (appId == null) {
            return
        }
        val start = System.currentTimeMillis()
        // step1 : get new rpk update record
        val applicationContext = context.applicationContext
        val roomDatabase = BaseRoomDatabase.getInstance(applicationContext)
        val thirdDao = roomDatabase.thirdDao
        val thirdInfo = thirdDao?.findByPackageName(appId)
        if (thirdInfo == null) {
            FastLogUtils.eF(TAG, "proc silent upgrade failed for cannot get rpk update info from db.")
            return
        }
        // delete temp database record
        thirdDao!!.delete(thirdInfo)
        // step2 : get rpk temp/working dir
        val tmpWorkingDir = AppFileUtils.getResourceTmpDir(context, appId, false, true)
        // The record is already deleted at this point, so returning here leaves neither record nor
        // update.
        if (!tmpWorkingDir.exists()) {
            FastLogUtils.e(TAG, "data base record, but dir not exist, clear the database record")
            return
        }

        val dbManager = FastAppDBManager(context)
        val workingDir = AppFileUtils.getResourceEngineDir(context, appId, false)
        // The old directory is removed first so that the rename does not target an existing
        // directory.
        if (workingDir.exists()) {
            UnzipUtils.deleteRecursively(workingDir)
        }
        val replaceSuccess = tmpWorkingDir.renameTo(workingDir)
        // On failure, code 20 is reported, and the app's installed record and subpackages are
        // removed.
        if (!replaceSuccess) {
            FastLogUtils.e(TAG, "Rename update file to normal file failed.")
            BiReportApi.getInstance()
                .reportUpdateFailure(context, appId, 20, "rename fail")
            dbManager.removeInstalledApp(appId)
            SubpackageManager.getLazyInstance().clearSubpackages(context, appId)
            return
        }

        // step3 : update db version info.
        try {
            val version = thirdInfo.versionCode
            if (version != null) {
                dbManager.updateInstallAppInfo(thirdInfo.packageName, thirdInfo.appUrl,
                        Integer.parseInt(version), thirdInfo.appSha256)
            }
            SubpackageManager.getLazyInstance().clearSubpackages(QAEnvironment.getApplication(), thirdInfo.packageName)
        } catch (e: NumberFormatException) {
            FastLogUtils.eF("RealRpkLoadTask", "rpk update failed for number format exception.")
            return
        }

        // step4: update short cut.
        updateShortcut(context, workingDir.canonicalPath)
        FastLogUtils.iF(TAG, "Rpk service replace rpk success. replace cost:" + (System.currentTimeMillis() - start))
    }

    /**
     * Parses `manifest.json` under `path`. The resulting `appId` is overwritten with the directory
     * path before the shortcut is updated.
     */
    private fun updateShortcut(context: Context, path: String) {
        val manifestContent = QAFileUtils.loadFileOrAsset(path + File.separator + "manifest.json", context)
        val appInfo = RpkManifestParser.parseAppInfo(context, manifestContent)
        if (appInfo == null) {
            FastLogUtils.d(TAG, "cannot update rpk short cut for get manifest failed.")
            return
        }
        appInfo.appId = path
        RpkLoadTask2.updateRpkShortCut(context, appInfo.packageName, appInfo)
    }

    /**
     * `UpdateSdkAPI.releaseCallBack` runs even when nothing is pending, once the context and
     * apk-loader checks pass. The pending update is cleared after the start attempt, whether or
     * not it threw.
     */
    fun sendSilentUpgradeRequest(context: Context?) {
        if (context == null) {
            return
        }
        if (QAEnvironment.isApkLoader()) {
            return
        }
        UpdateSdkAPI.releaseCallBack()
        // The volatile field is read once, so the checks, the intent and the later identity
        // comparison all use the same object.
        val update = pendingUpdate
        if (update == null || TextUtils.isEmpty(update.getPackageName())) {
            return
        }
        FastLogUtils.d(TAG, "Receive silent upgrade request of package:" + update.getPackageName())
        try {
            val intent = Intent()
            intent.setClassName(context, RPK_UPDATE_SERVICE_CLASS)
            intent.putExtra("packageName", update.getPackageName())
            context.startService(intent)
        } catch (e: Exception) {
            FastLogUtils.d(TAG, "send silent upgrade request failed for exception:" + e.message)
        }

        synchronized(Companion) {
            // Identity comparison keeps a newer update that `checkUpdate` stored meanwhile instead
            // of clearing it.
            if (pendingUpdate === update) {
                pendingUpdate = null
            }
        }
    }

    companion object {
        private val TAG = "RpkUpdateTask"
        /**
         * The class is resolved inside the caller's own package via `setClassName(context, …)`.
         */
        private val RPK_UPDATE_SERVICE_CLASS = "com.huawei.fastapp.app.checkrpkupdate.RpkUpdateService"
        /**
         * singleton instance
         */
        @JvmField
        val instance = RpkUpdateTask()

        /**
         * Written under the Companion lock by `checkUpdate` and cleared under it by
         * `sendSilentUpgradeRequest`. Volatile makes that method's unlocked first read see the
         * latest write.
         */
        @Volatile
        private var pendingUpdate: RpkUpdateInfo? = null // 延迟升级的rpk
    }
}
