/*
 * Decides whether a download task has enough disk space and, when it does not, tries to make room
 * before giving up. getDiskInfo and updateDiskInfo fill a DiskInfo and ask DownloadSpaceChecker
 * whether free bytes, less what other running tasks still need, cover the task; otherwise they
 * hand off to the inner ApkSpaceCleaner. The cleaner first waits while other downloads or an
 * upgrade may still release space, then deletes cached .apk files and gathers paused tasks that
 * could be cancelled, and finally pauses either this task or every task. When space stays short,
 * the gathered SpaceReclaimResult goes out as broadcast extras or a toast, followed by a local
 * storage-insufficient broadcast.
 */
package com.huawei.appmarket.service.deamon.download;

import android.content.Intent;
import android.os.StatFs;
import android.text.TextUtils;

import com.huawei.appgallery.downloadengine.api.DiskSpaceProvider;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.predownload.bean.PreDownloadTaskConfig;
import com.huawei.appmarket.wisedist.R;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.tortetia.litegames.ApkCache;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BackgroundExecutor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.PackageManagerApi;
import com.tortetia.litegames.PackageTypeHelper;
import com.tortetia.litegames.PathUtils;
import com.tortetia.litegames.StorageLocation;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UiHelper;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 下载磁盘空间策略
 *
 *磁盘空间不足时，先等待其它任务释放空间，再清理APK文件，仍不足则暂停任务并通知空间不足
 */
public class DownloadDiskSpacePolicy extends DiskSpaceProvider
{
    private static final String TAG = "DownloadDiskSpacePolicy";

    /**
     * Built from the application package name when the class is initialised, so ApplicationWrapper
     * must already hold a context by then; notifyStorageInsufficient uses it for the detailed
     * broadcast sent while the app is in the foreground.
     */
    public static final String spacePolicyAction = ApplicationWrapper.getInstance().getContext().getPackageName()
    	    + ".DownloadDiskSpacePolicy";
    
    /**
     * 存储空间不足广播对应的action
     */
    public static final String storageInsufficientAction = ApplicationWrapper.getInstance().getContext().getPackageName()
            + ".action.storageInsufficient";
    
    
    /**
     * Inner-class instance, so it can reach taskSpacePolicy and pauseForSpace of this policy.
     */
    private ApkSpaceCleaner apkSpacePolicy = new ApkSpaceCleaner();
    
    /**
     * Space arithmetic shared by the methods here and by apkSpacePolicy.
     */
    private DownloadSpaceChecker taskSpacePolicy = new DownloadSpaceChecker();
    
    /**
     * Free bytes available to apps on the file system holding path, computed as block size times
     * available blocks; for example, 4096-byte blocks with 25,000 free give 102,400,000. A path
     * that StatFs rejects yields 0, which callers then treat as no free space.
     */
    public static long getAvailableBytes(String path){
        StatFs sf;
        try{
             sf = new StatFs(path);
        }catch(IllegalArgumentException ex){
            AppLogger2.logError(TAG, "path error: " + ex.toString());
            return 0;
        }
        long blockSize = sf.getBlockSizeLong();
        long availCount = sf.getAvailableBlocksLong();
        return blockSize * availCount;
    }

    /**
     * Returns the disk state for a task. If isEnough is false on return, the storage-insufficient
     * notification has already been sent.
     */
    @Override
    public DiskInfo getDiskInfo(SessionDownloadTask task)
    {
        SpaceReclaimResult result = new SpaceReclaimResult();
        DiskInfo diskInfo = new DiskInfo();
        // Starts as not enough, so a missing storage location falls through to the notification
        // below.
        diskInfo.setEnough(false);
        
        StorageLocation storage = null;

        // Packing type 3, or an unavailable shared directory, selects the default storage; any
        // other task uses the app's own storage location.
        if (task.getPackingType() != 3 && PreDownloadTaskConfig.getInstance().isSharedDirAvailable()) {
            storage = PathUtils.getAppStorage(ApplicationWrapper.getInstance().getContext());
        } else {
            storage = PathUtils.getDefaultStorage();
        }
        // Interrupt reason 6 makes a pause in this call stop all tasks instead of only this one.
        // It also changes the status given to a stalled predownload task.
        boolean isDiskWriteException = (task.getInterruptReason() == 6);
        
        // Single-pass loop: break skips the remaining attempts and lands on the enough/not-enough
        // handling below.
        do{
            if (storage != null && !TextUtils.isEmpty(storage.getPath())) {
                diskInfo.setAvailableStoragePath(storage.getPath());
                diskInfo.setInternalStorageSpace(storage.getInternalSpace());
                diskInfo.setState(storage.getState().ordinal());
                // Checks with no extra bytes: the current free space minus what other running
                // tasks still need must cover this task.
                if (taskSpacePolicy.checkSpaceEnough(task, diskInfo, 0, isDiskWriteException)) {
                    diskInfo.setEnough(true);
                    break;
                }

                // A true result means the task was interrupted. It is then reported as enough and
                // returned with no storage notification. A false result leaves isEnough as the
                // cleaner set it.
                if (apkSpacePolicy.handleSpaceNotEnough(task, result, diskInfo, isDiskWriteException)) {
                    diskInfo.setEnough(true);
                    AppLogger2.logVerbose(TAG, "user interrupt!");
                    return diskInfo;
                }
            }
        }while(false);
        
        // Also reached when the storage is null or its path is empty.
        if (!diskInfo.isEnough()) {
            notifyStorageInsufficient(task, result);
        }

        AppLogger2.logInfo(TAG, "isEnough:" + diskInfo.isEnough() + ",availableStoragePath:"
                + diskInfo.getAvailableStoragePath());
        return diskInfo;
    }

    /**
     * Re-evaluates a task whose storage path is already in diskInfo. Free bytes are measured
     * again, and the cleaner always runs with the disk-write flag set, so an unresolved shortage
     * pauses all tasks.
     */
    @Override
    public void updateDiskInfo(SessionDownloadTask task, DiskInfo diskInfo)
    {
        diskInfo.setInternalStorageSpace(getAvailableBytes(diskInfo.getAvailableStoragePath()));
        diskInfo.setEnough(false);
        
        SpaceReclaimResult result = new SpaceReclaimResult();
        
        // Fixed to true, so pauseForSpace here always pauses every task.
        boolean isDiskWriteException = true;
        if (apkSpacePolicy.handleSpaceNotEnough(task, result, diskInfo, isDiskWriteException)) {
            if(AppLogger2.isEnabled())
                AppLogger2.logVerbose(TAG, "user interrupt!");
            return;
        }
        // Set by checkDiskSpace when waiting or APK cleanup freed enough room.
        if (diskInfo.isEnough()) {
            return;
        }
        // This is reached only when the task was not interrupted and cleaning found no space.
        // Status 6 is set and the user is notified.
        DownloadTaskManager.getInstance().setTaskStatus(task.getSessionId(), 6);
        notifyStorageInsufficient(task, result);
    }

    /**
     * Tries to obtain space for one task by waiting on other work and then deleting APK files.
     * Results are written into the caller's DiskInfo and SpaceReclaimResult.
     */
    public class ApkSpaceCleaner
    {
        private PackageManagerApi packageService;
         
         public ApkSpaceCleaner()
         {
             // The package manager module may be absent; packageService then stays null and
             // queryFreeSpace returns 0.
             Module packageService = ComponentRepository.getRepository().lookup("PackageManager");
             if (packageService != null)
             {
                 this.packageService = packageService.create(PackageManagerApi.class);
             }
         }

         /**
          * Returns the package service's task count, or 0 without the service.
          * handleSpaceNotEnough lets its wait time out only while this value is positive.
          */
         private long queryFreeSpace()
         {
             PackageManagerApi packageService = this.packageService;
             if (packageService != null)
             {
                 return packageService.getTaskCount();
             }
             return 0;
         }

         /**
          * Runs only for a self-preinstalled build; otherwise it returns at once without touching
          * diskInfo or result.
          */
         public void clearApkFiles(SessionDownloadTask task, SpaceReclaimResult result, DiskInfo diskInfo)
         {
             boolean deleteApkFile = false;
             if (!PackageTypeHelper.isSelfPreinstalled()) return;
             File dir = new File(diskInfo.getAvailableStoragePath());
             if (dir.exists()) {
                 String[] fileNames = dir.list(new ApkFilenameFilter());
                 if (fileNames != null && fileNames.length > 0) {
                     for (String filename : fileNames) {
                         // The file name is appended directly, so the storage path is expected to
                         // end with a separator.
                         String filePath = diskInfo.getAvailableStoragePath() + filename;
                         // 删除APK文件，释放空间
                         if (!new File(filePath).delete()) {
                             AppLogger2.logWarning(TAG, "new File(filePath) delete error.");
                         }
                         // Set once any .apk name was listed, even when its delete failed, so free
                         // space is measured again below.
                         deleteApkFile = true;
                         if (AppLogger2.isEnabled())
                        	 AppLogger2.logVerbose(TAG,"delte apk when storage not enough:" + filePath);
                     }
                 }

                 // Cleared whenever the directory exists, even if no .apk file was found.
                 InterfaceBusManager.callMethod(ApkCache.class).clear();
             }
             // 查询是否能够满足空间需求,如果还是不满足，则收集可取消的暂停任务
             if (deleteApkFile){
                 // Re-measures free space. With freeUpSize 0, it marks diskInfo enough when the
                 // deletions sufficed.
                 taskSpacePolicy.checkDiskSpace(task, diskInfo, 0);
             }
             
             if(!diskInfo.isEnough()){
                 // Still short: record paused tasks whose downloaded bytes could be released.
                 taskSpacePolicy.collectTasksToCancel(task, result, diskInfo);
             }
         }

         /**
          * Returns true only when the task was interrupted; on false, the caller reads
          * diskInfo.isEnough() for the outcome.
          */
         public boolean handleSpaceNotEnough(SessionDownloadTask task,
                 SpaceReclaimResult result, DiskInfo diskInfo, boolean isDiskWriteException)
         {
             AppLogger2.logVerbose(TAG, "handlerSpaceNotEnough isDiskWriteException:"+isDiskWriteException
                     + ",task:"+task.getPackageName());

             //其它任务或升级仍在占用空间时，等待空间释放
             if (taskSpacePolicy.canFreeSpace(task, diskInfo, isDiskWriteException)) {
                 // Wait budget in milliseconds (180,000). Each pass subtracts 2,000, so it first
                 // drops below zero after 91 passes, about 182 seconds; only then can the timeout
                 // fire.
                 long iTimes = 3 * 60 * 1000;
                 do
                 {
                     try
                     {
                         // Waiting on the task's own monitor means a notify on the same task
                         // object ends the 2-second wait early.
                         synchronized (task)
                         {
                             task.wait(2000);
                         }
                         
                     }
                     catch (InterruptedException e)
                     {
                         AppLogger2.logVerbose(TAG, "sleep for PackageService stop:InterruptedException!");
                         // Restores the interrupt flag and reports the task as interrupted.
                         Thread.currentThread().interrupt();
                         return true;
                     }
                     iTimes -= 2000;

                     // Stops waiting as soon as measured free space covers the task; diskInfo is
                     // then marked enough.
                     if (taskSpacePolicy.checkDiskSpace(task, diskInfo, 0)) {
                         break;
                     }
                     
                     if (task.isInterrupted()) {
                         return true;
                     }
                     
                     // The timeout applies only while the package service reports tasks; otherwise
                     // the loop keeps waiting for as long as canFreeSpace holds. On timeout the
                     // task is paused and APK cleanup is skipped.
                     if (queryFreeSpace() > 0 && iTimes < 0)
                     {
                         pauseForSpace(isDiskWriteException, task);
                         AppLogger2.logError(TAG,"PackageService wait timeout handlerSpaceNotEnough and enough:"
                                 +diskInfo.isEnough() + ",downloaded size:" + result.reclaimedBytes + ",cancelTask:" + result.tasksToCancel);
                         return false;
                     }
                 } while (taskSpacePolicy.canFreeSpace(task, diskInfo, isDiskWriteException));
             }

             // An interrupt noticed after the wait loop also returns true and skips cleanup.
             if(!task.isInterrupted()){
                 //try all the methods.
                 if(!diskInfo.isEnough()){
                     // Deletes APK files and collects cancellable paused tasks into result.
                     apkSpacePolicy.clearApkFiles(task, result, diskInfo);
                 }

                 if(!diskInfo.isEnough()){
                     if(AppLogger2.isEnabled())
                         AppLogger2.logVerbose(TAG, "try all the methods and space not enough,pause all the task");
                     // Every step has been tried; pause according to the disk-write flag.
                     pauseForSpace(isDiskWriteException, task);
                 }
                 
                 if(AppLogger2.isEnabled())
                     AppLogger2.logVerbose(TAG, "handlerSpaceNotEnough and enough:"
                         +diskInfo.isEnough() + ",downloaded size:" + result.reclaimedBytes + ",cancelTask:" + result.tasksToCancel);
                 return false;
             } else {
                 return true;
             }
         }
     }
    
    /**
     * A disk write failure pauses every task with status 6; otherwise only this task gets status
     * 5.
     */
    protected void pauseForSpace(boolean isDiskWriteException,SessionDownloadTask task)
    {
        if(isDiskWriteException){
            //设备写入异常，暂停所有下载任务
            DownloadTaskManager.getInstance().pauseAllTasks(6);
        }else{
            //只修改当前任务状态
            DownloadTaskManager.getInstance().setTaskStatus(task.getSessionId(), 5);
        }
    }
        
    /**
     * While the app is in the foreground, broadcasts the task name, session id, cancellable task
     * ids and reclaimable bytes from a background thread; otherwise only a toast is shown. The
     * plain storage-insufficient broadcast is sent in both cases.
     */
    protected void notifyStorageInsufficient(SessionDownloadTask task, SpaceReclaimResult result)
    {
        if (UiHelper.isAppOnTop(ApplicationWrapper.getInstance().getContext())) {
            Intent intent = new Intent();
            intent.setAction(spacePolicyAction);
            intent.putExtra("APP_NAME", task.getName());
            intent.putExtra("CANCEL_PKGS", result.tasksToCancel);
            intent.putExtra("APP_PKG", task.getSessionId());
            intent.putExtra("CLEAR_SPACE", result.reclaimedBytes);
            BroadcastRunnable action = new BroadcastRunnable(intent);
            BackgroundExecutor.INSTANCE.execute(action);
        }else {
            ToastManager.showOnMainThread(ApplicationWrapper.getInstance().getContext().getResources()
                    .getString(R.string.space_not_enough_dialog_message));
        }
        
        // 发送存储空间不足广播
        LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext())
                .sendBroadcast(new Intent(storageInsufficientAction));
    }
    
    /**
     * Sends one prepared intent through LocalBroadcastManager when BackgroundExecutor runs it.
     */
    private static class BroadcastRunnable implements Runnable
    {
        private Intent intent;
        
        public BroadcastRunnable(Intent intent)
        {
            this.intent = intent;
        }
        
        @Override
        public void run()
        {
            LocalBroadcastManager.getInstance(ApplicationWrapper.getInstance().getContext()).sendBroadcast(intent);
        }
    }
    
    /**
     * 过滤器，只过滤出后缀名为.apk的文件
     */
    private static class ApkFilenameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {
            // Case-sensitive, so a name ending in .APK is not matched.
            if (filename.endsWith(".apk")) {
                return true;
            } else {
                return false;
            }
        }
    }
}
