/*
 * Computes whether a download fits on disk by comparing free space with the size
 * calculateDownloadSize reports for the task. Free space comes either from DiskInfo or from a
 * fresh StatFs reading via DownloadDiskSpacePolicy.getAvailableBytes. getOccupiedSpace subtracts
 * what the current predownload task and other running tasks still need. As a side effect, it
 * changes the status of a predownload task that the engine cannot resume, and canFreeSpace and
 * checkSpaceEnough both trigger it. collectTasksToCancel lists paused tasks whose downloaded bytes
 * could be released.
 */
package com.huawei.appmarket.service.deamon.download;

import com.huawei.appgallery.downloadengine.api.DiskSpaceProvider;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadHelper;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskManager;
import com.tortetia.litegames.AppUpdateHelper;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadSpaceChecker
{
    /**
     * Sums calculateDownloadSize, with argument 3, for the current predownload task and each other
     * task with status 2, skipping this task's own session.
     */
    private long getOccupiedSpace(SessionDownloadTask task, boolean isDiskWriteException) {
        long occupiedSpace = 0;
        // 检查预下载任务占用的空间
        SessionDownloadTask preDownloadTask = PreDownloadTaskManager.getInstance().getCurrentTask();
        if (preDownloadTask != null && preDownloadTask.getSessionId() != task.getSessionId()) {
            occupiedSpace += DownloadHelper.calculateDownloadSize(preDownloadTask, 3L);
            SessionDownloadTask preDownloadRealTask = DownloadTaskManager.getInstance().findTaskBySessionId(
                    preDownloadTask.getSessionId());
            // A predownload task the engine cannot resume gets status 6 on a disk write failure;
            // otherwise it gets status 5 together with its package name.
            if (preDownloadRealTask != null
                    && !DownloadTaskManager.getInstance().canResume(preDownloadRealTask, false)) {
                if (isDiskWriteException) {
                    DownloadTaskManager.getInstance().setTaskStatus(preDownloadTask.getSessionId(), 6);
                } else {
                    DownloadTaskManager.getInstance().setTaskStatusWithPackage(preDownloadTask.getSessionId(),
                            preDownloadTask.getPackageName(), 5);
                }
            }
        }

        // 检查下载任务占用的空间
        List<SessionDownloadTask> tasks = DownloadTaskManager.getInstance().getAllTasks();
        if (!CollectionUtils.isEmpty(tasks)) {
            for (SessionDownloadTask taskInfo : tasks) {
                if (taskInfo == null) {
                    continue;
                }
                // 累加其它运行中任务的剩余空间
                if (2 == taskInfo.getStatus()
                        && taskInfo.getSessionId() != task.getSessionId()) {
                    occupiedSpace += DownloadHelper.calculateDownloadSize(taskInfo, 3L);
                }
            }
        }
        return occupiedSpace;
    }
    
    /**
     * True while other tasks still hold space or an upgrade time is set; handleSpaceNotEnough
     * keeps waiting as long as this holds.
     */
    public boolean canFreeSpace(SessionDownloadTask task, DiskSpaceProvider.DiskInfo diskInfo, boolean isDiskWriteException) {
        return this.getOccupiedSpace(task, isDiskWriteException) > 0
                || InterfaceBusManager.callMethod(AppUpdateHelper.class).getUpgradeTime() > 0;
    }
    
    /**
     * Accumulates into result, so passing the same result twice adds the same entries again.
     */
    public void collectTasksToCancel(SessionDownloadTask task, SpaceReclaimResult result, DiskSpaceProvider.DiskInfo diskInfo) {
        List<SessionDownloadTask> tasks = DownloadTaskManager.getInstance().getAllTasks();
        List<SessionDownloadTask> stopTasks = new ArrayList<SessionDownloadTask>();
        if (!CollectionUtils.isEmpty(tasks)) {
            for (SessionDownloadTask taskInfo : tasks) {
                //收集暂停中的任务
                if (taskInfo != null
                        && 6 == taskInfo.getStatus()) {
                    // 记录可取消任务及其已下载大小
                    result.tasksToCancel.add("" + taskInfo.getSessionId());
                    stopTasks.add(taskInfo);
                    result.reclaimedBytes += taskInfo.getAlreadyDownloadSize();

                }
            }
        }
        // If even freeing all paused bytes would not fit the task, the id list is cleared but
        // reclaimedBytes keeps its sum. Example: 100 MB free plus 150 MB reclaimable gives 250 MB,
        // short of the 300 MB needed, so no ids are offered.
        if (result.reclaimedBytes > 0
                && !this.checkDiskSpace(task, diskInfo, result.reclaimedBytes)) {
            result.tasksToCancel.clear();
        } 
    }
    
    /**
     * Uses the stored free space without re-measuring, and adds unavailableSize rather than
     * subtracting it. Example: 500 MB free with 200 MB still needed by others leaves 300 MB,
     * enough for a 250 MB task. This method does not set diskInfo.enough itself.
     */
    public boolean checkSpaceEnough(SessionDownloadTask task, DiskSpaceProvider.DiskInfo diskInfo, long unavailableSize, boolean isDiskWriteException) {
        long availableSize = diskInfo.getInternalStorageSpace() - this.getOccupiedSpace(task, isDiskWriteException) + unavailableSize;
        return this.isSpaceAvailable(task, availableSize);
    }
    
    /**
     * Re-measures and stores free space. Only a check with no hypothetical freeUpSize marks
     * diskInfo enough, so the what-if call in collectTasksToCancel leaves it untouched.
     */
    public boolean checkDiskSpace(SessionDownloadTask task, DiskSpaceProvider.DiskInfo diskInfo, long freeUpSize) {
        diskInfo.setInternalStorageSpace(DownloadDiskSpacePolicy.getAvailableBytes(diskInfo.getAvailableStoragePath()));
        long availableSize = diskInfo.getInternalStorageSpace();
        boolean enough = this.isSpaceAvailable(task, availableSize + freeUpSize);
        if(enough && freeUpSize <= 0) {
            diskInfo.setEnough(true);
        }
        return enough;
    }
    
    public boolean isSpaceAvailable(SessionDownloadTask task, long availableSize) {
        // The size argument is 2 when a shared directory is available and 3 otherwise.
        long neededSize = DownloadHelper.calculateDownloadSize(task,
                PreDownloadTaskConfig.getInstance().isSharedDirAvailable() ? 2L : 3L);
        return neededSize <= availableSize;
    }
}
