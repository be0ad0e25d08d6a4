/*
 * Converts files to content URIs and back using named root configs; either lookup may return null.
 */
package com.huawei.appgallery.datastorage.provider;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;


import java.io.File;

interface PathStrategy {
    void addConfig(String name, RootConfig rootConfig);
    @Nullable
    Uri getUriForFile(Context context, File file);
    @Nullable
    File getFileForUri(Uri uri);
}
