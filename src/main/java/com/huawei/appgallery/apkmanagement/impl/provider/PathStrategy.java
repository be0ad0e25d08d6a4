package com.huawei.appgallery.apkmanagement.impl.provider;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * Uri与文件之间的映射策略
 */
public interface PathStrategy {
    /**
     * 用于 Provider 访问授权
     */
    String EXTERNAL_APK_PROVIDER_AUTHORITY_SUFFIX = ".apkmanager";

    /**
     * 将 Uri 解析回原 File 对象
     */
    File getFileForUri(Uri uri);

    /**
     * get Uri from file
     */
    Uri getUriForFile(File file);


    /**
     * apk支持的后缀
     */
    @NonNull
    List<String> getSupportFileExtension();
}
