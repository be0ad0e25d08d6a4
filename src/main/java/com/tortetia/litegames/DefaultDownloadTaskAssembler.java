/*
 * Turns the upgrade info carried by a holder into a SessionDownloadTask and hands it to the
 * holder's success listener, or reports a null info to its failure listener. The task gets one
 * split for the package, filled from the info's URL, hash, size and package name, and the task
 * takes the app's name, icon, version and ids. When the info has a diff, the split downloads the
 * diff and keeps the full package as its main URL.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * Assembles the download task of a whole-package upgrade (packing type 0): the full APK is the
 * task's one split. DownloadTaskAssemblerManager hands it out for packing type 0.
 */
public class DefaultDownloadTaskAssembler implements ResultCallback13<ApkUpgradeInfo> {
    private static final String TAG = "DefaultDownloadTaskAssembler";

    @Override
    public void accept(@NonNull DownloadTaskHolder2<ApkUpgradeInfo> holder) {
        ApkUpgradeInfo upgradeInfo = holder.getResult();
        // Without info nothing can be built; the caller learns of it only through a failure
        // listener, and no task is delivered.
        if (upgradeInfo == null) {
            AppLogger2.logError(TAG, "assemble failed, upgrade info is null.");
            OnFailureListener failureListener = holder.getFailureListener();
            if (failureListener != null) {
                failureListener.onFailure(new IllegalArgumentException("upgrade info is null"));
            }
            return;
        }
        SessionDownloadTask downloadTask = new SessionDownloadTask();
        SplitTask split = new SplitTask();
        split.setUrl(upgradeInfo.getDownUrl_());
        split.setSha256(upgradeInfo.getSha256_());
        split.setSize(upgradeInfo.getSize_());
        split.setPackageName(upgradeInfo.getPackage_());
        downloadTask.addSplitTask(split);
        downloadTask.setUniversalUrl(upgradeInfo.getDownUrl_());
        downloadTask.setDetailID(upgradeInfo.getDetailId_());
        downloadTask.setName(upgradeInfo.getName_());
        downloadTask.setPackageName(upgradeInfo.getPackage_());
        downloadTask.setIconUrl(upgradeInfo.getIcon_());
        downloadTask.setVersionCode(upgradeInfo.getVersionCode_());
        downloadTask.setMaple(upgradeInfo.getMaple_());
        downloadTask.setAppID(upgradeInfo.getId_());
        downloadTask.setPackingType(upgradeInfo.getPackingType_());
        // With a diff, the download URL is the diff and the full package moves to getFullDownUrl_.
        if (upgradeInfo.getDiffSize_() > 0) {
            // Example: a diff size of 0 leaves the split URL and the universal URL at getDownUrl_;
            // a diff size of 5000 moves getDownUrl_ to the diff URL and points both of them at
            // getFullDownUrl_.
            split.setDiffSha256(upgradeInfo.getDiffSha2_());
            split.setDiffSize(upgradeInfo.getDiffSize_());
            split.setDiffUrl(upgradeInfo.getDownUrl_());
            split.setUrl(upgradeInfo.getFullDownUrl_());
            downloadTask.setUniversalUrl(upgradeInfo.getFullDownUrl_());
        }
        OnSuccessListener<SessionDownloadTask> successListener = holder.getSuccessListener();
        // A holder with no success listener gets no task, and the task built here is then
        // discarded.
        if (successListener != null) {
            successListener.onSuccess(downloadTask);
        }
    }
}
