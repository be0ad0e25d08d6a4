/*
 * Keeps an in-memory cache of available app updates, split into a recommended map and a
 * not-recommended map keyed by package name, plus a list of ignored packages and the time each
 * update was first received. Query methods copy entries out of these maps, skip ignored packages
 * when asked, and when the lowest bit of updateType is set pass each result through
 * filterShowList. Mutating methods change the maps while holding lock and, when their boolean flag
 * is true, queue a small Runnable on InitDataTask.SINGLE_THREAD_EXECUTOR that mirrors the change
 * into the matching DAO. Several of those runnables also rewrite the received-time map into
 * UpdateManagerSp. The remaining methods forward to AppFileInfoManager, UpdateTaskCycleTime,
 * AppKeySetsManager and the badge classes.
 */
package com.huawei.appgallery.updatemanager.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil;
import com.huawei.appgallery.foundation.notification.NotificationUtil;
import com.huawei.appgallery.foundation.pm.PackageManager;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.impl.autoupdate.UpdateTaskCycleTime;
import com.huawei.appgallery.updatemanager.impl.badge.BroadcastToEMUI;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIconDao;
import com.huawei.appgallery.updatemanager.impl.dependency.ExternalDependence;
import com.huawei.appgallery.updatemanager.impl.fileinfo.AppFileInfoManager;
import com.huawei.appgallery.updatemanager.impl.fileinfo.dao.AppFileInfo;
import com.huawei.appgallery.updatemanager.impl.ignore.dao.IgnoreInfoDao;
import com.huawei.appgallery.updatemanager.impl.keysets.AppKeySetsManager;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.NotRecoUpgradeInfoDao;
import com.huawei.appgallery.updatemanager.impl.updateinfo.dao.ApkUpgradeInfoDao;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.InitDataTask;
import com.huawei.appmarket.support.storage.BaseSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;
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

/**
 * Registered through the HMF annotations as the single implementation behind IUpdateDataManager,
 * so all callers share the maps and the ignore list held in its fields.
 */
@Singleton
@ApiDefine(uri = IUpdateDataManager.class)
public class UpdateDataManagerImpl implements IUpdateDataManager {
    /**
     * Separator placed between a package name and its millisecond time in each string that
     * storageLastReceivedUpdateTime writes to preferences.
     */
    public static final String SPLIT_LAST_RECEIVED_UPDATE_TIME = "###";
    /**
     * Milliseconds in one hour; isLongTimeNotUpdated multiplies the configured check interval by
     * it.
     */
    private static final long ONE_HOUR = 3600000;

    private static final String TAG = "UpdateDataManagerImpl";
    /**
     * Event id passed to AnalyticsUtils.onEvent when diffSizeError rejects an update.
     */
    private static final String ONLINE_DATA_SIZE_ERROR = "980101";
    /**
     * Maps a package name to its latest recommended update. Writes are made while holding lock, so
     * a replace-all in setRecomUpdateApps never interleaves with a single add.
     */
    private final Map<String, ApkUpgradeInfo> recommendUpdatableApp = new ConcurrentHashMap<>();
    private final Map<String, ApkUpgradeInfo> notRecommendUpdatableApp = new ConcurrentHashMap<>();
    private final List<String> ignoreApp = new ArrayList<>();
    /**
     * First time, in epoch milliseconds, at which an update was seen for each package. It is only
     * written while auto update is on, and the same map object is handed to the persistence
     * runnables, so they store whatever it holds when they run.
     */
    private final Map<String, Long> updateTime = new ConcurrentHashMap<>();
    /**
     * Cached key-app package name; null means it has not yet been read from SettingDB, which
     * getLastKeyApp then does lazily.
     */
    private String lastKeyAppUpdatePackageName = null;
    /**
     * Monitor guarding the two update maps, the plain ArrayList ignoreApp and updateTime together.
     * Java monitors are reentrant, so getIgnoreAppSize can hold it and still call getIgnoreApps,
     * which locks it again.
     */
    private final byte[] lock = new byte[0];

    /**
     * Replaces every not-recommended row with the given list: the table is cleared first, so rows
     * for packages missing from the list disappear.
     */
    private static class InsertNotRecomUpdateDbRunnable implements Runnable {
        private final ArrayList insertList;

        public InsertNotRecomUpdateDbRunnable(final ArrayList insertList) {
            this.insertList = insertList;
        }

        @Override
        public void run() {
            NotRecoUpgradeInfoDao.getInstance().clearAll();
            NotRecoUpgradeInfoDao.getInstance().saveAll(insertList);
        }
    }

    /**
     * The list must be a snapshot; setNotRecomUpdateApps copies the map values into a new list
     * before calling this so later map changes do not alter what gets saved.
     */
    private void insertNotRecomUpdateDb(final ArrayList list) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new InsertNotRecomUpdateDbRunnable(list));
    }

    /**
     * Removes one package from both update tables, then rewrites the stored received times from
     * the shared map so the removed package's entry is dropped there too when removeUpdate deleted
     * it.
     */
    private static class DeleteAllUpdateDbRunnable implements Runnable {
        private final String packageName;
        private Context mContext;
        private Map<String, Long> mUpdateTimes;

        public DeleteAllUpdateDbRunnable(Context context, String packageName, Map<String, Long> updateTimes) {
            this.mContext = context;
            this.packageName = packageName;
            this.mUpdateTimes = updateTimes;
        }

        @Override
        public void run() {
            ApkUpgradeInfoDao.getInstance().removeByPackage(packageName);
            NotRecoUpgradeInfoDao.getInstance().removeByPackage(packageName);
            storageLastReceivedUpdateTime(mContext, mUpdateTimes);
        }
    }

    private void deleteAllUpdateDb(Context context, final String packageName, Map<String, Long> updateTimes) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new DeleteAllUpdateDbRunnable(context, packageName, updateTimes));
    }

    /**
     * Replaces a single not-recommended row by deleting any row for the package and saving the new
     * info, so a package never ends up with two rows.
     */
    private static class RefreshNotRecomUpdateDbRunnable implements Runnable {
        private final ApkUpgradeInfo info;

        public RefreshNotRecomUpdateDbRunnable(final ApkUpgradeInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            NotRecoUpgradeInfoDao.getInstance().removeByPackage(info.getPackage_());
            NotRecoUpgradeInfoDao.getInstance().saveInfo(info);
        }
    }

    private void refreshNotRecomUpdateDb(final ApkUpgradeInfo info) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new RefreshNotRecomUpdateDbRunnable(info));
    }

    /**
     * Same delete-then-save replacement for a recommended row, followed by a rewrite of the
     * received times so a time recorded by addRecomUpdateApps is persisted with the row.
     */
    private static class RefreshUpdateDbRunnable implements Runnable {
        private Context mContext;
        private final ApkUpgradeInfo mIinfo;
        private final Map<String, Long> mUpdateTimes;

        public RefreshUpdateDbRunnable(Context context, final ApkUpgradeInfo iinfo, Map<String, Long> updateTimes) {
            this.mContext = context;
            this.mIinfo = iinfo;
            this.mUpdateTimes = updateTimes;
        }

        @Override
        public void run() {
            ApkUpgradeInfoDao.getInstance().removeByPackage(mIinfo.getPackage_());
            ApkUpgradeInfoDao.getInstance().saveInfo(mIinfo);
            storageLastReceivedUpdateTime(mContext, mUpdateTimes);
        }
    }

    private void refreshUpdateDb(Context context, final ApkUpgradeInfo info, Map<String, Long> updateTimes) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new RefreshUpdateDbRunnable(context, info, updateTimes));
    }

    /**
     * Full replacement of the recommended table plus a rewrite of the received times; used by
     * setRecomUpdateApps with a copied list.
     */
    private static class InserUpdateDbRunnable implements Runnable {
        private final List insertList;
        private final Context mContext;
        private final Map<String, Long> mUpdateTimes;

        public InserUpdateDbRunnable(Context context, List insertList, Map<String, Long> updateTimes) {
            this.insertList = insertList;
            this.mContext = context;
            this.mUpdateTimes = updateTimes;
        }

        @Override
        public void run() {
            ApkUpgradeInfoDao.getInstance().clearAll();
            ApkUpgradeInfoDao.getInstance().saveAll(insertList);
            storageLastReceivedUpdateTime(mContext, mUpdateTimes);
        }
    }

    /**
     * Adds one package to the ignore table and rewrites the received times, which by then no
     * longer include that package if addIgnore removed it.
     */
    private static class AddIgnoreDbRunnable implements Runnable {
        private final String packageName;
        private Context mContext;
        private Map<String, Long> mUpdateTimes;

        public AddIgnoreDbRunnable(Context context, final String packageName, Map<String, Long> updateTimes) {
            this.mContext = context;
            this.packageName = packageName;
            this.mUpdateTimes = updateTimes;
        }

        @Override
        public void run() {
            IgnoreInfoDao.getInstance().addIgnoredPackage(packageName);
            storageLastReceivedUpdateTime(mContext, mUpdateTimes);
        }
    }

    private void addIgnoreDb(Context context, final String packageName, Map<String, Long> updateTimes) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new AddIgnoreDbRunnable(context, packageName, updateTimes));
    }

    /**
     * Rebuilds the ignore table from scratch: delete everything, then add each package. The list
     * is the caller's own object, read when the task runs rather than when it was queued.
     */
    private static class RefreshIgnoreDbRunnable implements Runnable {
        private final List<String> pkgs;

        public RefreshIgnoreDbRunnable(final List<String> pkgList) {
            this.pkgs = pkgList;
        }

        @Override
        public void run() {
            IgnoreInfoDao.getInstance().deleteAll();

            for (String aPkgList : pkgs) {
                IgnoreInfoDao.getInstance().addIgnoredPackage(aPkgList);
            }
        }
    }

    private void refreshIgnoreDb(final List<String> pkgList) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new RefreshIgnoreDbRunnable(pkgList));
    }

    private static class ClearIgnoreDbRunnable implements Runnable {
        @Override
        public void run() {
            IgnoreInfoDao.getInstance().deleteAll();
        }
    }

    private void clearIgnoreDb() {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new ClearIgnoreDbRunnable());
    }

    private static class RemoveIgnoreDbRunnable implements Runnable {
        private final String packageName;

        public RemoveIgnoreDbRunnable(final String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void run() {
            IgnoreInfoDao.getInstance().removeIgnoredPackage(packageName);
        }
    }

    private void removeIgnoreDb(final String packageName) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new RemoveIgnoreDbRunnable(packageName));
    }

    /**
     * Returns true only when every check passes, tested in this order: non-null info with a
     * package name, not blocked by systemAppUnsameSignatureUpgrade, not stopped by the user,
     * currently installed, installed versionCode equal to the update's old version code, sizes
     * consistent, and maple support matching. On success it also writes the installed versionName
     * into newApp, so the argument is changed.
     */
    private static boolean checkUpdateInfoValid(ApkUpgradeInfo newApp) {
        if (newApp == null || TextUtils.isEmpty(newApp.getPackage_())) {
            return false;
        }

        if (systemAppUnsameSignatureUpgrade(newApp)) {
            return false;
        }

        if (InterfaceBusManager.callMethod(PackageListService.class).isStoppedByUser(newApp.getPackage_())) {
            UpdateManagerLog.LOG.i(TAG, "app stoped.");
            return false;
        }

        PackageInfo installedInfo = InterfaceBusManager.callMethod(PackageListService.class).getInstalledInfo(newApp.getPackage_());

        if (installedInfo == null) {
            UpdateManagerLog.LOG.i(TAG, "app not installed.");
            return false;
        }

        // The update must have been computed against the installed build; for example installed
        // versionCode 10 and getOldVersionCode_ 9 rejects the update.
        if (installedInfo.versionCode != newApp.getOldVersionCode_()) {
            UpdateManagerLog.LOG.i(TAG, "app has error oldVersionCode:" + newApp.getOldVersionCode_() + ",installedInfo:" + installedInfo.versionCode);
            return false;
        }

        if (diffSizeError(newApp)) {
            return false;
        }

        // An update with maple_ equal to 1 is accepted only when the device reports
        // getMapleSupport equal to 1.
        if (DeviceInfoUtil.getInstance().getMapleSupport() != 1 && newApp.getMaple_() == 1) {
            UpdateManagerLog.LOG.i(TAG, "Phone do not support maple,but app is maple,package: " + newApp.getPackage_());
            return false;
        }

        String versionName = installedInfo.versionName;
        // A missing versionName is stored as the literal text "null" rather than as a null
        // reference.
        if (versionName == null) {
            versionName = "null";
        }
        newApp.setOldVersionName_(versionName);

        return true;
    }

    /**
     * Does not take lock itself; callers hold it while the map and ignoreApp are read. The list is
     * sorted with an ApkUpgradeInfo instance acting as the comparator, so the order is whatever
     * that class defines.
     */
    @NonNull
    private List<ApkUpgradeInfo> getApkUpgradeInfos(Map<String, ApkUpgradeInfo> originList, boolean removeIgnore,
                                                    int updateType) {
        List<ApkUpgradeInfo> tmpList = new ArrayList<>();
        for (Map.Entry<String, ApkUpgradeInfo> entry : originList.entrySet()) {
            String pkg = entry.getKey();
            if (removeIgnore && ignoreApp.contains(pkg)) {
                continue;
            }
            tmpList.add(entry.getValue());
        }
        // Only the lowest bit of updateType enables filtering: 1 or 3 filters, 0 or 2 returns
        // every non-ignored entry.
        if ((updateType & 1) != 0) {
            filterUpdateViewShowList(tmpList);
        }
        Collections.sort(tmpList, new ApkUpgradeInfo());
        return tmpList;
    }

    /**
     * Filters each entry on its own by wrapping it in a one-element list. The package is kept only
     * when filterUpdateViewShowList leaves that list with its single item, so the result lists the
     * same packages that getApkUpgradeInfos would return, unsorted.
     */
    @NonNull
    private List<String> getApkUpgradePkgs(Map<String, ApkUpgradeInfo> originList, boolean removeIgnore,
                                           int updateType) {
        synchronized (lock) {
            List<String> filterList = new ArrayList<>();
            for (Map.Entry<String, ApkUpgradeInfo> entry : originList.entrySet()) {
                String pkg = entry.getKey();
                if (removeIgnore && ignoreApp.contains(pkg)) {
                    continue;
                }
                List<ApkUpgradeInfo> tmpList = new ArrayList<>(1);
                tmpList.add(entry.getValue());
                if ((updateType & 1) != 0) {
                    filterUpdateViewShowList(tmpList);
                }
                if (tmpList.size() == 1) {
                    filterList.add(pkg);
                }
            }
            return filterList;
        }
    }

    /**
     * Returns true when the update is flagged by sameS_ or targetSdkS_ equal to 1 and the
     * installed package has pre-install type 2. If the package is not installed, the method
     * returns false and the install check in checkUpdateInfoValid rejects it instead.
     */
    private static boolean systemAppUnsameSignatureUpgrade(ApkUpgradeInfo upgradeInfo) {
        if (upgradeInfo.getSameS_() == 1 || upgradeInfo.getTargetSdkS_() == 1) {
            PackageInfo info_ = InterfaceBusManager.callMethod(PackageListService.class).getInstalledInfo(upgradeInfo.getPackage_());
            if (info_ != null && PackageManager.getPreInstallType(info_) == 2) {
                UpdateManagerLog.LOG.i(TAG,
                        "app has update,but it is System App Or System Update App,so abort it!!"
                                + upgradeInfo.getPackage_());
                return true;
            }
        }
        return false;
    }

    /**
     * A download URL whose path does not end in ".apk" is treated as a diff package. Its diff size
     * must then be positive and smaller than the full size: with size 50000000, a diffSize of 0 or
     * of 60000000 is an error, while 20000000 passes. Errors are logged and reported as
     * "package|diff|size".
     */
    private static boolean diffSizeError(ApkUpgradeInfo apk) {
        try {
            URL url = new URL(apk.getDownUrl_());
            if (!url.getPath().endsWith(".apk")) {
                if (apk.getDiffSize_() <= 0 || apk.getSize_() <= apk.getDiffSize_()) {

                    StringBuilder errorInfo = new StringBuilder();
                    errorInfo.append(apk.getPackage_()).append("|");
                    errorInfo.append(apk.getDiffSize_()).append("|");
                    errorInfo.append(apk.getSize_());
                    UpdateManagerLog.LOG.e(TAG, "online diff size error:" + errorInfo);
                    AnalyticsUtils.onEvent(ApplicationWrapper.getInstance().getContext(), ONLINE_DATA_SIZE_ERROR, errorInfo.toString());

                    return true;
                }
            }
        } catch (MalformedURLException exp) {
            UpdateManagerLog.LOG.e(TAG, "url error, " + exp.toString());
        }

        return false;
    }

    /**
     * Removes from the list, in place, null entries, pay apps for which an order callback exists
     * and reports the package as not ordered, and apps the user has stopped. A pay app is kept
     * when no order callback is registered.
     */
    private void filterShowList(List<ApkUpgradeInfo> all) {
        Iterator<ApkUpgradeInfo> iter = all.iterator();
        while (iter.hasNext()) {
            ApkUpgradeInfo info = iter.next();
            if (info == null) {
                iter.remove();
            } else if (info.isPayApp()
                    && ExternalDependence.getInstance().getOrderCallback() != null
                    && !ExternalDependence.getInstance().getOrderCallback().isOrdered(info.getPackage_())) {
                UpdateManagerLog.LOG.i(TAG, info.getPackage_() + " is not ordered update.");
                iter.remove();
            } else if (InterfaceBusManager.callMethod(PackageListService.class).isStoppedByUser(info.getPackage_())) {
                UpdateManagerLog.LOG.i(TAG, "app is stoped:" + info.getPackage_());
                iter.remove();
            }
        }
    }

    @Override
    public List<ApkUpgradeInfo> getRecomUpdateApps(boolean removeIgnore, int updateType) {
        synchronized (lock) {
            return getApkUpgradeInfos(recommendUpdatableApp, removeIgnore, updateType);
        }
    }

    @Override
    public List<String> getRecomUpdatePkgs(boolean removeIgnore, int updateType) {
        synchronized (lock) {
            return getApkUpgradePkgs(recommendUpdatableApp, removeIgnore, updateType);
        }
    }

    @Override
    public int getRecomUpdateAppSize(boolean removeIgnore, int updateType) {
        synchronized (lock) {
            return getApkUpgradePkgs(recommendUpdatableApp, removeIgnore, updateType).size();
        }
    }

    /**
     * Stores or replaces the package's info. While auto update is on, it records the current time
     * only if none exists yet, so repeated adds keep the earliest time. With call true, the row
     * and the times are persisted using the application context.
     */
    @Override
    public void addRecomUpdateApps(Context context, ApkUpgradeInfo apk, boolean call) {
        synchronized (lock) {
            recommendUpdatableApp.put(apk.getPackage_(), apk);
            if (HMFUtils.createService(IUpdateController.class).isAutoUpdateTurnOn(context)) {
                Long time = updateTime.get(apk.getPackage_());
                if (time == null) {
                    HiAppLog.i(TAG, "add package: " + apk.getPackage_() + " ,time = " + System.currentTimeMillis());
                    updateTime.put(apk.getPackage_(), System.currentTimeMillis());
                }
            }

            if (call) {
                refreshUpdateDb(context.getApplicationContext(), apk, updateTime);
            }
        }
    }

    /**
     * Clears the recommended map and refills it from the list; a later entry with the same package
     * name overwrites an earlier one. updateTime is not cleared, so times for packages dropped
     * from the list stay until removeUpdate or addIgnore removes them.
     */
    @Override
    public void setRecomUpdateApps(Context context, final List<? extends ApkUpgradeInfo> list, boolean call) {
        synchronized (lock) {
            recommendUpdatableApp.clear();
            for (ApkUpgradeInfo info : list) {
                recommendUpdatableApp.put(info.getPackage_(), info);
                if (HMFUtils.createService(IUpdateController.class).isAutoUpdateTurnOn(context)) {
                    Long time = updateTime.get(info.getPackage_());
                    if (time == null) {
                        HiAppLog.i(TAG, "get package: " + info.getPackage_() + " ,time = " + System.currentTimeMillis());
                        updateTime.put(info.getPackage_(), System.currentTimeMillis());
                    }
                }
            }
            if (call) {
                // The values are copied into a new list before queuing so the runnable does not
                // read the live map.
                ArrayList insertList = new ArrayList<>(recommendUpdatableApp.values());
                insertUpdateDb(context.getApplicationContext(), insertList, updateTime);
            }
        }
    }

    /**
     * Writes each non-null time as "package###millis", for example "com.example.app###12345", into
     * one string set under the key last_received_update_time_timemillis. The set replaces the
     * stored one entirely. Iterating the ConcurrentHashMap while other threads change it does not
     * throw.
     */
    private static void storageLastReceivedUpdateTime(Context context, Map<String, Long> updateTimes) {
        Set<Map.Entry<String, Long>> set = updateTimes.entrySet();
        Set<String> storageSet = new HashSet<>(set.size());
        for (Map.Entry<String, Long> stringLongEntry : set) {
            Long time = stringLongEntry.getValue();
            String pkg = stringLongEntry.getKey();
            if (time != null) {
                StringBuilder sb = new StringBuilder(pkg).append(SPLIT_LAST_RECEIVED_UPDATE_TIME).append(time.toString());
                storageSet.add(sb.toString());
            }
        }
        new UpdateManagerSp(context).putStringSet("last_received_update_time_timemillis", storageSet);
    }

    private void insertUpdateDb(Context context, final List list, Map<String, Long> updateTimes) {
        InitDataTask.SINGLE_THREAD_EXECUTOR.execute(new InserUpdateDbRunnable(context, list, updateTimes));
    }

    /**
     * Appends ignored packages from one map to ignoreList, applying the same single-entry filter
     * used by getApkUpgradePkgs. It does not lock; getIgnoreApps holds lock around both calls.
     */
    private void getIgnoreApp(List<ApkUpgradeInfo> ignoreList, Map<String, ApkUpgradeInfo> originList,
                              int updateType) {
        for (Map.Entry<String, ApkUpgradeInfo> entry : originList.entrySet()) {
            String pkg = entry.getKey();
            if (ignoreApp.contains(pkg)) {
                ApkUpgradeInfo info = entry.getValue();
                List<ApkUpgradeInfo> tmpList = new ArrayList<>(1);
                tmpList.add(info);
                if ((updateType & 1) != 0) {
                    filterUpdateViewShowList(tmpList);
                }
                if (tmpList.size() == 1) {
                    ignoreList.add(info);
                }
            }
        }
    }

    /**
     * Collects ignored updates from the recommended map first and then from the not-recommended
     * map. A package present in both maps is added once from each, so the size can count it twice.
     */
    @Override
    public List<ApkUpgradeInfo> getIgnoreApps(int updateType) {
        ArrayList<ApkUpgradeInfo> list = new ArrayList<>();
        synchronized (lock) {
            getIgnoreApp(list, recommendUpdatableApp, updateType);
            getIgnoreApp(list, notRecommendUpdatableApp, updateType);
        }
        return list;
    }

    @Override
    public int getIgnoreAppSize(int updateType) {
        synchronized (lock) {
            return getIgnoreApps(updateType).size();
        }
    }

    @Override
    public List<ApkUpgradeInfo> getNotRecommendApps(boolean removeIgnore, int updateType) {
        synchronized (lock) {
            return getApkUpgradeInfos(notRecommendUpdatableApp, removeIgnore, updateType);
        }
    }

    @Override
    public List<String> getNotRecommendPkgs(boolean removeIgnore, int updateType) {
        synchronized (lock) {
            return getApkUpgradePkgs(notRecommendUpdatableApp, removeIgnore, updateType);
        }
    }

    /**
     * Same count as getNotRecommendPkgs(...).size(); the filter argument plays the role of
     * updateType.
     */
    @Override
    public int getNotRecoAppSize(boolean removeIgnore, int filter) {
        synchronized (lock) {
            return getApkUpgradePkgs(notRecommendUpdatableApp, removeIgnore, filter).size();
        }
    }

    /**
     * Returns null for an empty name, for an ignored package when removeIgnore is true, for a
     * package with no recommended update, or when the show-list filter removes it; otherwise it
     * returns the stored object itself.
     */
    @Override
    public ApkUpgradeInfo getRecomUpdateApp(String pkgName, boolean removeIgnore, int updateType) {
        synchronized (lock) {
            if (TextUtils.isEmpty(pkgName)) {
                return null;
            }
            if (removeIgnore && ignoreApp.contains(pkgName)) {
                return null;
            }
            ApkUpgradeInfo info = recommendUpdatableApp.get(pkgName);
            if (info == null) {
                return null;
            }
            List<ApkUpgradeInfo> tmpList = new ArrayList<>(1);
            tmpList.add(info);
            if ((updateType & 1) != 0) {
                filterUpdateViewShowList(tmpList);
            }
            if (tmpList.size() != 1) {
                return null;
            }
            return info;
        }
    }

    @Override
    public ApkUpgradeInfo getNotRecommendApp(String pkgName, boolean removeIgnore, int updateType) {
        synchronized (lock) {
            if (TextUtils.isEmpty(pkgName)) {
                return null;
            }
            if (removeIgnore && ignoreApp.contains(pkgName)) {
                return null;
            }
            ApkUpgradeInfo info = notRecommendUpdatableApp.get(pkgName);
            if (info == null) {
                return null;
            }
            List<ApkUpgradeInfo> tmpList = new ArrayList<>(1);
            tmpList.add(info);
            if ((updateType & 1) != 0) {
                filterUpdateViewShowList(tmpList);
            }
            if (tmpList.size() != 1) {
                return null;
            }
            return info;
        }
    }

    /**
     * Drops the package from both maps. Its received time is dropped only while auto update is on,
     * but the database rows are deleted either way. Listeners are notified after the lock is
     * released.
     */
    @Override
    public void removeUpdate(Context context, String pkg) {
        synchronized (lock) {
            recommendUpdatableApp.remove(pkg);
            notRecommendUpdatableApp.remove(pkg);
            if (HMFUtils.createService(IUpdateController.class).isAutoUpdateTurnOn(context)) {
                updateTime.remove(pkg);
            }
            deleteAllUpdateDb(context.getApplicationContext(), pkg, updateTime);
        }
        UpdateCheckImpl.notifyUpdateDataChange(context, false, false);
    }

    @Override
    public ApkUpgradeInfo verifyValidUpdateInfo(ApkUpgradeInfo newApp) {
        if (checkUpdateInfoValid(newApp)) {
            return newApp;
        }
        return null;
    }

    @Override
    public boolean isIgnore(String pkgName) {
        synchronized (lock) {
            return ignoreApp.contains(pkgName);
        }
    }

    /**
     * Adding a package that is already ignored changes nothing and writes nothing, although the
     * change notification is still sent. Removing its received time makes isLongTimeNotUpdated
     * return false for the package afterwards.
     */
    @Override
    public void addIgnore(final Context context, String pkg, final boolean call) {
        UpdateManagerLog.LOG.i(TAG, "addIgnore:" + pkg);
        synchronized (lock) {
            if (!ignoreApp.contains(pkg)) {
                ignoreApp.add(pkg);
                if (HMFUtils.createService(IUpdateController.class).isAutoUpdateTurnOn(context)) {
                    updateTime.remove(pkg);
                }
                if (call) {
                    addIgnoreDb(context.getApplicationContext(), pkg, updateTime);
                }
            }
        }
        UpdateCheckImpl.notifyUpdateDataChange(context, false, false);
    }

    /**
     * The database removal is queued even when the package was not in the in-memory list.
     */
    @Override
    public void removeIgnore(Context context, String pkg) {
        UpdateManagerLog.LOG.i(TAG, "removeIgnore:" + pkg);
        synchronized (lock) {
            ignoreApp.remove(pkg);
            removeIgnoreDb(pkg);
        }
        UpdateCheckImpl.notifyUpdateDataChange(context, false, false);
    }

    @Override
    public void removeAllIgnore(Context context) {
        UpdateManagerLog.LOG.i(TAG, "removeAllIgnore");
        synchronized (lock) {
            ignoreApp.clear();
            clearIgnoreDb();
        }
        UpdateCheckImpl.notifyUpdateDataChange(context, false, false);
    }

    /**
     * Clears the notification with tag UpdateManager and id 1020. The cached name is set to an
     * empty string rather than null, so getLastKeyApp returns it directly instead of reading
     * SettingDB again.
     */
    @Override
    public void cancelKeyAppNotification(Context context, String pkgName) {
        NotificationUtil.clearNotification(context, "UpdateManager", 1020);
        lastKeyAppUpdatePackageName = "";
        SettingDB.getInstance().remove2("keyappnotificationpackagename");
    }

    /**
     * Replaces the in-memory ignore list with the given packages; duplicates in pkgList are kept
     * as given.
     */
    @Override
    public void setIgnore(final List<String> pkgList, boolean call) {
        synchronized (lock) {
            ignoreApp.clear();
            ignoreApp.addAll(pkgList);
            if (call) {
                refreshIgnoreDb(pkgList);
            }
        }
    }

    /**
     * Returns the packages whose stored file info still matches an installed app's versionCode.
     * Each stale record, meaning the app is not installed or has another versionCode, is deleted
     * as a side effect, so calling this also prunes AppFileInfoManager.
     */
    @Override
    public List<String> getAppFilePkgs() {
        List<String> pkgs = new ArrayList<>();
        List<AppFileInfo> appFileInfoList = AppFileInfoManager.getAllAppFileInfos();
        for (AppFileInfo fileInfo : appFileInfoList) {
            PackageInfo installedInfo = InterfaceBusManager.callMethod(PackageListService.class).getInstalledInfo(
                    fileInfo.getPackageName_());
            if (null == installedInfo || installedInfo.versionCode != fileInfo.getVersionCode_()) {
                HiAppLog.i(TAG, "expired File Info:" + fileInfo.getPackageName_());
                AppFileInfoManager.deleteAppInfo(fileInfo.getPackageName_(), false);
            } else {
                pkgs.add(fileInfo.getPackageName_());
            }
        }
        return pkgs;
    }

    /**
     * Compares the age of the first-received time with the configured interval taken as hours.
     * With an interval of 72 the limit is 72 × 3600000 = 259200000 ms, so an update first seen
     * four days ago (345600000 ms) returns true. Packages with no recorded time return false.
     */
    @Override
    public boolean isLongTimeNotUpdated(String pkg) {
        synchronized (lock) {
            Long time = updateTime.get(pkg);
            if (time != null) {
                long mis = System.currentTimeMillis();
                long check = UpdateTaskCycleTime.getInstance().getLongTimeNotUpdateCheckInterval() * ONE_HOUR;
                return mis - time > check;
            }
        }
        return false;
    }

    /**
     * Replaces the not-recommended map without touching updateTime, because received times are
     * tracked only for recommended updates.
     */
    @Override
    public void setNotRecomUpdateApps(List<? extends ApkUpgradeInfo> list, boolean persistence) {
        synchronized (lock) {
            notRecommendUpdatableApp.clear();
            for (ApkUpgradeInfo info : list) {
                notRecommendUpdatableApp.put(info.getPackage_(), info);
            }
            if (persistence) {
                ArrayList insertList = new ArrayList<>(notRecommendUpdatableApp.values());
                insertNotRecomUpdateDb(insertList);
            }
        }
    }

    /**
     * Stores or replaces one not-recommended update; with call true its database row is replaced
     * by delete-then-save.
     */
    @Override
    public void addNotRecomUpdateApp(ApkUpgradeInfo apk, boolean call) {
        synchronized (lock) {
            notRecommendUpdatableApp.put(apk.getPackage_(), apk);
            if (call) {
                refreshNotRecomUpdateDb(apk);
            }
        }
    }

    /**
     * Updates the cache and the persisted value together, so getLastKeyApp returns the new name
     * without a read.
     */
    @Override
    public void setKeyAppNotification(String pkgName) {
        lastKeyAppUpdatePackageName = pkgName;
        SettingDB.getInstance().putString("keyappnotificationpackagename", pkgName);
    }

    /**
     * Loads from SettingDB on first use, defaulting to an empty string, and returns the cached
     * value afterwards.
     */
    @Override
    public String getLastKeyApp() {
        if (lastKeyAppUpdatePackageName == null) {
            lastKeyAppUpdatePackageName = SettingDB.getInstance().getString(
                    "keyappnotificationpackagename", "");
        }
        return lastKeyAppUpdatePackageName;
    }

    /**
     * This and the following getters read from the UpdateTaskCycleTime singleton with no caching
     * here.
     */
    @Override
    public long getUpdateCheckIntervalTime() {
        return UpdateTaskCycleTime.getInstance().getUpdateCheckIntervalTime();
    }

    @Override
    public long getCycleTime() {
        return UpdateTaskCycleTime.getInstance().getCycleTime();
    }

    @Override
    public long getTriggertime() {
        return UpdateTaskCycleTime.getInstance().getTriggertime();
    }

    @Override
    public int getMaxUpdateNotifySize() {
        return UpdateTaskCycleTime.getInstance().getMaxUpdateNotifySize();
    }

    @Override
    public long getMinUpdateNotifyIntervalTime() {
        return UpdateTaskCycleTime.getInstance().getMinUpdateNotifyIntervalTime();
    }
    /**
     * Saves the pre-download dialog interval and maximum dialog count to UpdateManagerSp under two
     * fixed keys.
     */
    @Override
    public void setPreUpdateTimeSetting(Context context, int intervaltime, int maxtime) {
        BaseSharedPref settings = new UpdateManagerSp(context);
        settings.putInt("pre_download_dialog_guide_interval", intervaltime);
        settings.putInt("pre_download_max_dialog_times", maxtime);
    }

    /**
     * Merges the given times into updateTime, overwriting existing entries for the same packages,
     * without taking lock.
     */
    @Override
    public void setReceivedUpdateTimeOfApps(Map<String, Long> updateTimes) {
        updateTime.putAll(updateTimes);
    }

    @Override
    public void deleteAppInfo(String pkgName, boolean deleteMultiFile) {
        AppFileInfoManager.deleteAppInfo(pkgName, deleteMultiFile);
    }

    /**
     * Behaves the same as deleteAppInfo(pkgName, false) and deleteAppFileInfo.
     */
    @Override
    public void deleteAppInfo(String pkgName) {
        AppFileInfoManager.deleteAppInfo(pkgName, false);
    }

    @Override
    public void refreshAppInfo(String packageName) {
        AppFileInfoManager.refreshAppInfo(packageName);
    }

    @Override
    public Map<String, String>  getMapAppFileInfos() {
       return AppFileInfoManager.getMapAppFileInfos();
    }

    @Override
    public void batchUpdateAppInfo() {
        AppFileInfoManager.batchUpdateAppInfo();
    }

    @Override
    public String dealFileHashData(String type, Integer hashType) {
        return AppFileInfoManager.dealFileHashData(type, hashType);
    }

    @Override
    public void initAllInstalledApps(boolean isUpgrade) {
        AppFileInfoManager.initAllInstalledApps(isUpgrade);
    }

    @Override
    public void batchAppKeySets() {
        AppKeySetsManager.getInstance().batchAppKeySets();
    }

    @Override
    public void deleteAppFileInfo(String pkgName) {
        AppFileInfoManager.deleteAppInfo(pkgName, false);
    }

    /**
     * Passes null for all four query arguments, so any selection or ordering comes from
     * BadgeAppIconDao's own defaults.
     */
    @Override
    public Cursor queryUpdateNum() {
        return BadgeAppIconDao.getInstance().queryUpdateNum(null, null, null, null);
    }

    @Override
    public void sendUpdateNumToEMUIForOldLauncher(Context context) {
        BroadcastToEMUI.sendUpdateNumToEMUIForOldLauncher(context);
    }

    /**
     * Public entry to filterShowList; every lookup whose updateType has the lowest bit set goes
     * through here, so the list passed in is modified in place.
     */
    @Override
    public void filterUpdateViewShowList(List<ApkUpgradeInfo> list) {
        filterShowList(list);
    }

    @Override
    public String getLastestInstaller(@NonNull String pkgName) {
        return AppFileInfoManager.getLastestInstaller(pkgName);
    }
}
