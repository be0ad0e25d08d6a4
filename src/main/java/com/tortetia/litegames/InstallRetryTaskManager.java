/*
 * Keeps a per-package timestamp in preferences file "install_retry_task_manager" and purges
 * entries older than a day. recordTaskTime stores the current time under the package name.
 * deleteExpiredTasks finds entries whose stored value is a Long more than 24 hours old. It
 * enqueues each one through the "PackageManager" module's TaskManagerBridge, then removes the
 * entry.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class InstallRetryTaskManager extends com.huawei.appmarket.support.storage.SharedPreferencesWrapper2 {
    private static final byte[] lock = new byte[0];
    private static InstallRetryTaskManager instance = null;

    private InstallRetryTaskManager() {
        super("install_retry_task_manager");
    }

    @NotNull
    private List<String> getExpiredTaskKeys() {
        // Any value that is not a Long is never treated as expired.
        Set allPkg = getAll().entrySet();
        long currentTimeMillis = System.currentTimeMillis();
        List<String> keys = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) allPkg) {
            Object value = entry.getValue();
            // 24 * 60 * 60 * 1000 is 86,400,000 ms; an entry must be strictly older than that.
            if (value instanceof Long && currentTimeMillis - ((Long) value) > 24 * 60 * 60 * 1000) {
                keys.add((String) entry.getKey());
            }
        }

        return keys;
    }

    public static synchronized InstallRetryTaskManager getInstance() {
        // Both the class monitor and the lock array guard creation; the first call builds the
        // instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new InstallRetryTaskManager();
            }

            return instance;
        }
    }

    public void deleteExpiredTasks(Context context) {
        Module mod = ComponentRepository.getRepository().lookup("PackageManager");

        // If the module or bridge cannot be obtained, nothing is removed, and expired entries stay
        // for a later call.
        if (mod != null) {
            TaskManagerBridge bridge = mod.create(TaskManagerBridge.class);
            if (bridge == null) {
                return;
            }

            List<String> keys = getExpiredTaskKeys();
            for (String key : keys) {
                AppLogger2.logInfo("InstallRetryTaskManager", "delete expired task");
                bridge.enqueueTask(context, key);
                // The entry is removed only after the bridge has been handed the key.
                remove2(key);
            }
        }
    }

    public void recordTaskTime(String pkg) {
        putLong(pkg, System.currentTimeMillis());
    }
}
