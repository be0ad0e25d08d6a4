/*
 * Checks a server for newer rpk versions and installs updates that have already been downloaded.
 * checkRpkUpdateAsync runs checkUpdate on FastAPPExecutor. checkUpdate posts the parameters from
 * buildCheckParams to "rpk.upgrade" and parses the first result. It then stores that result in
 * lastUpdateInfo, flags the installed app in the database and calls the callback.
 * sendSilentUpgradeRequest reads the stored result and starts the update service for that package.
 * silentUpgrade uses the Room update record to move the update directory over the engine directory
 * and refresh the shortcut. getRpkUpdateInfoList checks every installed app in one request.
 */
package com.huawei.fastapp.distribute.rpkload.update

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.huawei.fastapp.app.ParserRpk
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.RpkUpdateInfo
import com.huawei.fastapp.app.checkrpkupdate.CheckRpkUpdateRequest
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.databasemanager.InstalledAppItem
import com.huawei.fastapp.app.storage.database.BaseRoomDatabase
import com.huawei.fastapp.app.utils.RpkUtils
import com.huawei.fastapp.distribute.rpkload.RpkLoadDataBase
import com.huawei.fastapp.distribute.tasks.subpackage.SubpackageManager
import com.huawei.fastapp.executor.FastAPPExecutor
import com.huawei.fastapp.utils.AppFileUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickapp.framework.QAEnvironment
import com.huawei.quickapp.framework.utils.QAFileUtils
import com.huawei.quickapp.ipcapi.AgreementStateManager
import com.huawei.quickapp.ipcapi.RunModeManager
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils
import com.huawei.updatesdk.UpdateSdkAPI
import com.huawei.appgallery.foundation.application.AppStoreType
import com.huawei.appgallery.foundation.store.session.HcridSession
import com.huawei.fastapp.app.card.CardConstants
import com.huawei.fastapp.app.utils.DeviceUtils
import com.huawei.appmarket.sdk.foundation.utils.device.TelphoneInformationManager
import com.huawei.fastapp.app.bi.MaintainDataHianalytics
import java.io.File
import java.net.HttpURLConnection

object RpkUpdateTask {
    /**
     * Written by the background check and read by sendSilentUpgradeRequest, so every access goes
     * through the synchronized methods, which share this object's monitor.
     */
    private var lastUpdateInfo: RpkUpdateInfo? = null

    @Synchronized
    fun setLastUpdateInfo(info: RpkUpdateInfo?) {
        lastUpdateInfo = info
    }

    @Synchronized
    fun getLastUpdateInfo(): RpkUpdateInfo? = lastUpdateInfo

    /**
     * Uses an identity comparison, so a result stored by a newer check between the read and this
     * call is kept rather than wiped.
     */
    @Synchronized
    private fun clearLastUpdateInfo(info: RpkUpdateInfo) {
        if (lastUpdateInfo === info) {
            lastUpdateInfo = null
        }
    }

    /**
     * A fun interface, so callers can pass a lambda. It is invoked on the executor thread, and
     * null means no update was found or the check failed.
     */
    fun interface RpkUpdateCallback {
        fun onResult(rpkUpdateInfo: RpkUpdateInfo?)
    }

    /**
     * Returns without ever calling the callback in apk-loader mode or when appinfo or callback is
     * null. Otherwise the callback fires from an executor thread.
     */
    fun checkRpkUpdateAsync(context: Context, appinfo: AppInfo?, callback: RpkUpdateCallback?) {
        if (QAEnvironment.isApkLoader()) {
            return
        }
        if (appinfo == null) {
            return
        }
        if (callback == null) {
            return
        }
        FastAPPExecutor.getExecutor().submit {
            checkUpdate(context, appinfo, callback)
        }
    }

    /**
     * lastUpdateInfo is set before the callback runs, so a callback that calls
     * sendSilentUpgradeRequest straight away finds the new result.
     */
    private fun checkUpdate(context: Context, appinfo: AppInfo, callback: RpkUpdateCallback) {
        FastLogUtils.d(TAG, "start to check rpk update.")

        val params = buildCheckParams(context, appinfo)

        val checkRpkUpdateTask = CheckRpkUpdateRequest(context)
        checkRpkUpdateTask.setPath("rpk.upgrade")

        val body = checkRpkUpdateTask.execute3(params)

        // A null or empty body reports null and leaves any earlier lastUpdateInfo in place.
        if (body.isNullOrEmpty()) {
            FastLogUtils.eF(TAG, "cannot get rpk update info for response is empty.")
            callback.onResult(null)
            return
        }

        val updateInfo = parseRpkUpdateInfo(body)

        // Null stands for both "no newer version" and any parse failure; both are logged as up to
        // date.
        if (updateInfo == null) {
            FastLogUtils.d(TAG, "current rpk is lasted.")
            callback.onResult(null)
            return
        }

        FastLogUtils.iF(TAG, "rpk detect update:" + appinfo.packageName)
        setLastUpdateInfo(updateInfo)
        FastLogUtils.d(TAG, "Update " + appinfo.packageName + " db update flag to 1")
        val fastAppDBManager = FastAppDBManager(context)
        val item = fastAppDBManager.queryInstalledAppByName(appinfo.packageName)
        // Sets the installed-app row's need-update flag to 1 for this package.
        fastAppDBManager.updateNeedUpdateInfo(item, 1)

        callback.onResult(updateInfo)
    }

    /**
     * Yields a result only when rtnCode is 0 and rpkInfo is non-empty, and it reads only element
     * 0, matching the single package that buildCheckParams sends. If rpkInfo is missing, the call
     * on the null array throws and is caught, so the result is null. For example,
     * {"rtnCode":0,"rpkInfo":[]} gives null.
     */
    private fun parseRpkUpdateInfo(json: String): RpkUpdateInfo? {
        try {
            val `object` = JSON.parseObject(json)
            // fastjson's getIntValue returns 0 for a missing key, so a response without rtnCode is
            // treated as success.
            if (`object`.getIntValue("rtnCode") != 0) {
                return null
            }
            val rpkInfo = `object`.getJSONArray("rpkInfo")
            if (rpkInfo.isEmpty()) {
                return null
            }
            val updateInfo = rpkInfo.getJSONObject(0)
            val info = RpkUpdateInfo()
            info.appId = updateInfo.getString("appId")
            info.rpkName = updateInfo.getString("appName")
            info.packageName = updateInfo.getString("pkgName")
            info.url = updateInfo.getString("url")
            info.versionCode = updateInfo.getString("versionCode")
            info.versionName = updateInfo.getString("versionName")
            info.sha = updateInfo.getString("sha256")
            // getLong yields null when ensize is missing, whereas the list parser uses
            // getLongValue, which yields 0.
            info.size = updateInfo.getLong("ensize")
            info.rpkType = updateInfo.getIntValue("rpkType")
            return info
        } catch (ex: Exception) {
            FastLogUtils.e(TAG, "get rpk update info from json failed for exception:" + ex.message)
        }

        return null
    }

    /**
     * Builds the form for a one-package check. engineVer is the app's own minPlatformVersion, and
     * rpks holds one entry.
     */
    private fun buildCheckParams(context: Context, appinfo: AppInfo): Map<String, String> {
        val agreementInfo = AgreementStateManager.getInstance().getServiceCountry()
        val params: MutableMap<String, String> = HashMap()
        params["method"] = "rpk.upgrade"
        params["phoneType"] = DeviceUtils.getModel()
        params["androidVer"] = DeviceUtils.getOsVersion()
        params["emuiApiLevel"] = DeviceUtils.getEmuiVersion()
        params["serviceType"] = CardConstants.FASTAPP_SERVICETYPE.toString()
        // Requires a service country; a null value throws here.
        params["zone"] = agreementInfo!!
        params["locale"] = DeviceUtils.getLocale(context)
        params["engineVer"] = appinfo.minPlatformVersion.toString()

        val `object` = JSONObject()
        `object`["pkgName"] = appinfo.packageName
        `object`["versionCode"] = appinfo.versionCode.toString()
        `object`["versionName"] = appinfo.versionName

        val jsonArray = JSONArray()
        jsonArray.add(`object`)

        // Serialises to a one-element array such as
        // [{"pkgName":"a.b","versionCode":"3","versionName":"1.2"}].
        val rpks = jsonArray.toJSONString()

        params["rpks"] = rpks
        params["supportRpkType"] = RpkUtils.getSupportedRpkType(context).toString()
        params["serviceCountry"] = agreementInfo
        params["version"] = TelphoneInformationManager.getVersionNameTopThree(context)
        params["clientPackage"] = context.packageName
        // Appending "" turns a null sign into the text "null" instead of failing.
        params["sign"] = HcridSession.getInstance().getSign(AppStoreType.getDefaultServiceType()) + ""
        // runMode is "3" in trial mode and "2" otherwise.
        params["runMode"] = if (RunModeManager.getInstance().isTrialMode) "3" else "2"
        return params
    }

    /**
     * Releases the UpdateSdkAPI callback first, then starts RpkUpdateService by class name with
     * the stored package name. A failed start is only logged.
     */
    fun sendSilentUpgradeRequest(context: Context?) {
        if (context == null) {
            return
        }
        if (QAEnvironment.isApkLoader()) {
            return
        }
        UpdateSdkAPI.releaseCallBack()
        val updateInfo = getLastUpdateInfo()
        if (updateInfo == null || updateInfo.packageName.isNullOrEmpty()) {
            return
        }
        FastLogUtils.d(TAG, "Receive silent upgrade request of package:" + updateInfo.packageName)
        try {
            val intent = Intent()
            intent.setClassName(context, "com.huawei.fastapp.app.checkrpkupdate.RpkUpdateService")
            intent.putExtra("packageName", updateInfo.packageName)
            context.startService(intent)
        } catch (e: Exception) {
            FastLogUtils.d(TAG, "send silent upgrade request failed for exception:" + e.message)
        }
        // Runs even when startService threw, so a failed request is not retried from this stored
        // result.
        clearLastUpdateInfo(updateInfo)
    }

    /**
     * Drops the stored update record of a package, so an update that is being applied is not
     * offered again.
     */
    fun clearUpdateRecord(context: Context, packageName: String?) {
        // Does nothing for a null package, a missing DAO or a package without a row.
        packageName ?: return
        val dao = BaseRoomDatabase.getInstance(context.applicationContext).updateDao() ?: return
        dao.findByPackageName(packageName)?.let { dao.delete(it) }
    }

    /**
     * The update record is deleted before any file work, so each record is applied at most once,
     * and a later failure leaves no record to retry from. If the rename fails, the app's installed
     * entry and subpackages are removed and failure code 20 is sent to analytics.
     */
    fun silentUpgrade(context: Context, packageName: String?) {
        packageName ?: return
        val startTime = System.currentTimeMillis()
        val appContext = context.applicationContext
        val dao = BaseRoomDatabase.getInstance(appContext).updateDao()
        val quickAppInfo = dao?.findByPackageName(packageName)
        if (quickAppInfo == null) {
            FastLogUtils.eF(TAG, "proc silent upgrade failed for cannot get rpk update info from db.")
            return
        }

        // dao cannot be null here, because quickAppInfo came from it; the safe call only satisfies
        // the type.
        dao?.delete(quickAppInfo)
        val updateDir = AppFileUtils.getResourceUpdateDir(context, packageName, false, true)
        // The record is already gone, so a missing directory simply ends the upgrade.
        if (!updateDir.exists()) {
            FastLogUtils.e(TAG, "data base record, but dir not exist, clear the database record")
            return
        }
        val fastAppDBManager = FastAppDBManager(context)
        val dstDir = AppFileUtils.getResourceEngineDir(context, packageName, false)
        // Renaming onto an existing non-empty directory fails on Linux, so the old engine files
        // are removed first.
        if (dstDir.exists()) {
            dstDir.deleteRecursively()
        }
        val renameResult = updateDir.renameTo(dstDir)
        if (!renameResult) {
            FastLogUtils.e(
                TAG,
                "Rename update file to normal file failed."
            )
            MaintainDataHianalytics.getInstance().reportFastAppUpdateExceptionToBI(
                context,
                packageName,
                20,
                "rename fail"
            )
            fastAppDBManager.removeInstalledApp(packageName)
            SubpackageManager.instance.deleteSubPackages(context, packageName)
            return
        }
        try {
            // For example, "12" becomes 12 and is written with the record's URL and sha256. A null
            // versionCode skips the database update but still deletes subpackages and refreshes
            // the shortcut.
            val versionCode = quickAppInfo.versionCode
            if (versionCode != null) {
                val newVersionCode = versionCode.toInt()
                fastAppDBManager.updateInstallAppInfo(
                    quickAppInfo.packageName,
                    quickAppInfo.appUrl,
                    newVersionCode,
                    quickAppInfo.appSha256
                )
            }
            val application = QAEnvironment.getApplication()
            // Drops the package's subpackages after its main files have been replaced.
            SubpackageManager.instance
                .deleteSubPackages(application, quickAppInfo.packageName)
        } catch (e: NumberFormatException) {
            FastLogUtils.eF("RealRpkLoadTask", "rpk update failed for number format exception.")
            return
        }
        // canonicalPath resolves relative parts and links; it becomes the AppInfo's appPath.
        refreshRpkFromPath(context, dstDir.canonicalPath)
        FastLogUtils.iF(
            TAG,
            "Rpk service replace rpk success. replace cost:" + (System.currentTimeMillis() - startTime)
        )
    }

    /**
     * Reads manifest.json under path from a file or asset and parses it into an AppInfo. It then
     * points that AppInfo at path and updates the launcher shortcut. A failed parse is only
     * logged.
     */
    private fun refreshRpkFromPath(context: Context, path: String) {
        val manifest = QAFileUtils.loadFileOrAsset(path + File.separator + "manifest.json", context)
        val info = ParserRpk.parseAppInfo(context, manifest)
        if (info == null) {
            FastLogUtils.d(
                TAG,
                "cannot update rpk short cut for get manifest failed."
            )
            return
        }

        info.appPath = path
        RpkLoadDataBase.updateRpkShortCut(context, info.packageName, info)
    }

    /**
     * Sends one request that lists every installed app. engineVer is GameCommonUtils' version
     * code, not an app's platform version. Returns null in apk-loader mode, for null or empty
     * input, for an empty body or for any exception, including a missing service country.
     * Otherwise it returns the parsed list, which may be empty.
     */
    fun getRpkUpdateInfoList(installedApps: List<InstalledAppItem>?, context: Context): List<RpkUpdateInfo>? {
        if (QAEnvironment.isApkLoader()) {
            return null
        }
        if (installedApps.isNullOrEmpty()) {
            return null
        }
        val updateInfoList: MutableList<RpkUpdateInfo>?
        try {
            val params: MutableMap<String, String> = HashMap()
            params["method"] = "rpk.upgrade"
            params["phoneType"] = DeviceUtils.getModel()
            params["androidVer"] = DeviceUtils.getOsVersion()
            params["emuiApiLevel"] = DeviceUtils.getEmuiVersion()
            params["serviceType"] = CardConstants.FASTAPP_SERVICETYPE.toString()
            val agreementInfo = AgreementStateManager.getInstance().getServiceCountry()
            params["zone"] = agreementInfo!!
            params["locale"] = DeviceUtils.getLocale(context)
            params["engineVer"] = GameCommonUtils.getVersionCode().toString()

            val jsonArray = JSONArray()

            for (item in installedApps) {
                val itemObject = JSONObject()
                itemObject["pkgName"] = item.packageName
                // The installed row's appVersion is sent as the versionCode.
                itemObject["versionCode"] = item.appVersion.toString()
                itemObject["versionName"] = item.versionName
                jsonArray.add(itemObject)
            }

            val rpks = jsonArray.toJSONString()

            params["rpks"] = rpks
            params["supportRpkType"] = RpkUtils.getSupportedRpkType(context).toString()
            params["serviceCountry"] = agreementInfo
            params["version"] = TelphoneInformationManager.getVersionNameTopThree(context)
            params["clientPackage"] = context.packageName
            params["sign"] = HcridSession.getInstance().getSign(AppStoreType.getDefaultServiceType()) + ""
            params["runMode"] = if (RunModeManager.getInstance().isTrialMode) "3" else "2"

            // Taken just before the request, so reported statistics span both the request and the
            // parsing.
            val startTime = System.currentTimeMillis()
            val checkRpkUpdateTask = CheckRpkUpdateRequest(context)
            checkRpkUpdateTask.setPath("rpk.upgrade")

            val body = checkRpkUpdateTask.execute3(params)
            if (!TextUtils.isEmpty(body)) {
                FastLogUtils.d(TAG, "CheckRpkUpdateTask response$body")
                FastLogUtils.d(TAG, "needUpdate getRpkUpdateInfoList response $body")
                return parseUpdateInfoList(checkRpkUpdateTask, startTime, body!!)
            }
            updateInfoList = null
        } catch (e: Exception) {
            FastLogUtils.e(TAG, "JSONException")
            return null
        }
        return updateInfoList
    }

    /**
     * A body that parses to null is reported with code -1 and yields an empty list. Malformed JSON
     * throws from parseObject and is caught by the caller. rtnCode 0 collects every entry and
     * reports success; any other code returns an empty list without reporting.
     */
    private fun parseUpdateInfoList(
        checkRpkUpdateTask: CheckRpkUpdateRequest?,
        startTime: Long, body: String
    ): List<RpkUpdateInfo> {
        val updateInfoList: MutableList<RpkUpdateInfo> = ArrayList()
        val `object` = JSON.parseObject(body)
        if (`object` == null) {
            checkRpkUpdateTask?.reportStatistics(
                HttpURLConnection.HTTP_OK,
                -1,
                "responseBody is null",
                startTime
            )
            return emptyList()
        }
        val rtnCode = `object`.getIntValue("rtnCode")
        when (rtnCode) {
            0 -> {
                FastLogUtils.i(TAG, "rpk check update success!")
                val rpkInfo = `object`.getJSONArray("rpkInfo")
                if (rpkInfo != null && rpkInfo.size > 0) {
                    for (i in 0 until rpkInfo.size) {
                        // Null array elements are skipped while the rest are still added.
                        val rpkInfoObj = rpkInfo.getJSONObject(i) ?: continue
                        val rpkUpdateInfo = RpkUpdateInfo()

                        rpkUpdateInfo.appId = rpkInfoObj.getString("appId")
                        rpkUpdateInfo.rpkName = rpkInfoObj.getString("appName")
                        rpkUpdateInfo.packageName = rpkInfoObj.getString("pkgName")
                        rpkUpdateInfo.url = rpkInfoObj.getString("url")
                        rpkUpdateInfo.versionCode = rpkInfoObj.getString("versionCode")
                        rpkUpdateInfo.versionName = rpkInfoObj.getString("versionName")
                        rpkUpdateInfo.sha = rpkInfoObj.getString("sha256")
                        // getLongValue gives 0 when ensize is missing.
                        rpkUpdateInfo.size = rpkInfoObj.getLongValue("ensize")
                        rpkUpdateInfo.rpkType = rpkInfoObj.getIntValue("rpkType")
                        updateInfoList.add(rpkUpdateInfo)
                    }
                }
                checkRpkUpdateTask?.reportStatistics(HttpURLConnection.HTTP_OK, rtnCode, "success", startTime)
            }
            else -> {
            }
        }
        return updateInfoList
    }
}
