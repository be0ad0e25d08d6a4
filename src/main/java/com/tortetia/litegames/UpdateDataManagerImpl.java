/*
 * Keeps the in-memory state of available app updates and mirrors changes into local storage in the
 * background. Two maps keyed by package name hold two separate update sets, one persisted through
 * ApkUpgradeInfoDao together with first-seen times and one through NotRecoUpgradeInfoDao,
 * alongside an ignore list. Most methods take the shared lock, change or read the maps, and hand
 * storage writes to Runnable tasks on one shared executor, so callers do not wait on the database.
 * Readers can drop ignored packages and, when the lowest flag bit is set, also drop entries the
 * package service reports as unavailable.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.updatemanager.api.AutoUpdateSettings;
import com.huawei.appgallery.updatemanager.api.UpgradeInfoStorage;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIconDao;
import com.huawei.appgallery.updatemanager.impl.ignore.dao.IgnoreInfoDao;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.ApkUpgradeInfoDao;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.NotRecoUpgradeInfoDao;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@ApiDefine(uri = UpgradeInfoStorage.class)
@Singleton
public class UpdateDataManagerImpl implements UpgradeInfoStorage {
    /**
     * First update set, written by saveUpgradeInfos and saveUpgradeInfo and read by
     * queryCachedUpgradeInfos, getUpgradeInfo and countUpgradeInfos; stored through
     * ApkUpgradeInfoDao.
     */
    private final Map<String, ApkUpgradeInfo> updateInfos = new ConcurrentHashMap<>();
    /**
     * Second update set, written by updateUpgradeInfos and updateUpgradeInfo and read by
     * queryUpgradeInfos, queryUpgradeInfo and countUpgradeInfosByFlag; stored through
     * NotRecoUpgradeInfoDao.
     */
    private final Map<String, ApkUpgradeInfo> batchUpdateInfos = new ConcurrentHashMap<>();
    /**
     * Plain ArrayList, so every access goes through the lock; contains checks scan the whole list.
     */
    private final List<String> ignoredPackages = new ArrayList<>();
    /**
     * Package name to the millisecond time it was first seen while auto update was allowed. This
     * map itself, not a copy, is handed to background tasks, which write whatever it holds when
     * they run.
     */
    private final Map<String, Long> addTimes = new ConcurrentHashMap<>();
    /**
     * Null means not yet loaded; getUpgradeDigest fills it lazily, and deleteUpgradeInfo sets it
     * to "", which stops any later reload.
     */
    private String notificationPackageName = null;
    /**
     * Empty array used only as a monitor guarding compound changes to both maps and the ignore
     * list.
     */
    private final byte[] lock = new byte[0];

    /**
     * Replaces the whole first set with the list; for a duplicate package the last entry wins. A
     * first-seen time is added only for packages that lack one and only while auto update is
     * allowed, so earlier times survive a refresh, and times of packages dropped from the list are
     * kept.
     */
    @Override
    public void saveUpgradeInfos(Context context, List<? extends ApkUpgradeInfo> list, boolean save) {
        synchronized (this.lock) {
            this.updateInfos.clear();
            for (ApkUpgradeInfo item : list) {
                this.updateInfos.put(item.getPackage_(), item);
                if (UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class).isAutoUpdateAllowed(context) && (Long) this.addTimes.get(item.getPackage_()) == null) {
                    AppLog.logInfo("UpdateDataManagerImpl", "get package: " + item.getPackage_() + " ,time = " + System.currentTimeMillis());
                    this.addTimes.put(item.getPackage_(), System.currentTimeMillis());
                }
            }

            if (save) {
                // Snapshot taken under the lock, so the background task writes exactly this set
                // even if the map changes again before it runs.
                ArrayList<ApkUpgradeInfo> infos = new ArrayList<>(this.updateInfos.values());
                this.replaceUpdateInfosWithTimeAsync(context.getApplicationContext(), infos, this.addTimes);
            }
        }
    }

    private void addIgnoreAsync(Context context, String packageName, Map<String, Long> times) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new UpdateDataManagerImpl.AddIgnoredTask(context, packageName, times));
    }

    /**
     * Checks run in order and the first failure returns false: null info or empty package, system
     * app update, stopped package, package not installed, installed versionCode not equal to the
     * info's old version code, bad diff size, and a maple app on a device whose maple flag is not
     * 1. On success it writes the installed versionName into the info, using the string "null"
     * when absent, so the check changes its argument.
     */
    private static boolean isUpdateValid(ApkUpgradeInfo updateInfo) {
        if (updateInfo == null) {
            return false;
        } else if (!TextUtils.isEmpty(updateInfo.getPackage_())) {
            if (isSystemAppUpdate(updateInfo)) {
                return false;
            } else if (ServiceLocator.get(PackageListService.class).isPackageStopped(updateInfo.getPackage_())) {
                UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", "app stoped.");
                return false;
            } else {
                PackageInfo installedInfo = ServiceLocator.get(PackageListService.class).getInstalledPackageInfo(updateInfo.getPackage_());
                if (installedInfo == null) {
                    UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", "app not installed.");
                    return false;
                } else if (installedInfo.versionCode != updateInfo.getOldVersionCode_()) {
                    UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", "app has error oldVersionCode:" + updateInfo.getOldVersionCode_() + ",installedInfo:" + installedInfo.versionCode);
                    return false;
                } else if (isDiffSizeInvalid(updateInfo)) {
                    return false;
                } else {
                    if (DeviceInfoUtil2.getInstance().getMapleEnabled() != 1 && updateInfo.getMaple_() == 1) {
                        UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", "Phone do not support maple,but app is maple,package: " + updateInfo.getPackage_());
                        return false;
                    } else {
                        String oldVersionName;
                        oldVersionName = installedInfo.versionName;
                        if (oldVersionName == null) {
                            oldVersionName = "null";
                        }
                        updateInfo.setOldVersionName_(oldVersionName);
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
    }

    private void clearIgnoreAsync() {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new UpdateDataManagerImpl.ClearIgnoredTask());
    }

    /**
     * Applies only when the download URL path does not end in ".apk"; then the diff size must be
     * positive and below the full size. Example: size 100 with diffSize 100 or 0 is invalid,
     * logged and reported as an analytics event, while size 100 with diffSize 40 passes. A
     * malformed URL is only logged and counts as valid.
     */
    private static boolean isDiffSizeInvalid(ApkUpgradeInfo info) {
        try {
            URL url = new URL(info.getDownUrl_());
            if (!url.getPath().endsWith(".apk") && (info.getDiffSize_() <= 0L || info.getSize_() <= info.getDiffSize_())) {
                String detail = info.getPackage_() + "|" + info.getDiffSize_() + "|" + info.getSize_();
                UpdateManagerSingleton.INSTANCE.error("UpdateDataManagerImpl", "online diff size error:" + detail);
                AnalyticsUtils.onEvent(ApplicationWrapper.getInstance().getContext(), "980101", detail);
                return true;
            }
        } catch (MalformedURLException e) {
            UpdateManagerSingleton.INSTANCE.error("UpdateDataManagerImpl", "url error, " + e.toString());
        }

        return false;
    }

    /**
     * Removes entries in place from the caller's list: nulls, paid apps not ordered for update
     * when a config exists, and packages reported as stopped. Kept entries leave through continue,
     * so reaching the end of the loop body always means removal.
     */
    private void filterUnavailableApps(List<ApkUpgradeInfo> upgradeInfos) {
        //遍历可以更新的apks数据
        Iterator<ApkUpgradeInfo> iterator = upgradeInfos.iterator();

        while (iterator.hasNext()) {
            ApkUpgradeInfo info = iterator.next();
            if (info != null) {
                // Without a config object a paid app skips the order check and falls through to
                // the stopped-package test.
                if (info.isPayApp() && ServiceHolder.getInstance().getConfig() != null && !ServiceHolder.getInstance().getConfig().isUpdateOrdered(info.getPackage_())) {
                    UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", info.getPackage_() + " is not ordered update.");
                } else {
                    if (!ServiceLocator.get(PackageListService.class).isPackageStopped(info.getPackage_())) {
                        continue;
                    }
                    UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", "app is stoped:" + info.getPackage_());
                }
            }

            // 空数据、未订购的付费应用和已停用的应用都从列表中移除
            iterator.remove();
        }
    }

    /**
     * Builds a new list from the map values, skipping ignored packages when asked, filters it when
     * the lowest flag bit is set, then sorts it with a fresh ApkUpgradeInfo as the Comparator.
     * Callers hold the lock; the returned list belongs to the caller.
     */
    @NonNull
    private List<ApkUpgradeInfo> getSortedUpgradeInfos(Map<String, ApkUpgradeInfo> updateInfos, boolean excludeIgnored, int flag) {
        List<ApkUpgradeInfo> updateInfoList = new ArrayList<>();

        for (Map.Entry<String, ApkUpgradeInfo> entry : updateInfos.entrySet()) {
            String packageName = entry.getKey();
            if (excludeIgnored && ignoredPackages.contains(packageName)) {
                continue;
            }

            updateInfoList.add(entry.getValue());
        }

        if ((flag & 1) != 0) {
            insertUpgradeInfos(updateInfoList);
        }

        Collections.sort(updateInfoList, new ApkUpgradeInfo());
        return updateInfoList;
    }

    /**
     * Each entry is filtered on its own through a one-element list, and its name is kept only if
     * that list still has size 1. Example: three updates, one ignored and one stopped, give one
     * name with excludeIgnored true and flag 1; with flag 0 only the ignore test applies and two
     * names come back.
     */
    @NonNull
    private List<String> getUpgradePackageNames(Map<String, ApkUpgradeInfo> source, boolean excludeIgnored, int flag) {
        synchronized (this.lock) {
            List<String> packageNames = new ArrayList<>();
            for (Map.Entry<String, ApkUpgradeInfo> entry : source.entrySet()) {
                String pkgName = entry.getKey();
                if (excludeIgnored && this.ignoredPackages.contains(pkgName)) {
                    continue;
                }

                ApkUpgradeInfo upgradeInfo = entry.getValue();
                List<ApkUpgradeInfo> tmp = new ArrayList<>(1);
                tmp.add(upgradeInfo);
                if ((flag & 1) != 0) {
                    this.insertUpgradeInfos(tmp);
                }

                if (tmp.size() == 1) {
                    packageNames.add(pkgName);
                }
            }
            return packageNames;
        }
    }

    /**
     * The reverse of the ignore exclusion: appends only entries whose package is ignored, after
     * the same one-element filter when the lowest flag bit is set. It appends into the caller's
     * list, so calling it for both maps concatenates results and a package present in both appears
     * twice.
     */
    private void collectIgnoredInfos(List<ApkUpgradeInfo> list, Map<String, ApkUpgradeInfo> updateInfos, int flag) {
        for (Map.Entry<String, ApkUpgradeInfo> entry : updateInfos.entrySet()) {
            String pkgName = entry.getKey();
            if (this.ignoredPackages.contains(pkgName)) {
                ApkUpgradeInfo upgradeInfo = entry.getValue();
                List<ApkUpgradeInfo> tmp = new ArrayList<>(1);
                tmp.add(upgradeInfo);
                if ((flag & 1) != 0) {
                    this.insertUpgradeInfos(tmp);
                }

                if (tmp.size() == 1) {
                    list.add(upgradeInfo);
                }
            }
        }

    }

    /**
     * Each of these helpers only wraps its arguments in a Runnable and queues it on the shared
     * executor; the caller returns before storage is touched.
     */
    private void replaceUpdateInfosAsync(ArrayList<ApkUpgradeInfo> updateInfos) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new UpdateDataManagerImpl.ReplaceUpdateInfosTask(updateInfos));
    }

    private void replaceUpdateInfosWithTimeAsync(Context context, List<ApkUpgradeInfo> infos, Map<String, Long> times) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new UpdateDataManagerImpl.ReplaceUpdateInfosWithTimeTask(context, infos, times));
    }

    private void replaceIgnoredAsync(List<String> pkgNames) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new UpdateDataManagerImpl.ReplaceIgnoredTask(pkgNames));
    }

    private void saveUpdateInfoAsync(ApkUpgradeInfo info) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new UpdateDataManagerImpl.SaveUpdateInfoTask(info));
    }

    private void saveUpdateInfoWithTimeAsync(Context context, ApkUpgradeInfo info, Map<String, Long> times) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new UpdateDataManagerImpl.SaveUpdateInfoWithTimeTask(context, info, times));
    }

    private void removeIgnoreAsync(String s) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new UpdateDataManagerImpl.RemoveIgnoredTask(s));
    }

    /**
     * Stores the times as a set of "package###millis" strings, for example "com.a###1000",
     * skipping null times, under one preference key that is overwritten with the new set each
     * time.
     */
    private static void saveAddTimes(Context context, Map<String, Long> times) {
        Set<Map.Entry<String, Long>> entries = times.entrySet();
        Set<String> values = new HashSet<>(entries.size());

        for (Map.Entry<String, Long> entry : entries) {
            Long time = entry.getValue();
            String packageName = entry.getKey();
            if (time != null) {
                values.add(packageName + "###" + time.toString());
            }
        }

        (new UpdateManagerSp(context)).putStringSet("last_received_update_time_timemillis", values);
    }

    /**
     * Only updates with sameS_ or targetSdkS_ equal to 1 are checked; they are rejected when the
     * installed package has preinstall state 2. A package that is not installed is not rejected
     * here; isUpdateValid catches that afterwards.
     */
    private static boolean isSystemAppUpdate(ApkUpgradeInfo info) {
        if (info.getSameS_() != 1 && info.getTargetSdkS_() != 1) {
            return false;
        } else {
            PackageInfo installedInfo = ServiceLocator.get(PackageListService.class).getInstalledPackageInfo(info.getPackage_());
            if (installedInfo != null && PackageTypeHelper.getPreinstallState(installedInfo) == 2) {
                UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", "app has update,but it is System App Or System Update App,so abort it!!" + info.getPackage_());
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Replaces the ignore list with the given names, keeping any duplicates; with resetDb the
     * stored list is rebuilt as well by deleting all rows and adding each name.
     */
    @Override
    public void setBlackPackages(List<String> packages, boolean resetDb) {
        synchronized (this.lock) {
            this.ignoredPackages.clear();
            this.ignoredPackages.addAll(packages);
            if (resetDb) {
                this.replaceIgnoredAsync(packages);
            }

        }
    }

    /**
     * Sorted view of the second update set; ignore excludes ignored packages.
     */
    @Override
    public List<ApkUpgradeInfo> queryUpgradeInfos(boolean ignore, int intFlag) {
        synchronized (this.lock) {
            return this.getSortedUpgradeInfos(this.batchUpdateInfos, ignore, intFlag);
        }
    }

    /**
     * Merges times without the lock, overwriting existing times for the same packages; nothing is
     * written to storage until a later task calls saveAddTimes.
     */
    @Override
    public void saveUpgradeTimes(Map<String, Long> times) {
        this.addTimes.putAll(times);
    }

    /**
     * Cancels notification 1020 under the "UpdateManager" tag and clears the stored notification
     * package name in memory and in SettingDB; the "" value also keeps getUpgradeDigest from
     * reloading it.
     */
    @Override
    public void deleteUpgradeInfo(Context context, String packageName) {
        NotificationHelper.cancelNotification(context, "UpdateManager", 1020);
        this.notificationPackageName = "";
        SettingDB.getInstance().remove2("keyappnotificationpackagename");
    }

    /**
     * Same replace-all pattern as saveUpgradeInfos but for the second set, with no first-seen
     * times.
     */
    @Override
    public void updateUpgradeInfos(List<? extends ApkUpgradeInfo> list, boolean save) {
        synchronized (this.lock) {
            this.batchUpdateInfos.clear();

            for (ApkUpgradeInfo info : list) {
                this.batchUpdateInfos.put(info.getPackage_(), info);
            }

            if (save) {
                ArrayList<ApkUpgradeInfo> infos = new ArrayList<>(this.batchUpdateInfos.values());
                this.replaceUpdateInfosAsync(infos);
            }

        }
    }

    /**
     * Adds the package to the ignore list once; a package already present causes no change and no
     * storage write. When auto update is allowed its first-seen time is dropped, so
     * saveUpgradeInfos gives it a new time if it reappears. The refresh runs after the lock is
     * released and happens even for duplicates.
     */
    @Override
    public void updateIgnoreState(Context context, String packageName, boolean save) {
        UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", "addIgnore:" + packageName);
        synchronized (this.lock) {
            if (!this.ignoredPackages.contains(packageName)) {
                this.ignoredPackages.add(packageName);
                if (UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class).isAutoUpdateAllowed(context)) {
                    this.addTimes.remove(packageName);
                }

                if (save) {
                    this.addIgnoreAsync(context.getApplicationContext(), packageName, this.addTimes);
                }
            }
        }

        UpdateCheckImpl.refreshUpdateState(context, false, false);
    }

    /**
     * Adds or replaces one entry of the second set; storage replaces it by deleting the package's
     * rows and then inserting.
     */
    @Override
    public void updateUpgradeInfo(ApkUpgradeInfo info, boolean save) {
        synchronized (this.lock) {
            this.batchUpdateInfos.put(info.getPackage_(), info);
            if (save) {
                this.saveUpdateInfoAsync(info);
            }

        }
    }

    /**
     * Removes the package from the ignore list in memory and in storage, then refreshes update
     * state outside the lock; a package not on the list is still queued for removal.
     */
    @Override
    public void deleteAppByPackage(Context context, String packageName) {
        UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", "removeIgnore:" + packageName);
        synchronized (this.lock) {
            this.ignoredPackages.remove(packageName);
            this.removeIgnoreAsync(packageName);
        }

        UpdateCheckImpl.refreshUpdateState(context, false, false);
    }

    @Override
    public Cursor queryAllUpgradeCursor() {
        return BadgeAppIconDao.getInstance().queryUpdateNum2(null, null, null, null);
    }

    /**
     * Adds nothing: it filters the given list in place through filterUnavailableApps, and callers
     * read the shrunken list afterwards.
     */
    @Override
    public void insertUpgradeInfos(List<ApkUpgradeInfo> upgradeInfos) {
        this.filterUnavailableApps(upgradeInfos);
    }

    /**
     * Answers whether the package is on the ignore list.
     */
    @Override
    public boolean hasUpgradeInfo(String s) {
        synchronized (this.lock) {
            return this.ignoredPackages.contains(s);
        }
    }

    /**
     * Counts packages in the first set that pass the optional ignore and availability filters.
     */
    @Override
    public int countUpgradeInfos(boolean ignore, int intFlag) {
        synchronized (this.lock) {
            return this.getUpgradePackageNames(this.updateInfos, ignore, intFlag).size();
        }
    }

    /**
     * Only asks the badge broadcaster to refresh; neither map is changed here.
     */
    @Override
    public void clearUpgradeInfos(Context context) {
        BadgeBroadcaster.refreshUpdateBadge(context);
    }

    /**
     * Writes both values to preferences right away on the calling thread.
     */
    @Override
    public void saveUpgradeState(Context context, int preDlGuideInterval, int preDlMaxDialogTimes) {
        BaseSharedPref sp = new UpdateManagerSp(context);
        sp.putInt("pre_download_dialog_guide_interval", preDlGuideInterval);
        sp.putInt("pre_download_max_dialog_times", preDlMaxDialogTimes);
    }

    /**
     * Collects ignored updates from the first set, then the second, using key as the filter flag.
     */
    @Override
    public List<ApkUpgradeInfo> queryUpgradeInfosByType(int key) {
        ArrayList<ApkUpgradeInfo> result = new ArrayList<>();
        synchronized (this.lock) {
            this.collectIgnoredInfos(result, this.updateInfos, key);
            this.collectIgnoredInfos(result, this.batchUpdateInfos, key);
            return result;
        }
    }

    /**
     * Single-entry counterpart of saveUpgradeInfos: adds or replaces the entry, records a
     * first-seen time under the same conditions, and persists the entry plus all current times.
     */
    @Override
    public void saveUpgradeInfo(Context context, ApkUpgradeInfo upgradeInfo, boolean save) {
        synchronized (this.lock) {
            this.updateInfos.put(upgradeInfo.getPackage_(), upgradeInfo);
            if (UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class).isAutoUpdateAllowed(context) && this.addTimes.get(upgradeInfo.getPackage_()) == null) {
                AppLog.logInfo("UpdateDataManagerImpl", "add package: " + upgradeInfo.getPackage_() + " ,time = " + System.currentTimeMillis());
                this.addTimes.put(upgradeInfo.getPackage_(), System.currentTimeMillis());
            }

            if (save) {
                this.saveUpdateInfoWithTimeAsync(context.getApplicationContext(), upgradeInfo, this.addTimes);
            }

        }
    }

    /**
     * Returns null for an empty name, for an ignored package when excludeIgnored is set, for a
     * missing entry, or for an entry the availability filter removes when the lowest flag bit is
     * set; otherwise the stored object itself.
     */
    @Override
    public ApkUpgradeInfo getUpgradeInfo(String s, boolean excludeIgnored, int flag) {
        synchronized (this.lock) {
            if (TextUtils.isEmpty(s)) {
                return null;
            } else if (excludeIgnored && this.ignoredPackages.contains(s)) {
                return null;
            } else {
                ApkUpgradeInfo info = this.updateInfos.get(s);
                if (info == null) {
                    return null;
                } else {
                    List<ApkUpgradeInfo> tmp = new ArrayList<>(1);
                    tmp.add(info);
                    if ((flag & 1) != 0) {
                        this.insertUpgradeInfos(tmp);
                    }

                    return tmp.size() != 1 ? null : info;
                }
            }
        }
    }

    /**
     * Looks nothing up: returns the given info if isUpdateValid accepts it, which also sets its
     * old version name, otherwise null.
     */
    @Override
    public ApkUpgradeInfo findUpgradeInfo(ApkUpgradeInfo info) {
        return !isUpdateValid(info) ? null : info;
    }

    /**
     * queryUpgradeInfosByType takes the same lock again, which Java monitors allow for the holding
     * thread.
     */
    @Override
    public int countByType(int key) {
        synchronized (this.lock) {
            return this.queryUpgradeInfosByType(key).size();
        }
    }

    /**
     * Same rules as getUpgradeInfo, read from the second set.
     */
    @Override
    public ApkUpgradeInfo queryUpgradeInfo(String packageName, boolean excludeIgnored, int flag) {
        synchronized (this.lock) {
            if (TextUtils.isEmpty(packageName)) {
                return null;
            } else if (excludeIgnored && this.ignoredPackages.contains(packageName)) {
                return null;
            } else {
                ApkUpgradeInfo info = this.batchUpdateInfos.get(packageName);
                if (info == null) {
                    return null;
                } else {
                    List<ApkUpgradeInfo> tmp = new ArrayList<>(1);
                    tmp.add(info);
                    if ((flag & 1) != 0) {
                        this.insertUpgradeInfos(tmp);
                    }

                    return tmp.size() != 1 ? null : info;
                }
            }
        }
    }

    /**
     * Empties the ignore list in memory and storage, then refreshes update state outside the lock.
     */
    @Override
    public void refreshUpgradeInfos(Context context) {
        UpdateManagerSingleton.INSTANCE.info("UpdateDataManagerImpl", "removeAllIgnore");
        synchronized (this.lock) {
            this.ignoredPackages.clear();
            this.clearIgnoreAsync();
        }

        UpdateCheckImpl.refreshUpdateState(context, false, false);
    }

    /**
     * Sorted view of the first update set.
     */
    @Override
    public List<ApkUpgradeInfo> queryCachedUpgradeInfos(boolean excludeIgnored, int flag) {
        synchronized (this.lock) {
            return this.getSortedUpgradeInfos(this.updateInfos, excludeIgnored, flag);
        }
    }

    /**
     * Loads the value from SettingDB on the first call, defaulting to ""; later calls return the
     * cached field.
     */
    @Override
    public String getUpgradeDigest() {
        if (this.notificationPackageName == null) {
            this.notificationPackageName = SettingDB.getInstance().getString("keyappnotificationpackagename", "");
        }

        return this.notificationPackageName;
    }

    /**
     * Counts packages in the second set that pass the optional ignore and availability filters.
     */
    @Override
    public int countUpgradeInfosByFlag(boolean excludeIgnored, int flag) {
        synchronized (this.lock) {
            return this.getUpgradePackageNames(this.batchUpdateInfos, excludeIgnored, flag).size();
        }
    }

    /**
     * Rebuilds the stored ignore list by deleting all rows and then adding each name from the list
     * reference it was given.
     */
    private static class ReplaceIgnoredTask implements Runnable {
        private final List<String> packageNames;

        public ReplaceIgnoredTask(List<String> packageNames) {
            this.packageNames = packageNames;
        }

        @Override
        public void run() {
            IgnoreInfoDao.getInstance().deleteAll();

            for (String packageName : this.packageNames) {
                IgnoreInfoDao.getInstance().addIgnoredPackage(packageName);
            }

        }
    }

    private static class ClearIgnoredTask implements Runnable {
        @Override
        public void run() {
            IgnoreInfoDao.getInstance().deleteAll();
        }
    }

    private static class RemoveIgnoredTask implements Runnable {
        private final String packageName;

        public RemoveIgnoredTask(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void run() {
            IgnoreInfoDao.getInstance().removeIgnoredPackage(this.packageName);
        }
    }

    /**
     * Stores the ignored package, then rewrites the saved times from the live map, which by then
     * no longer holds that package if auto update was allowed.
     */
    private static class AddIgnoredTask implements Runnable {
        private Context context;
        private final String packageName;
        private Map<String, Long> addTimes;

        public AddIgnoredTask(Context context, String packageName, Map<String, Long> addTimes) {
            this.context = context;
            this.packageName = packageName;
            this.addTimes = addTimes;
        }

        @Override
        public void run() {
            IgnoreInfoDao.getInstance().addIgnoredPackage(this.packageName);
            UpdateDataManagerImpl.saveAddTimes(this.context, this.addTimes);
        }
    }

    /**
     * Delete-then-insert by package, so the second-set table ends with this info as the package's
     * row.
     */
    private static class SaveUpdateInfoTask implements Runnable {
        private final ApkUpgradeInfo upgradeInfo;

        public SaveUpdateInfoTask(ApkUpgradeInfo upgradeInfo) {
            this.upgradeInfo = upgradeInfo;
        }

        @Override
        public void run() {
            NotRecoUpgradeInfoDao.getInstance().deleteByPackage(this.upgradeInfo.getPackage_());
            NotRecoUpgradeInfoDao.getInstance().insert(this.upgradeInfo);
        }
    }

    /**
     * Replaces the whole second-set table with the snapshot list.
     */
    private static class ReplaceUpdateInfosTask implements Runnable {
        private final ArrayList upgradeInfos;

        public ReplaceUpdateInfosTask(ArrayList upgradeInfos) {
            this.upgradeInfos = upgradeInfos;
        }

        @Override
        public void run() {
            NotRecoUpgradeInfoDao.getInstance().deleteAll();
            NotRecoUpgradeInfoDao.getInstance().insertAll(this.upgradeInfos);
        }
    }

    /**
     * Delete-then-insert of one first-set row, followed by a rewrite of all saved times.
     */
    private static class SaveUpdateInfoWithTimeTask implements Runnable {
        private Context context;
        private final ApkUpgradeInfo upgradeInfo;
        private final Map<String, Long> addTimes;

        public SaveUpdateInfoWithTimeTask(Context context, ApkUpgradeInfo upgradeInfo, Map<String, Long> addTimes) {
            this.context = context;
            this.upgradeInfo = upgradeInfo;
            this.addTimes = addTimes;
        }

        @Override
        public void run() {
            ApkUpgradeInfoDao.getInstance().deleteByPackage(this.upgradeInfo.getPackage_());
            ApkUpgradeInfoDao.getInstance().insert(this.upgradeInfo);
            UpdateDataManagerImpl.saveAddTimes(this.context, this.addTimes);
        }
    }

    /**
     * Replaces the whole first-set table with the snapshot, then rewrites all saved times.
     */
    private static class ReplaceUpdateInfosWithTimeTask implements Runnable {
        private final List upgradeInfos;
        private final Context context;
        private final Map<String, Long> addTimes;

        public ReplaceUpdateInfosWithTimeTask(Context context, List upgradeInfos, Map<String, Long> addTimes) {
            this.upgradeInfos = upgradeInfos;
            this.context = context;
            this.addTimes = addTimes;
        }

        @Override
        public void run() {
            ApkUpgradeInfoDao.getInstance().deleteAll();
            ApkUpgradeInfoDao.getInstance().insertAll(this.upgradeInfos);
            UpdateDataManagerImpl.saveAddTimes(this.context, this.addTimes);
        }
    }

}
