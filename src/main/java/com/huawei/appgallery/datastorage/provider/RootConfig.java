/*
 * Holds one shared root directory and the file-name suffix it requires.
 */
package com.huawei.appgallery.datastorage.provider;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * 共享tag对应实体类
 */
public final class RootConfig {
    @NonNull
    public File root = new File("");

    @NonNull
    public String suffix = "";
}
