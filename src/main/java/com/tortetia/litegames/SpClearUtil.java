/*
 * Empties every SharedPreferences file of the app. findSharedPrefsDir locates the "shared_prefs"
 * folder beside the files directory. clearAllSpFiles then opens each regular file in it by name,
 * clears its entries and commits. The XML files stay on disk; only their entries are removed,
 * through the SharedPreferences API rather than file deletion.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 清除sp文件的工具类
 */
public class SpClearUtil {
    private static final String TAG = "SpUtil";
    private static final String SUFFIX_XML = ".xml";
    /**
     * 清除所有sp文件
     */
    public static void clearAllSpFiles(Context context) {
        File file = findSharedPrefsDir(context);
        if (file == null) {
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return;
        }

        for (File sp : listFiles) {
            if (sp == null || !sp.exists() || !sp.isFile()) {
                continue;
            }
            // The name is passed without ".xml" because getSharedPreferences adds the suffix
            // itself; commit writes synchronously before the next file.
            context.getSharedPreferences(stripXmlSuffix(sp.getName()), Context.MODE_PRIVATE)
                    .edit().clear().commit();
            if (AppLogger2.isEnabled()) {
                AppLogger2.logInfo(TAG, "delete sp file:" + stripXmlSuffix(sp.getName()));
            }
        }
    }

    private static String stripXmlSuffix(String fileName) {
        String result = fileName;
        if (!TextUtils.isEmpty(fileName) && fileName.endsWith(SUFFIX_XML)) {
            // lastIndexOf strips only the final suffix: "user.xml" becomes "user", and "a.xml.xml"
            // becomes "a.xml".
            result = fileName.substring(0, fileName.lastIndexOf(SUFFIX_XML));
        }
        return result;
    }

    private static File findSharedPrefsDir(Context context) {
        File file = null;
        // The parent of getFilesDir() is the app data directory, where Android keeps shared_prefs;
        // null comes back when that directory or the folder is absent.
        String filePath = context.getFilesDir().getParent();
        if (TextUtils.isEmpty(filePath)) {
            return file;
        }

        File dataFile = new File(filePath);
        if (!dataFile.exists() || !dataFile.isDirectory()) {
            return file;
        }

        File[] listFiles = dataFile.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return file;
        }

        for (File sp : listFiles) {
            if (sp == null || !sp.exists() || !sp.isDirectory()
                    || !"shared_prefs".equals(sp.getName())) {
                continue;
            }
            file = sp;
            break;
        }
        return file;
    }
}
