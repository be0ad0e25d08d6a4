/*
 * Merges each rpk load into the locally stored installed-app row, the app-process list and the
 * launch history, and passes name or icon changes on to GameServiceFacade.updateRecord. Most icon
 * handling follows one pattern: the icon is resolved relative to appInfo.appPath, decoded with
 * BitmapFactory, turned into a Base64 string, and written into both icon and iconProcess. If the
 * icon file's FileUtil.getFileSHA value matches either placeholder hash constant, the stored icon
 * is kept. storeInstalledAppInfo builds or updates an InstalledAppItem and returns it without
 * writing it, while insertJsInstalledApp takes such an item and inserts it. The object holds no
 * mutable state, and every method opens its own FastAppDBManager.
 */
package com.huawei.fastapp.distribute.rpkload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Process
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.huawei.fastapp.api.utils.FileUtil
import com.huawei.fastapp.app.bean.AppInfo
import com.huawei.fastapp.app.bean.AppProcessInfo
import com.huawei.fastapp.app.bean.InstalledAppInfo
import com.huawei.fastapp.app.bean.LoaderInfo
import com.huawei.fastapp.app.bean.RpkHistoryInfo
import com.huawei.fastapp.app.databasemanager.AppProcessItem
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.databasemanager.InstalledAppItem
import com.huawei.fastapp.app.databasemanager.RpkHistoryItem
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean
import com.huawei.fastapp.app.share.http.RpkInfoManager
import com.huawei.fastapp.app.utils.BitmapUtils
import com.huawei.fastapp.app.utils.RpkUtils
import com.huawei.fastapp.distribute.rpkload.update.IconUpdateThread
import com.huawei.fastapp.executor.FastAPPExecutor
import com.huawei.fastapp.utils.FastLogUtils
import com.tortetia.litegames.AppIconManager
import com.tortetia.litegames.BackgroundExecutor
import com.tortetia.litegames.R
import com.tortetia.litegames.GameServiceFacade
import java.io.File
import java.util.ArrayList
import kotlin.jvm.JvmStatic

/**
 * Writes rpk load results into the FastAppDBManager tables (installed apps, app processes, rpk
 * history) and refreshes shortcuts through GameServiceFacade. Some methods queue their work on a
 * background executor; the others touch the database on the caller's thread.
 */
object RpkLoadDataBase {
    /**
     * Log tag for most methods here; several others log under "RealRpkLoadTask" instead.
     */
    const val logTag = "RpkLoadDataBase"
    // A fastgame placeholder icon's Hash
    const val placeholderIconHashA =
        "6d2c298cb450dba46b8384d778a75873f170c7bf8f9d1d4990721589d93b2"
    /**
     * Compared together with placeholderIconHashA against the file hash of the resolved icon in
     * updateAppIcon, insertJsInstalledApp and storeInstalledAppInfo; a match with either constant
     * is treated the same way in all three.
     */
    const val placeholderIconHashB =
        "3e7decba4386a4223f876d81263acc87fd5b36cd178b4283c00f6d5f9a9b7"

    /**
     * Only called at the end of the installed-row branch of updateAppInfoFromData, after the row,
     * shortcut record and saved app info are updated.
     */
    private fun refreshAppState(context: Context) {
        GameServiceFacade.cleanUp(context)
    }

    /**
     * Runs on BackgroundExecutor. A null response from RpkInfoManager means nothing is
     * written. The only caller invokes this when at least one of the two flags is true.
     */
    private fun requestRpkInfoAsync(
        context: Context,
        appInfo: AppInfo,
        needUpdateIcon: Boolean,
        needUpdateServerType: Boolean
    ) {
        FastLogUtils.d("RealRpkLoadTask", "iconurl: requestRpkInfo")
        // The fetch and the database write both run inside the queued Runnable, so
        // storeInstalledAppInfo returns its item before this update lands.
        BackgroundExecutor.INSTANCE.execute(Runnable {
            val shareInfoResponseBean: ShareInfoResponseBean? =
                RpkInfoManager.getInstance().getRpkInfo(appInfo.packageName, context, true)
            if (shareInfoResponseBean == null) {
                return@Runnable
            }
            // The item carries only the package name plus the fetched icon URL and service type;
            // the column lists built below choose which of these are applied.
            val installedAppItem = InstalledAppItem()
            installedAppItem.packageName = appInfo.packageName
            installedAppItem.iconUrl = shareInfoResponseBean.icon
            installedAppItem.serviceType = shareInfoResponseBean.isGame
            val installedAppItemList = ArrayList<InstalledAppItem>()
            installedAppItemList.add(installedAppItem)
            try {
                // Pauses for 100 ms before writing; an interruption is only logged and the write
                // still happens.
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                FastLogUtils.e("RealRpkLoadTask", "thread sleep interrupted.")
            }
            val fastAppDBManager = FastAppDBManager(context).also {
                // icon_url goes only to the local table, while app_service_type goes both to the
                // local table and to the host's copy.
                val needUpdateColumnName = ArrayList<String>()
                val needUpdateColumnNameCloud = ArrayList<String>()
                // Example: needUpdateIcon true and needUpdateServerType false gives local columns
                // ["icon_url"] and an empty cloud list, and deleteFiles is still called with that
                // empty list.
                if (needUpdateIcon) {
                    needUpdateColumnName.add("icon_url")
                }
                if (needUpdateServerType) {
                    needUpdateColumnName.add("app_service_type")
                    needUpdateColumnNameCloud.add("app_service_type")
                }
                it.updateAppFields(installedAppItemList, needUpdateColumnName)
                GameServiceFacade.deleteFiles(context, installedAppItem, needUpdateColumnNameCloud)
            }
        })
    }

    private fun prepareInstalledAppInfo(
        context: Context,
        loaderInfo: LoaderInfo,
        info: InstalledAppInfo,
        packageName: String?
    ) {
        GameServiceFacade.prepareApp(context, loaderInfo, info, packageName)
    }

    /**
     * update application information with the data parsed from path
     *
     * @param context
     * @param appInfo
     * @param data
     * @param rpkLoader
     */
    @JvmStatic
    fun updateAppInfoFromData(
        context: Context,
        appInfo: AppInfo?,
        data: JSONObject,
        rpkLoader: RpkLoader
    ) {
        // fastjson's getString returns null for a missing key, so either field may be absent
        // independently.
        val appName = data.getString("appName")
        val icon = data.getString("icon")
        // Stops when neither key is present or appInfo is null; with only "icon" present the
        // method continues and the app name is left unchanged.
        if (appName == null && icon == null || appInfo == null) {
            return
        }
        // An empty package name skips all work and only logs a warning in the else branch below.
        val pkgName: String = appInfo.packageName
        if (!TextUtils.isEmpty(pkgName)) {
            // appInfo is mutated on the background thread, after this method has already returned.
            BackgroundExecutor.INSTANCE.execute(Runnable {
                val fastAppDBManager =
                    FastAppDBManager(context.applicationContext)
                // With a stored row, the row, the saved app info and the shortcut are all updated
                // here; without one, the work goes to rpkLoader.updateAppInfo and its callback.
                val installedAppItem = fastAppDBManager.queryInstalledAppByName(pkgName)
                if (installedAppItem != null) {
                    // The installation version of the extension information modifies the appInfo information
                    if (appName != null) {
                        appInfo.appName = appName
                        installedAppItem.appName = appName
                    }
                    if (icon != null) {
                        appInfo.icon = icon
                        // An OutOfMemoryError leaves bitmap null; an icon that cannot be decoded
                        // leaves the stored icon as it is.
                        val bitmap = try {
                            // Path example: appPath "/data/app" with icon "img/a.png" or
                            // "/img/a.png" both resolve to "/data/app/img/a.png", because a
                            // separator is inserted only when the icon lacks a leading one.
                            BitmapFactory.decodeFile(FileUtil.getCanonicalPath(File(if (icon.startsWith(File.separator)) appInfo.appPath + icon else appInfo.appPath + File.separator + icon)))
                        } catch (e: OutOfMemoryError) {
                            FastLogUtils.e(logTag, "updateAppInfoToDB decodeFile OutOfMemoryError")
                            null
                        }
                        val iconStr =
                            BitmapUtils.bitmapToBase64(context.applicationContext, bitmap)
                        // An empty encoding leaves the stored icon untouched; icon and iconProcess
                        // are always set together.
                        if (!TextUtils.isEmpty(iconStr)) {
                            installedAppItem.icon = iconStr
                            installedAppItem.iconProcess = iconStr
                        }
                    }
                    // Save extension information of the installed version in the installed information library
                    val installedAppItemList = ArrayList<InstalledAppItem>()
                    FastLogUtils.d(
                        logTag,
                        "install app item save to db, app name:" + installedAppItem.appName
                    )
                    installedAppItemList.add(installedAppItem)
                    // The row is written before clearData, IconUpdateThread and saveAppInfo run,
                    // so these steps follow the saved values.
                    fastAppDBManager.insertInstalledApps(installedAppItemList)
                    // Update modified appInfo to accelerating process

                    GameServiceFacade.clearData(context.applicationContext, installedAppItem)
                    // Uses appInfo after the name and icon assignments above, so the icon thread
                    // sees the new values.
                    FastAPPExecutor.getExecutor()
                        .submit(
                            IconUpdateThread(
                                context,
                                appInfo.appName,
                                appInfo.appPath,
                                appInfo.icon
                            )
                        )
                    rpkLoader.saveAppInfo(context, appInfo)
                    // update existing shortcut to refresh appName and appIcon
                    GameServiceFacade.updateRecord(
                        context, installedAppItem.packageName, installedAppItem.appName,
                        installedAppItem.icon
                    )
                    refreshAppState(context)
                } else {
                    // No stored row: only the in-memory appInfo changes here, and the database is
                    // not touched by this branch.
                    if (appName != null) {
                        appInfo.appName = appName
                    }
                    if (icon != null) {
                        appInfo.icon = icon
                    }
                    rpkLoader.updateAppInfo(
                        context,
                        appInfo,
                        object : RealRpkLoadTask.UpdateAppInfoCallBack {
                            override fun onAppInfoUpdated(updatedAppInfo: AppInfo?) {
                                // A null result ends the callback, so neither the icon thread nor
                                // updateRecord runs.
                                if (updatedAppInfo == null) {
                                    return
                                }
                                FastAPPExecutor.getExecutor().submit(
                                    IconUpdateThread(
                                        context,
                                        updatedAppInfo.appName,
                                        updatedAppInfo.appPath,
                                        updatedAppInfo.icon
                                    )
                                )
                                // The shortcut takes its name from the updated app info.
                                if (icon != null) {
                                    // This updateRecord call happens only when the data carried an
                                    // icon; a change of name alone does not reach updateRecord in
                                    // this branch. The icon is resolved against
                                    // updatedAppInfo.appPath, and the encoded string is passed on
                                    // without an emptiness check.
                                    val bitmap: Bitmap?
                                    bitmap =
                                        try {
                                            BitmapFactory.decodeFile(FileUtil.getCanonicalPath(File(if (icon.startsWith(File.separator)) updatedAppInfo.appPath + icon else updatedAppInfo.appPath + File.separator + icon)))
                                        } catch (e: OutOfMemoryError) {
                                            FastLogUtils.e(
                                                logTag,
                                                "updateAppInfoToDB decodeFile OutOfMemoryError"
                                            )
                                            null
                                        }
                                    val iconStr = BitmapUtils.bitmapToBase64(context, bitmap)
                                    GameServiceFacade.updateRecord(
                                        context, updatedAppInfo.packageName, updatedAppInfo.appName, iconStr
                                    )
                                }
                            }
                        })
                }
            })
        } else {
            FastLogUtils.w(
                logTag, "Package name in updateAppInfoToDB method is empty "
            )
        }
    }

    /**
     * update app icon
     *
     * @param context
     * @param appInfo
     * @param pkgName
     * @param iconPath
     * @param icon
     * @param isActivityStop
     * @param rpkLoader
     */
    @JvmStatic
    fun updateAppIcon(
        context: Context,
        appInfo: AppInfo?,
        pkgName: String?,
        iconPath: String?, icon: Bitmap?,
        isActivityStop: Boolean,
        rpkLoader: RpkLoader
    ) {
        // The pkgName argument is only logged; the lookup below uses appInfo.packageName.
        if (icon == null || appInfo == null) {
            return
        }
        FastLogUtils.d(
            logTag,
            "pkgName : $pkgName" + "iconString :" + icon
        )
        val pkgName: String = appInfo.packageName
        if (!TextUtils.isEmpty(pkgName)) {
            // All database work is queued; the icon bitmap and iconPath are captured by the
            // Runnable.
            BackgroundExecutor.INSTANCE.execute(Runnable {
                val fastAppDBManager = FastAppDBManager(context.applicationContext)
                val installedAppItem = fastAppDBManager.queryInstalledAppByName(pkgName)
                // Set to true only when the icon file has a placeholder hash and the resulting
                // string equals the stored icon; it then blocks the save at the end.
                var hasUpdated = false
                if (installedAppItem != null) {
                    // With an empty iconPath the icon fields are left alone, but updateRecord
                    // still runs, and the save still happens unless isActivityStop is true.
                    if (!TextUtils.isEmpty(iconPath)) {
                        var iconStr: String?
                        val bitmap = try {
                            // TextUtils.isEmpty is false only for a non-null, non-empty string, so
                            // iconPath!! cannot throw here.
                            BitmapFactory.decodeFile(FileUtil.getCanonicalPath(File(iconPath!!)))
                        } catch (e: OutOfMemoryError) {
                            FastLogUtils.e(logTag, "updateH5APPIcon decodeFile OutOfMemoryError")
                            null
                        }
                        iconStr = BitmapUtils.bitmapToBase64(context.applicationContext, bitmap)
                        val hash = FileUtil.getFileSHA(File(iconPath!!))
                        // Placeholder file: if an icon is already stored, the passed-in bitmap is
                        // encoded in place of the file. Example: stored icon "X" and the bitmap
                        // encodes to "X", so hasUpdated becomes true and nothing is saved.
                        if (hash == placeholderIconHashB || hash == placeholderIconHashA) {
                            if (!TextUtils.isEmpty(installedAppItem.icon)) {
                                iconStr = BitmapUtils.bitmapToBase64(
                                    context.applicationContext,
                                    icon
                                )
                            }
                            if (iconStr == installedAppItem.icon) {
                                hasUpdated = true
                                FastLogUtils.d(
                                    logTag, "is same icon, do not need to update"
                                )
                            } else {
                                installedAppItem.icon = iconStr
                                installedAppItem.iconProcess = iconStr
                            }
                        } else {
                            // A file without a placeholder hash replaces the stored icon, and this
                            // assignment has no emptiness check.
                            installedAppItem.icon = iconStr
                            installedAppItem.iconProcess = iconStr
                        }
                    }
                    // Update shortcut icon to fix mismatch between past productPreview shortcut and applist
                    GameServiceFacade.updateRecord(
                        context, installedAppItem.packageName, installedAppItem.appName,
                        installedAppItem.icon
                    )
                    // Example: isActivityStop true skips the save, the clearData call, the icon
                    // thread and saveAppInfo, even when the icon changed above.
                    if (!hasUpdated && !isActivityStop) {
                        // Save extended information in the installed information library
                        val installedAppItemList = ArrayList<InstalledAppItem>()
                        installedAppItemList.add(installedAppItem)
                        fastAppDBManager.insertInstalledApps(installedAppItemList)
                        // Update modified appInfo to accelerating process

                        GameServiceFacade.clearData(context.applicationContext, installedAppItem)
                        // Passes appInfo's name, path and icon rather than the values stored in
                        // installedAppItem.
                        FastAPPExecutor.getExecutor()
                            .submit(
                                IconUpdateThread(
                                    context,
                                    appInfo.appName,
                                    appInfo.appPath,
                                    appInfo.icon
                                )
                            )
                        rpkLoader.saveAppInfo(context, appInfo)
                    }
                }
            })
        } else {
            FastLogUtils.w(
                logTag, "Package name in updateAppInfoToDB method is empty "
            )
        }
    }

    /**
     * Runs entirely on the caller's thread, including the database query and insert.
     * needReportActivationToPPS defaults to false.
     */
    fun insertJsInstalledApp(
        context: Context,
        appInfo: AppInfo?,
        appItem: InstalledAppItem?,
        updateInfoCallBack: RealRpkLoadTask.UpdateAppInfoCallBack?,
        needReportActivationToPPS: Boolean = false
    ) {
        // A null item or appInfo returns early, and the callback is not invoked.
        if (appItem == null || appInfo == null) {
            return
        }
        val installedAppItemList: MutableList<InstalledAppItem> = ArrayList()
        // Modify appname and icon of quick application
        if (appItem.packageName != null && appItem.packageName == appInfo.packageName) {
            // The name is copied, and the icon refreshed, only when both package names match and
            // are non-null; otherwise appItem is stored as given.
            appItem.appName = appInfo.appName
            if (appInfo.icon != null) {
                val iconPath: String =
                    if (appInfo.icon.startsWith(File.separator)) appInfo.appPath + appInfo.icon else appInfo.appPath + File.separator + appInfo.icon
                var jsIcon: Bitmap? = null
                try {
                    jsIcon = BitmapFactory.decodeFile(FileUtil.getCanonicalPath(File(iconPath)))
                } catch (e: OutOfMemoryError) {
                    FastLogUtils.e("RealRpkLoadTask", "insertJSInstalledApp decodeFile OutOfMemoryError")
                }
                // Fallback order: decoded file, then the item's stored Base64 icon, then the
                // default drawable when detailType is 1 and RpkUtils.isIcon accepts the path.
                if (jsIcon == null && !TextUtils.isEmpty(appItem.icon)) {
                    jsIcon = BitmapUtils.base64ToBitmap(appItem.icon)
                } else if (jsIcon == null && appItem.detailType == 1
                    && RpkUtils.isIcon(iconPath)
                ) {
                    // fastplatform compatible
                    jsIcon = BitmapFactory.decodeResource(context.resources, R.drawable.hap_default_logo)
                } else {
                    FastLogUtils.e("RealRpkLoadTask", "get iconJS failed")
                }
                val iconBase64 = BitmapUtils.bitmapToBase64(context, jsIcon)
                val hash = FileUtil.getFileSHA(File(iconPath))
                // A placeholder hash or an empty encoding keeps appItem's current icon and
                // iconProcess.
                if (hash == placeholderIconHashB || hash == placeholderIconHashA
                    || TextUtils.isEmpty(iconBase64)
                ) {
                    // do nothing
                } else {
                    appItem.icon = iconBase64
                    appItem.iconProcess = iconBase64
                }
            }
        }
        val fastAppDBManager = FastAppDBManager(context)
        // Example: appItem.appName "{{$appName}}" with a stored row named "Chess" results in
        // "Chess" being saved. startDownload is called only when no row exists and the flag is
        // set.
        val installedAppItem = fastAppDBManager.queryInstalledAppByName(appItem.packageName)
        if (installedAppItem != null) {
            if (isPlaceholderName(appItem.appName)) {
                appItem.appName = installedAppItem.appName
            }
        } else if (needReportActivationToPPS) {
            GameServiceFacade.startDownload(context, appItem, "fastAppActivation")
        }
        // The input of the database has nothing to do with the update of the icon condition. It needs to be updated by itself every time
        installedAppItemList.add(appItem)
        FastLogUtils.d(
            "RealRpkLoadTask",
            "item shortCutUsedTimes = " + appItem.shortcutUsedTimes
        )
        // The insert happens on every call, whether or not the icon or name changed.
        fastAppDBManager.insertInstalledApps(installedAppItemList)
        // Update modified appInfo to accelerating process

        GameServiceFacade.clearData(context, appItem)
        // The callback receives appInfo only after the insert and clearData have run.
        if (updateInfoCallBack != null) {
            updateInfoCallBack.onAppInfoUpdated(appInfo)
        }
    }

    /**
     * Whether to match to placeholder
     * @param appName
     * @return
     */
    fun isPlaceholderName(appName: String?): Boolean {
        if (appName == null) {
            return false
        }
        // All whitespace is removed before the checks. Example: "{{ $title }}" becomes
        // "{{$title}}" and returns true, "${name}" returns true, and "My Game" returns false.
        var name: String = Regex("\\s").replace(appName, "")
        return (name.startsWith("{{\$") && name.endsWith("}}")
                || name.startsWith("\${") && name.endsWith("}"))
    }

    /**
     * A null context or empty name returns null without opening the database.
     */
    fun queryRpkInstallItem(context: Context?, pkgName: String): InstalledAppItem? {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null
        }
        val fastAppDBManager = FastAppDBManager(context)
        val appItem = fastAppDBManager.queryInstalledAppByName(pkgName)
        FastLogUtils.d(
            "RealRpkLoadTask",
            "queryRpkInstallItem pkgName=" + pkgName + " result is null == " + (appItem == null)
        )
        return appItem
    }

    /**
     * Records the current process id and time for the package; a null context or appInfo, or an
     * empty processName, only logs.
     */
    fun storeAppProcessInfo(
        context: Context?,
        processName: String?,
        path: String?,
        appInfo: AppInfo?
    ) {
        if (context == null || appInfo == null || TextUtils.isEmpty(processName)) {
            FastLogUtils.e(logTag, "store app process info failed.")
            return
        }
        val appProcessInfo = AppProcessInfo()
        appProcessInfo.processName = processName
        appProcessInfo.pid = Process.myPid()
        appProcessInfo.time = System.currentTimeMillis()
        appProcessInfo.path = path
        appProcessInfo.appPackageName = appInfo.packageName
        appProcessInfo.type = appInfo.appType
        val fastAppDBManager = FastAppDBManager(context)
        val appProcessItemList = ArrayList<AppProcessItem>()
        appProcessItemList.add(AppProcessItem(appProcessInfo))
        // Entries for the package are removed before the new one is inserted.
        fastAppDBManager.removeWidgetByPkg(appInfo.packageName)
        fastAppDBManager.insertWidgetInfos(appProcessItemList)
    }

    /**
     * Returns the merged item without inserting it; null is returned for null arguments, or when
     * both the loader URI and the package name are empty.
     */
    fun storeInstalledAppInfo(
        context: Context?,
        loaderInfo: LoaderInfo?,
        appInfo: AppInfo?
    ): InstalledAppItem? {
        if (context == null || appInfo == null || loaderInfo == null) {
            FastLogUtils.e(
                logTag,
                "cannot save install app info to db. $appInfo $loaderInfo"
            )
            return null
        }
        val path = loaderInfo.uri
        val packageName = loaderInfo.packageName
        // Either the URI or the package name alone is enough to continue.
        if (TextUtils.isEmpty(path)
            && TextUtils.isEmpty(packageName)
        ) {
            FastLogUtils.e(
                "RealRpkLoadTask",
                "store failed path:$path packageName:$packageName"
            )
            return null
        }
        var needUpdateIcon = false
        var needUpdateServerType = false
        val fastAppDBManager = FastAppDBManager(context)
        var appItem = fastAppDBManager.queryInstalledAppByName(appInfo.packageName)
        var oldAppName: CharSequence? = null
        var oldIcon: CharSequence? = null
        // sendEvent gets the stored item before any changes are made, which is null on a first
        // load.
        GameServiceFacade.sendEvent(
            context,
            loaderInfo.source,
            packageName,
            loaderInfo.extraParams,
            appItem
        )
        // First load: a new item with shortcutUsedTimes 1. Otherwise the stored row is refreshed
        // and its counter incremented, for example from 4 to 5.
        if (appItem == null) {
            val info = InstalledAppInfo(appInfo)
            prepareInstalledAppInfo(context, loaderInfo, info, packageName)
            info.filePath = path
            info.appId = loaderInfo.appId
            info.hash = loaderInfo.hash
            info.timeStamp = System.currentTimeMillis()
            info.certificate = appInfo.certificate
            info.signature = appInfo.signature
            info.shortcutUsedTimes = 1
            info.rpkType = loaderInfo.rpkType
            info.certificateValidityTime = appInfo.certificateValidityTime
            info.certificateValidityFirstLoad = appInfo.hasAllowExpiredCertificate
            appItem = InstalledAppItem(info)
        } else {
            appItem.lastUseTime = System.currentTimeMillis()
            appItem.shortcutUsedTimes = appItem.shortcutUsedTimes + 1
            appItem.loadPath = path
            appItem.loadCachePath = appInfo.appPath
            if (!TextUtils.isEmpty(loaderInfo.appId)) {
                appItem.appId = loaderInfo.appId
            }
            // Update certificate information
            appItem.certificateValidityTime = appInfo.certificateValidityTime
            appItem.certificateValidityIsFirst = appInfo.hasAllowExpiredCertificate
            appItem.loadPathHash = loaderInfo.hash
            appItem.versionName = appInfo.versionName
            appItem.appVersion = appInfo.versionCode
            appItem.certificateHash = appInfo.certificate
            appItem.signatureHash = appInfo.signature
            appItem.appType = appInfo.appType
            appItem.minPlatformVersion = appInfo.minPlatformVersion
            // A cache load keeps the stored rpkType.
            if (!loaderInfo.isLoadCache) {
                appItem.rpkType = loaderInfo.rpkType
            }
            // Captured before being overwritten; they stay null for a new item, so updateRecord
            // never runs on a first load.
            oldAppName = appItem.appName
            oldIcon = appItem.icon
        }
        // Sync update the app name and info sent by the server
        appItem.permissionReasons = appInfo.permissionReasons
        appItem.appName = appInfo.appName
        FastLogUtils.e("RpkLoadDatabase", "updateNeedUpdateInfo 0")
        // needUpdate is reset to 0 on every store.
        appItem.needUpdate = 0
        appItem.detailType = loaderInfo.detailType
        appItem.showDetailUrl = loaderInfo.showDetailUrl
        appItem.exemptionType = loaderInfo.exemptionType
        var iconUrl = appInfo.iconUrl
        var serviceType = loaderInfo.isGame
        // Store the iconUrl and serverType in the db and update it in the pass if its value is valid
        if (TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(appItem.iconUrl)) {
            iconUrl = appItem.iconUrl
        }
        // Example: loaderInfo.isGame -1 with a stored serviceType of 1 keeps 1 and requests
        // nothing. A stored value other than 0 or 1 leaves -1, which triggers the async request.
        if (serviceType == -1 && (appItem.serviceType == 0 || appItem.serviceType == 1)) {
            serviceType = appItem.serviceType
        }
        // The request fills only the missing values later; this item is still returned with an
        // empty iconUrl or -1 for now.
        if (TextUtils.isEmpty(iconUrl) || serviceType == -1) {
            if (TextUtils.isEmpty(iconUrl)) {
                needUpdateIcon = true
            }
            if (serviceType == -1) {
                needUpdateServerType = true
            }
            requestRpkInfoAsync(context, appInfo, needUpdateIcon, needUpdateServerType)
        }
        appItem.iconUrl = iconUrl
        appItem.serviceType = serviceType
        appItem.leagueAppId = loaderInfo.leagueAppId
        appItem.tagName = loaderInfo.tagName
        appItem.agingLevel = loaderInfo.agingLevel
        // Resolved the same way as in updateAppInfoFromData, relative to appInfo.appPath.
        val iconPath =
            if (appInfo.icon.startsWith(File.separator)) appInfo.appPath + appInfo.icon else appInfo.appPath + File.separator + appInfo.icon
        var iconBitmap: Bitmap? = null
        try {
            iconBitmap = BitmapFactory.decodeFile(FileUtil.getCanonicalPath(File(iconPath)))
        } catch (e: OutOfMemoryError) {
            FastLogUtils.e("RealRpkLoadTask", "storeInstalledAppInfo decodeFile OutOfMemoryError")
        }
        var iconStr: String? = BitmapUtils.bitmapToBase64(context, iconBitmap)
        val hash = FileUtil.getFileSHA(File(iconPath))
        // A placeholder file fills the icon only when none is stored yet, so a real stored icon is
        // never replaced by the placeholder.
        if (hash == placeholderIconHashB || hash == placeholderIconHashA) {
            if (TextUtils.isEmpty(appItem.icon)) {
                appItem.icon = iconStr
                appItem.iconProcess = iconStr
            }
        } else if (!TextUtils.isEmpty(iconStr) && !isPlaceholderName(iconPath)) {
            appItem.icon = iconStr
            appItem.iconProcess = iconStr
        } else {
            FastLogUtils.d(
                "RealRpkLoadTask", "iconString from path is empty"
            )
        }

        // The database has been updated, just update the application icon and name on the receiving end
        if (oldIcon != null && !oldIcon.isEmpty() && oldIcon != appItem.icon || oldAppName != null && !oldAppName.isEmpty() && oldAppName != appInfo.appName) {
            // Fires only for an existing row whose non-empty icon or non-empty name changed.
            // Example: stored name "Old" with new name "New" triggers it, while a stored empty
            // name does not.
            GameServiceFacade.updateRecord(context, appInfo.packageName, appInfo.appName, appItem.icon)
        }
        return appItem
    }

    /**
     * A null context or appInfo only logs; otherwise one history entry is added with the current
     * time.
     */
    fun storeRpkHistory(
        context: Context?,
        appInfo: AppInfo?,
        appJSInfo: AppInfo? = null
    ) {
        if (context == null || appInfo == null) {
            FastLogUtils.e(logTag, "store rpk history failed.")
            return
        }
        val rpkHistoryInfo = RpkHistoryInfo()
        rpkHistoryInfo.rpkPkgName = appInfo.packageName
        rpkHistoryInfo.rpkName = appInfo.appName
        rpkHistoryInfo.time = System.currentTimeMillis()
        val fastAppDBManager = FastAppDBManager(context)
        val historyItem = RpkHistoryItem(rpkHistoryInfo)
        // Modify appname of quick application
        if (appJSInfo != null && appInfo.packageName != null && appInfo.packageName == appJSInfo.packageName) {
            // When appJSInfo has the same package, its name replaces appInfo's name in the entry.
            historyItem.rpkName = appJSInfo.appName
        }
        fastAppDBManager.insertNewHistory(historyItem)
        // deleteOldHistory runs after every insert.
        fastAppDBManager.deleteOldHistory()
    }

    fun updateRpkHistoryVersions(context: Context?, appInfo: AppInfo) {
        val fastAppDBManager = FastAppDBManager(context)
        val list = fastAppDBManager.queryHistory()
        val updateList = ArrayList<RpkHistoryItem>()
        // Matching uses contains, unlike isPlaceholderName. Example: a stored name "Game ${x}" for
        // this package is replaced with appInfo.appName.
        for (item in list) {
            if (appInfo.packageName != null && appInfo.packageName == item.rpkPackageName
                && item.rpkName != null
            ) {
                if (item.rpkName.contains("\${") || item.rpkName.contains("{{\$")) {
                    item.rpkName = appInfo.appName
                    updateList.add(item)
                }
            }
        }
        // Called even when updateList is empty.
        fastAppDBManager.insertServiceInfos(updateList)
    }

    /**
     * A null or empty package, a null context or a null appInfo only logs. All further work runs
     * on FastAPPExecutor, and exceptions there are caught and logged.
     */
    fun updateRpkShortCut(context: Context?, packageName: String?, appInfo: AppInfo?) {
        if (context == null || packageName == null || packageName.isEmpty() || appInfo == null) {
            FastLogUtils.e(logTag, "update rpk short cut failed.")
            return
        }
        FastAPPExecutor.getExecutor().execute {
            try {
                val fastAppDBManager = FastAppDBManager(context)
                var installedAppItem: InstalledAppItem? = fastAppDBManager.queryInstalledAppByName(packageName)
                // A missing row gets a fresh item carrying only the package name; this method
                // never writes installedAppItem back to the database.
                if (installedAppItem == null) {
                    installedAppItem = InstalledAppItem()
                    installedAppItem.packageName = packageName
                }

                // compare and update app name
                val oldAppName = installedAppItem.appName
                val newAppName = appInfo.appName
                // TextUtils.equals treats two nulls as equal, so a null stored name with a null
                // new name counts as unchanged.
                val isNameNotEqual = !TextUtils.equals(oldAppName, newAppName)
                installedAppItem.appName = newAppName

                // get new icon
                val iconPath: String =
                    if (appInfo.icon.startsWith(File.separator)) appInfo.appPath + appInfo.icon else appInfo.appPath + File.separator + appInfo.icon
                var originBitmap: Bitmap? = null
                try {
                    originBitmap = BitmapFactory.decodeFile(FileUtil.getCanonicalPath(File(iconPath)))
                } catch (e: OutOfMemoryError) {
                    FastLogUtils.e(logTag, "updateShortCut decodeFile OutOfMemoryError")
                    // An OutOfMemoryError ends the task before updateRecord and setAppIcon run.
                    return@execute
                }

                // get database icon
                val oldIconStr = installedAppItem.icon
                val newIconStr = BitmapUtils.bitmapToBase64(context, originBitmap)
                var isIconNotEqual = false
                // An empty new encoding counts as unchanged, so the stored icon is kept.
                if (!TextUtils.isEmpty(newIconStr)) {
                    isIconNotEqual = !TextUtils.equals(oldIconStr, newIconStr)
                }
                if (isIconNotEqual) {
                    installedAppItem.icon = newIconStr
                    installedAppItem.iconProcess = newIconStr
                }

                // update AMS and shortcut
                if (isNameNotEqual || isIconNotEqual) {
                    // Receives the stored icon whenever the new encoding was empty, even if the
                    // name changed.
                    GameServiceFacade.updateRecord(
                        context, packageName, installedAppItem.appName,
                        installedAppItem.icon
                    )
                }
                // Runs after every successful decode, whether or not anything changed, using the
                // new encoding.
                AppIconManager.getInstance().setAppIcon(
                    BitmapUtils.decodeRoundAppIconWithType(
                        context, newIconStr, 101
                    )
                )
            } catch (e: Exception) {
                FastLogUtils.e(logTag, "update exist shortcut failed!", e)
            }
        }
    }

}
