package com.huawei.appmarket.framework.widget.downloadbutton;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;

import java.io.File;
import java.util.List;

/**
 * 下载相关的实用方法集合类
 * 
 * 
 */
public class DownloadHelper {
    
    private static final String TAG = "DownloadHelper";

    public interface TaskCallback{
        void onResult(@Nullable SessionDownloadTask task);
    }
    /**
     * 删除已下载的分包
     * 
     * @param task 下载任务，可为null
     */
    public static void deleteSplitFiles(SessionDownloadTask task) {
        // A null task or an empty split list does nothing. A failed delete is only logged, and the
        // remaining files are still tried.
        if (task != null) {
            List<SplitTask> splitTasks = task.getSplitTasks();
            if (!CollectionUtils.isEmpty(splitTasks)) {
                for (SplitTask splitTask : splitTasks) {
                    if (TextUtils.isEmpty(splitTask.getFilepath())
                            == false) {
                        File file = new File(
                                splitTask
                                        .getFilepath());
                        if (file.delete() == false) {
                            AppLogger2.logError(TAG, "file delete failed!");
                        }
                    }
                }
            }
        }
    }

    public static long getTaskSize(@NonNull SessionDownloadTask task){
        return task.getTotalSize();
    }

    /**
     * 计算应用所有分包的大小(字节)，减去任务已下载的大小
     * 
     * @param task 下载任务，为null时返回0
     * @param defaultWeight 默认权重
     */
    public static long calculateDownloadSize(@Nullable SessionDownloadTask task, long defaultWeight) {
        // Example: a 100-byte split of file type 5, a 200-byte split with defaultWeight 2 and 150
        // bytes downloaded give 100 + 400 − 150 = 350. The result goes negative if more is
        // downloaded than counted.
        if (task == null) {
            return 0;
        }
        long downloadSize = 0;
        // The list is iterated without an empty check, so a null list throws NullPointerException.
        List<SplitTask> splitTaskList = task.getSplitTasks();
        for (SplitTask splitTask : splitTaskList) {
            // 类型为5的分包(obb数据文件)不乘权重
            if (splitTask.getFileType() == 5)
                downloadSize += getSplitSize(splitTask);
            else
                downloadSize += getSplitSize(splitTask) * defaultWeight;
        }
        return (downloadSize - task.getAlreadyDownloadSize());
    }

    private static long getSplitSize(SplitTask splitTask) {
        long size = 0;
        // Precedence: the diff size while the diff is what downloads (even if that size is 0),
        // then the file size, then the current download size, else 0.
        if (splitTask.getCurrentDiffPolicy() == 1)
            size = splitTask.getDiffSize();
        else if (splitTask.getSize() > 0) {
            size = splitTask.getSize();
        } else if (splitTask.getCurrentSize() > 0) {
            size = splitTask.getCurrentSize();
        }
        return size;
    }

}
