/*
 * Exposes a pending module version, wrapped around one ModuleInfo2, as a read-only DynamicModule.
 * The getters return its URL, version, hash and size. Checking, downloading and updating all throw
 * UnsupportedOperationException, so those actions go through the installed module.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.content.Context;

import com.huawei.hmf.dynamicmodule.manager.api.DynamicModule;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.taskstream.TaskStream;

public class NewVersionModule implements DynamicModule {

    private final ModuleInfo2 info;

    public NewVersionModule(ModuleInfo2 info) {
        this.info = info;
    }

    @Override
    public Task<Integer> checkUpdate(Context context) {
        throw new UnsupportedOperationException("This's new version info, cannot check update");
    }

    @Override
    public Task<Integer> checkUpdateById(Context context, String moduleId) {
        throw new UnsupportedOperationException("This's new version info, cannot check update");
    }

    @Override
    public Task<Integer> checkUpdateByVersion(Context context, String moduleName, int versionCode) {
        throw new UnsupportedOperationException("This's new version info, cannot check update");
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public TaskStream<Integer> download(Context context) {
        throw new UnsupportedOperationException("pls use DynamicModule$update to update new version");
    }

    @Override
    public String getAbsolutePath() {
        // This version has no local file, so there is no path.
        return null;
    }

    @Override
    public String getDownloadUrl() {
        return info.downloadUrl;
    }

    @Override
    public int getVersionCode() {
        return info.versionCode;
    }

    @Override
    public DynamicModule newVersion() {
        // A pending version has no further version of its own.
        return null;
    }

    @Override
    public String sha256() {
        return info.sha256;
    }

    @Override
    public long size() {
        return info.fileSize;
    }

    @Override
    public TaskStream<Integer> update(Context context) {
        throw new UnsupportedOperationException("pls use DynamicModule$update to update new version");
    }

    @Override
    public int updateStatus() {
        // Always returns 0, whatever the stored update status is.
        return 0;
    }
}
