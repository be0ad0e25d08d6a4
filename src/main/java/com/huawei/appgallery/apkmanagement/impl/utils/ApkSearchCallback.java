/*
 * Receives found APK files with their path, and directory paths during a search.
 */
package com.huawei.appgallery.apkmanagement.impl.utils;

import java.io.File;

public interface ApkSearchCallback {
    void findApk(File file, String path);

    void findingDirectory(String path);
}
