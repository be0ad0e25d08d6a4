/*
 * Builds upgrade requests for installed packages, sends them through ServerRequestSender, and
 * stores the returned recommended and not-recommended upgrade entries. It then refreshes update
 * counts, the badge, the update notification and listeners. For automatic checks (type 0),
 * packages on a stored blacklist are left out of requests. Reading that list first drops entries
 * whose interval has run out and, once the request interval has passed, starts an asynchronous
 * fetch whose callback merges new entries into storage. Synchronous checks store results and
 * refresh state only after a response whose response code and return code are both 0.
 */
package com.tortetia.litegames;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.updatemanager.api.AutoUpdateSettings;
import com.huawei.appgallery.updatemanager.api.GetUpgradeBlackAppsResponse;
import com.huawei.appgallery.updatemanager.api.UpgradeInfoStorage;
import com.huawei.appgallery.updatemanager.api.UpgradeRequestService;
import com.huawei.appgallery.updatemanager.api.UpgradeResponse;
import com.huawei.appgallery.updatemanager.api.UpgradeResult;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIconDao;
import com.huawei.appgallery.updatemanager.impl.store.bean.GetUpgradeBlackAppsRequest;
import com.huawei.appgallery.updatemanager.impl.store.bean.UpgradeRequest;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * update module impl
 */
@ApiDefine(uri = UpgradeRequestService.class)
public class UpdateCheckImpl implements UpgradeRequestService {

    /**
     * Adds only server entries whose package name is not already stored, so stored entries keep
     * their start time and interval. A negative interval becomes 7 * 24 * 3600 = 604800 seconds,
     * one week. The merged list then replaces the stored one.
     */
    private static void mergeBlackApps(List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> blackApps) {
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> dbApps =
                UpgradeBlackAppsStorage.getInstance().getUpgradeBlackApps();
        Set<String> ids = new HashSet<>();
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp app : dbApps) {
            ids.add(app.getPkgName());
        }

        // if the package name not exists in db then add it to db
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp app : blackApps) {
            if (!ids.contains(app.getPkgName())) {
                int upgradeIntervalTime = app.getUpdateIntervalTime();
                if (upgradeIntervalTime < 0) {
                    upgradeIntervalTime = 7 * 24 * 3600;
                }
                app.setUpdateIntervalTime(upgradeIntervalTime);
                dbApps.add(app);
            }
        }

        UpgradeBlackAppsStorage.getInstance().saveUpgradeBlackApps(dbApps);
    }

    /**
     * Looks for the active notification with id 1020 and cancels it when the update count in its
     * extras differs from recommendSize. A notification without that extra reads as -1 and is left
     * alone. Only the first matching notification is checked, and any failure reading active
     * notifications ends the method without cancelling. The caller runs it only on API 23 or
     * higher, where getActiveNotifications exists.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void cancelOutdatedNotification(Context context, int recommendSize) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = new StatusBarNotification[0];

        try {
            notifications = notificationManager.getActiveNotifications();
        } catch (NullPointerException nullPointerException) {
            AppLog.logError("UpdateCheckImpl", "NullPointerException");
            return;
        } catch (Exception e) {
            AppLog.logError("UpdateCheckImpl", "Exception" + e.getMessage());
            return;
        }

        for (StatusBarNotification notification : notifications) {
            if (1020 != notification.getId()) {
                continue;
            }

            int notifySize = notification.getNotification().extras
                    .getInt("update_notify_app_size", -1);

            // the shown update count is stale, so cancel the notification
            if ((notifySize != -1) && (recommendSize != notifySize)) {
                NotificationHelper.cancelNotification(context, "UpdateManager", 1020);
            }
            break;
        }
    }

    /**
     * Removes through the iterator, so the caller's list shrinks in place without a
     * ConcurrentModificationException.
     */
    private void removeByPkgNames(Set<String> pkgNames, List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> apps) {
        Iterator<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> ite = apps.iterator();
        while (ite.hasNext()) {
            GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp app = ite.next();
            if (pkgNames.contains(app.getPkgName())) {
                ite.remove();
            }
        }
    }

    /**
     * An entry expires once the time since its start reaches its interval. The interval is in
     * seconds and the times are in milliseconds, so it is scaled by 1000L, which also keeps the
     * product in long range. Example: a start of 1,000,000 ms with an interval of 3600 s expires
     * at any current time of 4,600,000 ms or later. The pruned list is written back to storage.
     */
    private void removeExpiredBlackApps(long currentTime, List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> apps) {
        Set<String> expiredPkgName = new HashSet<>();
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp app : apps) {
            int updateInterval = app.getUpdateIntervalTime();
            if (currentTime - app.getStartTime() >= updateInterval * 1000L) {
                expiredPkgName.add(app.getPkgName());
            }
        }
        removeByPkgNames(expiredPkgName, apps);
        UpgradeBlackAppsStorage.getInstance().saveUpgradeBlackApps(apps);
    }

    /**
     * Returns the stored entries that have not expired, right away. A fetch started here only
     * affects later calls, since its callback writes to storage asynchronously. Example: with a
     * request interval of 86400 s and a check time of 0, any current time from 86,400,000 ms
     * starts a new fetch.
     */
    private List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> getBlackApps() {
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> blackApps = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        long checkTime = UpgradeBlackAppsStorage.getInstance().getCheckTime();
        int reqIntervalTime = UpgradeBlackAppsStorage.getInstance().getReqIntervalTime();
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> dbApps =
                UpgradeBlackAppsStorage.getInstance().getUpgradeBlackApps();
        removeExpiredBlackApps(currentTime, dbApps);
        blackApps.addAll(dbApps);

        if (currentTime - checkTime >= reqIntervalTime * 1000L) {
            // send request to get black applications
            GetUpgradeBlackAppsRequest request = new GetUpgradeBlackAppsRequest();
            ServerRequestSender.sendAsync(request, new UpgradeBlackAppsCallback());
        }
        return blackApps;
    }

    /**
     * Returns false at once for non-recommended calls or system packages. Otherwise appData is
     * first inserted into storage through insertUpgradeInfos and then compared with the stored
     * entry read back.
     */
    private static boolean isUpdateChanged(String packageName, boolean isRecommendUpdate, ApkUpgradeInfo appData) {
        boolean isUpdateChanged = false;
        if (isRecommendUpdate && !ServiceLocator.get(AppUpgradeApi.class).isSystemPackage(packageName)) {
            UpgradeInfoStorage upgradeInfoStorage =
                    UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
            List<ApkUpgradeInfo> upgradeInfos = new ArrayList<>(1);
            upgradeInfos.add(appData);
            upgradeInfoStorage.insertUpgradeInfos(upgradeInfos);
            // a missing stored entry or one with another version code means a new upgradable version
            if (upgradeInfos.size() == 1) {
                ApkUpgradeInfo dbAppData = upgradeInfoStorage.getUpgradeInfo(packageName, true, 0);
                if (dbAppData == null || dbAppData.getVersionCode_() != appData.getVersionCode_()) {
                    isUpdateChanged = true;
                }
            }
        }
        return isUpdateChanged;
    }

    private boolean isAutoSearch(int type) {
        return type == 0;
    }

    /**
     * Returns the stored form of the first entry whose package matches, after saving it
     * (recommended) or updating it (not recommended). It returns null when no entry matches, the
     * list or package info is missing, or storage has no matching entry. packageInfo is used only
     * for the null checks.
     */
    private static ApkUpgradeInfo matchUpgradeInfo(Context context, String packageName, PackageInfo packageInfo,
                                                   List<ApkUpgradeInfo> recommendUpgradeInfos, boolean isRecommend) {
        if (recommendUpgradeInfos == null || packageInfo == null || packageInfo.applicationInfo == null) {
            return null;
        }

        UpgradeInfoStorage upgradeInfoStorage = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
        for (ApkUpgradeInfo appUpdateInfoData : recommendUpgradeInfos) {
            if (appUpdateInfoData.getPackage_().equals(packageName)) {
                ApkUpgradeInfo data = upgradeInfoStorage.findUpgradeInfo(appUpdateInfoData);
                if (data != null) {
                    if (isRecommend) {
                        // save upgrade list
                        upgradeInfoStorage.saveUpgradeInfo(context, data, true);
                    } else {
                        // update data
                        upgradeInfoStorage.updateUpgradeInfo(data, true);
                    }
                }
                return data;
            }
        }
        return null;
    }

    /**
     * Compares each entry through IconUtils.isSamePackage rather than plain equality. Because it
     * calls getBlackApps, it may prune storage and start a fetch.
     */
    private boolean isBlackApp(String packageName) {
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> blackApps = getBlackApps();
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp app : blackApps) {
            if (IconUtils.isSamePackage(app.getPkgName(), packageName)) {
                return true;
            }
        }
        return false;
    }

    private static void logUpdateCounts(int recommendSize, int notRecommendSize, int totalSize, int ignoreSize) {
        UpdateManagerSingleton.INSTANCE
                .info("UpdateCheckImpl",
                        "ApkObtainTask.ACTION_UPDATABLE_APK total update size:"
                                + totalSize
                                + ",recommend size:"
                                + recommendSize
                                + ",not recommend size:"
                                + notRecommendSize
                                + ",ignore size:"
                                + ignoreSize);
    }

    /**
     * refreshes the update counts, the badge and the update notification, then sends a broadcast
     */
    public static void refreshUpdateState(Context context, boolean forceRefresh, boolean isNewRecommend) {
        // recommended update count
        int recommendSize = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class)
                .countUpgradeInfos(true, 1);
        // not recommended update count
        int notRecommendSize = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class)
                .countUpgradeInfosByFlag(true, 1);
        // Total counts recommended and not-recommended updates; the ignored count below appears
        // only in the log.
        int totalSize = notRecommendSize + recommendSize;

        // ignored update count
        int ignoreSize = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class)
                .countByType(1);

        // Newly discovered high version application
        if (isNewRecommend && recommendSize > 0) {
            // A new recommended update is announced with the total, not just the recommended
            // count.
            UpdateManagerSingleton.INSTANCE.info("UpdateCheckImpl", "new recommend update has appeared!");
            UpdateListenerHub.notifyState(totalSize);
        }

        // With no recommended updates, listeners hear that the check finished and the notification
        // is cancelled outright, even if not-recommended updates remain.
        if (recommendSize == 0) {
            UpdateListenerHub.notifyFinished();
            UpdateManagerSingleton.INSTANCE.info("UpdateCheckImpl",
                    "RECOMMEND_UPDATABLE_APP size is 0.so cancel the update_notify_id.");
            NotificationHelper.cancelNotification(context, "UpdateManager", 1020);
        }

        // drop an update notification whose count is stale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cancelOutdatedNotification(context, recommendSize);
        }

        logUpdateCounts(recommendSize, notRecommendSize, totalSize, ignoreSize);

        int oldBadgeNum = BadgeAppIconDao.getInstance().getUpdateNum();
        // The badge shows the total only while at least one recommended update exists: 2
        // recommended and 3 not recommended give 5, while 0 recommended and 3 not recommended give
        // 0.
        int newBadgeNum = recommendSize == 0 ? 0 : totalSize;
        // Stored badge data is cleared and rewritten only when the number changes. forceRefresh,
        // which callers fill from the manual-check flag, re-sends an unchanged number without
        // touching storage.
        if (oldBadgeNum != newBadgeNum) {
            BadgeAppIconDao.getInstance().clearAll();
            BadgeAppIconDao.getInstance().saveUpdateNum(newBadgeNum);
            BadgeBroadcaster.notifyUpdateCount(ApplicationWrapper.c().a(), newBadgeNum);
        } else if (forceRefresh) {
            BadgeBroadcaster.notifyUpdateCount(ApplicationWrapper.c().a(), newBadgeNum);
        }
        UpdateListenerHub.notifyProgress(totalSize);

        // The stored entry for this app's own package, if any, passes its version string to
        // listeners.
        ApkUpgradeInfo info = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class)
                .getUpgradeInfo(context.getPackageName(), false, 0);
        if (info != null) {
            UpdateListenerHub.notifyMessage(info.getVersion_());
        }

        // setPackage limits the broadcast to this app's package.
        Intent intent = new Intent(ReceiverNames.getReceiverName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Keeps only response entries that findUpgradeInfo resolves and passes them to
     * updateUpgradeInfos. With no not-recommended list, an empty list is still passed.
     */
    private static void saveNotRecommendList(UpgradeResponse response) {
        List<ApkUpgradeInfo> appUpdateInfoDatas = new ArrayList<>();
        if (response.getNotRcmList_() != null) {
            UpgradeInfoStorage upgradeInfoStorage = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
            for (ApkUpgradeInfo appInfoData : response.getNotRcmList_()) {
                ApkUpgradeInfo appData = upgradeInfoStorage.findUpgradeInfo(appInfoData);
                if (appData == null) {
                    continue;
                }
                appUpdateInfoDatas.add(appData);
            }
        }
        UpdateManagerSingleton.INSTANCE.info("UpdateCheckImpl",
                "searchUpdatableApk completed, NOT_RECOMMEND_UPDATABLE_APP size:"
                        + appUpdateInfoDatas.size());
        UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class).updateUpgradeInfos(appUpdateInfoDatas, true);
    }

    /**
     * Resolves entries the same way as saveNotRecommendList but stores them through
     * saveUpgradeInfos, and returns whether any entry is a new upgradable version. isUpdateChanged
     * is called only until it first returns true, so it does not run for the entries after that.
     */
    private static boolean saveRecommendList(Context context, UpgradeResponse response) {
        List<ApkUpgradeInfo> appUpdateInfoDatas = new ArrayList<>();
        StringBuilder packagesBuilder = new StringBuilder();
        boolean updateChanged = false;
        if (response.getList_() != null) {
            UpgradeInfoStorage upgradeInfoStorage = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
            for (ApkUpgradeInfo appInfoData : response.getList_()) {
                ApkUpgradeInfo appData = upgradeInfoStorage.findUpgradeInfo(appInfoData);
                if (appData == null) {
                    continue;
                }
                if (appData.getSize_() <= 0) {
                    // Package names of entries with a size of zero or less are appended with no
                    // separator and logged together as one error.
                    packagesBuilder.append(appData.getPackage_());
                }
                if (!updateChanged) {
                    updateChanged = isUpdateChanged(appData.getPackage_(), true, appData);
                }
                appUpdateInfoDatas.add(appData);
            }
        }

        String packages = packagesBuilder.toString();
        if (!TextUtils.isEmpty(packages)) {
            UpdateManagerSingleton.INSTANCE.error("UpdateCheckImpl", "online update size empty:" + packages);
        }
        UpdateManagerSingleton.INSTANCE.info("UpdateCheckImpl",
                "searchUpdatableApk completed, RECOMMEND_UPDATABLE_APP size:"
                        + appUpdateInfoDatas.size());
        UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class)
                .saveUpgradeInfos(context, appUpdateInfoDatas, true);
        return updateChanged;
    }

    /**
     * Requests updates for this app's own package only; in automatic mode a blacklisted package is
     * dropped, leaving an empty request. On full success it records the check time, applies pop
     * settings, stores both lists, refreshes state with the manual flag as forceRefresh, and sends
     * an analytics event. The result carries both codes whether or not the request succeeded.
     */
    private UpgradeResult searchUpdatableApk2(Context context, boolean isManualCheckUpdate, int type) {
        UpdateManagerSingleton.INSTANCE
                .info("UpdateCheckImpl", "searchUpdatableApk()");

        UpgradeResult result = new UpgradeResult();
        AppUpgradeApi api = ServiceLocator.get(AppUpgradeApi.class);
        PackageInfo info = api.getPackageInfo(ApplicationWrapper.c().a().getPackageName());
        List<PackageInfo> infos = new ArrayList<>(1);
        infos.add(info);

        if (isAutoSearch(type)) {
            removeBlackApps(infos);
        }

        UpgradeRequest request = UpgradeRequest.newInstance(context, infos, false, type);
        request.setServiceType_(0);
        UpgradeResponse response = (UpgradeResponse) ServerRequestSender.send(request);
        result.setResponseCode(response.getResponseCode());
        result.setRtnCode(response.getRtnCode_());

        if (response.getResponseCode() == 0 && response.getRtnCode_() == 0) {
            UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class)
                    .setCheckInterval(context, System.currentTimeMillis());

            applyPopConfig(response);
            boolean isUpdateChanged = saveRecommendList(context, response);
            saveNotRecommendList(response);
            refreshUpdate(context, isManualCheckUpdate, isUpdateChanged);
            AppLog.logInfo("UpdateCheckImpl", "get UpdateInterval = " + response.getUrgentUpdateInterval_());

            // The urgent update interval from the response becomes the retry limit.
            UpdateConfig.getInstance().setRetryLimit(response.getUrgentUpdateInterval_());

            boolean isAutoUpdate = UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class)
                    .isAutoUpdateSupported(context);

            int isAutoCode = isAutoUpdate ? 1 : 0;

            UpgradeInfoStorage upgradeInfoStorage = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
            // Analytics subtitle of four fields joined by '|': countUpgradeInfos(false, 1),
            // countUpgradeInfosByFlag(false, 1), countByType(1), then 1 or 0 for auto update
            // support. For example, counts 2, 3 and 0 with auto update give "2|3|0|1".
            String msg = upgradeInfoStorage.countUpgradeInfos(false, 1)
                    + "|"
                    + upgradeInfoStorage.countUpgradeInfosByFlag(false, 1)
                    + "|"
                    + UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class)
                    .countByType(1)
                    + "|"
                    + isAutoCode;

            AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(context, StringIds2.eventIdRecommend)
                    .setSubtitle(msg)
                    .build());
        }
        return result;
    }

    /**
     * Copies server pacing values into UpdateConfig. The repeat task cycle time is copied only
     * while UpdateConfig is enabled; the other three values are always copied.
     */
    private static void applyPopConfig(UpgradeResponse response) {
        if (UpdateConfig.getInstance().isEnabled()) {
            UpdateConfig.getInstance().setRepeatTaskCycleTime(response.getClockInterval_());
        }
        UpdateConfig.getInstance().setUpdateCheckMultiple(response.getCheckMultTimes_());
        UpdateConfig.getInstance().setMaxNotifySize(response.getPopTimes_());
        UpdateConfig.getInstance().setMinNotifyInterval(response.getPopInterval_());
    }

    /**
     * Collects the non-empty blacklisted package names into a set and removes matching PackageInfo
     * entries from the given list in place. It matches by exact name, unlike isBlackApp.
     */
    private void removeBlackApps(List<PackageInfo> infos) {
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> blackApps = getBlackApps();
        Set<String> pkgNames = new HashSet<>();
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp app : blackApps) {
            if (!TextUtils.isEmpty(app.getPkgName())) {
                pkgNames.add(app.getPkgName());
            }
        }
        Iterator<PackageInfo> ite = infos.iterator();
        while (ite.hasNext()) {
            if (pkgNames.contains(ite.next().packageName)) {
                ite.remove();
            }
        }
    }

    /**
     * An empty or null package name checks every installed package, minus blacklisted ones in
     * automatic mode. A named package that is blacklisted in automatic mode still sends a request,
     * but with an empty package list. The response goes only to callBack; nothing is stored here.
     */
    @Override
    public void checkUpdateAsync(Context context, String packageName, IServerCallBack callBack, int type) {
        BaseRequestBean request;
        if (TextUtils.isEmpty(packageName)) {
            AppUpgradeApi api = ServiceLocator.get(AppUpgradeApi.class);
            List<PackageInfo> packageInfos = api.getInstalledInfos();
            if (isAutoSearch(type)) {
                removeBlackApps(packageInfos);
            }
            request = UpgradeRequest.newInstance(context, packageInfos, false, type);
        } else {
            if (isAutoSearch(type) && isBlackApp(packageName)) {
                List<PackageInfo> pkgInfos = new ArrayList<>();
                request = UpgradeRequest.newInstance(context, pkgInfos, false, type);
            } else {
                request = UpgradeRequest.newInstance(context, packageName, type);
            }
        }
        ServerRequestSender.sendAsync(request, callBack);
    }

    @Override
    public ApkUpgradeInfo checkAppUpdate(@NonNull Context context, @NonNull String packageName, int installCheck,
                                         int type) {
        // Returns null without any request when the package's info cannot be read.
        PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(packageName, context);
        if (packageInfo == null) {
            UpdateManagerSingleton.INSTANCE
                    .error("UpdateCheckImpl", "get app packageInfo failed,packageName:"
                            + packageName);
            return null;
        } else {
            UpdateManagerSingleton.INSTANCE
                    .info("UpdateCheckImpl",
                            "get update pkg: " + packageName + ", version:" + packageInfo.versionCode);
        }
        List<PackageInfo> infos = new ArrayList<>();
        infos.add(packageInfo);

        if (isAutoSearch(type)) {
            removeBlackApps(infos);
        }
        // The third argument is true here, unlike the bulk checks, and installCheck is passed
        // through to the request.
        UpgradeRequest request = UpgradeRequest.newInstance(context, infos, true, type);
        request.setInstallCheck_(installCheck);
        ResponseBean responseBean = ServerRequestSender.send(request);
        // The analytics subtitle is "00|" plus the package name, switched to "01|" when an update
        // entry is found.
        String versionCodeStatisticalEvent = "00|" + packageName;
        ApkUpgradeInfo appData = null;
        if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
            UpgradeResponse data = (UpgradeResponse) responseBean;
            boolean isRecommend = true;
            List<ApkUpgradeInfo> recommendUpgradeInfos = data.getList_();
            List<ApkUpgradeInfo> notRecommendUpgradeInfos = data.getNotRcmList_();

            applyPopConfig(data);
            // look for the app in the recommended list first
            appData = matchUpgradeInfo(context, packageName, packageInfo, recommendUpgradeInfos, true);

            // didn't find the recommend
            if (appData == null) {
                // With isRecommend false, matchUpgradeInfo updates rather than saves, and
                // refreshUpdate then gets false as its update-changed flag.
                isRecommend = false;
                appData = matchUpgradeInfo(context, packageName, packageInfo, notRecommendUpgradeInfos, false);
            }
            if (appData != null) {
                // State is refreshed only when an entry was found, with forceRefresh false.
                refreshUpdate(context, false, isRecommend);
            }
        } else {
            UpdateManagerSingleton.INSTANCE
                    .error("UpdateCheckImpl", "get app update msg failed,responseCode is "
                            + responseBean.getResponseCode());
        }
        if (appData != null) {
            versionCodeStatisticalEvent = "01|" + packageName;
            UpdateManagerSingleton.INSTANCE
                    .info("UpdateCheckImpl", "update pkg info: " + packageName
                            + ", version:" + appData.getVersionCode_());
        }

        PromptInfo promptInfo = new PromptInfo.PromptBuilder(context, StringIds2.eventIdSingle)
                .setSubtitle(versionCodeStatisticalEvent)
                .build();
        AnalyticsUtils.onEventInfo(promptInfo);
        return appData;
    }

    @Override
    public UpgradeResult checkUpdates(@NonNull Context context, boolean isManualCheckUpdate, int type) {
        UpgradeResult result;
        result = searchUpdatableApk2(context, isManualCheckUpdate, type);
        return result;
    }

    /**
     * Passes the manual-check flag as forceRefresh and the change flag as isNewRecommend.
     */
    public void refreshUpdate(Context context, boolean isManualCheckUpdate, boolean isUpdateChanged) {
        refreshUpdateState(context, isManualCheckUpdate, isUpdateChanged);
    }

    /**
     * Handles the blacklist fetch started by getBlackApps. It does nothing unless both codes are 0
     * and the response is a GetUpgradeBlackAppsResponse.
     */
    private static class UpgradeBlackAppsCallback implements IServerCallBack {
        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            UpdateManagerSingleton.INSTANCE
                    .debug("getupgradeblackapps", "responseBean: " + responseBean);
            if (responseBean != null
                    && responseBean.getRtnCode_() == 0
                    && responseBean.getResponseCode() == 0) {
                if (!(responseBean instanceof GetUpgradeBlackAppsResponse)) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // The check time is recorded before the list is read, so even an empty list delays
                // the next fetch by the request interval.
                UpgradeBlackAppsStorage.getInstance().setCheckTime(currentTime);
                GetUpgradeBlackAppsResponse rsp = (GetUpgradeBlackAppsResponse) responseBean;
                int reqIntervalTime = rsp.getReqIntervalTime();
                if (reqIntervalTime < 0) {
                    // A negative request interval falls back to 24 * 3600 = 86400 seconds, one
                    // day.
                    reqIntervalTime = 24 * 3600;
                }
                // save request interval time
                UpgradeBlackAppsStorage.getInstance().setReqIntervalTime(reqIntervalTime);

                List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> apps = rsp.getDiffUpgradeBlackAppRspList();
                if (!CollectionUtils.isEmpty(apps)) {
                    for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp app : apps) {
                        // Each new entry's expiry counts from now; mergeBlackApps keeps this start
                        // time only for packages not already stored.
                        app.setStartTime(currentTime);
                    }
                    // update db
                    UpdateCheckImpl.mergeBlackApps(apps);
                }
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}
