/*
 * Checks app updates against the server and keeps the local update lists, the update notification,
 * the badge count and monitors in step with the result. Each checkUpdate variant and
 * searchUpdatableApk builds an UpgradeRequest from PackageInfo entries. When checkType is 0,
 * packages on a server-supplied blacklist are removed first. That blacklist is cached in
 * GetUpgradeBlackAppsSp with per-entry expiry and is refreshed asynchronously once its request
 * interval has passed. Successful blocking checks feed cycle settings into UpdateTaskCycleTime,
 * store validated entries through IUpdateDataManager and then call notifyUpdateDataChange. That
 * method recomputes counts, updates notification 1020 and the badge, and broadcasts a
 * download-status intent to this app.
 */
package com.huawei.appgallery.updatemanager.impl;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.action.DownloadBroadcastAction;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.notification.NotificationUtil;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.updatemanager.R;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.api.CallResult;
import com.huawei.appgallery.updatemanager.api.GetUpgradeBlackAppsResponse;
import com.huawei.appgallery.updatemanager.api.IUpdateCheck;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.api.UpgradeResponse;
import com.huawei.appgallery.updatemanager.impl.autoupdate.UpdateTaskCycleTime;
import com.huawei.appgallery.updatemanager.impl.badge.BroadcastToEMUI;
import com.huawei.appgallery.updatemanager.impl.badge.dao.BadgeAppIconDao;
import com.huawei.appgallery.updatemanager.impl.store.bean.GetUpgradeBlackAppsRequest;
import com.huawei.appgallery.updatemanager.impl.store.bean.UpgradeRequest;
import com.huawei.appgallery.updatemanager.utils.GetUpgradeBlackAppsSp;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.AppUpgradeApi;
import com.tortetia.litegames.PackageListService;
import com.huawei.appmarket.framework.analytic.TrackerEvent;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.pm.PackageKit;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ListUtils;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * web更新检测的实现
 *
 */
@ApiDefine(uri = IUpdateCheck.class)
public class UpdateCheckImpl implements IUpdateCheck {
    /**
     * Log tag shared by the instance methods and the static helpers, including
     * notifyUpdateDataChange.
     */
    private final static String TAG = "UpdateCheckImpl";

    /**
     * Delegates to searchUpdatableApk, which runs synchronously and queries only this app's own
     * package; the returned CallResult carries the response and return codes even when the check
     * failed.
     */
    @Override
    public CallResult checkUpdate(@NonNull Context context, boolean broadcastToEMUI, int checkType) {
        return searchUpdatableApk(context, broadcastToEMUI, checkType);
    }

    /**
     * Asynchronous check: the request goes out through invokeServer with callBack, so nothing is
     * validated or stored here. A null or empty packageName checks every installed package, and
     * with checkType 0 blacklisted packages are removed from that list first.
     */
    @Override
    public void checkUpdate(Context context, String packageName, IServerCallBack callBack, int checkType) {
        List<PackageInfo> packageInfoList;
        UpgradeRequest request;
        if (TextUtils.isEmpty(packageName)) { // 检测全部应用
            packageInfoList = InterfaceBusManager.callMethod(AppUpgradeApi.class).getInstalledInfos();
            if (isDiffUpgrade2(checkType)) {
                updateInstalledAppList(packageInfoList);
            }
            request = UpgradeRequest.newInstance(context, packageInfoList, false, checkType);
        } else { // 检测单个应用
            // A single blacklisted package under checkType 0 is not sent; the server is still
            // called, but with an empty package list, so the callback gets a response that cannot
            // contain it.
            if (isDiffUpgrade2(checkType) && isUpdateBlackApp(packageName)) {
                packageInfoList = new ArrayList<>();
                request = UpgradeRequest.newInstance(context, packageInfoList, false, checkType);
            } else {
                request = UpgradeRequest.newInstance(context, packageName, checkType);
            }
        }
        ServerAgent.invokeServer(request, callBack);
    }

    /**
     * Blocking single-app check: the package must be installed, else null is returned before any
     * request. The response's recommended list is searched first and the not-recommended list only
     * if that finds nothing. isHaveUpgrade stores a valid match in the matching local list, and
     * listeners are then notified with the recommended flag set by which list matched.
     */
    @Override
    public ApkUpgradeInfo checkUpdate(@NonNull Context context, @NonNull String packageName, int callBackId,
        int checkType) {
        PackageInfo packageInfo = PackageKit.getPackageInfo(packageName, context);
        if (packageInfo == null) {
            UpdateManagerLog.LOG.e(TAG, "get app packageInfo failed,packageName:" + packageName);
            return null;
        }
        UpdateManagerLog.LOG.i(TAG, "get update pkg: " + packageName + ", version:" + packageInfo.versionCode);
        List<PackageInfo> packageInfoList = new ArrayList<>();
        packageInfoList.add(packageInfo);
        if (isDiffUpgrade2(checkType)) {
            updateInstalledAppList(packageInfoList);
        }
        UpgradeRequest request = UpgradeRequest.newInstance(context, packageInfoList, true, checkType);
        request.setInstallCheck_(callBackId);
        ResponseBean responseBean = ServerAgent.invokeServer(request);
        ApkUpgradeInfo updateInfo = null;
        boolean isRecommend = true;
        // Both the transport code and the server return code must be 0; otherwise updateInfo stays
        // null and only the analytics event is sent.
        if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
            List<ApkUpgradeInfo> resultList = ((UpgradeResponse) responseBean).getList_();
            List<ApkUpgradeInfo> noRecomResultList = ((UpgradeResponse) responseBean).getNotRcmList_();
            setUpdateCycleTime((UpgradeResponse) responseBean);
            updateInfo = isHaveUpgrade(context, packageName, packageInfo, resultList, true);
            // isRecommend is cleared before the fallback result is known, but it is only read when
            // a match exists, so a miss in both lists sends no notification.
            if (updateInfo == null) {
                updateInfo = isHaveUpgrade(context, packageName, packageInfo, noRecomResultList, false);
                isRecommend = false;
            }
            if (updateInfo != null) {
                notifyDataChange(context, false, isRecommend);
            }
        } else {
            UpdateManagerLog.LOG.e(TAG, "get app update msg failed,responseCode is " + responseBean.getResponseCode());
        }

        // The event value is status and package joined by a bar, e.g. 00|com.example.app when
        // nothing was found and 01|com.example.app when an update was returned.
        String eventValue = "00";
        eventValue += "|" + packageName;
        if (updateInfo != null) {
            eventValue = "01";
            eventValue += "|" + packageName;
            UpdateManagerLog.LOG.i(TAG, "update pkg info: " + packageName + ", version:" + updateInfo.getVersionCode_());
        }
        TrackerEvent.Builder builder = new TrackerEvent.Builder(context,
            R.string.updatemanager_bikey_upgrade_getonline_single_app);
        builder.value(eventValue);

        AnalyticsUtils.onEvent(builder.build());
        return updateInfo;
    }

    /**
     * Checks a package that need not be installed: a synthetic PackageInfo carries only the given
     * name, versionCode and targetSdkVersion, so the request describes those values. Unlike the
     * install-check variant, it neither validates nor stores the match and sends no notification.
     * It returns the raw server entry, or null on a failed response or no match.
     */
    @Nullable
    @Override
    public ApkUpgradeInfo checkUpdate(@NonNull Context context, @NonNull String packageName, int versionCode,
        int targetSdkVersion, int checkType) {
        UpdateManagerLog.LOG.i(TAG, "get update pkg with minVersionCode: " + packageName
                + ", version:" + versionCode);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionCode = versionCode;
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.targetSdkVersion = targetSdkVersion;
        packageInfo.applicationInfo = applicationInfo;

        List<PackageInfo> packageInfoList = new ArrayList<>();
        packageInfoList.add(packageInfo);
        if (isDiffUpgrade2(checkType)) {
            updateInstalledAppList(packageInfoList);
        }
        UpgradeRequest request = UpgradeRequest.newInstance(context, packageInfoList, false, checkType);
        ResponseBean responseBean = ServerAgent.invokeServer(request);
        ApkUpgradeInfo updateInfo = null;
        if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
            List<ApkUpgradeInfo> resultList = ((UpgradeResponse) responseBean).getList_();
            updateInfo = isGameSdkAppsHaveUpgrade(packageName, packageInfo, resultList);
        }
        return updateInfo;
    }

    /**
     * 使过滤增量更新生效的版本号判断
     */
    private boolean isDiffUpgrade2(int checkType) {
        // Blacklist filtering applies only when checkType is exactly 0; every other value sends
        // the package list unchanged.
        return checkType == 0;
    }


    /**
     * Instance entry point for the static notifyUpdateDataChange, which other code can call
     * without an instance.
     */
    @Override
    public void notifyDataChange(Context context, boolean broadcastToEMUI, boolean hasNewRecom) {
        notifyUpdateDataChange(context, broadcastToEMUI, hasNewRecom);
    }

    /**
     * Reads the recommended, not-recommended and ignored counts once and uses that snapshot for
     * each later step. Those steps are new-recommendation monitoring, clearing notification 1020
     * when nothing is recommended, dropping stale notifications on API 23 and up, and the badge
     * update. A download-status broadcast limited to this app's package comes last. The
     * new-recommendation event needs both hasNewRecom and at least one recommended app.
     */
    public static void notifyUpdateDataChange(Context context, boolean broadcastToEMUI, boolean hasNewRecom) {
        int recomSize = HMFUtils.createService(IUpdateDataManager.class).getRecomUpdateAppSize(true, 1);
        int notRecomSize = HMFUtils.createService(IUpdateDataManager.class).getNotRecoAppSize(true, 1);
        int updateListSize = recomSize + notRecomSize;
        int ignoreSize = HMFUtils.createService(IUpdateDataManager.class).getIgnoreAppSize(1);
        // 发现新的推荐升级通知
        if (hasNewRecom && recomSize > 0) {
            UpdateManagerLog.LOG.i(TAG, "new recommend update has appeared!");
            UpdateDataMoitorImpl.onNewRecomUpdate(updateListSize);
        }
        // 没有新的可以升级的应用，取消通知栏
        if (recomSize == 0) {
            UpdateDataMoitorImpl.onNoRecoUpdate();
            UpdateManagerLog.LOG.i(TAG, "RECOMMEND_UPDATABLE_APP size is 0."
                    + "so cancel the update_notify_id.");
            NotificationUtil.clearNotification(context, "UpdateManager", 1020);
        }
        // 6.0以后用SystemUI通知栏不会显示过期的通知，先把不需要的清除掉
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs after the recomSize 0 case, so it only matters when recommendations remain but
            // their count differs from the one shown in the notification.
            cancelOutOfDateNotify(context, recomSize);
        }
        logUpdateMsg(recomSize, notRecomSize, updateListSize, ignoreSize);
        int updateCount = BadgeAppIconDao.getInstance().getUpdateNum();
        // 没有推荐更新时角标数为0
        int badgeNum = updateListSize;
        // The badge shows recommended plus not-recommended apps but is forced to 0 when nothing is
        // recommended: recomSize 0 and notRecomSize 3 gives 0, while 2 and 3 gives 5.
        if (recomSize == 0) {
            badgeNum = 0;
        }
        // The stored badge count is cleared, rewritten and broadcast only when it changed; an
        // unchanged count is rebroadcast only when the caller's broadcast flag is set.
        if (updateCount != badgeNum) {
            BadgeAppIconDao.getInstance().clearAll();
            BadgeAppIconDao.getInstance().saveUpdateNum(badgeNum);
            BroadcastToEMUI.sendUpdateNumToEMUI(ApplicationWrapper.getInstance().getContext(), badgeNum);
        } else if (broadcastToEMUI) {
            BroadcastToEMUI.sendUpdateNumToEMUI(ApplicationWrapper.getInstance().getContext(), badgeNum);
        }
        UpdateDataMoitorImpl.onUpdateDataChange(updateListSize);

        // 监控自更新版本变化
        ApkUpgradeInfo apkUpgradeInfo = HMFUtils.createService(IUpdateDataManager.class).getRecomUpdateApp(context.getPackageName(), false, 0);
        // Reports the version of a stored recommended update for this app's own package, when one
        // exists.
        if (apkUpgradeInfo != null) {
            UpdateDataMoitorImpl.onNewClientUpdate(apkUpgradeInfo.getVersion_());
        }

        Intent intent = new Intent(DownloadBroadcastAction.getDownloadStatusAction());
        // 广播只发给本应用
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void logUpdateMsg(int recomSize, int notRecomSize,
                                         int updateListSize, int ignoreSize) {
        UpdateManagerLog.LOG
                .i(
                        TAG,
                        "ApkObtainTask.ACTION_UPDATABLE_APK"
                                + " total update size:"
                                + updateListSize
                                + ",recommend size:"
                                + recomSize
                                + ",not"
                                + " recommend size:"
                                + notRecomSize
                                + ",ignore size:"
                                + ignoreSize);
    }

    /**
     * Clears notification 1020 when the app count stored in its extras under
     * update_notify_app_size differs from recomSize. For example, a notification built for 4 apps
     * is removed when recomSize is now 3. A notification without that extra reads as -1 and is
     * left alone. Only the first notification with id 1020 is examined. A failure while reading
     * the active notifications is logged and the method returns without clearing anything.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void cancelOutOfDateNotify(Context context, int recomSize) {
        NotificationManager mNotificationManager = (NotificationManager)
            context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] result;
        try {
            result = mNotificationManager.getActiveNotifications();
        } catch (NullPointerException e) {
            HiAppLog.e(TAG, "NullPointerException");
            return;
        } catch (Exception e) {
            HiAppLog.e(TAG, "Exception" + e.getMessage());
            return;
        }
        for (StatusBarNotification notification : result) {
            if (1020 == notification.getId()) {
                int appSize = notification.getNotification().extras.getInt("update_notify_app_size", -1);
                if (appSize != -1 && recomSize != appSize) {
                    NotificationUtil.clearNotification(context, "UpdateManager", 1020);
                }
                break;
            }
        }
    }

    /**
     * Finds the first entry for packageName, validates it with verifyValidUpdateInfo and, if
     * valid, adds it to the recommended or not-recommended local list according to isRecommend.
     * The search stops at the first name match, so an invalid match returns null without looking
     * further. A null list, package info or applicationInfo also yields null.
     */
    private static ApkUpgradeInfo isHaveUpgrade(Context context, String packageName, PackageInfo packageInfo, List<ApkUpgradeInfo> resultList, boolean isRecommend) {
        if (resultList != null && packageInfo != null && packageInfo.applicationInfo != null) {
            IUpdateDataManager updateDataManager = HMFUtils.createService(IUpdateDataManager.class);
            for (ApkUpgradeInfo upgradeInfo : resultList) {
                if (upgradeInfo.getPackage_().equals(packageName)) {
                    ApkUpgradeInfo dataInfo = updateDataManager.verifyValidUpdateInfo(upgradeInfo);
                    if (dataInfo != null) {
                        if (isRecommend) {
                            updateDataManager.addRecomUpdateApps(context, dataInfo, true);
                        } else {
                            updateDataManager.addNotRecomUpdateApp(dataInfo, true);
                        }
                    }
                    return dataInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first server entry whose package matches, with no validation or storage; returns
     * null for a null list or no match.
     */
    private static ApkUpgradeInfo isGameSdkAppsHaveUpgrade(String packageName, PackageInfo packageInfo, List<ApkUpgradeInfo> resultList) {
        if (resultList != null && packageInfo != null) {
            for (ApkUpgradeInfo upgradeInfo : resultList) {
                if (upgradeInfo.getPackage_().equals(packageName)) {
                    return upgradeInfo;
                }
            }
        }
        return null;
    }

    /**
     * Sends a request holding only this app's own installed package info, with service type 0. On
     * success it records the check time, applies cycle settings, replaces both stored update lists
     * and notifies listeners. It also stores the urgent update interval and logs a batch event of
     * recommended|notRecommended|ignored|doNotDisturb counts, e.g. 3|1|0|1.
     */
    private CallResult searchUpdatableApk(Context context, boolean broadcastToEMUI, int checkType) {
        UpdateManagerLog.LOG.i(TAG, "searchUpdatableApk()");
        CallResult callResult = new CallResult();
        PackageInfo packageInfo = InterfaceBusManager.callMethod(PackageListService.class).getInstalledInfo(ApplicationWrapper.getInstance().getContext().getPackageName());
        List<PackageInfo> infoList = new ArrayList<>(1);
        infoList.add(packageInfo);
        // With checkType 0, this app's own entry can itself be blacklisted, which leaves the
        // request with an empty package list.
        if (isDiffUpgrade2(checkType)) {
            updateInstalledAppList(infoList);
        }
        UpgradeRequest request = UpgradeRequest.newInstance(context, infoList, false, checkType);
        request.setServiceType_(0);
        UpgradeResponse response = (UpgradeResponse) ServerAgent.invokeServer(request);
        // Codes are copied before the success test, so a failed call still reports its codes to
        // the caller.
        callResult.setResponseCode(response.getResponseCode());
        callResult.setRtnCode(response.getRtnCode_());
        if (response.getResponseCode() == 0
                && response.getRtnCode_() == 0) {
            HMFUtils.createService(IUpdateController.class).setLastUpdateTime(context, System.currentTimeMillis());
            setUpdateCycleTime(response);
            // Both lists are saved before notifyDataChange so the counts it reads already include
            // this response; hasNewRecom decides whether a new-recommendation event fires.
            boolean hasNewRecom = saveRecomUpdateList(context, response);
            saveNotRecomUpdateList(response);
            notifyDataChange(context, broadcastToEMUI, hasNewRecom);
            HiAppLog.i(TAG, "get UpdateInterval = " + response.getUrgentUpdateInterval_());
            UpdateTaskCycleTime.getInstance().setLongTimeNotUpdateCheckInterval(response.getUrgentUpdateInterval_());
            // 监控网络请求回来
            boolean doNotDisturbTurnOn = HMFUtils.createService(IUpdateController.class).isDoNotDisturbTurnOn(context);
            IUpdateDataManager dataManager = HMFUtils.createService(IUpdateDataManager.class);
            String eventValue = dataManager.getRecomUpdateAppSize(false, 1) + "|"
                    + dataManager.getNotRecoAppSize(false, 1)
                    + "|"
                    + HMFUtils.createService(IUpdateDataManager.class).getIgnoreAppSize(1)
                    + "|"
                    + (doNotDisturbTurnOn ? 1 : 0);
            TrackerEvent.Builder builder = new TrackerEvent.Builder(context,
                R.string.updatemanager_bikey_upgrade_getonline_batch_app);
            builder.value(eventValue);
            AnalyticsUtils.onEvent(builder.build());
        }
        return callResult;
    }

    /**
     * Copies the server's cycle settings into UpdateTaskCycleTime; the clock interval is applied
     * only when online cycle control is enabled, the other three values on every call.
     */
    private static void setUpdateCycleTime(UpgradeResponse response) {
        if (UpdateTaskCycleTime.getInstance().isControlCycleOnline()) {
            UpdateTaskCycleTime.getInstance().setCycleTime(response.getClockInterval_());
        }
        // 检查应用更新的间隔
        UpdateTaskCycleTime.getInstance().setUpdateCheckIntervalTime(response.getCheckMultTimes_());

        // 通知推荐应用更新的次数上限
        UpdateTaskCycleTime.getInstance().setMaxUpdateNotifySize(response.getPopTimes_());
        // 通知的间隔时间
        UpdateTaskCycleTime.getInstance()
                .setMinUpdateNotifyIntervalTime(response.getPopInterval_());

    }

    /**
     * Validates each recommended entry, drops invalid ones and replaces the stored recommended
     * list with the survivors, including with an empty list when the response has none. Packages
     * with a size of 0 or less are joined into one error log line with no separators. Returns true
     * once any entry counts as new; haveNew is not called for later entries.
     */
    private static boolean saveRecomUpdateList(Context context, UpgradeResponse response) {
        List<ApkUpgradeInfo> dataList = new ArrayList<>();
        StringBuilder logInfoBuilder = new StringBuilder();
        boolean hasNewRecom = false;
        // 可以更新的应用
        List<ApkUpgradeInfo> upgradeInfoList = response.getList_();
        if (upgradeInfoList != null) {
            IUpdateDataManager updateDataManager = HMFUtils.createService(IUpdateDataManager.class);
            for (ApkUpgradeInfo upgradeInfo : response.getList_()) {
                ApkUpgradeInfo dataInfo = updateDataManager.verifyValidUpdateInfo(upgradeInfo);
                if (dataInfo == null) {
                    continue;
                }

                // 记录服务端返回大小为空的应用
                if (dataInfo.getSize_() <= 0) {
                    logInfoBuilder.append(dataInfo.getPackage_());
                }
                if (!hasNewRecom) {
                    // 是否有新版本
                    hasNewRecom = haveNew(dataInfo.getPackage_(), true, dataInfo);
                }
                dataList.add(dataInfo);
            }
        }
        String logInfo = logInfoBuilder.toString();
        if (!TextUtils.isEmpty(logInfo)) {
            UpdateManagerLog.LOG.e(TAG, "online update size empty:" + logInfo);
        }
        UpdateManagerLog.LOG.i(TAG, "searchUpdatableApk completed, RECOMMEND_UPDATABLE_APP size:" + dataList.size());
        // 保存推荐更新列表
        HMFUtils.createService(IUpdateDataManager.class).setRecomUpdateApps(context, dataList, true);
        return hasNewRecom;
    }

    /**
     * An entry is new only when ignoreCheck is true, the package is not ignored, and it survives
     * filterUpdateViewShowList as a one-element list. The stored recommended entry must also be
     * missing or carry a different versionCode: stored 120 against server 121 is new, 121 against
     * 121 is not. saveRecomUpdateList calls this before replacing the stored list, so the
     * comparison is against the previous result.
     */
    private static boolean haveNew(String packageName, boolean ignoreCheck, ApkUpgradeInfo upgradeInfo) {
        if (!ignoreCheck) {
            return false;
        }
        IUpdateDataManager dataManager = HMFUtils.createService(IUpdateDataManager.class);
        if (dataManager.isIgnore(packageName)) {
            return false;
        }
        List<ApkUpgradeInfo> upgradeInfoList = new ArrayList<>(1);
        upgradeInfoList.add(upgradeInfo);
        dataManager.filterUpdateViewShowList(upgradeInfoList);
        if (upgradeInfoList.size() != 1) {
            return false;
        }
        ApkUpgradeInfo localInfo = dataManager.getRecomUpdateApp(packageName, true, 0);
        return localInfo == null || localInfo.getVersionCode_() != upgradeInfo.getVersionCode_();
    }

    /**
     * Same validation as the recommended list but with no new-version tracking; the stored
     * not-recommended list is replaced, even with an empty list.
     */
    private static void saveNotRecomUpdateList(UpgradeResponse response) {
        List<ApkUpgradeInfo> dataList = new ArrayList<>();
        if (response.getNotRcmList_() != null) {
            IUpdateDataManager updateDataManager = HMFUtils.createService(IUpdateDataManager.class);
            for (ApkUpgradeInfo upgradeInfo : response.getNotRcmList_()) {
                ApkUpgradeInfo dataInfo = updateDataManager.verifyValidUpdateInfo(upgradeInfo);
                if (dataInfo == null) {
                    continue;
                }
                dataList.add(dataInfo);
            }
        }
        UpdateManagerLog.LOG.i(TAG, "searchUpdatableApk completed, NOT_RECOMMEND_UPDATABLE_APP size:" + dataList.size());
        HMFUtils.createService(IUpdateDataManager.class).setNotRecomUpdateApps(dataList, true);
    }

    /**
     * Handles the asynchronous blacklist response. Only when both codes are 0 and the bean is a
     * GetUpgradeBlackAppsResponse does it stamp the check time, store the request interval and
     * merge the returned entries into the cached records.
     */
    private static class UpgradeBlackAppsCallBack implements IServerCallBack {

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            UpdateManagerLog.LOG.d("getupgradeblackapps", "responseBean: " + responseBean);
            if (responseBean != null && responseBean.getRtnCode_() == 0 && responseBean.getResponseCode() == 0
                    && responseBean instanceof GetUpgradeBlackAppsResponse) {
                int IntervalTime;
                long startTime = System.currentTimeMillis();
                GetUpgradeBlackAppsSp.getInstance().saveCheckTime(startTime);
                GetUpgradeBlackAppsResponse getUpgradeBlackAppsResponse = (GetUpgradeBlackAppsResponse) responseBean;
                int reqIntervalTime = getUpgradeBlackAppsResponse.getReqIntervalTime();
                // A negative interval falls back to 86400 seconds, one day;
                // getUpgradeBlackAppsList multiplies the stored value by 1000 to compare it with
                // milliseconds.
                if (reqIntervalTime < 0) {
                    IntervalTime = 86400;
                } else {
                    IntervalTime = reqIntervalTime;
                }
                GetUpgradeBlackAppsSp.getInstance().saveReqIntervalTime(IntervalTime);
                List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> diffUpgradeBlackAppRspList
                        = getUpgradeBlackAppsResponse.getDiffUpgradeBlackAppRspList();
                if (!ListUtils.isEmpty(diffUpgradeBlackAppRspList)) {
                    for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp diffUpgradeBlackAppRsp : diffUpgradeBlackAppRspList) {
                        // All returned entries get the same start time, so each one's expiry in
                        // deleteUpgradeBlackAppsCache counts from this response.
                        diffUpgradeBlackAppRsp.setStartTime(startTime);
                    }
                    cacheDataForBlackAppList(diffUpgradeBlackAppRspList);
                }
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    /**
     * Merges new blacklist entries into the stored records, keyed by package name. A package that
     * is already recorded keeps its old entry and start time, so a repeat in a later response does
     * not extend its expiry. A negative per-app interval becomes 604800 seconds, seven days.
     */
    private static void cacheDataForBlackAppList(List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> diffUpgradeBlackAppRspList) {
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> recordList = GetUpgradeBlackAppsSp.getInstance().getUpgradeBlackAppsRecordList();
        Set<String> pkgNameSet = new HashSet<>();
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp record : recordList) {
            pkgNameSet.add(record.getPkgName());
        }
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp diffUpgradeBlackAppRsp : diffUpgradeBlackAppRspList) {
            if (!pkgNameSet.contains(diffUpgradeBlackAppRsp.getPkgName())) {
                int updateIntervalTime = diffUpgradeBlackAppRsp.getUpdateIntervalTime() < 0 ? 604800
                        : diffUpgradeBlackAppRsp.getUpdateIntervalTime();
                diffUpgradeBlackAppRsp.setUpdateIntervalTime(updateIntervalTime);
                recordList.add(diffUpgradeBlackAppRsp);
            }
        }
        GetUpgradeBlackAppsSp.getInstance().saveAppsPkgNameRecord(recordList);
    }

    /**
     * Expires old cached entries and returns a copy of what remains. It starts an asynchronous
     * refresh when at least reqIntervalTime seconds have passed since the last successful fetch.
     * For example, checkTime 1,000,000 ms and interval 3600 s trigger a fetch from 4,600,000 ms
     * onward. The refreshed entries only take effect on a later call, not in this return value.
     */
    private List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> getUpgradeBlackAppsList() {
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> upgradeBlackList = new ArrayList<>();
        long currentTimeMills = System.currentTimeMillis();
        long checkTime = GetUpgradeBlackAppsSp.getInstance().getCheckTime();
        int reqIntervalTime = GetUpgradeBlackAppsSp.getInstance().getReqIntervalTime();
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> recordList = GetUpgradeBlackAppsSp.getInstance().getUpgradeBlackAppsRecordList();
        deleteUpgradeBlackAppsCache(currentTimeMills, recordList);
        upgradeBlackList.addAll(recordList);
        if (currentTimeMills - checkTime >= reqIntervalTime * 1000L) {
            GetUpgradeBlackAppsRequest request = new GetUpgradeBlackAppsRequest();
            ServerAgent.invokeServer(request, new UpgradeBlackAppsCallBack());
        }
        return upgradeBlackList;
    }

    private boolean isUpdateBlackApp(String packageName) {
        // Each call may prune storage and start a refresh through getUpgradeBlackAppsList before
        // the linear name search.
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> clientBlackList = getUpgradeBlackAppsList();
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp diffUpgradeBlackAppRsp : clientBlackList) {
            if (StringUtils.equals(diffUpgradeBlackAppRsp.getPkgName(), packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从待检测列表中移除黑名单中的应用
     */
    private void updateInstalledAppList(List<PackageInfo> installedInfoList) {
        // Builds a name set from the blacklist, skipping empty names, then removes matching
        // entries in place through the iterator, so the caller's own list shrinks.
        List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> clientBlackList = getUpgradeBlackAppsList();
        Set<String> clientBlackSet = new HashSet<>();
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp diffUpgradeBlackAppRsp : clientBlackList) {
            if (!TextUtils.isEmpty(diffUpgradeBlackAppRsp.getPkgName())) {
                clientBlackSet.add(diffUpgradeBlackAppRsp.getPkgName());
            }
        }
        Iterator<PackageInfo> iterator = installedInfoList.iterator();
        while (iterator.hasNext()) {
            PackageInfo packageInfo = iterator.next();
            if (clientBlackSet.contains(packageInfo.packageName)) {
                iterator.remove();
            }
        }
    }

    /**
     * 将辅助缓存中超过更新间隔的应用缓存清除
     */
    private void deleteUpgradeBlackAppsCache(long currentTimeMills, List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> recordList) {
        // An entry expires once at least its updateIntervalTime seconds have passed since its
        // startTime; start 0 with interval 604800 expires at 604,800,000 ms. The pruned list is
        // written back to storage on every call, even when nothing was removed.
        Set<String> deleteSet = new HashSet<>();
        for (GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp diffUpgradeBlackAppRsp : recordList) {
            int updateIntervalTime = diffUpgradeBlackAppRsp.getUpdateIntervalTime();
            long startTime = diffUpgradeBlackAppRsp.getStartTime();
            if (currentTimeMills - startTime >= updateIntervalTime * 1000L) {
                deleteSet.add(diffUpgradeBlackAppRsp.getPkgName());
            }
        }
        deleteOfIterator(deleteSet, recordList);
        GetUpgradeBlackAppsSp.getInstance().saveAppsPkgNameRecord(recordList);
    }

    private void deleteOfIterator(Set<String> deleteSet, List<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> recordList) {
        // Removal is by package name, so every record sharing an expired name is dropped along
        // with the expired one.
        Iterator<GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp> iterator = recordList.iterator();
        while (iterator.hasNext()) {
            GetUpgradeBlackAppsResponse.DiffUpgradeBlackAppRsp diffUpgradeBlackAppRsp = iterator.next();
            if (deleteSet.contains(diffUpgradeBlackAppRsp.getPkgName())) {
                iterator.remove();
            }
        }
    }
}
