/*
 * Persisted record of one dynamic module: its current and newly offered ModuleInfo2, the update
 * status from the last check, and the name of its installed file. Only the JsonField-annotated
 * fields are stored. The directory is not stored; it is read from TmpFileHandler.peekInstance()
 * each time an object is built, and file names resolve against it.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import android.text.TextUtils;

import com.huawei.hmf.dynamicmodule.manager.DynamicModuleLog;

import java.io.File;

public class DynamicModuleInfo {
    private static final String TAG = "DynamicModuleInfo";

    @JsonField("fileName")
    private String fileName;
    @JsonField("newModuleInfo")
    public ModuleInfo2 newModuleInfo = new ModuleInfo2();
    @JsonField("updateStatus")
    int updateStatus;
    @JsonField("moduleInfo")
    ModuleInfo2 moduleInfo = new ModuleInfo2();
    private final String dirPath = TmpFileHandler.peekInstance().getDir();

    public DynamicModuleInfo() {
    }

    /**
     * DynamicModuleInfo
     *
     * @param moduleInfo 模块信息
     */
    public DynamicModuleInfo(ModuleInfo2 moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    /**
     * deleteFile
     */
    public void deleteFile() {
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(dirPath, fileName);
            if (file.exists() && !file.delete()) {
                DynamicModuleLog.LOG.w(TAG, "delete dynamic file failed");
            }
            // The name is cleared even when delete fails, so the record no longer points at the
            // file.
            fileName = null;
        }
    }

    /**
     * setFileName
     *
     * @param fileName 文件名称
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * getFilePath
     *
     * @return 文件路径
     */
    public String getFilePath() {
        // Returns null both when no file name is set and when the named file is missing from the
        // directory.
        if (!TextUtils.isEmpty(fileName) && new File(dirPath, fileName).exists()) {
            return new File(dirPath, fileName).getAbsolutePath();
        }
        return null;
    }

    /**
     * getDirPath
     *
     * @return 目录
     */
    public String getDirPath() {
        return dirPath;
    }

    /**
     * getFileName()
     *
     * @return 文件名称
     */
    public String getFileName() {
        return fileName;
    }
}
