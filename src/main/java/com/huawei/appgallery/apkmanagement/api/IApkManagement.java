/*
 * Module API that returns the paths of locally held APK files.
 */
package com.huawei.appgallery.apkmanagement.api;

import java.util.List;

/**
 * IApkManagement
 *
 */
public interface IApkManagement {
    List<String> getLocalApkPaths();
}
