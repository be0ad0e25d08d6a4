/*
 * Keeps an in-memory, process-wide record of installed packages and of packages reported as
 * stopped by the user, and answers status and upgrade queries from it. A SafeBroadcastReceiver
 * reacts to add, remove and change broadcasts for the host's own package name. It forwards each
 * intent to the "PackageManager" module, then queues background tasks on InitDataTask's executor
 * that update the two static collections. Upgrade queries and job control go straight to
 * UpdateManagerProxy. init must run first, because the change handler, refreshStoppedPackages and
 * reloadInstalledPackages read the stored Application.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.service.alarm.control.MultyDeviceSynUninstallManager;
import com.huawei.appgallery.packagemanager.api.bean.TaskStatus;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppDataManager implements AppDataService, AppUpgradeApi, PackageListService {
    /**
     * Static, so every instance shares one cache keyed by package name. ConcurrentHashMap rejects
     * null values, which is why PackageAddTask stores a PackageInfo only when it is non-null.
     */
    private static final Map<String, PackageInfo> installedPackages = new ConcurrentHashMap<>();
    /**
     * Holds the names for which AppStoppedUtils.isStoppedByUser returned true, and isStoppedByUser
     * reads it. Writers lock the list around contains-then-add so two threads cannot both add the
     * same name; single remove calls rely on the synchronized wrapper.
     */
    private static final List<String> updatablePackages = Collections.synchronizedList(new ArrayList());
    private Application application;
    private BroadcastReceiver packageChangeReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String packageName;
            // A broadcast without a data URI is only logged.
            if (intent != null && intent.getData() != null) {
                try {
                    // The package name is the scheme-specific part of the data URI, e.g.
                    // "package:com.x" gives "com.x". Any failure turns it into "", which the check
                    // below rejects.
                    packageName = intent.getData().getSchemeSpecificPart();
                } catch (Throwable th) {
                    AppLogger2.logError("BaseAppDataManage", "error intent getSchemeSpecificPart");
                    packageName = "";
                }
                // Only broadcasts about the host app's own package go further; all others are
                // ignored.
                if (!TextUtils.isEmpty(packageName) && packageName.equals(AppContextHolder2.getContext().getPackageName())) {
                    String action = intent.getAction();
                    AppLogger2.logInfo("BaseAppDataManage", " apkChangedReceiver, action = " + action + ",packageName:" + packageName);
                    // The raw intent goes to the PackageManager module's IntentReceiver, with 1,
                    // before the local cache is touched. If the module or the receiver is absent,
                    // the local handling still runs.
                    Module lookup = ComponentRepository.getRepository().lookup("PackageManager");
                    if (lookup != null) {
                        IntentReceiver intentReceiver = lookup.create(IntentReceiver.class);
                        if (intentReceiver != null) {
                            intentReceiver.onIntentReceived(context, intent, 1);
                        }
                    }
                    if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                        AppDataManager.this.onPackageAdded(packageName);
                    } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                        // If reading the extra throws, replacing stays false and the broadcast is
                        // handled as a real removal.
                        boolean replacing = false;
                        try {
                            replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
                        } catch (Throwable th) {
                            AppLogger2.logInfo("BaseAppDataManage", "whether to replace, Intent get error");
                        }
                        // During an app update Android sends PACKAGE_REMOVED with EXTRA_REPLACING
                        // before PACKAGE_ADDED. Skipping it keeps the cache entry and records
                        // no uninstall.
                        if (replacing) {
                            AppLogger2.logInfo("BaseAppDataManage", "replace app,receive REMVED Broadcast");
                            return;
                        }
                        // The name is handed to MultyDeviceSynUninstallManager before the cache
                        // entry is dropped.
                        MultyDeviceSynUninstallManager.getInstance().addPackage(packageName);
                        AppDataManager.this.onPackageRemoved(packageName);
                    } else if ("android.intent.action.PACKAGE_CHANGED".equals(action)) {
                        AppDataManager.this.onPackageChanged(packageName);
                    }
                }
            } else {
                AppLogger2.logError("BaseAppDataManage", "error intent");
            }
        }
    };

    /**
     * Queues a lookup of the package's info on the shared executor, so the cache is updated there
     * and not on the broadcast thread.
     */
    private void onPackageAdded(String packageName) {
        new PackageAddTask(packageName).executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR, new Void[0]);
    }

    /**
     * Example: a diff size of 2048 gives 4, and a diff size of 0 or less gives 3.
     */
    private int getUpdateType(ApkUpgradeInfo apkUpgradeInfo) {
        return apkUpgradeInfo.getDiffSize_() > 0 ? 4 : 3;
    }

    /**
     * Rechecks the stopped state off the main thread and adds or removes the name in the stopped
     * list to match. installedPackages is left as it is.
     */
    private void onPackageChanged(final String packageName) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voidArr) {
                if (AppStoppedUtils.isStoppedByUser(AppDataManager.this.application, packageName)) {
                    synchronized (AppDataManager.updatablePackages) {
                        if (!AppDataManager.updatablePackages.contains(packageName)) {
                            AppDataManager.updatablePackages.add(packageName);
                        }
                    }
                } else {
                    AppDataManager.updatablePackages.remove(packageName);
                }
                return null;
            }
        }.executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR, new Void[0]);
    }

    /**
     * Queues removal of the name from both static collections.
     */
    private void onPackageRemoved(@NonNull String packageName) {
        new PackageRemoveTask(packageName).executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR, new Void[0]);
    }

    @Override
    public void startUpdateJobs() {
        UpdateManagerProxy.getInstance().startJobs();
    }

    /**
     * Answers from the cache only, so a package counts as installed once PackageAddTask or a
     * reload has stored it.
     */
    @Override
    public boolean isInstalled(@NonNull String packageName) {
        return installedPackages.containsKey(packageName);
    }

    @Override
    public void clearPackageTasks() {
        Module lookup = ComponentRepository.getRepository().lookup("PackageManager");
        if (lookup != null) {
            TaskManagerBridge taskManagerBridge = lookup.create(TaskManagerBridge.class);
            if (taskManagerBridge != null) {
                taskManagerBridge.clearTasks(ApplicationWrapper.getInstance().getContext());
            }
        }
    }

    @Override
    @Nullable
    public ApkUpgradeInfo getUpgradeInfoFromCache(@NonNull String packageName, boolean isGamePlugin, int code) {
        return UpdateManagerProxy.getInstance().getUpgradeInfoFromCache(packageName, isGamePlugin, code);
    }

    @Override
    @Nullable
    public PackageInfo getInstalledInfo(@NonNull String packageName) {
        return installedPackages.get(packageName);
    }

    @Override
    public void removeInstalledPackage(@NonNull String packageName) {
        onPackageRemoved(packageName);
    }

    @Override
    public void prepare() {
    }

    /**
     * A task in the PackageManager module takes precedence: INSTALLING gives 11, WAIT_INSTALL 10,
     * WAIT_UNINSTALL 12, UNINSTALLING 13, UNINSTALLED 1 and UNINSTALLED_PREDL 2. Any other status,
     * or a missing module, falls through to the version check.
     */
    @Override
    public int getAppStatus(@NonNull String packageName) {
        Module lookup = ComponentRepository.getRepository().lookup("PackageManager");
        if (lookup != null) {
            PackageManagerApi packageManagerApi = lookup.create(PackageManagerApi.class);
            if (packageManagerApi != null) {
                TaskStatus taskInfo = packageManagerApi.getTaskInfo(packageName);
                if (taskInfo == TaskStatus.INSTALLING) {
                    return 11;
                }
                if (taskInfo == TaskStatus.WAIT_INSTALL) {
                    return 10;
                }
                if (taskInfo == TaskStatus.WAIT_UNINSTALL) {
                    return 12;
                }
                if (taskInfo == TaskStatus.UNINSTALLING) {
                    return 13;
                }
                if (taskInfo == TaskStatus.UNINSTALLED) {
                    return 1;
                }
                if (taskInfo == TaskStatus.UNINSTALLED_PREDL) {
                    return 2;
                }
            }
        }
        PackageInfo packageInfo = installedPackages.get(packageName);
        // Upgrade info comes from the cache first, then from getUpgradeInfoByName, both with
        // isGamePlugin false and code 0.
        ApkUpgradeInfo upgradeInfoFromCache = UpdateManagerProxy.getInstance().getUpgradeInfoFromCache(packageName, false, 0);
        if (upgradeInfoFromCache == null) {
            upgradeInfoFromCache = UpdateManagerProxy.getInstance().getUpgradeInfoByName(packageName, false, 0);
        }
        // Upgrade info is discarded when the installed versionCode already reaches it. Example:
        // installed 7 and offered 9 keeps it, while installed 9 and offered 9 drops it. With no
        // installed entry the info is kept.
        if (!(packageInfo == null || upgradeInfoFromCache == null || packageInfo.versionCode < upgradeInfoFromCache.getVersionCode_())) {
            upgradeInfoFromCache = null;
        }
        // Example results: an offered upgrade with diff size 500 returns 4, an installed package
        // with no upgrade returns 0, and a package neither installed nor offered returns -2.
        if (upgradeInfoFromCache != null) {
            return getUpdateType(upgradeInfoFromCache);
        }
        return packageInfo != null ? 0 : -2;
    }

    /**
     * Returns false for a package missing from the cache. Example: cached versionCode 10 gives
     * true for argument 10 and false for 11.
     */
    @Override
    public boolean isInstalledVersionAtLeast(@NonNull String packageName, int versionCode) {
        PackageInfo packageInfo = installedPackages.get(packageName);
        return packageInfo != null && packageInfo.versionCode >= versionCode;
    }

    @Override
    public boolean hasUpgradeInfo(@NonNull String packageName, boolean isGamePlugin, int code) {
        return UpdateManagerProxy.getInstance().getUpgradeInfoFromCache(packageName, isGamePlugin, code) != null;
    }

    /**
     * Only adds names, so a package that is no longer stopped stays in the list until a change or
     * add task removes it. Each check runs on the caller's thread.
     */
    @Override
    public void refreshStoppedPackages() {
        for (PackageInfo packageInfo : installedPackages.values()) {
            if (packageInfo != null && AppStoppedUtils.isStoppedByUser(this.application, packageInfo.packageName)) {
                synchronized (updatablePackages) {
                    if (!updatablePackages.contains(packageInfo.packageName)) {
                        updatablePackages.add(packageInfo.packageName);
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole cache with one entry, the host app's own PackageInfo, keyed by the name
     * that info reports. Between clear and put, other threads can see an empty map.
     */
    @Override
    public void reloadInstalledPackages() {
        PackageInfo info = PackageInfoUtil.getPackageInfo(this.application.getPackageName(), this.application);
        Map<String, PackageInfo> map = installedPackages;
        map.clear();
        map.put(info.packageName, info);
    }

    @Override
    public boolean isUpgradable(@NonNull String packageName) {
        return UpdateManagerProxy.getInstance().isUpgradable(packageName);
    }

    @Override
    public boolean isStoppedByUser(@NonNull String packageName) {
        return updatablePackages.contains(packageName);
    }

    @Override
    public void addInstalledPackage(@NonNull String packageName) {
        onPackageAdded(packageName);
    }

    @Override
    @NonNull
    public List<PackageInfo> getInstalledInfos() {
        // Returns a copy, so callers can change the list without touching the cache, and the copy
        // does not follow later changes.
        return new ArrayList(installedPackages.values());
    }

    @Override
    public final void init(Application application2) {
        // The field must be set before onPackageChanged, refreshStoppedPackages or
        // reloadInstalledPackages run.
        this.application = application2;
        new InitDataTask().executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR, new Void[0]);
    }

    @Override
    public void cancelUpdateJobs() {
        UpdateManagerProxy.getInstance().cancelJobs();
    }

    @Override
    public void resumeUpdateJobs() {
        UpdateManagerProxy.getInstance().resumeJobs();
    }

    @Override
    @Nullable
    public ApkUpgradeInfo getUpgradeInfoByName(@NonNull String packageName, boolean isGamePlugin, int code) {
        return UpdateManagerProxy.getInstance().getUpgradeInfoByName(packageName, isGamePlugin, code);
    }

    @Override
    public void initDownloadedApkData() {
        // Stops the module's tasks, then logs how many tasks remain. Any exception on the way is
        // logged and swallowed.
        try {
            Module lookup = ComponentRepository.getRepository().lookup("PackageManager");
            if (lookup != null) {
                TaskManagerBridge taskManagerBridge = lookup.create(TaskManagerBridge.class);
                taskManagerBridge.stopTasks(ApplicationWrapper.getInstance().getContext());
                AppLogger2.logInfo("BaseAppDataManage", "uninstalled apk:" + taskManagerBridge.getTasks(ApplicationWrapper.getInstance().getContext()).size());
            }
        } catch (Exception e) {
            AppLogger2.logError("BaseAppDataManage", "initDownloadedApkData failed: " + e.toString());
        }
    }

    @Override
    public void refreshInstalledList() {
        // Rebuilds the cache on the shared executor, then logs its size, which is 1 after
        // reloadInstalledPackages.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voidArr) {
                AppDataManager.this.reloadInstalledPackages();
                StringBuilder sb = new StringBuilder();
                sb.append("refresh Installed List, total size:");
                sb.append(AppDataManager.installedPackages.size());
                AppLogger2.logInfo("BaseAppDataManage", sb.toString());
                return null;
            }
        }.executeOnExecutor(InitDataTask.SINGLE_THREAD_EXECUTOR, new Void[0]);
    }

    @Override
    public void stopUpdateJobs() {
        UpdateManagerProxy.getInstance().stopJobs();
    }

    /**
     * Reads PackageInfo through ApplicationWrapper's context rather than the stored Application,
     * so it does not depend on init. An unknown package, with null info, leaves both collections
     * untouched.
     */
    private static final class PackageAddTask extends AsyncTask<Void, Void, Void> {
        private String packageName;

        public PackageAddTask(String packageName) {
            this.packageName = packageName;
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            PackageInfo packageInfo = PackageInfoUtil.getPackageInfo(this.packageName, ApplicationWrapper.getInstance().getContext());
            if (packageInfo != null) {
                AppDataManager.installedPackages.put(this.packageName, packageInfo);
                // Keeps the stopped list in line with the current state: the name is added when
                // stopped and removed otherwise.
                if (AppStoppedUtils.isStoppedByUser(ApplicationWrapper.getInstance().getContext(), this.packageName)) {
                    synchronized (AppDataManager.updatablePackages) {
                        if (!AppDataManager.updatablePackages.contains(this.packageName)) {
                            AppDataManager.updatablePackages.add(this.packageName);
                        }
                    }
                } else {
                    AppDataManager.updatablePackages.remove(this.packageName);
                }
            }
            return null;
        }
    }

    /**
     * Drops the name from both collections; removing a name that is absent changes nothing.
     */
    private static final class PackageRemoveTask extends AsyncTask<Void, Void, Void> {
        private String packageName;

        public PackageRemoveTask(String packageName) {
            this.packageName = packageName;
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            AppDataManager.installedPackages.remove(this.packageName);
            AppDataManager.updatablePackages.remove(this.packageName);
            return null;
        }
    }
}
