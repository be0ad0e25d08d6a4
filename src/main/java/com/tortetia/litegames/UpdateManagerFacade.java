/*
 * A stateless facade over the "UpdateManager" component. Each public method looks up a fresh
 * service interface from the component repository and forwards its arguments, adding the
 * application context where the caller gives none. getUpgradeInfo, getUpdateBadge and
 * checkUpgrades first run checkWlanIdle, which may fetch a WLAN idle configuration from the
 * server. On success it copies the response's fields into the shared a_2 config, passes the guide
 * settings back through setGuideIntervals and showBannerGuide, and saves the response in
 * WlanIdleConfigStore.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.updatemanager.api.d;
import com.huawei.appgallery.updatemanager.api.e;
import com.huawei.appgallery.updatemanager.api.f;
import com.huawei.appgallery.updatemanager.api.g;
import com.huawei.appgallery.updatemanager.api.h;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.predownload.bean.a_2;
import com.huawei.appmarket.service.predownload.config.GetWlanIdleConfigReqBean;
import com.huawei.appmarket.service.predownload.config.GetWlanIdleConfigResBean;
import com.huawei.hmf.repository.ComponentRepository;

import java.util.List;

public class UpdateManagerFacade {

    private UpdateManagerFacade() {

    }

    /**
     * 创建实例
     *
     * @return UpdateManagerFacade实例
     */
    public static UpdateManagerFacade create() {
        // Returns a new instance on each call; the facade keeps no fields, so instances are
        // interchangeable.
        return new UpdateManagerFacade();
    }

    /**
     * Looks up the component on every call and asks it to create the interface; nothing is cached
     * here.
     */
    private <T> T lookupService(Class<T> interfaceClass) {
        return ComponentRepository.getRepository().lookup("UpdateManager").create(interfaceClass);
    }

    /**
     * Private, and called only from the WLAN idle response handler to forward the server's banner
     * guide interval.
     */
    private void showBannerGuide(int bannerGuideInterval) {
        e updateGuide = lookupService(e.class);
        updateGuide.d(bannerGuideInterval);
    }

    private static void checkWlanIdle() {
        a_2 config = a_2.o();
        // Skips the request while the current time minus p() is below q(), logging both values.
        // Example: with p() returning 1000 and q() returning 500, a call at time 1400 only logs,
        // and one at 1500 goes on to send.
        if (System.currentTimeMillis() - config.p() < config.q()) {
            Logger2.log("WlanIdle", "do not req wlanIdleThreshold:" + config.p() + ", "
                    + config.q());
            return;
        }
        GetWlanIdleConfigReqBean reqBean = new GetWlanIdleConfigReqBean();
        ServerRequester.sendRequest(reqBean, new IServerCallBack() {
            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                // Only a GetWlanIdleConfigResBean whose response code and return code are both 0
                // is applied; any other response leaves the config untouched.
                if (responseBean instanceof GetWlanIdleConfigResBean) {
                    if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                        // Stamps the current time through I(...) first, then copies each server
                        // field into its setter on the shared config.
                        config.I(System.currentTimeMillis());
                        GetWlanIdleConfigResBean resBean = (GetWlanIdleConfigResBean) responseBean;
                        config.z(resBean.cpuThreshold_);
                        config.J(resBean.chargeState_);
                        config.x(resBean.lowNetKbCN_);
                        config.N(resBean.lowNetKbOverSea_);
                        config.Y(resBean.netListenMs_);
                        config.Z(resBean.netListenTimes_);
                        config.W(resBean.reqIntervalTime_);
                        config.O(resBean.pauseTime_);
                        config.j0(resBean.showUpdatingNotice_);
                        config.k0(resBean.updatingNoticeTitle_);
                        config.i0(resBean.updatingNoticeContent_);
                        config.g0(resBean.showUpdatedNotice_);
                        config.h0(resBean.updatedNoticeTitle_);
                        config.f0(resBean.updatedNoticeContent_);
                        config.S(resBean.updateTimes_);
                        config.R(resBean.updateInterval_);
                        config.X(resBean.backgroundStart_);
                        config.A(resBean.failTimeToStop_);
                        config.D(resBean.installOnGame_);
                        config.E(resBean.installOnMusic_);
                        config.M(resBean.updateMaxMb_);
                        config.w(resBean.updateBigMb_);
                        // This one value comes from DeviceStateProvider rather than from the
                        // response.
                        config.H(
                                DeviceStateProvider.getInstance().getLanguage());
                        config.C(resBean.entranceSleepTime_);
                        config.B(resBean.entranceSleepRandomTime_);
                        config.U(resBean.powerKitLooperTime_);
                        config.T(resBean.powerKitApplyTime_);
                        config.Q(resBean.pauseTime1_);
                        config.P(resBean.pauseTime2_);
                        config.F(resBean.jobaCycle_);
                        config.G(resBean.jobbCycle_);
                        config.d0(resBean.offsetTime_);
                        config.e0(resBean.needAppVerify_);
                        config.y(resBean.configIndex_);
                        config.V(resBean.powerStatus_);
                        config.a0(resBean.shareDir_);
                        config.b0(resBean.skipDexOpt_);
                        config.c0(resBean.skipVerify_);
                        config.K(resBean.lowMobileSpeedCN);
                        config.L(resBean.lowMobileSpeedOverSea);
                        // Guide settings are pushed to the update component through fresh facade
                        // instances, since this static handler has no instance of its own.
                        UpdateManagerFacade.create().setGuideIntervals(
                                ApplicationWrapper.c().a(),
                                resBean.dialogGuideInterval_, resBean.maxDialogTimes_);
                        UpdateManagerFacade.create().showBannerGuide(resBean.bannerGuideInterval_);
                        // Front-service apps and third-party install settings go to their own
                        // stores before the full response is saved.
                        com.huawei.appmarket.service.predownload.database.a_2.e(ApplicationWrapper.c().a()).c(
                                resBean.frontServiceApps_);
                        com.huawei.appmarket.service.installresult.control.d.a()
                                .f(resBean.thirdInstall_);
                        // The whole response is saved last, after all derived settings have been
                        // applied.
                        WlanIdleConfigStore.getInstance().save(resBean);
                    }
                }
            }

            // Left empty: all handling happens in prePostResult.
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            }
        });
    }

    /**
     * 初始化升级模块
     *
     * @param context 上下文
     */
    public void initUpdateManager(Context context) {
        // Registers the module under "UpdateManager", the same name lookupService resolves.
        ModuleLauncher.init(context, "UpdateManager", 1020);
    }

    /**
     * 获取指定包的升级信息
     *
     * @param context     上下文
     * @param packageName 包名
     * @return ApkUpgradeInfo
     */
    public ApkUpgradeInfo getUpgradeInfo(@NonNull Context context,
                                         @NonNull String packageName, int upgradeCheckType, int checkFlag) {
        // Runs the throttled WLAN idle config check before every upgrade lookup; getUpdateBadge
        // and checkUpgrades do the same, while the other methods skip it.
        checkWlanIdle();
        d appUpgrade = lookupService(d.class);
        return appUpgrade.b(context, packageName, upgradeCheckType, checkFlag);
    }

    /**
     * 获取升级数量信息
     *
     * @param context 上下文
     */
    public com.huawei.appgallery.updatemanager.api.b getUpdateBadge(@NonNull Context context,
                                                                   boolean forceRefreshBadge, int checkFlag) {
        checkWlanIdle();
        d appUpgrade = lookupService(d.class);
        return appUpgrade.c(context, forceRefreshBadge, checkFlag);
    }

    /**
     * 检查指定包名的升级数据
     *
     * @param context     上下文
     * @param packageName 包名
     * @param callBack    检测结果回调
     */
    public void checkUpgrades(Context context, @Nullable String packageName,
                              IServerCallBack callBack, int checkFlag) {
        checkWlanIdle();
        d appUpgrade = lookupService(d.class);
        appUpgrade.a(context, packageName, callBack, checkFlag);
    }

    /**
     * 刷新可升级信息缓存
     *
     * @param packageName 包名
     */
    public void refreshUpgradeInfo(String packageName) {
        // Null or empty names return at once; otherwise the refresh runs only when packageName
        // equals the value from x(), so other packages are ignored.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        f upgrade = lookupService(f.class);
        if (packageName.equals(upgrade.x())) {
            upgrade.d(ApplicationWrapper.c().a(), packageName);
        }
    }

    /**
     * 获取指定包的升级信息
     *
     * @param pkg 包名
     * @return ApkUpgradeInfo
     */
    public ApkUpgradeInfo getUpgradeInfoForPkg(String pkg,
                                               boolean filterIgnore, int flag) {
        // getUpgradeInfoForPkg and getUpgradeInfoFiltered take the same arguments but call
        // different methods, t and q, on the f service.
        f upgrade = lookupService(f.class);
        return upgrade.t(pkg, filterIgnore, flag);
    }

    /**
     * 获取可升级的列表
     *
     * @return List<ApkUpgradeInfo>
     */
    public List<ApkUpgradeInfo> getUpgradeList(boolean filterIgnore, int flag) {
        // getUpgradeList and getFilteredUpgradeList likewise differ only in calling b versus v.
        f upgrade = lookupService(f.class);
        return upgrade.b(filterIgnore, flag);
    }

    /**
     * 根据标识位，获取指定的可升级信息
     *
     * @param pkg 包名
     * @return ApkUpgradeInfo
     */
    public ApkUpgradeInfo getUpgradeInfoFiltered(String pkg, boolean filterIgnore, int flag) {
        f upgrade = lookupService(f.class);
        return upgrade.q(pkg, filterIgnore, flag);
    }

    /**
     * 根据标识位，获取可升级列表
     *
     * @return List<ApkUpgradeInfo>
     */
    public List<ApkUpgradeInfo> getFilteredUpgradeList(boolean filterIgnore, int flag) {
        f upgrade = lookupService(f.class);
        return upgrade.v(filterIgnore, flag);
    }

    /**
     * 获取数据库中的记录
     */
    @NonNull
    public List<? extends com.huawei.appgallery.foundation.storage.db.b> getDbRecords() {
        h updateDBCache = lookupService(h.class);
        return updateDBCache.getUpdateTables();
    }

    /**
     * This method and the next three each hand the application context to a different init method
     * on the h service and return nothing.
     */
    public void clearDbCache() {
        h updateDBCache = lookupService(h.class);
        updateDBCache.initFirstTimeReceivedUpdateTimes(ApplicationWrapper.c().a());
    }

    public void syncDbRecords() {
        h updateDBCache = lookupService(h.class);
        updateDBCache.initIgnoreData(ApplicationWrapper.c().a());
    }

    public void removeDbRecords() {
        h updateDBCache = lookupService(h.class);
        updateDBCache.initNotRecomUpdateData(ApplicationWrapper.c().a());
    }

    public void refreshDbRecords() {
        h updateDBCache = lookupService(h.class);
        updateDBCache.initRecomUpdateData(ApplicationWrapper.c().a());
    }

    /**
     * 是否可以更新
     *
     * @return boolean
     */
    public boolean isUpdateEnabled() {
        // Uses the application context rather than one supplied by the caller.
        e updateGuide = lookupService(e.class);
        return updateGuide.c(ApplicationWrapper.c().a());
    }

    /**
     * 检查包是否可以升级
     *
     * @param packageName 包名
     * @return boolean
     */
    public boolean isPackageUpgradable(String packageName) {
        f upgrade = lookupService(f.class);
        return upgrade.k(packageName);
    }

    /**
     * set ColumnSpec
     *
     * @param tabId  tab id
     * @param column ColumnSpec
     */
    public void setTabColumn(String tabId, ColumnSpec column) {
        // setTabColumn and registerUpgradeCallback both go through the g service, keyed by a
        // caller-supplied string.
        g upgradeTabUtil = lookupService(g.class);
        upgradeTabUtil.a(tabId, column);
    }

    /**
     * 查询数据库中可升级的信息游标
     *
     * @return Cursor
     */
    public Cursor queryUpgradeCursor() {
        f upgrade = lookupService(f.class);
        return upgrade.i();
    }

    /**
     * 注册更新回调
     *
     * @param key      key
     * @param callback UpgradeCallback
     */
    public void registerUpgradeCallback(String key, UpgradeCallback callback) {
        g upgradeTabUtil = lookupService(g.class);
        upgradeTabUtil.b(key, callback);
    }

    /**
     * 清理可升级信息存库
     *
     * @param context 上下文
     */
    public void clearUpgradeInfo(Context context) {
        // Takes the caller's context, unlike the database methods, which use the application
        // context.
        f upgrade = lookupService(f.class);
        upgrade.m(context);
    }

    /**
     * 设置升级提示间隔和最大提示次数
     *
     * @param context             上下文
     * @param dialogGuideInterval 间隔
     * @param maxDialogTimes      最大次数
     */
    public void setGuideIntervals(Context context, int dialogGuideInterval, int maxDialogTimes) {
        // Also called from the WLAN idle response handler with the server's dialog interval and
        // maximum count.
        f upgrade = lookupService(f.class);
        upgrade.n(context, dialogGuideInterval, maxDialogTimes);
    }
}
