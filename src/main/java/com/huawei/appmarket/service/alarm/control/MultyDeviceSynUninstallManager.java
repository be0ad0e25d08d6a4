/*
 * Records package names of uninstalled apps in a map that is persisted to a serialized file, so
 * later code can check membership. The singleton reads the file once, on first creation, and falls
 * back to an empty map if the read returns null. addPackage updates the map and rewrites the whole
 * file each time. containsPackage only consults the in-memory map.
 */
package com.huawei.appmarket.service.alarm.control;

import com.tortetia.litegames.Logger4;
import com.huawei.appgallery.foundation.storage.SerializedObject;
import com.tortetia.litegames.StoragePathUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MultyDeviceSynUninstallManager {

    private static final String TAG = "MultyDeviceSynUninstallManager";

    private static final String SYN_LIST_SUFFIX = ".appSynUninstallList";

    /**
     * Guards only lazy creation of the single instance.
     */
    private static final Object lock = new Object();
    private Map<String, String> uninstallPkgs = null;

    private static MultyDeviceSynUninstallManager instance;

    /**
     * Initialize managers.
     */
    private MultyDeviceSynUninstallManager() {
        uninstallPkgs = (Map<String, String>) new SerializedObject<>(StoragePathUtil.getFilePath(
            SYN_LIST_SUFFIX)).read();
        if (uninstallPkgs == null) {
            uninstallPkgs = new HashMap<String, String>();
        }
    }

    /**
     * Obtain the instance of the singleton object.
     *
     * @return Singleton object
     */
    public static MultyDeviceSynUninstallManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new MultyDeviceSynUninstallManager();
            }
            return instance;
        }
    }

    /**
     * Save the package name of an uninstalled application.
     *
     * @param pkg package name
     */
    public void addPackage(String pkg) {
        Logger4.info("APP_SYN", TAG + " add pkg=" + pkg);
        // The log line comes first, so blank names are logged but never stored.
        if (StringUtils.isBlank(pkg)) {
            return;
        }
        if (uninstallPkgs != null) {
            // The name is both key and value, so the map acts as a set. Adding a name twice just
            // overwrites the entry.
            uninstallPkgs.put(pkg, pkg);
            new SerializedObject<>(StoragePathUtil.getFilePath(SYN_LIST_SUFFIX))
                    .write(uninstallPkgs);
        }
    }

    /**
     * Query whether a package exists.
     *
     * @param pkg package name
     * @return Results
     */
    public boolean containsPackage(String pkg) {
        if (StringUtils.isBlank(pkg)) {
            return false;
        }
        // An absent name returns false; blank names never reach the lookup.
        return uninstallPkgs.get(pkg) == null ? false : true;
    }

}
