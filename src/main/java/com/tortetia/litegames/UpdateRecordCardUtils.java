/*
 * Converts upgrade records into update-record card beans for display, and posts background jobs
 * that refresh, delete or stop pending updates through the upgrade-info storage module.
 * toUpdateRecordBean copies each field across and derives the intro text from a computed display
 * size; toCardBeans applies it to a whole list. The three action methods hand their work to the
 * shared background executor, so they return before the storage calls run, and the context they
 * receive is captured for later use.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.updatemanager.api.UpgradeInfoStorage;
import com.huawei.appgallery.updatemanager.ui.cardkit.bean.UpdateRecordCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class UpdateRecordCardUtils {

    /**
     * Copies the upgrade record field by field into a new bean; ignoreShow is the only value not
     * taken from upgradeInfo. upgradeInfo must be non-null, because its getters are called
     * directly.
     */
    public static UpdateRecordCardBean toUpdateRecordBean(ApkUpgradeInfo upgradeInfo, boolean ignoreShow) {
        UpdateRecordCardBean updateRecordCardBean = new UpdateRecordCardBean();
        updateRecordCardBean.setAppid_(upgradeInfo.getId_());
        updateRecordCardBean.setName_(upgradeInfo.getName_());
        updateRecordCardBean.setPackage_(upgradeInfo.getPackage_());
        updateRecordCardBean.setOldVersionName_(upgradeInfo.getOldVersionName_());
        updateRecordCardBean.setVersion_(upgradeInfo.getVersion_());
        updateRecordCardBean.setDiffSize_(upgradeInfo.getDiffSize_());
        updateRecordCardBean.setDiffHash_(upgradeInfo.getDiffSha2_());
        updateRecordCardBean.setOldHashCode(upgradeInfo.getOldHashCode());
        updateRecordCardBean.setHash_(upgradeInfo.getHash_());
        updateRecordCardBean.setSameS_(upgradeInfo.getSameS_());
        updateRecordCardBean.setSize_(upgradeInfo.getSize_());
        updateRecordCardBean.setReleaseDate_(upgradeInfo.getReleaseDate_());
        updateRecordCardBean.setIcon_(upgradeInfo.getIcon_());
        updateRecordCardBean.setOldVersionCode_(upgradeInfo.getOldVersionCode_());
        // The bean stores the version code as text, so the numeric value is converted with
        // String.valueOf.
        updateRecordCardBean.setVersionCode_(String.valueOf(upgradeInfo.getVersionCode_()));
        updateRecordCardBean.setDownurl_(upgradeInfo.getDownUrl_());
        updateRecordCardBean.setSha256_(upgradeInfo.getSha256_());
        updateRecordCardBean.setNewFeatures_(upgradeInfo.getNewFeatures_());
        updateRecordCardBean.setKindId_(upgradeInfo.getKindId_());
        updateRecordCardBean.setReleaseDateDesc_(upgradeInfo.getReleaseDateDesc_());
        updateRecordCardBean.setApkReadySouce(upgradeInfo.getApkReadySouce());
        updateRecordCardBean.setDetailId_(upgradeInfo.getDetailId_());
        updateRecordCardBean.setPrice_(upgradeInfo.getPrice_());
        updateRecordCardBean.setProductId_(upgradeInfo.getProductId_());
        // The intro field receives the formatted download size, not a description;
        // computeDisplaySize works it out.
        updateRecordCardBean.setIntro_(computeDisplaySize(upgradeInfo));
        updateRecordCardBean.setNonAdaptType_(upgradeInfo.getNonAdaptType_());
        updateRecordCardBean.setNonAdaptIcon_(upgradeInfo.getNonAdaptIcon_());
        updateRecordCardBean.setNonAdaptDesc_(upgradeInfo.getNonAdaptDesc_());
        updateRecordCardBean.setBtnDisable_(upgradeInfo.getBtnDisable_());
        updateRecordCardBean.setIgnoreShow(ignoreShow);
        updateRecordCardBean.setMaple_(upgradeInfo.getMaple_());
        // From here on, several values are read straight from public fields of the record, and
        // some are assigned directly to public fields of the bean.
        updateRecordCardBean.setCtype_(upgradeInfo.ctype_);
        updateRecordCardBean.setfUrl_(upgradeInfo.fUrl_);
        updateRecordCardBean.setPackingType_(upgradeInfo.getPackingType_());
        updateRecordCardBean.showDisclaimer_ = upgradeInfo.showDisclaimer_;
        updateRecordCardBean.genShortcutForWebApp_ = upgradeInfo.genShortcutForWebApp_;
        updateRecordCardBean.webApp_ = upgradeInfo.webApp_;
        updateRecordCardBean.jumpToGpOnGMSDevice_ = upgradeInfo.jumpToGpOnGMSDevice_;
        updateRecordCardBean.gplinkPkgName_ = upgradeInfo.gplinkPkgName_;
        updateRecordCardBean.webAppRemarks_ = upgradeInfo.webAppRemarks_;
        updateRecordCardBean.setSubmitType_(upgradeInfo.submitType_);
        updateRecordCardBean.detailType_ = upgradeInfo.detailType_;
        updateRecordCardBean.setsSha2(upgradeInfo.sSha2_);
        updateRecordCardBean.setOpenurl_(upgradeInfo.openUrl_);
        updateRecordCardBean.setWebSite(upgradeInfo.webSite_);
        return updateRecordCardBean;
    }

    /**
     * Chooses which byte count to show. Packing type 1 uses the bundle size when the
     * self-preinstall check passes and that size is positive. Type 3 adds a positive OBB size to
     * the base size; for example, 50,000,000 + 20,000,000 gives 70,000,000 bytes before
     * formatting. Every other case keeps getSize_().
     */
    private static String computeDisplaySize(ApkUpgradeInfo apkUpgradeInfo) {
        long size_ = apkUpgradeInfo.getSize_();
        int packingType_ = apkUpgradeInfo.getPackingType_();
        if (packingType_ == 1 && PackageTypeHelper.isSelfPreinstalled() && apkUpgradeInfo.getBundleSize() > 0) {
            size_ = apkUpgradeInfo.getBundleSize();
        } else if (packingType_ == 3 && apkUpgradeInfo.getObbSize() > 0) {
            size_ = apkUpgradeInfo.getSize_() + apkUpgradeInfo.getObbSize();
        }
        return ByteSizeFormatter.format(size_);
    }

    /**
     * Returns null, not an empty list, for a null or empty input. Null elements are skipped, so
     * the result can be shorter than the input, and it is an empty list when every element is
     * null.
     */
    public static List<CardBean> toCardBeans(List<ApkUpgradeInfo> list, boolean ignoreShow) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<CardBean> arrayList = new ArrayList<>();
        int size = list.size();
        // The size is read once before the loop, and the output keeps the input order.
        for (int i = 0; i < size; i++) {
            ApkUpgradeInfo apkUpgradeInfo = list.get(i);
            if (apkUpgradeInfo != null) {
                arrayList.add(toUpdateRecordBean(apkUpgradeInfo, ignoreShow));
            }
        }
        return arrayList;
    }

    /**
     * Returns as soon as the task is posted; the storage reload runs later, when the executor runs
     * it with the captured context.
     */
    public static void refreshUpdateList(final Context context) {
        BackgroundExecutor.INSTANCE.post(new BackgroundExecutorListener() {
            @Override
            public void run() {
                UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class).refreshUpgradeInfos(context);
            }
        });
    }

    /**
     * Posts a task that deletes the stored upgrade entry for packageName.
     */
    public static void cancelDownload(final Context context, final String packageName, String extra) {
        BackgroundExecutor.INSTANCE.post(new BackgroundExecutorListener() {
            @Override
            public void run() {
                UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class).deleteAppByPackage(context, packageName);
            }
        });
    }

    /**
     * In a posted task, marks the package's upgrade as ignored. Then, only if a download manager
     * exists and has a task for the package, it logs an install-button click event and cancels
     * that task.
     */
    public static void installPackage(final UpdateRecordCardBean updateRecordCardBean, final Context context) {
        BackgroundExecutor.INSTANCE.post(new BackgroundExecutorListener() {
            @Override
            public void run() {
                UpgradeInfoStorage upgradeInfoStorage = UpdateModuleLoader.createUpdateModule(UpgradeInfoStorage.class);
                String packageName = updateRecordCardBean.getPackage_();
                upgradeInfoStorage.updateIgnoreState(context, packageName, true);
                // The negated null-or-null test requires both the manager and a download task for
                // this package to exist; otherwise only the ignore flag changes.
                if (!(ServiceHolder.getInstance().getManager() == null || ServiceHolder.getInstance().getManager().getDownloadTask(packageName) == null)) {
                    // LinkedHashMap keeps the event keys in insertion order for the analytics
                    // call.
                    LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                    linkedHashMap.put("appid", updateRecordCardBean.getAppid_());
                    linkedHashMap.put("type", String.valueOf(7));
                    // This branch requires context to be an Activity; any other context makes the
                    // cast throw ClassCastException inside the background task.
                    linkedHashMap.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType((Activity) context)));
                    linkedHashMap.put("detailid", updateRecordCardBean.getDetailId_());
                    AnalyticsUtils.onEventWithMap("card_installbtn_click", linkedHashMap);
                    ServiceHolder.getInstance().getManager().cancelTask(packageName);
                }
            }
        });
    }
}
