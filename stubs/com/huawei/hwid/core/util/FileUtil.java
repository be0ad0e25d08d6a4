// Stand-in for the HwID SDK's FileUtil: prepareFile makes sure a file of the app's private files
// exists, so it can be written.
package com.huawei.hwid.core.util;

import android.content.Context;

import com.huawei.hwid.core.util.log.HwIdLog;

import java.io.File;
import java.io.IOException;

public final class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /**
     * @return whether the file exists afterwards
     */
    public static boolean prepareFile(Context context, String fileName) {
        if (context == null || fileName == null || fileName.isEmpty()) {
            return false;
        }
        File file = context.getFileStreamPath(fileName);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            HwIdLog.error(TAG, "cannot create the files directory", false);
            return false;
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            HwIdLog.error(TAG, "cannot create " + fileName, false);
            return false;
        }
    }
}
