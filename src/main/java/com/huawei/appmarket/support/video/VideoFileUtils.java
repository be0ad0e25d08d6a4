/*
 * Builds a File for a name inside the app's private files directory; it neither creates nor checks
 * the file.
 */
package com.huawei.appmarket.support.video;

import android.content.Context;

import java.io.File;

/**
 * 视频文件工具类
 */
public class VideoFileUtils {

    public static File getFile(Context context, String filename) {

        String filesDir = context.getFilesDir().getAbsolutePath();
        String path = filesDir + File.separator + filename;
        return new File(path);
    }
}
