/*
 * Tracks which quick apps are running by broadcasting lifecycle events and listening for them in
 * the same process. onAppStarted, onAppDestroyed and onGameRestart each send a broadcast carrying
 * an "appLifetime" code (1, 2 or 3), restricted by a permission built from the host package name.
 * The receiver installed by registerLifetimeListener turns those codes into changes to the shared
 * activeApps map, or into a relaunch. isAppRunning, getProcessName and getPackageNameByProcess
 * only read that map, so they see a package only after its start broadcast has been received.
 * Every access to the map synchronizes on the map itself.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.fastapp.app.OpenRpkReporter;
import com.huawei.fastapp.app.OpenRpkStoreReporter;
import com.huawei.fastapp.app.cachemanager.CacheManager2;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.init.ContextDelegate;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理所有已知的快应用和应用的生命周期。
 */



public class AppLifetimeManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and always returns
     * this one object.
     */
    private static AppLifetimeManager instance = new AppLifetimeManager();
    /**
     * Maps package name to its record; only the lifetime receiver writes it. A second start for
     * the same package replaces the earlier record. All reads and writes lock on this map.
     */
    private final Map<String, AppRecord> activeApps = new HashMap<>();

    private AppLifetimeManager() {
    }

    public static AppLifetimeManager getInstance() {
        return instance;
    }

    /**
     * Sends the open event to two separate reporters, one after the other, with the detail id and
     * launch type taken from the start broadcast.
     */
    private void notifyAppLaunch(Context context, String appName, String appDetailId, String launchType) {
        OpenRpkReporter.getInstance().reportOpen(context, appName,appDetailId, launchType);
        OpenRpkStoreReporter.getInstance().uploadOpenRpkReport(context, appName, launchType);
    }

    /**
     * Stops the app's service through the configured context delegate when one is present, then
     * broadcasts code 2 so the receiver removes the package from activeApps.
     */
    public void onAppDestroyed(Context hostContext, String packageName) {
        ContextDelegate contextDelegate = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
        if (contextDelegate != null) {
            contextDelegate.stopService(hostContext, packageName);
        }
        FastLogUtils.d("AppLifetimeManager", "appDestroyed " + packageName);
        Intent intent = new Intent("com.huawei.fastapp.intent.APP_LIFETIME");
        intent.putExtra("packageName", packageName);
        intent.putExtra("appLifetime", 2);
        // The same suffix is used in registerReceiver; for host package "a.b" the permission is
        // "a.b.permissions.COMMON_REC_BROADCAST", so only holders of it receive the broadcast.
        String permission = hostContext.getPackageName() + ".permissions.COMMON_REC_BROADCAST";
        hostContext.getApplicationContext().sendBroadcast(intent,permission);
    }

    /**
     * True from the moment a code 1 broadcast for this package is received until a code 2 for it,
     * or a code 4, is received.
     */
    public boolean isAppRunning(String pkgName) {
        synchronized (activeApps) {
            return activeApps.containsKey(pkgName);
        }
    }

    /**
     * The extras put here are read back by the receiver: "process" goes into the stored record,
     * and "appId" and "source" are passed on to the open report.
     */
    public void onAppStarted(Context context, String packageName, String processName, String appDetailId, String launchType) {
        FastLogUtils.d("AppLifetimeManager", "appStarted " + packageName + "  appId: " + appDetailId + "  source: " + launchType);
        Intent intent = new Intent("com.huawei.fastapp.intent.APP_LIFETIME");
        intent.putExtra("packageName", packageName);
        intent.putExtra("appId", appDetailId);
        intent.putExtra("source", launchType);
        intent.putExtra("process", processName);
        intent.putExtra("appLifetime", 1);
        String permission = context.getPackageName() + ".permissions.COMMON_REC_BROADCAST";
        context.getApplicationContext().sendBroadcast(intent, permission);
    }

    /**
     * Broadcasts code 3; the receiver copies these source values into the relaunch intent under
     * rpk_load_* keys.
     */
    public void onGameRestart(Context context, String packageName, String source, String deeplinkOpenSrc, String srcQuickAppPkgName) {
        FastLogUtils.d("AppLifetimeManager", "gameRestart " + packageName + " source " + source + " ;deeplinkOpenSrc " + deeplinkOpenSrc + " ;srcQuickAppPkgName " + srcQuickAppPkgName);

        Intent intent = new Intent("com.huawei.fastapp.intent.APP_LIFETIME");
        intent.putExtra("packageName", packageName);
        intent.putExtra("appLifetime", 3);
        intent.putExtra("source", source);
        intent.putExtra("deeplinkOpenSrc", deeplinkOpenSrc);
        intent.putExtra("srcQuickAppPackageName", srcQuickAppPkgName);
        String permission = context.getPackageName() + ".permissions.COMMON_REC_BROADCAST";
        context.getApplicationContext().sendBroadcast(intent, permission);
    }

    /**
     * Linear scan of the running apps; it returns the first package whose process matches, in
     * HashMap iteration order, or null when none matches or the map is empty.
     */
    public String getPackageNameByProcess(String processName) {
        synchronized (activeApps) {
            String appName = null;
            for (Map.Entry<String, AppRecord> listEntry : activeApps.entrySet()) {
                AppRecord appRecord = listEntry.getValue();
                if (appRecord != null && appRecord.processName.equals(processName)) {
                    appName = listEntry.getKey();
                    break;
                }
            }

            return appName;
        }
    }

    /**
     * Returns null when the package has no record, including after it was destroyed or cleared.
     */
    public String getProcessName(String packageName) {
        synchronized (activeApps) {
            String processName = null;

            AppRecord appRecord = activeApps.get(packageName);
            if (appRecord != null) {
                processName = appRecord.processName;
            }

            return processName;
        }
    }

    /**
     * 监听APP生命周期广播
     *
     * @param app {@link Application}
     */
    public void registerLifetimeListener(Application app) {
        // Runs as a dynamically registered receiver. The filter and the permission match what the
        // send methods use, and the null handler means callbacks arrive on the main thread.
        app.registerReceiver(new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                // Intents that are null, or that SystemUtils reports as failing to parse, are
                // dropped before any extra is read.
                if (intent == null || SystemUtils.hasParseException(intent)) {
                    return;
                }
                if (!"com.huawei.fastapp.intent.APP_LIFETIME".equals(intent.getAction())) {
                    return;
                }
                // A missing "appLifetime" extra yields -1, which falls through to the final branch
                // and is only logged.
                int lifetimeStatus = intent.getIntExtra("appLifetime", -1);
                String packageName = intent.getStringExtra("packageName");
                FastLogUtils.d("AppLifetimeManager", "receive lifetime status" + packageName + "   status:" + lifetimeStatus);
                if (lifetimeStatus == 1) {
                    String processName = intent.getStringExtra("process");
                    // 保存打开的quick app信息
                    AppRecord appRecord = new AppRecord(packageName, processName);
                    synchronized (activeApps) {
                        activeApps.put(packageName, appRecord);
                    }
                    // 上报打开包名
                    String appDetailId = intent.getStringExtra("appId");
                    String launchType = intent.getStringExtra("source");
                    notifyAppLaunch(context, packageName, appDetailId, launchType);
                }
                else if (lifetimeStatus == 2) {
                    synchronized (activeApps) {
                        activeApps.remove(packageName);
                    }
                    // Shortcuts are re-synced after an app exits only when CacheManager2 asks for
                    // a check; the sync runs asynchronously.
                    if (CacheManager2.shouldCheckShortcut(context)) {
                        ShortcutUtils.syncShortcutsAsync(context);
                    }
                }
                else if(lifetimeStatus == 3){
                    FastLogUtils.iF("AppLifetimeManager","GAME_UPDATE_FORCE gameRestart onReceive");
                    FastLogUtils.d("AppLifetimeManager", "gameRestart "+packageName+" onReceive ");
                    try {
                        // Waits one second before relaunching. If the wait is interrupted, the
                        // interruption is only logged and the relaunch still goes ahead.
                        Thread.sleep(1000L);
                    }catch (Exception e){
                        FastLogUtils.eF("AppLifetimeManager","GAME_UPDATE_FORCE gameRestart thread sleep interrupted.");
                    }
                    FastLogUtils.iF("AppLifetimeManager","GAME_UPDATE_FORCE gameRestart begin");

                    // Rebuilds a launch intent from the restart broadcast: the package and the
                    // three source values go under rpk_load_* keys, and the cache type is fixed at
                    // 1.
                    Intent backIntent = new Intent();
                    String source = intent.getStringExtra("source");
                    String deeplinkOpenSrc = intent.getStringExtra("deeplinkOpenSrc");
                    String srcQuickAppPkgName = intent.getStringExtra("srcQuickAppPackageName");

                    backIntent.putExtra("rpk_load_package", packageName);
                    backIntent.putExtra("rpk_load_source", source);
                    backIntent.putExtra("rpk_load_deeplink_source", deeplinkOpenSrc);
                    backIntent.putExtra("rpk_load_src_quickapp_packagename", srcQuickAppPkgName);
                    backIntent.putExtra("rpk_launch_cachetype", 1);

                    QuickAppManager.getInstance().launchFromIntent(context,backIntent, null);
                }
                else if (lifetimeStatus == 4){
                    // Code 4 drops every record at once, so isAppRunning returns false for all
                    // packages afterwards. None of this class's send methods produce code 4.
                    synchronized (activeApps){
                        activeApps.clear();
                    }
                }
                else {
                    FastLogUtils.d("AppLifetimeManager","Other cases.");
                }
            }
        },
         new IntentFilter("com.huawei.fastapp.intent.APP_LIFETIME"),
         app.getPackageName() + ".permissions.COMMON_REC_BROADCAST",
         null);

        FastLogUtils.iF("AppLifetimeManager", "registerLifetimeListener end");
    }

    /**
     * Value kept for each running app. Only processName is read, by the two lookup methods; the
     * package name is also the map key.
     */
    private static final class AppRecord {
        /**
         * 包名
         */
        private String packageName;
        /**
         * 进程名
         */
        private String processName;

        public AppRecord(String packageName, String processName) {
            this.packageName = packageName;
            this.processName = processName;
        }
    }
}
