/*
 * Tracks which quick apps are running in which process by using broadcasts on one action. The
 * broadcasts are restricted by a permission formed from the host package name plus the shared
 * suffix. The send methods post STARTED, DESTROYED, RESTARTED or CLOSE_ALL events. The receiver
 * set up by registerLifetimeListener applies these events to one map keyed by package name.
 * Queries read that map under its own lock, so they only see events delivered to a process that
 * registered the listener.
 */
package com.huawei.fastapp.app.engine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.fastapp.app.OpenRpkReport;
import com.huawei.fastapp.app.OpenRpkReportStore;
import com.huawei.fastapp.app.cachemanager.CacheManager;
import com.huawei.fastapp.app.shortcut.ShortcutUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.init.ContextDelegate;

import java.util.HashMap;
import java.util.Map;

public class AppLifetimeManager {
    private static final String TAG = "AppLifetimeManager";

    private static final String ACTION_APP_LIFETIME = "com.huawei.fastapp.intent.APP_LIFETIME";

    /**
     * Status codes travel in the appLifetime extra. A missing extra reads as -1 and falls through
     * to the receiver's last branch.
     */
    private static final int STATUS_STARTED = 1;

    private static final int STATUS_DESTROYED = 2;

    private static final int STATUS_RESTARTED = 3;

    private static final int STATUS_CLOSE_ALL = 4;


    /**
     * Maps a package name to its process entry. Only the receiver writes it, and every access
     * synchronizes on the map itself.
     */
    private final Map<String, AppLifetimeBean> lifetimeBeans = new HashMap<>();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AppLifetimeManager INSTANCE = new AppLifetimeManager();

    /**
     * Delay in milliseconds that the receiving thread sleeps before relaunching a restarted game.
     */
    private static final int RESTART_DELAY_MS = 1000;

    public static AppLifetimeManager getInstance() {
        return INSTANCE;
    }

    private AppLifetimeManager() {
    }

    /**
     * Runs after the started entry is stored. It sends an open report, then uploads the stored
     * reports for that package and source.
     */
    private void reportAppStarted(final Context context, final String packageName,
                                  final String appId, final String source) {
        OpenRpkReport.getInstance().reportOpen(context, packageName, appId, source);
        OpenRpkReportStore.getInstance().uploadReport(context, packageName, source);
    }

    /**
     * True only between the receipt of a STARTED event for pkg and its DESTROYED event or a
     * CLOSE_ALL.
     */
    public boolean isAppRunning(String pkg) {
        synchronized (lifetimeBeans) {
            return lifetimeBeans.containsKey(pkg);
        }
    }

    /**
     * Only broadcasts. The map changes when the receiver handles the intent, so isAppRunning can
     * still be false right after this returns.
     */
    public void sendAppStarted(Context context, String packageName, String process,
                               String appId, String source) {
        FastLogUtils.d(TAG, "appStarted " + packageName + "  appId: " + appId + "  source: " + source);
        Intent intent = new Intent(ACTION_APP_LIFETIME);
        intent.putExtra("packageName", packageName);
        intent.putExtra("appId", appId);
        intent.putExtra("source", source);
        intent.putExtra("process", process);
        intent.putExtra("appLifetime", STATUS_STARTED);
        // Only receivers covered by the permission formed from the package name plus
        // .permissions.COMMON_REC_BROADCAST get this intent.
        String permission = context.getPackageName() + EngineContants.COMMON_REC_BROADCAST_SUFFIX;
        context.getApplicationContext().sendBroadcast(intent, permission);
    }

    /**
     * Carries no package name. On receipt the whole map is cleared, and no service is stopped.
     */
    public void sendCloseAllApps(Context context) {
        FastLogUtils.d(TAG, "close all apps");
        Intent intent = new Intent(ACTION_APP_LIFETIME);
        intent.putExtra("appLifetime", STATUS_CLOSE_ALL);
        String permission = context.getPackageName() + EngineContants.COMMON_REC_BROADCAST_SUFFIX;
        context.getApplicationContext().sendBroadcast(intent, permission);
    }

    /**
     * The host's context delegate stops the app's service synchronously before the broadcast. This
     * step is skipped when the config has none.
     */
    public void sendAppDestroyed(Context context, String packageName) {
        ContextDelegate contextDelegate = QuickAppManager.getInstance().getInitConfig().getContextDelegate();
        if (contextDelegate != null) {
            contextDelegate.stopService(context, packageName);
        }

        FastLogUtils.d(TAG, "appDestroyed " + packageName);
        Intent intent = new Intent(ACTION_APP_LIFETIME);
        intent.putExtra("packageName", packageName);
        intent.putExtra("appLifetime", STATUS_DESTROYED);
        String permission = context.getPackageName() + EngineContants.COMMON_REC_BROADCAST_SUFFIX;
        context.getApplicationContext().sendBroadcast(intent, permission);
    }

    /**
     * Passes the source, the deep-link source and the calling quick app package, so the receiver
     * can relaunch the game with the same origin.
     */
    public void sendGameRestart(Context context, String packageName, String source,
                                String openSrc, String appPackage) {
        FastLogUtils.d(TAG, "gameRestart " + packageName + " source " + source
                + " ;deeplinkOpenSrc " + openSrc +" ;srcQuickAppPkgName "+appPackage);
        Intent intent = new Intent(ACTION_APP_LIFETIME);
        intent.putExtra("packageName", packageName);
        intent.putExtra("appLifetime", STATUS_RESTARTED);
        intent.putExtra("source", source);
        intent.putExtra("deeplinkOpenSrc", openSrc);
        intent.putExtra("srcQuickAppPackageName", appPackage);
        String permission = context.getPackageName() + EngineContants.COMMON_REC_BROADCAST_SUFFIX;
        context.getApplicationContext().sendBroadcast(intent, permission);
    }

    /**
     * Linear scan of the map. If several packages share a process, the first one the HashMap
     * yields wins. Returns null when nothing matches or process is null.
     */
    public String getPackageNameByProcess(String process) {
        synchronized (lifetimeBeans) {
            for (Map.Entry<String, AppLifetimeBean> entry : lifetimeBeans.entrySet()) {
                AppLifetimeBean bean = entry.getValue();
                if (bean != null && bean.process != null && bean.process.equals(process)) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }

    /**
     * Null when the package is unknown or was registered without a process extra.
     */
    public String getProcessByPackageName(String packageName) {
        synchronized (lifetimeBeans) {
            AppLifetimeBean bean = lifetimeBeans.get(packageName);
            return bean != null ? bean.process : null;
        }
    }

    /**
     * Registers with the same permission the senders use, so only broadcasters that hold it reach
     * this receiver.
     */
    public void registerLifetimeListener(Application application) {
        application.registerReceiver(new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                // Drops null intents and intents whose extras fail to parse, before any extra is
                // read.
                if (intent == null || CommonUtils.hasIntentParseError(intent)) {
                    return;
                }
                if (ACTION_APP_LIFETIME.equals(intent.getAction())) {
                    int status = intent.getIntExtra("appLifetime", -1);
                    String packageName = intent.getStringExtra("packageName");
                    FastLogUtils.d(TAG, "receive lifetime status" + packageName + "   status:" + status);
                    // put replaces any earlier entry, so a repeated start for a package keeps only
                    // the latest process.
                    if (status == STATUS_STARTED) {
                        String process = intent.getStringExtra("process");
                        final AppLifetimeBean bean = new AppLifetimeBean(packageName, process);
                        synchronized (lifetimeBeans) {
                            lifetimeBeans.put(packageName, bean);
                        }
                        String appId = intent.getStringExtra("appId");
                        String source = intent.getStringExtra("source");
                        // Reporting happens after the map update, so the package already counts as
                        // running while the report is sent.
                        reportAppStarted(context, packageName, appId, source);
                        return;
                    }
                    if (status == STATUS_DESTROYED) {
                        synchronized (lifetimeBeans) {
                            lifetimeBeans.remove(packageName);
                        }
                        // The map entry is removed either way. Shortcuts are refreshed only when
                        // CacheManager says a check is due.
                        if (CacheManager.shouldCheckShortcut(context)) {
                            ShortcutUtils.refreshShortcutsAsync(context);
                        }
                    } else if (status == STATUS_RESTARTED) {
                        FastLogUtils.iF(TAG, "GAME_UPDATE_FORCE gameRestart onReceive");
                        FastLogUtils.d(TAG, "gameRestart " + packageName + " onReceive ");
                        // Blocks the receiving thread for RESTART_DELAY_MS. An interruption is
                        // logged, and the relaunch still goes ahead.
                        try {
                            Thread.sleep(RESTART_DELAY_MS);
                        } catch (Exception error) {
                            FastLogUtils.eF(TAG, "GAME_UPDATE_FORCE gameRestart thread sleep interrupted.");
                        }
                        FastLogUtils.iF(TAG, "GAME_UPDATE_FORCE gameRestart begin");
                        Intent restartIntent = new Intent();
                        String source = intent.getStringExtra("source");
                        String deeplinkOpenSrc = intent.getStringExtra("deeplinkOpenSrc");
                        String appPackage = intent.getStringExtra("srcQuickAppPackageName");
                        restartIntent.putExtra("rpk_load_package", packageName);
                        restartIntent.putExtra("rpk_load_source", source);
                        restartIntent.putExtra("rpk_load_deeplink_source", deeplinkOpenSrc);
                        restartIntent.putExtra("rpk_load_src_quickapp_packagename", appPackage);
                        // Passes cache type 1 and the origin extras to launchFromIntent. The
                        // package's map entry is left as it is.
                        restartIntent.putExtra("rpk_launch_cachetype", 1);
                        QuickAppManager.getInstance().launchFromIntent(context, restartIntent, null);
                    } else if(status == STATUS_CLOSE_ALL){
                        synchronized (lifetimeBeans) {
                            lifetimeBeans.clear();
                        }
                    } else {
                        // Covers -1 from a missing extra and any unknown code. The map is left
                        // unchanged.
                        FastLogUtils.d(TAG, "Other cases.");
                    }
                }
            }
        }, new IntentFilter(ACTION_APP_LIFETIME),
                application.getPackageName() + EngineContants.COMMON_REC_BROADCAST_SUFFIX, null);
        FastLogUtils.iF(TAG, "registerLifetimeListener end");
    }

    /**
     * Value stored per package. The receiver only reads process, and packageName repeats the map
     * key.
     */
    private static final class AppLifetimeBean {
        private String packageName;

        private String process;

        public AppLifetimeBean(String packageName, String process) {
            this.packageName = packageName;
            this.process = process;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setProcess(String process) {
            this.process = process;
        }

        public String getProcess() {
            return process;
        }
    }
}
