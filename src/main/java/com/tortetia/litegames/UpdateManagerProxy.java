/*
 * Facade over the update-manager module resolved through ComponentRepository: most public methods
 * look up a service interface and forward their arguments, so the real behaviour lives in those
 * services. The three check methods first call requestWlanIdleConfig. At most once per configured
 * interval it asks the server for idle-download settings. On a successful reply it writes them
 * into the shared PreDownloadTaskConfig and passes some of them on to other services. The proxy
 * holds no state of its own.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.store.session.HcridSession;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.storage.db.DbRecord;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.IUpdateInitData;
import com.huawei.appgallery.updatemanager.api.IUpdateDataMoitor;
import com.huawei.appgallery.updatemanager.api.callback.IDataChangeCallback;
import com.huawei.appgallery.foundation.ui.framework.widget.tab.Column;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.api.IUpdateCheck;
import com.huawei.appgallery.updatemanager.api.CallResult;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.appmgr.control.UpdateConfigChangeTrigger;
import com.huawei.appmarket.service.installresult.control.ThirdInstallManager;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;
import com.huawei.appmarket.service.predownload.config.GetWlanIdleConfigReqBean;
import com.huawei.appmarket.service.predownload.config.GetWlanIdleConfigResBean;
import com.huawei.appmarket.service.predownload.database.UpdateConfigDao;
import com.huawei.hmf.repository.ComponentRepository;

import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class UpdateManagerProxy {
    private UpdateManagerProxy() {

    }

    /**
     * Returns a new object on each call; with no fields, separate instances behave the same.
     */
    public static UpdateManagerProxy getInstance() {
        return new UpdateManagerProxy();
    }

    /**
     * Resolves the module registered as "UpdateManager" and creates an implementation of the
     * requested interface on every call; nothing is cached here.
     */
    private <T> T getService(Class<T> clazz) {
        return ComponentRepository.getRepository().lookup("UpdateManager").create(clazz);
    }

    /**
     * Forwards the banner guide interval to IUpdateController.updateBannerGuideInterval; its only
     * caller is the config reply handler.
     */
    private void cancelTask(int bannerGuideInterval) {
        getService(IUpdateController.class).updateBannerGuideInterval(bannerGuideInterval);
    }

    /**
     * Throttled, asynchronous refresh of the idle-download configuration. It returns at once when
     * less than the configured interval has passed since the last successful request. Example:
     * lastReqTime 1000, interval 3600000 and now 5000 give 4000, which is below the interval, so
     * no request is sent. Otherwise the request goes out and the caller continues without waiting
     * for it.
     */
    private static void requestWlanIdleConfig() {
        final PreDownloadTaskConfig config = PreDownloadTaskConfig.getInstance();
        long lastReqTime = config.getLastReqTime();
        long intervalTime = config.getReqIntervalTime();
        if (System.currentTimeMillis() - lastReqTime < intervalTime) {
            AppLogger2.logInfo("WlanIdle", "do not req wlanIdleThreshold:" + lastReqTime + ", " + intervalTime);
            return;
        }

        GetWlanIdleConfigReqBean bean = new GetWlanIdleConfigReqBean();
        // The reply is handled in notifyResult; prePostResult does nothing.
        ServerAgent.invokeServer(bean, new IServerCallBack() {
            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean iServerCallBack) {
            }

            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean oResponseBean) {
                // Anything other than a GetWlanIdleConfigResBean with response code 0 and return
                // code 0 is ignored. lastReqTime then stays unchanged, so the next check call
                // tries again.
                if (!(oResponseBean instanceof GetWlanIdleConfigResBean) || oResponseBean.getResponseCode() != 0 || oResponseBean.getRtnCode_() != 0) {
                    return;
                }
                // Stamping the time here starts the throttle window only from a successful reply.
                config.setLastReqTime(System.currentTimeMillis());
                GetWlanIdleConfigResBean resBean = (GetWlanIdleConfigResBean) oResponseBean;
                config.setCpuIdleThreshold(resBean.cpuThreshold_);
                config.setBattery(resBean.chargeState_);
                config.setCnSpeedBound(resBean.lowNetKbCN_);
                config.setOvsSpeedBound(resBean.lowNetKbOverSea_);
                config.setSamplingDuration(resBean.netListenMs_);
                config.setSamplingTimes(resBean.netListenTimes_);
                config.setReqIntervalTime(resBean.reqIntervalTime_);
                config.setPauseTime(resBean.pauseTime_);
                config.setUpdatingNotify(resBean.showUpdatingNotice_);
                config.setUpdatingTitle(resBean.updatingNoticeTitle_);
                config.setUpdatingContent(resBean.updatingNoticeContent_);
                config.setUpdatedNotify(resBean.showUpdatedNotice_);
                config.setUpdatedTitle(resBean.updatedNoticeTitle_);
                config.setUpdatedContent(resBean.updatedNoticeContent_);
                config.setPopTimes(resBean.updateTimes_);
                config.setPopInterval(resBean.updateInterval_);
                config.setRunPositions(resBean.backgroundStart_);
                config.setDownloadFailedBound(resBean.failTimeToStop_);
                config.setInstallInGame(resBean.installOnGame_);
                config.setInstallInMusicScenes(resBean.installOnMusic_);
                config.setMaxDownloadSize(resBean.updateMaxMb_);
                config.setBoundarySize(resBean.updateBigMb_);
                // The language comes from the current session, not from the reply.
                config.setLang(HcridSession.getInstance().getLanguage());
                config.setEntranceSleepTime(resBean.entranceSleepTime_);
                config.setEntranceSleepRandomTime(resBean.entranceSleepRandomTime_);
                config.setPowerkitLooperTime(resBean.powerKitLooperTime_);
                config.setPowerkitApplyTime(resBean.powerKitApplyTime_);
                config.setPauseTimeInMidTemp(resBean.pauseTime1_);
                config.setPauseTimeInHighTemp(resBean.pauseTime2_);
                config.setJobACycle(resBean.jobaCycle_);
                config.setJobBCycle(resBean.jobbCycle_);
                config.setUpdateCheckOffsetTime(resBean.offsetTime_);
                config.setUpdateAppVerify(resBean.needAppVerify_);
                config.setConfigIndex(resBean.configIndex_);
                config.setPowerStatus(resBean.powerStatus_);
                config.setShareDir(resBean.shareDir_);
                config.setSkipDexOpt(resBean.skipDexOpt_);
                config.setSkipVerify(resBean.skipVerify_);
                config.setLowMobileSpeedCN(resBean.lowMobileSpeedCN);
                config.setLowMobileSpeedOverSea(resBean.lowMobileSpeedOverSea);
                Context context = ApplicationWrapper.getInstance().getContext();

                // After the shared config is written, further reply values are passed on: the
                // dialog guide interval and maximum dialog times, the banner guide interval, the
                // front-service package names into UpdateConfigDao, and the third-party install
                // type.
                UpdateManagerProxy.getInstance().showDialogGuide(context, resBean.dialogGuideInterval_, resBean.maxDialogTimes_);
                UpdateManagerProxy.getInstance().cancelTask(resBean.bannerGuideInterval_);
                UpdateConfigDao dao = UpdateConfigDao.getInstance(ApplicationWrapper.getInstance().getContext());
                dao.addPackageNames(resBean.frontServiceApps_);

                ThirdInstallManager.getInstance().setInstallType(resBean.thirdInstall_);
                // The whole reply is then handed to
                // UpdateConfigChangeTrigger.notifyUpdateConfigChange.
                UpdateConfigChangeTrigger.getInstance().notifyUpdateConfigChange(resBean);
            }

        });
    }

    /**
     * Only asks NotificationHelper to cancel the notification with tag "UpdateManager" and id
     * 1020; nothing is registered here.
     */
    public void register(Context context) {

        NotificationHelper.cancelNotification(context, "UpdateManager", 1020);
    }

    /**
     * Each check method first calls the throttled, non-blocking requestWlanIdleConfig, then uses
     * its matching IUpdateCheck.checkUpdate overload.
     */
    public ApkUpgradeInfo getUpgradeInfo(@NonNull Context context, @NonNull String packageName, int targetSdkVersion, int versionCode) {
        requestWlanIdleConfig();
        return getService(IUpdateCheck.class).checkUpdate(context, packageName, targetSdkVersion, versionCode);
    }

    public CallResult getUpgradeResult(@NonNull Context context, boolean refreshUpdatableApps, int code) {
        requestWlanIdleConfig();
        return getService(IUpdateCheck.class).checkUpdate(context, refreshUpdatableApps, code);
    }

    /**
     * The outcome reaches callback instead of being returned; packageName may be null.
     */
    public void requestUpgrade(Context context, @Nullable String packageName, IServerCallBack callback, int code) {
        requestWlanIdleConfig();
        getService(IUpdateCheck.class).checkUpdate(context, packageName, callback, code);
    }

    /**
     * Cancels the key-app update notification only when the name equals the last key app. An
     * empty name does nothing.
     */
    public void refreshUpgradeInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        IUpdateDataManager upgradeInfoStorage = getService(IUpdateDataManager.class);
        if (packageName.equals(upgradeInfoStorage.getLastKeyApp())) {
            upgradeInfoStorage.cancelKeyAppNotification(ApplicationWrapper.getInstance().getContext(), packageName);
        }
    }

    /**
     * Reads one not-recommended update entry from IUpdateDataManager; getUpgradeInfoList returns
     * all of them for the same flag and code.
     */
    public ApkUpgradeInfo getUpgradeInfoByName(String packageName, boolean isGamePlugin, int code) {
        return getService(IUpdateDataManager.class).getNotRecommendApp(packageName, isGamePlugin, code);
    }

    public List<ApkUpgradeInfo> getUpgradeInfoList(boolean isGamePlugin, int code) {
        return getService(IUpdateDataManager.class).getNotRecommendApps(isGamePlugin, code);
    }

    /**
     * This method and getCachedUpgradeInfoList read recommended updates instead, one by package
     * name or the whole list.
     */
    public ApkUpgradeInfo getUpgradeInfoFromCache(String pkgName, boolean isPlugin, int appId) {
        return getService(IUpdateDataManager.class).getRecomUpdateApp(pkgName, isPlugin, appId);
    }

    public List<ApkUpgradeInfo> getCachedUpgradeInfoList(boolean isPlugin, int appId) {
        return getService(IUpdateDataManager.class).getRecomUpdateApps(isPlugin, appId);
    }

    @NonNull
    public List<? extends DbRecord> getUnfinishedList() {
        // Returns IUpdateInitData's update tables as database records; the annotation promises a
        // non-null list.
        return getService(IUpdateInitData.class).getUpdateTables();
    }

    /**
     * Each of the four job methods passes the application context to one IUpdateInitData
     * initialiser. startJobs sets first-received update times, stopJobs ignore data, resumeJobs
     * not-recommended data and cancelJobs recommended data.
     */
    public void startJobs() {
        Context context = ApplicationWrapper.getInstance().getContext();
        getService(IUpdateInitData.class).initFirstTimeReceivedUpdateTimes(context);
    }

    public void stopJobs() {
        Context context = ApplicationWrapper.getInstance().getContext();
        getService(IUpdateInitData.class).initIgnoreData(context);
    }

    public void resumeJobs() {
        Context context = ApplicationWrapper.getInstance().getContext();
        getService(IUpdateInitData.class).initNotRecomUpdateData(context);
    }

    public void cancelJobs() {
        Context context = ApplicationWrapper.getInstance().getContext();
        getService(IUpdateInitData.class).initRecomUpdateData(context);
    }

    public boolean isUpdating() {
        Context context = ApplicationWrapper.getInstance().getContext();
        // Reports IUpdateController's do-not-disturb state for the application context.
        return getService(IUpdateController.class).isDoNotDisturbTurnOn(context);
    }

    public boolean isUpgradable(String packageName) {
        // The result is IUpdateDataManager.isIgnore for the package.
        return getService(IUpdateDataManager.class).isIgnore(packageName);
    }

    public void registerListener(String pkgName, Column listener) {
        // Hands the tab column to IUpdateDataMoitor.onInitUpdateDotInTab for pkgName.
        getService(IUpdateDataMoitor.class).onInitUpdateDotInTab(pkgName, listener);
    }

    public Cursor queryUpgradeCursor() {
        // The cursor comes straight from IUpdateDataManager.queryUpdateNum.
        return getService(IUpdateDataManager.class).queryUpdateNum();
    }

    public void registerCallback(String pkgName, IDataChangeCallback callback) {
        // Registers callback with IUpdateDataMoitor for update-count change events of pkgName.
        getService(IUpdateDataMoitor.class).registerNumChangeEvent(pkgName, callback);
    }

    public void clearCache(Context context) {
        // Only delegates to IUpdateDataManager, which sends the update count for old launchers; no
        // cache is touched here.
        getService(IUpdateDataManager.class).sendUpdateNumToEMUIForOldLauncher(context);
    }

    /**
     * Stores the dialog guide interval and maximum dialog count through setPreUpdateTimeSetting;
     * the config reply handler also calls it.
     */
    public void showDialogGuide(Context context, int dialogGuideInterval, int maxDialogTimes) {
        getService(IUpdateDataManager.class).setPreUpdateTimeSetting(context, dialogGuideInterval, maxDialogTimes);
    }

}
