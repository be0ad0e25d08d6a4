/*
 * Reduces a list of upgrade entries to app counters and byte totals that decide the batch-update
 * label. calculateSize sets totalSize to the list length and then handles each non-null entry. It
 * first adds the full size to totalUpdateSize and the expected download to leftUpdateSize and
 * totalSaveSize. It then subtracts progress and raises the download, install or Wi-Fi counters.
 * The status comes from the update dependency's download task when there is one, and otherwise
 * from the package list service, which can block for 50 ms.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.widget;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.PackageListService;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.foundation.pm.PackageManager;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.impl.dependency.ExternalDependence;

import java.util.List;

public class SizeHolder {
    private static final String TAG = "SizeHolder";

    // delay before querying the app status again
    private static final long APK_STATUS_DELAYED = 50;

    /**
     * App counts. totalSize includes null entries, which are skipped without lowering it, and it
     * drops by one for each app with status 0.
     */
    int totalSize;
    int installSize;
    int downloadSize;
    int wifiReserveSize;

    // diff update
    long totalUpdateSize = 0;
    /**
     * Bytes still to download. For each entry the set methods add to it first and the refresh
     * methods then subtract from it.
     */
    long leftUpdateSize = 0;
    /**
     * Bytes saved by diff updates. When above zero, the button shows the full size struck through.
     */
    long totalSaveSize = 0;

    static SizeHolder calculateSize(List<ApkUpgradeInfo> data) {
        SizeHolder calResult = new SizeHolder();
        calResult.totalSize = data.size();
        for (ApkUpgradeInfo info : data) {
            if (info == null) {
                continue;
            }

            // Additions run before the status checks so the later subtractions come off this
            // entry's own bytes.
            setTotalUpdateSize(calResult, info);
            setDiffUpdateSize(calResult, info);

            if (ExternalDependence.getInstance().getUpdateDependency() != null) {
                SessionDownloadTask task = ExternalDependence.getInstance()
                        .getUpdateDependency().getTask(info.getPackage_());
                if (task != null) {
                    // status -1 counts as reserved for Wi-Fi
                    if (task.getStatus() == -1) {
                        calResult.wifiReserveSize++;
                    } else {
                        refreshDownloadData(calResult, task, info);
                    }
                } else {
                    refreshLocalData(calResult, info);
                }
            } else {
                refreshLocalData(calResult, info);
            }
        }

        return calResult;
    }

    /**
     * Removes what a finished download would have fetched: the diff size if there is one, else the
     * full size. With size 100 and diff 30, setDiffUpdateSize added 30 and this takes 30, leaving
     * 0.
     */
    private static void reduceLeftSizeAfterDownload(SizeHolder calResult, ApkUpgradeInfo info) {
        if (info.getDiffSize_() > 0) {
            calResult.leftUpdateSize -= info.getDiffSize_();
        } else {
            calResult.leftUpdateSize -= info.getSize_();
        }
    }

    /**
     * Takes off the bytes already downloaded, capped at the diff size. With diff 30, 45 downloaded
     * takes 30 and 20 downloaded takes 20. Without a diff the downloaded amount is taken in full.
     */
    private static void reduceLeftUpdateSize(SizeHolder calResult, SessionDownloadTask task, ApkUpgradeInfo info) {
        if (info.getDiffSize_() > 0
                && (task.getAlreadyDownloadSize() > info.getDiffSize_())) {
            calResult.leftUpdateSize -= info.getDiffSize_();
        } else {
            calResult.leftUpdateSize -= task.getAlreadyDownloadSize();
        }
    }

    private static void refreshDownloadData(SizeHolder calResult, SessionDownloadTask task, ApkUpgradeInfo info) {
        switch (task.getStatus()) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 8:
                // These statuses count as downloading and subtract their progress.
                calResult.downloadSize++;
                reduceLeftUpdateSize(calResult, task, info);
                break;
            case 6:
                // Status 6 subtracts progress but raises no counter, so it keeps the button in its
                // update-all state.
                reduceLeftUpdateSize(calResult, task, info);
                break;
            case 7:
                // Status 7 counts as installing and takes off the first split task's diff size
                // when one exists.
                List<SplitTask> tasks = task.getSplitTasks();
                if (tasks != null && tasks.size() > 0) {
                    SplitTask splitTask = tasks.get(0);
                    calResult.leftUpdateSize -= splitTask.getDiffSize();
                }

                calResult.installSize++;
                break;
            default:
                break;
        }
    }

    // do not refresh other status, and depend on the app status
    private static void refreshLocalData(SizeHolder calResult, ApkUpgradeInfo info) {
        // With no download task, the package list service's app status decides.
        int appStatus = InterfaceBusManager.callMethod(PackageListService.class)
                .getAppStatus(info.getPackage_());

        // Status 1 is read again after a short pause and the second value is used. An interrupted
        // pause is only logged.
        if (appStatus == 1) {
            try {
                Thread.sleep(APK_STATUS_DELAYED);
            } catch (InterruptedException e) {
                UpdateManagerLog.LOG.e(TAG, "refreshLocalData InterruptedException");
            }
            appStatus = InterfaceBusManager.callMethod(PackageListService.class)
                    .getAppStatus(info.getPackage_());
        }

        switch (appStatus) {
            // These statuses count as fully downloaded without raising any counter.
            case -2:
            case 1:
            case 2:
                reduceLeftSizeAfterDownload(calResult, info);
                break;
            case 10:
            case 11:
                calResult.installSize++;
                reduceLeftSizeAfterDownload(calResult, info);
                break;
            case 0:
                // Status 0 drops the app from totalSize, but its bytes stay in leftUpdateSize.
                calResult.totalSize--;
                break;
            default:
                break;
        }
    }

    /**
     * With a diff, the saving is size minus diff, so 100 and 30 give 70 saved and 30 left, plus
     * OBB bytes for packing type 3. Without a diff, type 1 with silent install counts the bundle
     * size, type 3 counts OBB plus APK, and anything else counts the full size.
     */
    private static void setDiffUpdateSize(SizeHolder calResult, ApkUpgradeInfo info) {
        if (info.getDiffSize_() > 0) {
            calResult.totalSaveSize += (info.getSize_() - info.getDiffSize_());
            calResult.leftUpdateSize += info.getDiffSize_();

            if (info.getPackingType_() == 3
                    && info.getObbSize() > 0) {
                calResult.leftUpdateSize += info.getObbSize();
            }
        } else {
            if (info.getPackingType_() == 1
                    && PackageManager.canSilentInstall()
                    && info.getBundleSize() > 0) {
                calResult.leftUpdateSize += info.getBundleSize();
            } else if (info.getPackingType_() == 3
                    && info.getObbSize() > 0) {
                calResult.leftUpdateSize += (info.getObbSize() + info.getSize_());
            } else {
                calResult.leftUpdateSize += info.getSize_();
            }
        }
    }

    /**
     * Adds the full size of each update, plus OBB bytes for packing type 3. The button shows this
     * total struck through.
     */
    private static void setTotalUpdateSize(SizeHolder calResult, ApkUpgradeInfo info) {
        if (info.getPackingType_() == 3
                && info.getObbSize() > 0) {
            calResult.totalUpdateSize += (info.getSize_() + info.getObbSize());
        } else {
            calResult.totalUpdateSize += info.getSize_();
        }
    }

    @Override
    public String toString() {
        return "SizeHolder{"
                + "totalSize=" + totalSize
                + ", installSize=" + installSize
                + ", downloadSize=" + downloadSize
                + ", wifiReserveSize=" + wifiReserveSize
                + ", totalUpdateSize=" + totalUpdateSize
                + ", leftUpdateSize=" + leftUpdateSize
                + ", totalSaveSize=" + totalSaveSize
                + '}';
    }
}
