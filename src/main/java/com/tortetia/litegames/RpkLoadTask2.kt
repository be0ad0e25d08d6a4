/*
 * Keeps the local installed-app database in step with a launched rpk: it reads and writes
 * InstalledAppItem rows through FastAppDBManager, turns icon files into Base64 strings, and passes
 * changed names and icons on to GameServiceFacade and an RpkLoaderTask. The public entry points
 * updateAppInfoToDB, updateAppIcon and updateRpkShortCut check their input on the calling thread
 * and move the database work onto a background executor. The store, query and insert methods
 * instead work on whichever thread calls them. Icon paths are built from the app id plus the icon
 * path, adding a separator only when the icon does not already start with one. Each new Base64
 * icon is written to both appIcon and appIconProcess so the two columns stay equal.
 */
package com.tortetia.litegames

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Process
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.huawei.fastapp.app.bean.AppInfo2
import com.huawei.fastapp.app.bean.AppLaunchInfo
import com.huawei.fastapp.app.bean.AppRecord
import com.huawei.fastapp.app.bean.RpkHistoryInfo
import com.huawei.fastapp.app.bean.RpkPackageInfo
import com.huawei.fastapp.app.databasemanager.FastAppDBManager
import com.huawei.fastapp.app.databasemanager.InstalledAppItem
import com.huawei.fastapp.app.databasemanager.ProcessRecord
import com.huawei.fastapp.app.databasemanager.ServiceInfo
import com.huawei.fastapp.app.share.http.RpkInfoManager
import com.huawei.fastapp.app.utils.BitmapUtils
import com.huawei.fastapp.app.utils.RpkUtils
import com.huawei.fastapp.utils.FastLogUtils
import com.huawei.quickgame.bireport.api.BiReportManager
import java.io.File

/**
 * description:需要更新到DB的数据，部分放到work线程上执行
 */
object RpkLoadTask2 {

    /**
     * Delegates cleanup to GameServiceFacade; updateAppInfoInDb calls it last, after the row,
     * record and loader have been updated.
     */
    private fun clearCache(context: Context) {
        GameServiceFacade.cleanUp(context)
    }

    /**
     * Runs fetchAndSaveAppInfo on BiReportManager's executor so the network request and database
     * update happen off the caller's thread; the two flags say which columns are missing and are
     * passed through unchanged.
     */
    private fun requestRpkInfo(
        context: Context,
        appInfo: AppLaunchInfo,
        isIconNull: Boolean,
        isServiceNull: Boolean
    ) {
        FastLogUtils.d("RealRpkLoadTask", "iconurl: requestRpkInfo")
        val runnable = Runnable {
            fetchAndSaveAppInfo(appInfo, context, isIconNull, isServiceNull)
        }
        BiReportManager.getInstance().execute(runnable)
    }

    /**
     * Requests rpk info for the package and, if a response comes back, puts its icon and game
     * values into a one-item list; a null response leaves the database untouched. Only columns
     * flagged as missing are named in columnNames, so updateAppFields writes just those, e.g.
     * isIconNull=true and isServiceNull=false give [icon_url] and an empty clearFields list.
     */
    private fun fetchAndSaveAppInfo(
        appInfo: AppLaunchInfo,
        context: Context,
        isIconNull: Boolean,
        isServiceNull: Boolean
    ) {
        val rpkInfoResponse = RpkInfoManager.getInstance()
            .requestRpkInfo(appInfo.packageName, context, true)
        rpkInfoResponse?.let {
            val installedAppItem =
                InstalledAppItem().apply {
                    packageName = appInfo.packageName
                    iconUrl = it.icon
                    serviceType = it.game
                }

            val installedAppItems: MutableList<InstalledAppItem> =
                ArrayList<InstalledAppItem>().apply {
                    add(installedAppItem)
                }

            // Waits 100 ms before the write; an interrupt is only logged and the update still goes
            // ahead.
            try {
                Thread.sleep(100L)
            } catch (e: InterruptedException) {
                FastLogUtils.e("RealRpkLoadTask", "thread sleep interrupted.")
            }
            val fastAppDBManager = FastAppDBManager(context)
            val columnNames: MutableList<String> = ArrayList<String>()
            val clearFields: MutableList<String> = ArrayList<String>()

            if (isIconNull) {
                columnNames.add("icon_url")
            }
            if (isServiceNull) {
                columnNames.add("app_service_type")
                clearFields.add("app_service_type")
            }
            // updateAppFields gets the one-item list and the chosen columns; deleteFiles then gets
            // the same item and clearFields, which is empty unless the service type was missing.
            fastAppDBManager.updateAppFields(installedAppItems, columnNames)
            GameServiceFacade.deleteFiles(context, installedAppItem, clearFields)
        }
    }

    /**
     * Thin wrapper over GameServiceFacade.prepareApp; storeInstalledAppInfo calls it only when
     * creating a new record, before that record's remaining fields are set.
     */
    private fun storeRpkInfo(
        context: Context,
        appInfo2: AppInfo2,
        record: AppRecord,
        packageName: String?
    ) {
        GameServiceFacade.prepareApp(context, appInfo2, record, packageName)
    }

    /**
     * Reads appName and icon from the JSON and returns early when both are null or appInfo is
     * null, so one present value is enough to continue. The database work runs on
     * BiReportManager's executor; an empty package name is only logged.
     */
    @JvmStatic
    fun updateAppInfoToDB(
        context: Context, appInfo: AppLaunchInfo?,
        data: JSONObject, rpkLoader: RpkLoaderTask) {
        val appName = data.getString("appName")
        val icon = data.getString("icon")

        if ((appName == null && icon == null) || appInfo == null) {
            return
        }

        val packageName: String = appInfo.packageName

        if (!TextUtils.isEmpty(packageName)) {
            val runnable = Runnable {
                updateAppInfoInDb(
                    context, packageName, appName, appInfo,
                    icon, rpkLoader)
            }
            BiReportManager.getInstance().execute(runnable)
        } else {
            FastLogUtils.w("RpkLoadDataBase", "Package name in updateAppInfoToDB method is empty ")
        }
    }

    /**
     * Runs on the background executor. When the package already has a row, the new name and icon
     * go into both appInfo and the row, the row is re-inserted and the dependents are refreshed;
     * otherwise only appInfo is changed and the loader's setAppInfo callback finishes the work.
     * appName is stored into appInfo.versionName, which later steps read back as the display name.
     */
    private fun updateAppInfoInDb(
        context: Context, packageName: String, appName: String?,
        appInfo: AppLaunchInfo, icon: String?, rpkLoader: RpkLoaderTask,
    ) {
        val fastAppDBManager = FastAppDBManager(context.applicationContext)
        val item = fastAppDBManager.queryInstalledAppByName(packageName)
        if (item != null) {
            if (appName != null) {
                appInfo.versionName = appName
                item.appName = appName
            }
            if (icon != null) {
                appInfo.icon = icon
                // Path example: appId "/data/app1" with icon "/img/i.png" gives
                // "/data/app1/img/i.png"; icon "img/i.png" gets a separator inserted and gives the
                // same path. An OutOfMemoryError is logged and leaves bitmap null.
                var bitmap: Bitmap? = null
                try {
                    bitmap = BitmapFactory.decodeFile(FileUtils.toSafePath(File(
                        if (icon.startsWith(File.separator)) appInfo.appId + icon
                        else appInfo.appId + File.separator + icon)))
                } catch (oom: OutOfMemoryError) {
                    FastLogUtils.e("RpkLoadDataBase", "updateAppInfoToDB decodeFile OutOfMemoryError")
                }
                // bitmapToBase64 receives the bitmap from above even when decoding left it null;
                // the same string goes to appIcon and appIconProcess so both columns agree.
                icon.let {
                    val iconString =
                        BitmapUtils.bitmapToBase64(context.applicationContext, bitmap)
                    item.appIcon = iconString
                    item.appIconProcess = iconString
                }
            }
            // The row is wrapped in a single-item list for insertInstalledApps, then data is
            // cleared, the task description is refreshed on the computation executor, the loader
            // is prepared and the record is updated with the row's final name and icon; clearCache
            // runs last.
            val array = ArrayList<InstalledAppItem>()
            FastLogUtils.d("RpkLoadDataBase", "install app item save to db, app name:" + item.appName)
            array.add(item)
            fastAppDBManager.insertInstalledApps(array)
            GameServiceFacade.clearData(context.applicationContext, item)
            ExecutorManager.getComputationExecutor().submit(
                TaskDescriptionUpdater(context, appInfo.versionName, appInfo.appId, appInfo.icon))
            rpkLoader.prepareApp(context, appInfo)
            GameServiceFacade.updateRecord(context, item.packageName, item.appName, item.appIcon)
            clearCache(context)
        } else {
            if (appName != null) {
                appInfo.versionName = appName
            }
            if (icon != null) {
                appInfo.icon = icon
            }
            // No stored row: the loader receives the updated appInfo and reports back through this
            // callback, which returns at once when given null.
            rpkLoader.setAppInfo(context, appInfo,
                object : LoadCall.LoadResultCallback {
                    override fun onResult(appInfoInner: AppLaunchInfo?) {
                        if (appInfoInner == null) {
                            return
                        }
                        ExecutorManager.getComputationExecutor().submit(TaskDescriptionUpdater(
                            context,
                            appInfoInner.versionName, appInfoInner.appId,
                            appInfoInner.icon))
                        // The record is only updated when the JSON carried an icon; the path here
                        // is appId followed directly by icon, and the record gets appName from the
                        // JSON, which may be null.
                        icon?.let {
                            var bitmap: Bitmap? = null
                            try {
                                bitmap = BitmapFactory.decodeFile(FileUtils.toSafePath(File(appInfoInner.appId + icon)))
                            } catch (oom: OutOfMemoryError) {
                                FastLogUtils.e("RpkLoadDataBase",
                                    "updateAppInfoToDB decodeFile OutOfMemoryError")
                            }

                            val iconString = BitmapUtils.bitmapToBase64(context, bitmap)
                            GameServiceFacade.updateRecord(
                                context, appInfoInner.packageName,
                                appName, iconString)
                        }
                    }
                })
        }
    }

    /**
     * Returns silently when bitmap or appInfo is null, logs an empty package name, and otherwise
     * hands the work to BiReportManager's executor. The package name used comes from appInfo;
     * pkgName only appears in the log.
     */
    @JvmStatic
    fun updateAppIcon(
        context: Context, appInfo: AppLaunchInfo?, pkgName: String?,
        iconPath: String?, bitmap: Bitmap?, skipLoad: Boolean,rpkLoader: RpkLoaderTask,
    ) {
        if (bitmap == null) {
            return
        }
        if (appInfo == null) {
            return
        }
        FastLogUtils.d("RpkLoadDataBase", "pkgName : $pkgName" + "iconString :" + bitmap)
        val packageName: String = appInfo.packageName

        if (!TextUtils.isEmpty(packageName)) {
            val runnable = Runnable {
                updateH5AppIconInDb(
                    context, packageName, iconPath, bitmap,
                    skipLoad, appInfo, rpkLoader)
            }
            BiReportManager.getInstance().execute(runnable)
        } else {
            FastLogUtils.w("RpkLoadDataBase", "Package name in updateAppInfoToDB method is empty ")
        }
    }

    /**
     * Compares a freshly decoded icon with the stored one. The record is updated whenever a row
     * exists, but the row is only re-inserted and the loader re-run when the icon changed and
     * skipLoad is false. With no stored row nothing happens.
     */
    private fun updateH5AppIconInDb(
        context: Context, packageName: String, iconPath: String?, bitmap: Bitmap?,
        skipLoad: Boolean, appInfo: AppLaunchInfo, rpkLoader: RpkLoaderTask,
    ) {
        val applicationContext = context.applicationContext
        val fastAppDBManager = FastAppDBManager(applicationContext)
        val item = fastAppDBManager.queryInstalledAppByName(packageName)
        if (item != null) {
            var isSameIcon = false
            // Without an iconPath the stored icon is kept and isSameIcon stays false, so the row
            // is still re-inserted unless skipLoad is set.
            if (!TextUtils.isEmpty(iconPath)) {
                var bitmap0: Bitmap? = null
                try {
                    bitmap0 = iconPath?.let { File(iconPath!!) }?.let { BitmapFactory.decodeFile(FileUtils.toSafePath(it)) }
                } catch (oom: OutOfMemoryError) {
                    FastLogUtils.e("RpkLoadDataBase", "updateH5APPIcon decodeFile OutOfMemoryError")
                }
                var decodeFile = BitmapUtils.bitmapToBase64(context.applicationContext, bitmap0)
                // When the file's SHA-256 equals one of two fixed values, the caller's bitmap
                // replaces the file's image, but only if an icon is already stored; the result is
                // then compared with the stored string and an equal value marks isSameIcon. Any
                // other hash writes the file's image without comparing.
                val sha256 = FileUtils.getSha256(File(iconPath!!))
                if (sha256 == "3e7decba4386a4223f876d81263acc87fd5b36cd178b4283c00f6d5f9a9b7" ||
                    sha256 == "6d2c298cb450dba46b8384d778a75873f170c7bf8f9d1d4990721589d93b2") {
                    if (!TextUtils.isEmpty(item.appIcon)) {
                        decodeFile = BitmapUtils.bitmapToBase64(context.applicationContext, bitmap)
                    }
                    if (decodeFile == item.appIcon) {
                        isSameIcon = true
                        FastLogUtils.d("RpkLoadDataBase", "is same icon, do not need to update")
                    } else {
                        item.appIcon = decodeFile
                        item.appIconProcess = decodeFile
                    }
                } else {
                    item.appIcon = decodeFile
                    item.appIconProcess = decodeFile
                }
            }
            // updateRecord runs before the isSameIcon check, so the record is refreshed even when
            // the icon did not change.
            GameServiceFacade.updateRecord(context, item.packageName, item.appName, item.appIcon)

            // Both conditions must hold: e.g. a new icon with skipLoad=true reaches the record
            // above but leaves the stored row and the loader untouched.
            if (!isSameIcon && !skipLoad) {
                val array = ArrayList<InstalledAppItem>()
                array.add(item)
                fastAppDBManager.insertInstalledApps(array)
                GameServiceFacade.clearData(context.applicationContext, item)
                ExecutorManager.getComputationExecutor().submit(TaskDescriptionUpdater(
                    context, appInfo.versionName, appInfo.appId,
                    appInfo.icon))
                rpkLoader.prepareApp(context, appInfo)
            }
        }
    }

    /**
     * Runs on the computation executor via updateRpkShortCut. A missing row is replaced by an
     * in-memory item carrying only the package name, so any name or non-empty icon from appInfo
     * counts as a change. The item is never written back to the database; it only feeds
     * updateRecord. Any exception is caught and logged.
     */
    private fun updateShortCut(context: Context, packageName: String, appInfo: AppLaunchInfo) {
        try {
            val fastAppDBManager = FastAppDBManager(context)
            var item = fastAppDBManager.queryInstalledAppByName(packageName)
            if (item == null) {
                item = InstalledAppItem()
                item.packageName = packageName
            }
            val nameFromDb = item.appName
            val nameFromLaunchInfo = appInfo.versionName
            val hasAppNameChanged = !TextUtils.equals(nameFromDb, nameFromLaunchInfo)
            item.appName = nameFromLaunchInfo
            var iconString: String? = ""
            var updateIcon = false
            val iconPath: String = appInfo.icon

            // The icon is decoded from appId plus the icon path; an OutOfMemoryError returns from
            // the whole method, skipping updateRecord even if the name changed.
            iconPath.let {
                val updateIconPath =
                    if (it.startsWith(File.separator)) appInfo.appId + appInfo.icon
                    else appInfo.appId + File.separator + appInfo.icon

                var bitmap: Bitmap? = null
                try {
                    bitmap = BitmapFactory.decodeFile(FileUtils.toSafePath(File(updateIconPath)))
                } catch (oom: OutOfMemoryError) {
                    FastLogUtils.e("RpkLoadDataBase", "updateShortCut decodeFile OutOfMemoryError")
                    return
                }
                val oldIconString = item.appIcon
                iconString = BitmapUtils.bitmapToBase64(context, bitmap)

                // An icon is only taken when the new string is non-empty and differs from the
                // stored one, so an empty result never clears an existing icon.
                if (!TextUtils.isEmpty(iconString) && !TextUtils.equals(oldIconString, iconString)) {
                    updateIcon = true
                    item.appIcon = iconString
                    item.appIconProcess = iconString
                }
            }
            // updateRecord is called once if either the name or the icon changed; e.g. the same
            // name with an identical icon string skips the call entirely.
            if (hasAppNameChanged || updateIcon) {
                GameServiceFacade.updateRecord(
                    context, packageName, item.appName,
                    item.appIcon)
            }
        } catch (e: Exception) {
            FastLogUtils.e("RpkLoadDataBase", "update exist shortcut failed!", e)
        }
    }


    /**
     * Refreshes a JS app row from appInfo and writes it on the caller's thread. Name and icon are
     * only copied when the item's package name matches appInfo's. A package with no stored row
     * starts a download tagged fastAppActivation when isActivate is true. Once both arguments are
     * non-null, the row is always inserted, data cleared and callback invoked with appInfo.
     */
    fun insertJsInstalledApp(context: Context, appInfo: AppLaunchInfo?,
                             appItem: InstalledAppItem?, callback: LoadCall.LoadResultCallback?,
                             isActivate: Boolean) {
        if (appItem == null || appInfo == null) {
            return
        }
        val installedAppItems = ArrayList<InstalledAppItem>()

        if (appItem.packageName != null && appItem.packageName == appInfo.packageName) {
            appItem.appName = appInfo.versionName
            if (appInfo.icon != null) {
                val realIconPath =
                    if (appInfo.icon!!.startsWith(File.separator))
                        appInfo.appId + appInfo.icon
                    else appInfo.appId + File.separator + appInfo.icon

                var icon: Bitmap? = null
                try {
                    icon = BitmapFactory.decodeFile(FileUtils.toSafePath(File(realIconPath)))
                } catch (oom: OutOfMemoryError) {
                    FastLogUtils.e("RealRpkLoadTask", "insertJSInstalledApp decodeFile OutOfMemoryError")
                }

                // Fallback order when the file gives no bitmap: first the item's existing Base64
                // icon, then, for detailType 1 with a path that RpkUtils.hasNoTemplateMarkers
                // accepts, a bundled resource image.
                if (icon == null && !TextUtils.isEmpty(appItem.appIcon)) {
                    icon = BitmapUtils.decodeBase64Bitmap(appItem.appIcon)
                } else if (icon == null && appItem.detailType == 1 &&
                    RpkUtils.hasNoTemplateMarkers(realIconPath)) {
                    icon = BitmapFactory.decodeResource(
                        context.resources,
                        ResourceIds.FIRST_HEADER_MOBILE_APP)
                } else {
                    FastLogUtils.e("RealRpkLoadTask", "get iconJS failed")
                }

                // The icon is only written when the file's hash is neither of the two fixed values
                // and the Base64 string is non-empty; otherwise the item keeps its previous icon.
                val decodeFile = BitmapUtils.bitmapToBase64(context, icon)
                val sha256 = FileUtils.getSha256(File(realIconPath))
                if (sha256 != "3e7decba4386a4223f876d81263acc87fd5b36cd178b4283c00f6d5f9a9b7" &&
                    sha256 != "6d2c298cb450dba46b8384d778a75873f170c7bf8f9d1d4990721589d93b2" &&
                    !TextUtils.isEmpty(decodeFile)) {
                    appItem.appIcon = decodeFile
                    appItem.appIconProcess = decodeFile
                }
            }
        }
        val fastAppDBManager = FastAppDBManager(context)
        val dbItem = fastAppDBManager.queryInstalledAppByName(appItem.packageName)
        if (dbItem != null) {
            // A name in template form, such as "${title}", is replaced by the name already stored,
            // so a template-form name never overwrites the stored one.
            if (isTemplatePath(appItem.appName)) {
                appItem.appName = dbItem.appName
            }
        } else if (isActivate) {
            GameServiceFacade.startDownload(context, appItem, "fastAppActivation")
        }
        installedAppItems.add(appItem)
        FastLogUtils.d("RealRpkLoadTask", "item shortCutUsedTimes = " + appItem.shortcutUsedTimes)
        fastAppDBManager.insertInstalledApps(installedAppItems)

        GameServiceFacade.clearData(context, appItem)
        callback?.onResult(appInfo)
    }

    /**
     * Whitespace is stripped first, so "{{ $name }}" becomes "{{$name}}" and matches; "${x}" also
     * matches, while "$x" and null do not. Here and/or are infix Boolean functions of equal
     * precedence, so the expression groups as ((A and B) or C) and D and evaluates every operand.
     * Because a string ending in "}}" also ends in "}", the result is true exactly when one of the
     * two forms matches.
     */
    fun isTemplatePath(path: String?): Boolean {
        if (path == null) {
            return false
        }
        val cleaned = path.replace("\\s".toRegex(), "")
        return cleaned.startsWith("{{\$") and cleaned.endsWith("}}") or
                cleaned.startsWith("\${") and cleaned.endsWith("}")
    }

    /**
     * Returns null without touching the database when context is null or the name is empty;
     * otherwise the lookup result, which may itself be null, is logged and returned.
     */
    fun queryRpkInstallItem(context: Context?, pkgName: String): InstalledAppItem? {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null
        } else {
            val fastAppDBManager = FastAppDBManager(context)
            val installedAppItem = fastAppDBManager.queryInstalledAppByName(pkgName)
            FastLogUtils.d(
                "RealRpkLoadTask",
                "queryRpkInstallItem pkgName=" + pkgName + " result is null == " + (installedAppItem == null)
            )
            return installedAppItem
        }
    }

    /**
     * Deletes the stored entry for appInfo.packageName before inserting the new one. The fields
     * are filled as assigned here: rpkType takes the current process id, size the current time in
     * milliseconds, sha the package name and versionCode the app source.
     */
    fun storeProcessInfo(
        context: Context?,
        rpkName: String?,
        url: String?,
        appInfo: AppLaunchInfo?
    ) {
        if (context == null || appInfo == null || TextUtils.isEmpty(rpkName)) {
            FastLogUtils.e("RpkLoadDataBase", "store app process info failed.")
            return
        }

        val rpkPackageInfo = RpkPackageInfo()
        rpkPackageInfo.rpkName = rpkName
        rpkPackageInfo.rpkType = Process.myPid()
        rpkPackageInfo.size = System.currentTimeMillis()
        rpkPackageInfo.url = url
        rpkPackageInfo.sha = appInfo.packageName
        rpkPackageInfo.versionCode = appInfo.appSource
        val fastAppDBManager = FastAppDBManager(context)
        val processRecords = ArrayList<ProcessRecord>()
        processRecords.add(ProcessRecord(rpkPackageInfo))
        fastAppDBManager.removeWidgetByPkg(appInfo.packageName)
        fastAppDBManager.insertWidgetInfos(processRecords)
    }

    /**
     * Builds or refreshes the installed-app row for a launch and returns it without inserting it.
     * Returns null when any input is null or when both the load path and package name are empty.
     * sendEvent gets the looked-up row, possibly null, before any field is changed.
     */
    fun storeInstalledAppInfo(context: Context?, appInfo2: AppInfo2?, appInfo: AppLaunchInfo?): InstalledAppItem?  {
        if (context == null || appInfo == null || appInfo2 == null) {
            FastLogUtils.e("RpkLoadDataBase", "cannot save install app info to db. $appInfo $appInfo2")
            return null
        }

        val codePath = appInfo2.loadPath
        val packageName = appInfo2.packageName

        if (TextUtils.isEmpty(codePath) && TextUtils.isEmpty(packageName)) {
            FastLogUtils.e("RealRpkLoadTask", "store failed path:$codePath packageName:$packageName")
            return null
        }

        val fastAppDBManager = FastAppDBManager(context)
        var installedAppItem = fastAppDBManager.queryInstalledAppByName(appInfo.packageName)
        GameServiceFacade.sendEvent(
            context, appInfo2.appId, packageName, appInfo2.jsonParams,
            installedAppItem)

        var oldItemVersionName: CharSequence? = null
        var oldItemIconString: CharSequence? = null

        // New package: an AppRecord is built from appInfo and passed to storeRpkInfo first, then
        // its fields are set and it is wrapped in a new InstalledAppItem. The old name and icon
        // stay null, so a first store never triggers updateRecord.
        if (installedAppItem == null) {
            val newAppRecord = AppRecord(appInfo)
            storeRpkInfo(context, appInfo2, newAppRecord, packageName)
            newAppRecord.appId = codePath
            newAppRecord.cardUrl = appInfo2.cardUrl
            newAppRecord.pageTitle = appInfo2.pageTitle
            newAppRecord.timeStamp = System.currentTimeMillis()
            newAppRecord.bundleName = appInfo.bundleName
            newAppRecord.sha = appInfo.sha
            newAppRecord.height = 1
            newAppRecord.depth = appInfo2.rpkType
            newAppRecord.loadTime = appInfo.loadTime
            newAppRecord.priority = appInfo.launchMode

            installedAppItem = InstalledAppItem(newAppRecord)
        } else {
            // Existing package: usage is bumped (lastUseTime set to now, shortcutUsedTimes plus
            // one) and the launch fields are copied over; the old name and icon are kept to detect
            // changes at the end.
            installedAppItem.lastUseTime = System.currentTimeMillis()
            installedAppItem.shortcutUsedTimes += 1
            installedAppItem.loadPath = codePath
            installedAppItem.loadCachePath = appInfo.appId
            // An empty cardUrl leaves the stored appId unchanged.
            if (!TextUtils.isEmpty(appInfo2.cardUrl)) {
                installedAppItem.appId = appInfo2.cardUrl
            }
            installedAppItem.certificateValidityTime = appInfo.loadTime
            installedAppItem.certificateValidityIsFirst = appInfo.launchMode
            installedAppItem.loadPathHash = appInfo2.pageTitle
            installedAppItem.versionName = appInfo.appCategory
            installedAppItem.version = appInfo.appLevel
            installedAppItem.certificateHash = appInfo.bundleName
            installedAppItem.signatureHash = appInfo.sha
            installedAppItem.appType = appInfo.appSource
            installedAppItem.minPlatformVersion = appInfo.targetVersion

            // The stored rpkType is kept only for a plugin that is not a template.
            if (!appInfo2.isPlugin || appInfo2.isTemplate) {
                installedAppItem.rpkType = appInfo2.rpkType
            }

            oldItemVersionName = installedAppItem.appName
            oldItemIconString = installedAppItem.appIcon
        }

        installedAppItem.entrance = appInfo.entrance
        installedAppItem.appName = appInfo.versionName
        FastLogUtils.e("RpkLoadDatabase", "updateNeedUpdateInfo 0")
        // needUpdate is reset to 0 on every store.
        installedAppItem.needUpdate = 0
        installedAppItem.detailType = appInfo2.detailType
        installedAppItem.showDetailUrl = appInfo2.showDetailUrl
        installedAppItem.exemptionType = appInfo2.exemptionType
        // iconUrl comes from appInfo.engine and falls back to the stored value when that is empty.
        var iconUrl: String? = appInfo.engine
        if (TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(installedAppItem.iconUrl)) {
            iconUrl = installedAppItem.iconUrl
        }
        // A serviceType of -1 is replaced by a stored 0 or 1; e.g. -1 with stored 1 gives 1, while
        // -1 with stored 5 stays -1.
        var serviceType = appInfo2.serviceType
        if (serviceType == -1 &&
            (installedAppItem.serviceType == 0 || installedAppItem.serviceType == 1)) {
            serviceType = installedAppItem.serviceType
        }
        // If either value is still missing, a background fetch starts that later fills only those
        // columns; the row returned here still carries the empty or -1 value.
        if (TextUtils.isEmpty(iconUrl) || serviceType == -1) {
            requestRpkInfo(
                context, appInfo, TextUtils.isEmpty(iconUrl), serviceType == -1)
        }
        installedAppItem.iconUrl = iconUrl
        installedAppItem.serviceType = serviceType
        installedAppItem.leagueAppId = appInfo2.leagueAppId
        installedAppItem.tagName = appInfo2.tagName
        // appInfo.icon must be non-null here; the path is built the same way as in
        // updateAppInfoInDb.
        val realIconPath =
            if (appInfo.icon!!.startsWith(File.separator)) appInfo.appId + appInfo.icon
            else appInfo.appId + File.separator + appInfo.icon
        var icon: Bitmap? = null
        try {
            icon = BitmapFactory.decodeFile(FileUtils.toSafePath(File(realIconPath)))
        } catch (oom: OutOfMemoryError) {
            FastLogUtils.e("RealRpkLoadTask", "storeInstalledAppInfo decodeFile OutOfMemoryError")
        }
        val decodeFile = BitmapUtils.bitmapToBase64(context, icon)
        val sha256 = FileUtils.getSha256(File(realIconPath))

        // For any other hash, a non-empty Base64 icon whose path is not template-like replaces the
        // stored one. For either fixed hash the new icon is used only when no icon is stored yet,
        // so an existing icon is kept.
        if (sha256 != "3e7decba4386a4223f876d81263acc87fd5b36cd178b4283c00f6d5f9a9b7" &&
            sha256 != "6d2c298cb450dba46b8384d778a75873f170c7bf8f9d1d4990721589d93b2") {
            if (!TextUtils.isEmpty(decodeFile) && !isTemplatePath(realIconPath)) {
                installedAppItem.appIcon = decodeFile
                installedAppItem.appIconProcess = decodeFile
            } else {
                FastLogUtils.d("RealRpkLoadTask", "iconString from path is empty")
            }
        } else if (TextUtils.isEmpty(installedAppItem.appIcon)) {
            installedAppItem.appIcon = decodeFile
            installedAppItem.appIconProcess = decodeFile
        }

        // Only an existing row whose stored icon or name was non-empty and has changed reaches
        // updateRecord; e.g. stored name "A" with new versionName "B" triggers it.
        if (!oldItemIconString.isNullOrEmpty() && oldItemIconString != installedAppItem.appIcon ||
            !oldItemVersionName.isNullOrEmpty() && oldItemVersionName != appInfo.versionName) {
            GameServiceFacade.updateRecord(
                context, appInfo.packageName, appInfo.versionName,
                installedAppItem.appIcon)
        }
        return installedAppItem
    }

    /**
     * Adds one history entry stamped with the current time. When prevLoadInfo is for the same
     * package, its versionName is stored instead of the current one; updateLastTimestamp runs
     * after the insert.
     */
    fun storeRpkHistory(context: Context?, appInfo: AppLaunchInfo?, prevLoadInfo: AppLaunchInfo? = null) {
        if (context == null || appInfo == null) {
            FastLogUtils.e("RpkLoadDataBase", "store rpk history failed.")
            return
        }

        val rpkHistoryInfo = RpkHistoryInfo()
        rpkHistoryInfo.packageName = appInfo.packageName
        rpkHistoryInfo.versionName = appInfo.versionName
        rpkHistoryInfo.timeStamp = System.currentTimeMillis()

        val fastAppDBManager = FastAppDBManager(context)
        val serviceInfo = ServiceInfo(rpkHistoryInfo)
        if (prevLoadInfo != null && appInfo.packageName != null &&
            appInfo.packageName == prevLoadInfo.packageName) {
            serviceInfo.versionName = prevLoadInfo.versionName
        }
        fastAppDBManager.insertServiceInfo(serviceInfo)
        fastAppDBManager.updateLastTimestamp()
    }

    /**
     * Sets versionName on every stored history entry of this package whose rpkName contains "${"
     * or "{{$", then writes those entries back in one call. Entries with a null rpkName are
     * skipped, and insertServiceInfos is called even when the list is empty.
     */
    fun updateRpkHistoryVersion(context: Context?, appInfo: AppLaunchInfo) {
        val fastAppDBManager = FastAppDBManager(context)
        val serviceInfoList = fastAppDBManager.queryAllServiceInfos()
        val list = ArrayList<ServiceInfo>()

        for (serviceInfo in serviceInfoList) {
            if (appInfo.packageName != null && appInfo.packageName == serviceInfo.packageName &&
                serviceInfo.rpkName != null) {
                if (serviceInfo.rpkName.contains("\${") || serviceInfo.rpkName.contains("{{$")) {
                    serviceInfo.versionName = appInfo.versionName
                    list.add(serviceInfo)
                }
            }
        }
        fastAppDBManager.insertServiceInfos(list)
    }

    /**
     * Checks the arguments on the calling thread, logging and returning on any null or empty one,
     * then runs updateShortCut on the computation executor without waiting for it.
     */
    fun updateRpkShortCut(
        context: Context?, packageName: String?,
        appInfo: AppLaunchInfo?
    ) {
        if (context == null || packageName == null || packageName.isEmpty() || appInfo == null) {
            FastLogUtils.e("RpkLoadDataBase", "update rpk short cut failed.")
            return
        }
        ExecutorManager.getComputationExecutor().execute { updateShortCut(context, packageName, appInfo) }
    }
}
