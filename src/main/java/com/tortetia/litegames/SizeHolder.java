/*
 * Summarizes a list of pending app upgrades into counts and byte totals. fromUpgradeList first
 * adds each entry's full and needed download size. It then subtracts progress, taken from the
 * download manager's task for the package when one exists, or from the local package status
 * otherwise. Callers read the package-private counters directly, and toString prints all of them
 * for logging.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;

import java.util.List;

public class SizeHolder {
    // 更新包数量
    int totalSize;
    // 已安装数量
    int installSize;
    // 下载中
    int downloadSize;
    /**
     * Entries whose download task has status -1; these are counted here and not passed to
     * accumulateTaskState.
     */
    int wifiReserveSize;
    // 待更新包总大小
    long totalUpdateSize = 0;
    // 待更新包下载size
    long leftUpdateSize = 0;
    // 总节约size
    long totalSaveSize = 0;

    /**
     * totalSize starts at the list size, so null entries still count, and only local status 0
     * lowers it. leftUpdateSize first grows by each entry's needed size and then loses its
     * progress. A 100-byte download with 40 bytes done therefore contributes 60.
     */
    static SizeHolder fromUpgradeList(List<ApkUpgradeInfo> updateList) {
        SizeHolder sizeHolder = new SizeHolder();
        sizeHolder.totalSize = updateList.size();
        for (ApkUpgradeInfo upgradeInfo : updateList) {
            if (upgradeInfo == null) {
                continue;
            }
            accumulateTotalSize(sizeHolder, upgradeInfo);
            accumulateUpdateSize(sizeHolder, upgradeInfo);
            // Without a download manager, each entry is judged by its local install state alone.
            if (ServiceHolder.getInstance().getManager() == null) {
                accumulateLocalInstallState(sizeHolder, upgradeInfo);
                continue;
            }
            SessionDownloadTask task = ServiceHolder.getInstance().getManager().getDownloadTask(upgradeInfo.getPackage_());
            if (task != null) {
                if (task.getStatus() == -1) {
                    sizeHolder.wifiReserveSize++;
                } else {
                    accumulateTaskState(sizeHolder, task, upgradeInfo);
                }
            } else {
                accumulateLocalInstallState(sizeHolder, upgradeInfo);
            }
        }
        return sizeHolder;
    }

    /**
     * Subtracts the entry's whole needed size, meaning the diff size when positive and the full
     * size otherwise, for entries that have nothing left to download.
     */
    private static void reduceLeftByApkSize(SizeHolder sizeHolder, ApkUpgradeInfo info) {
        if (info.getDiffSize_() > 0) {
            sizeHolder.leftUpdateSize -= info.getDiffSize_();
        } else {
            sizeHolder.leftUpdateSize -= info.getSize_();
        }
    }

    /**
     * Subtracts downloaded bytes but caps them at the diff size. With diff 30, 40 bytes done
     * subtracts 30 and 20 bytes done subtracts 20. With no diff, the downloaded count is used as
     * is.
     */
    private static void reduceLeftByTaskSize(
            SizeHolder sizeHolder, SessionDownloadTask task, ApkUpgradeInfo info) {
        if (info.getDiffSize_() > 0 && task.getAlreadyDownloadSize() > info.getDiffSize_()) {
            sizeHolder.leftUpdateSize -= info.getDiffSize_();
        } else {
            sizeHolder.leftUpdateSize -= task.getAlreadyDownloadSize();
        }
    }

    /**
     * Statuses 0, 1, 2 and 8 count as downloading and fall through to 6, which only subtracts
     * progress. Status 7 counts as installing and subtracts the first split task's diff size.
     * Other statuses change nothing.
     */
    private static void accumulateTaskState(
            SizeHolder sizeHolder, SessionDownloadTask task, ApkUpgradeInfo info) {
        switch (task.getStatus()) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 8:
                sizeHolder.downloadSize++;
                // no break here;
            case 6:
                reduceLeftByTaskSize(sizeHolder, task, info);
                break;
            case 7:
                List<SplitTask> splitTasks = task.getSplitTasks();
                if (splitTasks != null && splitTasks.size() > 0) {
                    SplitTask splitTask = splitTasks.get(0);
                    sizeHolder.leftUpdateSize -= splitTask.getDiffSize();
                }
                sizeHolder.installSize++;
                break;
		default:
				break;
        }
    }

    // 无下载任务时，按本地安装状态统计
    private static void accumulateLocalInstallState(SizeHolder sizeHolder, ApkUpgradeInfo info) {
        // Status 1 is queried a second time after a 50 ms pause; if the pause is interrupted, it
        // is logged and the second query still runs.
        int status =
                InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(info.getPackage_());
        if (status == 1) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                UpdateManagerSingleton.INSTANCE.e("SizeHolder",  "refreshLocalData InterruptedException");
            }
            status = InterfaceBusManager.callMethod(PackageListService.class)
                    .getAppStatus(info.getPackage_());
        }
        // Status 0 removes the entry from totalSize. Statuses -2, 1 and 2 clear its remaining
        // size, and 10 and 11 also count it as installing. Any other status leaves it fully
        // pending.
        switch (status) {
            case 0:
                sizeHolder.totalSize--;
                break;
            case -2:
            case 1:
            case 2:
                reduceLeftByApkSize(sizeHolder, info);
                break;
            case 10:
            case 11:
                sizeHolder.installSize++;
                reduceLeftByApkSize(sizeHolder, info);
                break;
        }
    }

    /**
     * With a positive diff, the saving is size minus diff: size 100 and diff 30 saves 70 and needs
     * 30, plus the OBB size for packing type 3. Without a diff, a self-preinstalled packing type 1
     * needs its bundle size and packing type 3 with OBB needs size plus OBB. Anything else needs
     * the full size.
     */
    private static void accumulateUpdateSize(SizeHolder sizeHolder, ApkUpgradeInfo info) {
        if (info.getDiffSize_() > 0) {
            sizeHolder.totalSaveSize += (info.getSize_() - info.getDiffSize_());
            sizeHolder.leftUpdateSize += info.getDiffSize_();
            if (info.getPackingType_() == 3 && info.getObbSize() > 0) {
                sizeHolder.leftUpdateSize += info.getObbSize();
            }
        } else if (info.getPackingType_() == 1
                && PackageTypeHelper.isSelfPreinstalled()
                && info.getBundleSize() > 0) {
            sizeHolder.leftUpdateSize += info.getBundleSize();
        } else if (info.getPackingType_() == 3 && info.getObbSize() > 0) {
            sizeHolder.leftUpdateSize += (info.getSize_() + info.getObbSize());
        } else {
            sizeHolder.leftUpdateSize += info.getSize_();
        }
    }

    /**
     * Full download size regardless of diffs, adding the OBB size only for packing type 3.
     */
    private static void accumulateTotalSize(SizeHolder sizeHolder, ApkUpgradeInfo info) {
        if (info.getPackingType_() == 3 && info.getObbSize() > 0) {
            sizeHolder.totalUpdateSize += (info.getSize_() + info.getObbSize());
        } else {
            sizeHolder.totalUpdateSize += info.getSize_();
        }
    }

    @Override
    public String toString() {
        return "SizeHolder{"
                + "totalSize="
                + totalSize
                + ", installSize="
                + installSize
                + ", downloadSize="
                + downloadSize
                + ", wifiReserveSize="
                + wifiReserveSize
                + ", totalUpdateSize="
                + totalUpdateSize
                + ", leftUpdateSize="
                + leftUpdateSize
                + ", totalSaveSize="
                + totalSaveSize
                + '}';
    }
}
