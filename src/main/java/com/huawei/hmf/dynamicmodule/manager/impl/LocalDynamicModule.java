/*
 * Represents a module recorded on the device and drives its update checks, first download and
 * version update. Download and update each have their own stream source and busy flag. A second
 * call while one is running gets back the existing progress stream. On success the temp file is
 * renamed into the record's directory, the record is saved through ModuleInfoStore, and the stream
 * completes. Disposing a stream clears its flag, so a later call starts a new run.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.dynamicmodule.manager.DynamicModuleLog;
import com.huawei.hmf.dynamicmodule.manager.api.DynamicModule;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.taskstream.Action;
import com.huawei.hmf.taskstream.TaskStream;
import com.huawei.hmf.taskstream.TaskStreamSource;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/***
 * 动态模块
 */
public class LocalDynamicModule implements DynamicModule {

    private static final String TAG = "DynamicModuleSource";

    /**
     * Shared by every operation. download and update rewrite its file name and module info, and
     * then save it.
     */
    private final DynamicModuleInfo moduleRecord;
    private TaskStreamSource<Integer> downloadSource;
    private TaskStreamSource<Integer> updateSource;
    private final AtomicBoolean downloading = new AtomicBoolean(false);
    private final AtomicBoolean updating = new AtomicBoolean(false);

    public LocalDynamicModule(DynamicModuleInfo moduleRecord) {
        this.moduleRecord = moduleRecord;
    }

    /**
     * 检查模块是否有更新
     *
     * @param context 上下文
     */
    @Override
    public Task<Integer> checkUpdate(Context context) {
        // A module counts as installed only when its record has a non-empty path and that file
        // exists. The result is passed to the update service.
        boolean installed = !TextUtils.isEmpty(getAbsolutePath()) && new File(getAbsolutePath()).exists();
        return CheckUpdateService.checkUpdate(context, moduleRecord, installed);
    }

    /**
     * Check update by module id.
     *
     * @param context context
     * @param strId id of the module to check
     */
    @Override
    public Task<Integer> checkUpdateById(Context context, String strId) {
        boolean installed = !TextUtils.isEmpty(getAbsolutePath()) && new File(getAbsolutePath()).exists();
        return CheckUpdateService.checkUpdateById(context, moduleRecord, installed, strId);
    }

    @Override
    public Task<Integer> checkUpdateByVersion(Context context, String strModuleName, int versionCode) {
        boolean installed = !TextUtils.isEmpty(getAbsolutePath()) && new File(getAbsolutePath()).exists();
        return CheckUpdateService
            .checkUpdateByVersion(context, moduleRecord, installed, strModuleName, versionCode);
    }

    @Override
    public boolean delete() {
        // Nothing is removed. This method always reports false.
        return false;
    }

    /**
     * 下载模块
     *
     * @param context 上下文
     * @return 返回下载进度流
     */
    @Override
    public TaskStream<Integer> download(final Context context) {
        // The in-flight stream is reused only while the flag is set and a source exists. Otherwise
        // a new source replaces the old one.
        if (downloading.get() && this.downloadSource != null) {
            return this.downloadSource.getTaskStream();
        }
        downloadSource = new TaskStreamSource<>();
        // A missing module info or download URL fails the new stream at once. The flag is never
        // set, so the next call tries again.
        if (moduleRecord.moduleInfo == null || TextUtils.isEmpty(moduleRecord.moduleInfo.downloadUrl)) {
            downloadSource.onException(new UnsupportedOperationException("the download url is null"));
            return downloadSource.getTaskStream();
        }
        downloading.set(true);
        downloadSource.doOnDispose(new Action() {
            @Override
            public void run() {
                downloading.set(false);
            }
        });
        DownloadService downloadService =
            new DownloadService(context, moduleRecord.getDirPath(), moduleRecord.moduleInfo, downloadSource);
        downloadService.start(new DownloadService.DownloadCallback() {
            @Override
            public void onSuccess(File tmpFile) {
                // Progress jumps to 90 once the file is fetched. The remaining steps move the file
                // and save the record before reporting 100.
                downloadSource.onNext(90);
                File targetFile = new File(moduleRecord.getDirPath(), moduleRecord.moduleInfo.getFileName());
                // The old file at the target path is removed first, because renameTo can fail when
                // the target already exists. A failed delete is only logged.
                if (!targetFile.delete()) {
                    DynamicModuleLog.LOG.w(TAG, "old module file delete failed");
                }
                if (!tmpFile.renameTo(targetFile)) {
                    downloadSource.onException(new IOException("module file rename failed"));
                    downloading.set(false);
                    return;
                }
                // The record is saved only after the rename succeeds, so the stored file name
                // always points to the renamed file.
                moduleRecord.setFileName(targetFile.getName());
                ModuleInfoStore.DEFAULT.saveModule(context, moduleRecord);
                downloadSource.onNext(100);
                downloadSource.onComplete();
                downloading.set(false);
            }

            @Override
            public void onError(Exception e) {
                // A null exception sends nothing to the stream. It only clears the busy flag.
                if (e != null) {
                    downloadSource.onException(e);
                }
                downloading.set(false);
            }
        });
        return downloadSource.getTaskStream();
    }

    @Override
    public String getAbsolutePath() {
        return moduleRecord.getFilePath();
    }

    @Override
    public String getDownloadUrl() {
        return moduleRecord.moduleInfo.downloadUrl;
    }

    @Override
    public int getVersionCode() {
        return moduleRecord.moduleInfo.versionCode;
    }

    @Override
    public DynamicModule newVersion() {
        // Creates an empty ModuleInfo2 when no new version is known. The returned wrapper holds
        // this same object.
        if (moduleRecord.newModuleInfo == null) {
            moduleRecord.newModuleInfo = new ModuleInfo2();
        }
        return new NewVersionModule(moduleRecord.newModuleInfo);
    }

    @Override
    public String sha256() {
        return moduleRecord.moduleInfo.sha256;
    }

    @Override
    public long size() {
        return moduleRecord.moduleInfo.fileSize;
    }

    @Override
    public TaskStream<Integer> update(final Context context) {
        // Works like download, but uses the pending version's info and its own flag and source.
        if (updating.get() && updateSource != null) {
            return updateSource.getTaskStream();
        }
        updateSource = new TaskStreamSource<>();
        if (moduleRecord.newModuleInfo == null || TextUtils.isEmpty(moduleRecord.newModuleInfo.downloadUrl)) {
            updateSource.onException(new UnsupportedOperationException("the download url is null"));
            return updateSource.getTaskStream();
        }
        updating.set(true);
        updateSource.doOnDispose(new Action() {
            @Override
            public void run() {
                updating.set(false);
            }
        });
        DownloadService downloadService =
            new DownloadService(context, moduleRecord.getDirPath(), moduleRecord.newModuleInfo, updateSource);
        downloadService.start(new DownloadService.DownloadCallback() {
            @Override
            public void onSuccess(File tmpFile) {
                // The target name comes from the new version's package, version code and hash. The
                // old module's file is not deleted here.
                File targetFile = new File(moduleRecord.getDirPath(), moduleRecord.newModuleInfo.getFileName());
                if (!tmpFile.renameTo(targetFile)) {
                    updateSource.onException(new IOException("module file rename failed"));
                    updating.set(false);
                    return;
                }
                // The pending info becomes the current info and the pending slot is cleared. A
                // later update then fails until a new version is recorded.
                moduleRecord.moduleInfo = moduleRecord.newModuleInfo;
                moduleRecord.newModuleInfo = null;
                moduleRecord.setFileName(targetFile.getName());
                ModuleInfoStore.DEFAULT.saveModule(context, moduleRecord);
                updateSource.onNext(100);
                updateSource.onComplete();
                updating.set(false);
            }

            @Override
            public void onError(Exception e) {
                if (e != null) {
                    updateSource.onException(e);
                }
                updating.set(false);
            }
        });
        return updateSource.getTaskStream();
    }

    @Override
    public int updateStatus() {
        return moduleRecord.updateStatus;
    }
}
