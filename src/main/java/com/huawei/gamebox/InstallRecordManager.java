package com.huawei.gamebox;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

/**
 * Record of the installs this app has started and not yet seen end, kept in a preference file
 * keyed by package name with the version code being installed as the value.
 */
public class InstallRecordManager extends SharedPreferencesWrapper2 {
    private static final Object LOCK = new Object();
    private static InstallRecordManager instance = null;

    private InstallRecordManager() {
        super("install_record_manager");
    }

    public static InstallRecordManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new InstallRecordManager();
            }
            return instance;
        }
    }

    /**
     * A task without a package name is not recorded.
     */
    public void addRecord(SessionDownloadTask task) {
        if (task == null || task.getPackageName() == null) {
            return;
        }
        putInt(task.getPackageName(), task.getVersionCode());
    }

    public void removeRecord(String pkgName) {
        if (pkgName == null) {
            return;
        }
        remove2(pkgName);
    }
}
