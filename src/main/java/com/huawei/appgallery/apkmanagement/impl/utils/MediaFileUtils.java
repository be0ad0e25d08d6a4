/*
 * Deletes a file or empty directory through the media store ContentResolver and reports whether it
 * is gone afterwards.
 */
package com.huawei.appgallery.apkmanagement.impl.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.appgallery.apkmanagement.ApkManagementLog;

import java.io.File;
import java.io.IOException;

public class MediaFileUtils {
    public static boolean delFileByResolver(ContentResolver contentResolver,File file) {
        // A missing file counts as already deleted; a non-empty directory is refused with false,
        // while an empty one or a failed list goes ahead.
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            String[] list = file.list();
            if (!(list == null || list.length <= 0)) {
                return false;
            }
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            ApkManagementLog.LOG.e("MediaFileUtils", "delFileByResolver: getCanonicalPath IOException.");
            return false;
        }
        String[] selectionArgs = new String[]{path};
        // Removes the external files row whose _data column equals the canonical path; success is
        // judged by file.exists() afterwards, not by the delete count.
        contentResolver.delete(contentUri, "_data=?", selectionArgs);
        if (file.exists()) {
            // Register the path with the media store, then delete it again through the provider
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", path);
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            contentResolver.delete(contentUri, "_data=?", selectionArgs);
        }
        // Example: if both provider deletes leave the file on disk, false is returned.
        return !file.exists();
    }
}
