/*
 * Helpers for update record cards. Three methods queue ignore-list changes on the global dispatch
 * queue with SERIAL quality of service, off the caller's thread, and the converters copy
 * ApkUpgradeInfo objects into UpdateRecordCardBean objects for the card list. addIgnoreUpdate also
 * cancels any download task for the package, logging an analytics event first. The size text shown
 * on a card is derived from the packing type, silent install support and the bundle and obb sizes.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.pm.PackageManager;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.updatemanager.api.IUpdateDataManager;
import com.huawei.appgallery.updatemanager.impl.dependency.ExternalDependence;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.support.common.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 更新记录卡片工具类
 */
public class UpdateRecordCardUtils {
    /**
     * 日志信息
     */
    private static final String TAG = "UpdateRecordCardUtils";

    /**
     * 将当前升级应用加入忽略，若有下载任务则取消。数据库使用线程
     *
     * @param updateRecordCardBean 更新卡片记录
     * @param context 页面上下文
     */
    public static void addIgnoreUpdate(final UpdateRecordCardBean updateRecordCardBean, final Context context) {
        // The bean and context are captured and read later on the worker thread, so the ignore
        // change is not done yet when this method returns.
        DispatchQueue.GLOBAL.async(DispatchQoS.SERIAL, new DispatchBlock() {
            @Override
            public void run() {
                IUpdateDataManager dataManager = HMFUtils.createService(IUpdateDataManager.class);
                final String pkName = updateRecordCardBean.getPackage_();
                // The package is marked ignored before the task check, so the ignore takes effect
                // whether or not a download task exists.
                dataManager.addIgnore(context, pkName, true);

                //取消下载
                if (ExternalDependence.getInstance().getUpdateDependency() != null
                    && ExternalDependence.getInstance().getUpdateDependency().getTask(pkName) != null) {
                    // The click event is logged only when both an update dependency and a task for
                    // this package exist; LinkedHashMap keeps the keys in insertion order.
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("appid", updateRecordCardBean.getAppid_());
                    map.put("type", String.valueOf(7));
                    // When a task exists the context must be an Activity, because it is cast here
                    // to get the service type.
                    map.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType((Activity)context)));
                    map.put("detailid", updateRecordCardBean.getDetailId_());
                    AnalyticsUtils.onEventWithMap("card_installbtn_click", map);
                    // The task is cancelled after the event is logged, using the package name read
                    // from the bean.
                    ExternalDependence.getInstance().getUpdateDependency().cancelTask(pkName);
                }
            }
        });
    }

    /**
     * 取消忽略升级 数据库使用线程
     *
     * @param context 页面上下文
     * @param packageName 包名
     * @param appId 应用id，未使用
     */
    public static void cancelIgnoreUpdate(final Context context, final String packageName, String appId) {
        // The removal runs asynchronously; this method returns before removeIgnore is called.
        DispatchQueue.GLOBAL.async(DispatchQoS.SERIAL, new DispatchBlock() {
            @Override
            public void run() {
                IUpdateDataManager dataManager = HMFUtils.createService(IUpdateDataManager.class);
                dataManager.removeIgnore(context, packageName);
            }
        });
    }

    /**
     * 获取应用大小文字描述
     * @param info 升级云端数据
     * @return 应用大小文字描述
     */
    private static String getCardIntro(ApkUpgradeInfo info) {
        long intro = 0;
        // Picks the byte count to show: bundle size for packing type 1 when silent install works
        // and the bundle size is positive, size plus obb size for packing type 3 with a positive
        // obb size, otherwise the plain size. Example: type 3 with size 50 MB and obb 200 MB gives
        // 250 MB; type 1 with bundle size 0 falls back to size.
        if (info.getPackingType_() == 1
                && PackageManager.canSilentInstall()
                && info.getBundleSize() > 0) {
            intro = info.getBundleSize();
        } else if (info.getPackingType_() == 3
                && info.getObbSize() > 0) {
            intro = info.getSize_() + info.getObbSize();
        } else {
            intro = info.getSize_();
        }
        return Utils.getStorageUnit(intro);
    }

    /**
     * 移除忽略升级 数据库使用线程
     *
     * @param context 页面上下文
     */
    public static void removeAllIgnore(final Context context) {
        // Clears the whole ignore list asynchronously on the global queue.
        DispatchQueue.GLOBAL.async(DispatchQoS.SERIAL, new DispatchBlock() {
            @Override
            public void run() {
                IUpdateDataManager dataManager = HMFUtils.createService(IUpdateDataManager.class);
                dataManager.removeAllIgnore(context);
            }
        });
    }

    /**
     * 更新信息转换为卡片Bean
     * @param updateInfo 更新信息
     * @param isIgnoreShow 是否显示忽略
     * @return Bean卡片
     */
    public static UpdateRecordCardBean toUpdateRecordCardBean(ApkUpgradeInfo updateInfo, boolean isIgnoreShow) {
        // Builds a new bean on each call; most fields are copied one to one, but versionCode
        // becomes a String, intro is the size text from getCardIntro, and isIgnoreShow comes from
        // the caller.
        UpdateRecordCardBean updateRecordCardBean = new UpdateRecordCardBean();
        updateRecordCardBean.setAppid_(updateInfo.getId_());
        updateRecordCardBean.setName_(updateInfo.getName_());
        updateRecordCardBean.setPackage_(updateInfo.getPackage_());
        updateRecordCardBean.setOldVersionName_(updateInfo.getOldVersionName_());
        updateRecordCardBean.setVersion_(updateInfo.getVersion_());
        updateRecordCardBean.setDiffSize_(updateInfo.getDiffSize_());
        updateRecordCardBean.setDiffHash_(updateInfo.getDiffSha2_());
        updateRecordCardBean.setOldHashCode(updateInfo.getOldHashCode());
        updateRecordCardBean.setHash_(updateInfo.getHash_());
        updateRecordCardBean.setSameS_(updateInfo.getSameS_());
        updateRecordCardBean.setSize_(updateInfo.getSize_());
        updateRecordCardBean.setReleaseDate_(updateInfo.getReleaseDate_());
        updateRecordCardBean.setIcon_(updateInfo.getIcon_());
        updateRecordCardBean.setOldVersionCode_(updateInfo.getOldVersionCode_());
        updateRecordCardBean.setVersionCode_(String.valueOf(updateInfo.getVersionCode_()));
        updateRecordCardBean.setDownurl_(updateInfo.getDownUrl_());
        updateRecordCardBean.setSha256_(updateInfo.getSha256_());
        updateRecordCardBean.setNewFeatures_(updateInfo.getNewFeatures_());
        updateRecordCardBean.setKindId_(updateInfo.getKindId_());
        updateRecordCardBean.setReleaseDateDesc_(updateInfo.getReleaseDateDesc_());
        updateRecordCardBean.setApkReadySouce(updateInfo.getApkReadySouce());
        updateRecordCardBean.setDetailId_(updateInfo.getDetailId_());
        updateRecordCardBean.setPrice_(updateInfo.getPrice_());
        updateRecordCardBean.setProductId_(updateInfo.getProductId_());
        updateRecordCardBean.setIntro_(getCardIntro(updateInfo));
        updateRecordCardBean.setNonAdaptType_(updateInfo.getNonAdaptType_());
        updateRecordCardBean.setNonAdaptIcon_(updateInfo.getNonAdaptIcon_());
        updateRecordCardBean.setNonAdaptDesc_(updateInfo.getNonAdaptDesc_());
        updateRecordCardBean.setBtnDisable_(updateInfo.getBtnDisable_());
        updateRecordCardBean.setIgnoreShow(isIgnoreShow);
        updateRecordCardBean.setMaple_(updateInfo.getMaple_());
        // From here several values are read as public fields of ApkUpgradeInfo instead of through
        // getters.
        updateRecordCardBean.setCtype_(updateInfo.ctype_);
        updateRecordCardBean.setfUrl_(updateInfo.fUrl_);
        updateRecordCardBean.setPackingType_(updateInfo.getPackingType_());
        updateRecordCardBean.showDisclaimer_ = updateInfo.showDisclaimer_;
        updateRecordCardBean.genShortcutForWebApp_ = updateInfo.genShortcutForWebApp_;
        updateRecordCardBean.webApp_ = updateInfo.webApp_;
        updateRecordCardBean.jumpToGpOnGMSDevice_ = updateInfo.jumpToGpOnGMSDevice_;
        updateRecordCardBean.gplinkPkgName_ = updateInfo.gplinkPkgName_;
        updateRecordCardBean.webAppRemarks_ = updateInfo.webAppRemarks_;
        updateRecordCardBean.setSubmitType_(updateInfo.submitType_);
        updateRecordCardBean.detailType_ = updateInfo.detailType_;
        updateRecordCardBean.setsSha2(updateInfo.sSha2_);
        updateRecordCardBean.setOpenurl_(updateInfo.openUrl_);
        updateRecordCardBean.setWebSite(updateInfo.webSite_);
        return updateRecordCardBean;
    }

    /**
     * 更新信息转换列表
     * @param upgradeInfo 更新信息列表
     * @param isIgnoreShow 是否显示忽略
     * @return Bean卡片列表
     */
    public static List<CardBean> transToUpdateRecordList(
        List<ApkUpgradeInfo> upgradeInfo, boolean isIgnoreShow) {
        // Returns null, not an empty list, when the input is null or empty, so callers must check
        // for null.
        List<CardBean> list = null;
        if (upgradeInfo != null && !upgradeInfo.isEmpty()) {
            list = new ArrayList<CardBean>();
            int size = upgradeInfo.size();
            ApkUpgradeInfo updateInfo;
            UpdateRecordCardBean updateRecordCardBean;
            for (int i = 0; i < size; i++) {
                updateInfo = upgradeInfo.get(i);
                // Null entries are skipped, so the result can be shorter than the input; if every
                // entry is null the result is an empty list, not null.
                if (updateInfo != null) {
                    updateRecordCardBean = toUpdateRecordCardBean(updateInfo, isIgnoreShow);
                    list.add(updateRecordCardBean);
                }
            }
        }
        return list;
    }
}
