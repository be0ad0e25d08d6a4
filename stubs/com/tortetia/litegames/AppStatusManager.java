// Stand-in for the AGD kit's status hub of its download buttons. The app store service that would
// run downloads is not reachable here (app-store stand-in), so no download task ever exists: an
// app's status is "installed" (4) when the device has it and "no task" (0) otherwise. Buttons hear
// of the installs and removals that the device reports.
package com.tortetia.litegames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.api.InstallResult;
import com.huawei.appgallery.agd.api.InstallResultListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private final Map<String, Set<StatusListener>> listeners = new ConcurrentHashMap<>();

    private volatile Context appContext;

    private volatile InstallResultListener installResultListener;

    private BroadcastReceiver packageReceiver;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    /**
     * Told when the status of a watched app changes.
     */
    public interface StatusListener {
        void onStatusChange(@NonNull AppDownloadStatus status, boolean isFromCallback);
    }

    /**
     * Keeps the application context that statuses are read with.
     */
    public void attach(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Never null: "installed" when the device has the package, else "no task".
     */
    @NonNull
    public AppDownloadStatus getStatus(String packageName) {
        return new AppDownloadStatus(packageName, isInstalled(packageName) ? 4 : 0, -1);
    }

    private boolean isInstalled(String packageName) {
        Context context = appContext;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized void addListener(Context context, StatusListener listener, String packageName,
            String mediaPkg) {
        if (listener == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        attach(context);
        Set<StatusListener> set = listeners.get(packageName);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            listeners.put(packageName, set);
        }
        set.add(listener);
        registerPackageReceiver();
    }

    public synchronized void removeListener(Context context, StatusListener listener, String packageName,
            String mediaPkg) {
        if (listener == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Set<StatusListener> set = listeners.get(packageName);
        if (set != null) {
            set.remove(listener);
            if (set.isEmpty()) {
                listeners.remove(packageName);
            }
        }
        if (listeners.isEmpty()) {
            unregisterPackageReceiver();
        }
    }

    /**
     * Drops every listener and stops watching the device's packages.
     */
    public synchronized void disconnect() {
        listeners.clear();
        unregisterPackageReceiver();
    }

    public void setInstallResultListener(InstallResultListener listener) {
        this.installResultListener = listener;
    }

    private void registerPackageReceiver() {
        Context context = appContext;
        if (packageReceiver != null || context == null) {
            return;
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent == null ? null : intent.getData();
                if (data != null) {
                    onPackageChanged(data.getSchemeSpecificPart(), Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

    private void unregisterPackageReceiver() {
        Context context = appContext;
        if (packageReceiver == null || context == null) {
            return;
        }
        try {
            context.unregisterReceiver(packageReceiver);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
        packageReceiver = null;
    }

    private void onPackageChanged(String packageName, boolean added) {
        Set<StatusListener> set = listeners.get(packageName);
        if (set == null) {
            return;
        }
        AppDownloadStatus status = getStatus(packageName);
        for (StatusListener listener : set) {
            listener.onStatusChange(status, true);
        }
        InstallResultListener resultListener = installResultListener;
        if (added && resultListener != null) {
            resultListener.onInstallResult(new InstallResult(InstallResult.INSTALL_SUCCESS, packageName));
        }
    }
}
