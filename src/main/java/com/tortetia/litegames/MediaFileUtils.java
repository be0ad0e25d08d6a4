/*
 * Deletes a file through the MediaStore content provider and reports whether the file is gone
 * afterwards. A missing file counts as success, and a directory that still lists entries is
 * refused.
 */
package com.tortetia.litegames;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class MediaFileUtils {
    public static boolean deleteFileByResolver(ContentResolver resolver, File file) {
        // 文件不存在，则返回成功
        if (!file.exists()) {
            return true;
        }
        // An empty directory, or one whose listing returns null, goes on to deletion.
        if (file.isDirectory()) {
            String[] allfiles = file.list();
            if (allfiles != null && allfiles.length > 0) {
                return false;
            }
        }

        String path;
        Uri uri = MediaStore.Files.getContentUri("external");
        try {
            // The canonical path is the value matched against the DATA column, and if it cannot be
            // resolved the method returns false without deleting anything.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            MediaType2.MEDIA.e("MediaFileUtils", "delFileByResolver: getCanonicalPath IOException.");
            return false;
        }
        String[] args = new String[]{path};
        // 删除文件
        resolver.delete(uri, MediaStore.Images.Media.DATA + "=?", args);
        // 如果该文件仍然存在，则重新插入记录后再删除
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            // 通过ContentResolver把和源文件一样的名称插入数据库
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // 再删一遍文件
            resolver.delete(uri, MediaStore.Images.Media.DATA + "=?", args);
        }

        // Success is judged by the filesystem, not by the row counts returned from delete.
        return !file.exists();
    }
}
