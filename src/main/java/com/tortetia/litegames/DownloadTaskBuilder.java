/*
 * Turns an UpgradeInfoBean into a SessionDownloadTask holding one SplitTask. It first copies
 * fields from the bean, then, when AppUpgradeUtil has upgrade info for the package, replaces the
 * URL, size, hash, version, detail id and maple with that info. When the info reports a positive
 * diff size, the split keeps the full package URL as its main URL and also carries the diff URL,
 * size and hash.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

/**
 * 下载任务创建类
 *
 */
public class DownloadTaskBuilder {
    @NonNull
    public SessionDownloadTask build(@NonNull UpgradeInfoBean infoBean) {
        SessionDownloadTask task = new SessionDownloadTask();
        task.setPackageName(infoBean.getPackageName());
        task.setPackingType(infoBean.getPackingType());
        task.setVersionCode(infoBean.getVersionCode());
        task.setUniversalUrl(infoBean.getUniversalUrl());
        task.setAppID(infoBean.getAppId());
        task.setName(infoBean.getName());
        task.setDetailID(infoBean.getDetailId());
        task.setIconUrl(infoBean.getIconUrl());
        task.setDlType(infoBean.getDlType());
        task.setTaskNet(infoBean.getTaskNet());
        task.setEnabled(infoBean.isEnabled());
        task.setTrace(infoBean.getTrace());
        task.appendExtend(infoBean.getExtend());
        task.setServiceType(infoBean.getServiceType());
        task.setMaple(infoBean.getMaple());
        task.setInstallType(infoBean.getInstallType());
        task.setInitParam(infoBean.getInitParam());
        task.setAllowMobileNetworkDownload(infoBean.isAllowMobileNetworkDownload());
        task.setAccessId(infoBean.getAccessId());
        task.setExtraParam(infoBean.getExtraParam());

        // The split starts with the bean's URL, size and sha256, and these stay only when no
        // upgrade info is found for the package.
        SplitTask splitTask = new SplitTask();
        splitTask.setUrl(infoBean.getUniversalUrl());
        splitTask.setSize(infoBean.getSize());
        splitTask.setSha256(infoBean.getSha256());

        ApkUpgradeInfo upgradeInfo = AppUpgradeUtil.getUpgradeInfo(infoBean.getPackageName());
        if (null != upgradeInfo) {
            // Example: a diff size of 2048 gives the full download URL here and fills the diff
            // fields from downUrl; a diff size of 0 gives downUrl here and leaves the diff fields
            // unset.
            String url = Long.valueOf(upgradeInfo.getDiffSize_()).longValue() > 0 ? upgradeInfo.getFullDownUrl_() : upgradeInfo.getDownUrl_();
            if (Long.valueOf(upgradeInfo.getDiffSize_()).longValue() > 0) {
                splitTask.setDiffUrl(upgradeInfo.getDownUrl_());
                splitTask.setDiffSize(upgradeInfo.getDiffSize_());
                splitTask.setDiffSha256(upgradeInfo.getDiffSha2_());
            }
            splitTask.setUrl(url);
            splitTask.setSize(upgradeInfo.getSize_());
            splitTask.setSha256(upgradeInfo.getSha256_());
            task.setVersionCode(upgradeInfo.getVersionCode_());
            // The universal URL is always the full download URL, even when there is no diff,
            // unlike the split URL chosen above.
            task.setUniversalUrl(upgradeInfo.getFullDownUrl_());
            task.setDetailID(upgradeInfo.getDetailId_());
            task.setMaple(upgradeInfo.getMaple_());

        }
        task.addSplitTask(splitTask);

        return task;
    }
}
