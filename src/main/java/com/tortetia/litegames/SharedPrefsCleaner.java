/*
 * Empties every SharedPreferences file of the app. It locates the shared_prefs folder beside the
 * files directory, turns each file name into a preference name and clears that preference through
 * the SharedPreferences API. Clearing through the API keeps cached in-memory preference instances
 * consistent with disk. The files themselves remain, now empty.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

public class SharedPrefsCleaner {
    public static void clearAllSharedPrefs(Context context) {
        File pfDir = findSharedPrefsDir(context);
        if (pfDir == null) {
            return;
        }
        File[] pfs = pfDir.listFiles();
        if (pfs == null || pfs.length == 0) {
            return;
        }
        for (File pf : pfs) {
            if (pf != null && pf.exists() && pf.isFile()) {
                SharedPreferences sp = context.getSharedPreferences(stripXmlSuffix(pf.getName()), Context.MODE_PRIVATE);

                // commit writes synchronously, so each file is already empty when the loop moves
                // on.
                sp.edit().clear().commit();
                if (Logger4.isDebugEnabled()) {
                    Logger4.info("SpUtil", "delete sp file:" + stripXmlSuffix(pf.getName()));
                }
            }
        }
    }



    /**
     * Cuts at the last .xml, so settings.xml becomes settings; names without the suffix pass
     * through unchanged.
     */
    private static String stripXmlSuffix(String pfName) {
        if (!TextUtils.isEmpty(pfName) && pfName.endsWith(".xml")) {
            int suffixIdx = pfName.lastIndexOf(".xml");
            pfName = pfName.substring(0, suffixIdx);
        }
        return pfName;
    }

    /**
     * Returns null when the parent of the files directory is empty, missing, not a directory or
     * unlistable, or when it holds no shared_prefs folder.
     */
    private static File findSharedPrefsDir(Context context) {
        String parentFolder = context.getFilesDir().getParent();
        if (TextUtils.isEmpty(parentFolder)) {
            return null;
        }
        File app_prefs_parent = new File(parentFolder);
        if (!app_prefs_parent.exists() || !app_prefs_parent.isDirectory()) {
            return null;
        }
        File[] dirs = app_prefs_parent.listFiles();
        if (dirs == null || dirs.length == 0) {
            return null;
        }
        for (File dir : dirs) {
            // /data/data/<packagename>/shared_prefs
            if (dir != null && dir.exists() && dir.isDirectory()
                    && "shared_prefs".equals(dir.getName())) {
                return dir;
            }
        }
        return null;
    }
}
